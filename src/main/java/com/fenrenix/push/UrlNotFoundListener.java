/*
 * Listener registered through PushManager.setUrlNotFoundListener; it receives a context, a view
 * id, a text and an action map.
 */
package com.fenrenix.push;

import android.content.Context;

import java.util.Map;

/**
 * url未找到时回调
 *
 */
public interface UrlNotFoundListener {
    void onUrlNotFound(Context ctx, String viewId, String text, Map<String, String> actionMap);
}
