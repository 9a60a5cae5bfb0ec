/*
 * Declares a single data query that reports its outcome through the supplied HTTP status listener
 * instead of a return value.
 */
package com.pingan.caiku.main.my.magicmirror.company.reimbursing;

import com.pingan.caiku.common.net.HttpUtil;

public interface IMagicMirrorCompanyReimbursingModel {
    void queryData(HttpUtil.SimpleOnHttpStatusListener listener);
}
