package com.valvabex.hybridframe.bridge;

import com.valvabex.cordova.Navigation;
import com.valvabex.cordova.PluginCallback;
import com.valvabex.hybridframe.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge actions of one plugin container:
 * <ul>
 * <li>"exec" [name, args, jsCallback] and "execSync" [name, args]: the plugin's native API, run by the
 * vehicle (LightCordovaActivity.execPlugin / execPluginSync);</li>
 * <li>"openView", "switchView", "closeView", "back": the container's web-view stack;</li>
 * <li>"setHeader" [url, title, style, rightButton, script, leftButton, image, color], "toggleMask"
 * [url, show, mask height %, alpha]: the native header and the mask of a view;</li>
 * <li>"setArea" [x, y]: where "areaFrame" pop-up views (WebViewDialog) of the page are placed.</li>
 * </ul>
 */
public class BridgeHandler {

    private static final String TAG = "BridgeHandler";
    private final String pluginId;
    private final PafHybridframeActivity activity;

    public BridgeHandler(String pluginId, PafHybridframeActivity activity) {
        this.pluginId = pluginId;
        this.activity = activity;
    }

    public boolean handle(String pageUrl, String action, JSONArray args, PluginCallback callback) throws JSONException {
        Logger.debug(TAG, pluginId + " " + action + " " + args);
        switch (action) {
            case "exec":
                return activity.execPlugin(pageUrl, args, callback);
            case "execSync":
                callback.returnValue(activity.execPluginSync(pageUrl, args));
                return true;
            case "openView": {
                JSONObject o = args.getJSONObject(0);
                Navigation.OpenRequest r = new Navigation.OpenRequest();
                r.url = o.getString("url");
                r.viewId = o.optString("viewId", r.url);
                r.script = o.optString("script", null);
                r.show = o.optBoolean("show", true);
                r.push = o.optBoolean("push", true);
                r.deferred = o.optBoolean("deferred");
                r.skipPendingScripts = o.optBoolean("skipPendingScripts");
                r.clearHistory = o.optBoolean("clearHistory");
                r.nativeHeader = o.optBoolean("nativeHeader");
                r.removePrevious = o.optBoolean("removePrevious");
                r.transition = o.optInt("transition", 0);
                r.width = o.optInt("width", -1);
                r.height = o.optInt("height", -1);
                activity.handleOpenUrl(r, callback);
                return true;
            }
            case "switchView": {
                JSONObject o = args.getJSONObject(0);
                Navigation.SwitchRequest r = new Navigation.SwitchRequest();
                r.url = o.getString("url");
                r.viewId = o.getString("viewId");
                r.show = o.optBoolean("show", true);
                r.push = o.optBoolean("push", true);
                r.transition = o.optInt("transition", 0);
                r.width = o.optInt("width", 0);
                r.height = o.optInt("height", 0);
                r.deferred = o.optBoolean("deferred");
                r.nativeHeader = o.optBoolean("nativeHeader");
                r.removePrevious = o.optBoolean("removePrevious");
                activity.handleOpenRequest(r, callback);
                return true;
            }
            case "closeView": {
                Navigation.CloseRequest r = new Navigation.CloseRequest();
                r.viewId = args.getString(0);
                r.transition = args.optInt(1, 0);
                activity.closeView(r);
                callback.success();
                return true;
            }
            case "back":
                activity.switchToPreviousView(args.optInt(0, 0));
                callback.success();
                return true;
            case "setHeader":
                activity.setHeader(args.optString(0, pageUrl), args.optString(1), args.optString(2), args.optString(3),
                        args.optString(4), args.optString(5), args.optString(6), args.optString(7));
                callback.success();
                return true;
            case "toggleMask":
                activity.toggleMask(args.optString(0), args.optBoolean(1), args.optInt(2, 50), (float) args.optDouble(3, 0.5));
                callback.success();
                return true;
            case "setArea":
                activity.areaX = args.optInt(0, -1);
                activity.areaY = args.optInt(1, -1);
                callback.success();
                return true;
            default:
                return false;
        }
    }
}
