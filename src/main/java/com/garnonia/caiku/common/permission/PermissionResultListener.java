/*
 * Callback reporting a permission check outcome: granted, or denied with permission names.
 */
package com.garnonia.caiku.common.permission;

import java.util.List;

public interface PermissionResultListener {
    /**
     * 允许权限
     */
    public void onGranted();

    /**
     * 拒绝权限
     **/
    public void onDenied(List<String> permissions);
}
