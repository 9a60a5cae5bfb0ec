package com.valvabex.pluginboard.portals;

import com.valvabex.hybridframe2.Callback;

/**
 * 宿主回调: 插件请求宿主审批(申请单)时调用, 审批结果经 callback 返回插件
 */
public interface CKPluginCallback extends Portals.PAFPluginCallback {
    void waitForApproval(String queryInfo, Callback<String> callback);
}
