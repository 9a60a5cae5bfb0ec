/*
 * Records and uploads the app's screen mapping. Each key of the given map is paired with its class
 * name, and the pairs are stored as JSON under mpush_act. The keys are then posted as repeated
 * screen parameters to a path built from the device id and the app id. ScreenUploadCallback only
 * logs the reply.
 */
package com.fenrenix.push.control;

import android.content.Context;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.fenrenix.push.net.HttpPostRequest;
import com.fenrenix.push.net.NameValuePair;
import com.fenrenix.push.util.KeyValueStore;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

@Instrumented
final class ScreenUploadTask implements Runnable
{
    final Map classMap;
    final Context context;

    ScreenUploadTask(final Map classMap, Context context)
    { this.classMap = classMap; this.context = context; }

    @Override
    public void run()
    {
        Map map = new HashMap();

        Set<String> keys = classMap.keySet();
        for (String key : keys)
            map.put(key, ((Class)classMap.get(key)).getName());

        JSONObject json = new JSONObject(map);
        String mapStr = JSONObjectInstrumentation.toString(json);
        Logger.debug(PushManager2.TAG, "mapStr: "+mapStr);
        // The local copy is written before the request is sent, so it stays even if the upload
        // fails.
        KeyValueStore.put("mpush_act", mapStr);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Each key gives its own screen pair, which repeats the parameter name, and the order
        // follows the HashMap rather than the input map.
        for(String key : (Set<String>) map.keySet())
            params.add(new NameValuePair("screen", key));

        String path = String.format("/api/dv/%s/screen/%s", PushUtil.getDeviceId(context), PushUtil.getAppId(context));
        String url = PushManager2.buildUrl(context, path);
        HttpPostRequest request = new HttpPostRequest(url, new ScreenUploadCallback(this));
        request.send(params);
    }
}
