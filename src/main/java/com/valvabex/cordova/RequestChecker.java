package com.valvabex.cordova;

/**
 * Navigation whitelist for the views that a plugin opens: the plugin's own files (file://) and the
 * http(s) addresses allowed by config_sdk.xml.
 */
public class RequestChecker {

    public static boolean isAllowed(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        if (url.startsWith("file://")) {
            return !url.contains("/../");
        }
        return WebUtils.isValidUrl(url);
    }
}
