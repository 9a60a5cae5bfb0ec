/*
 * Describes the personal reimbursement request: a relative endpoint path and no request
 * parameters, since initParams returns null.
 */
package com.pingan.caiku.main.my.magicmirror.persional;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 *  功   能:魔镜-个人-费用报表<br>
 */
public class MagicMirrorPersonalTask extends Task {
    @Override public String initUrl() {
        return "fcsAccountBalance/getPersonalReimbursement";
    }

    @Override public RequestParams initParams() {
        return null;
    }
}
