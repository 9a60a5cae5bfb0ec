/*
 * Declares two operations. startAuthFlow takes an activity, merchant and app ids, action, business
 * data, sign source, a plugin callback and checkRelFlag. onResult takes a source string and a
 * result string.
 */
package com.valvabex.pluginboard.portals;

import android.app.Activity;

public interface LoginHandler {
    void startAuthFlow(Activity activity,
                       String merchantNo,
                       String appId,
                       String action,
                       String businessData,
                       String signSource,
                       Portals.PAFPluginCallback callback,
                       boolean checkRelFlag);

    void onResult(String from, String result);

}
