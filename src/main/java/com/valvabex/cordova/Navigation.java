package com.valvabex.cordova;

/**
 * Navigation requests that the bridge builds from the plugin's JS calls (open a view, switch to a view,
 * close a view). width/height are in dp; -1 means the size of the container, 0/0 means full screen.
 * Transitions: 0 = from right, 1 = from left, 2 = from top, 3 = from bottom.
 */
public class Navigation {

    public static class OpenRequest {
        public String url;
        public String viewId;
        public String script;
        public boolean show = true;
        public boolean push = true;
        public boolean deferred;
        public boolean skipPendingScripts;
        public boolean clearHistory;
        public boolean nativeHeader;
        public boolean removePrevious;
        public boolean skipUrlOpened;
        public int transition;
        public int width = -1;
        public int height = -1;
    }

    public static class SwitchRequest {
        public String url;
        public String viewId;
        public boolean show = true;
        public boolean push = true;
        public int transition;
        public int width;
        public int height;
        public boolean deferred;
        public boolean nativeHeader;
        public boolean removePrevious;
    }

    public static class CloseRequest {
        public String viewId;
        public int transition;
    }
}
