package com.a.a.config;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.analytics.agent.util.Logger;
import com.analytics.agent.util.PrefsUtils;
import com.analytics.agent.util.TextUtil;
import com.analytics.agent.util.TimeUtils;
import com.analytics.agent.util.env.AgentSettings;
import com.analytics.agent.util.net.HttpRequester;
import com.analytics.agent.util.net.NetworkException;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ConfigManager2 {
    private static String version = "0";
    // 0 saves and sends immediately, 2 collects into a file until it exceeds the log max
    private static int trigger = 2;
    private static int gzip = 0;
    private static int logMax = 1024;
    private static int wifiOnly = 1;
    private static int backstage = 1;
    private static int updateInterval = 60000;
    
    public static int getTrigger() {
        return trigger;
    }
    
    public static boolean isGzip() {
        return gzip == 1;
    }
    
    public static int getLogMax() {
        return logMax;
    }
    
    public static boolean isWifiOnly() {
        return wifiOnly == 1;
    }
    
    public static void loadConfig(SharedPreferences sp) {
    
        String configVersion = PrefsUtils.getString(sp, "config version");
        if (TextUtil.isEmpty(configVersion)) {
            version = "0";
        }
        else {
            version = configVersion;
        }
        int tempTrigger = PrefsUtils
                .getInt(sp, "config trigger", -1);
        if (0 == tempTrigger) {
            trigger = 0;
        }
        else if (2 == tempTrigger) {
            trigger = 2;
        }
        else {
            trigger = 2;
        }
        gzip = PrefsUtils.getInt(sp, "config gzip");
        int tempLogMax = PrefsUtils.getInt(sp, "config log max");
        if (tempLogMax > 0) {
            logMax = tempLogMax;
        }
        else {
            logMax = 1024;
        }
        wifiOnly = PrefsUtils.getInt(sp, "config wifi");
        
        backstage = PrefsUtils.getInt(sp,
                "config backstage");
        Logger.debug("","Load config to trigger " + trigger + " Wifi "
                + wifiOnly + " backstage " + backstage + " Logmax " + logMax);
        fetchConfig(sp);
    }
    
    // Fetch the remote config unless the stored update time still matches the current one
    public static void fetchConfig(final SharedPreferences sp) {
        long lastUpdate = PrefsUtils.getLong(sp,
                "config update time");
        if (!TimeUtils.isSamePeriod(lastUpdate, TimeUtils.now())) {
            PrefsUtils.putLong(sp, "config update time",
                    TimeUtils.now());
            
            new AsyncTask<Void, Void, String>() {
                protected void onPostExecute(String config) {
                    handleResult(config);
                }
                
                protected String doInBackground(Void... params) {
                    return download(params);
                }
                
                protected String download(Void... params) {
                    String config = null;
                    try {
                        HttpRequester httpClient = new HttpRequester();
                        httpClient.init();
                        config = httpClient.request(
                                "GET",
                                AgentSettings.configUrl, null, null,
                                new HttpRequester.ResponseHandler() {
                                    @SuppressWarnings("deprecation")
                                    @Override
                                    public String parse(HttpEntity entity,
                                            int responseCode) {
                                        String response = null;
                                        if (200 == responseCode) {
                                            try {
                                                response = EntityUtils
                                                        .toString(entity);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        return response;
                                    }
                                });
                    } catch (NetworkException e) {
                    }
                    return config;
                }
                
                protected void handleResult(String config) {
                    if (!TextUtil.isEmpty(config)) {
                        applyConfig(sp, config);
                    }
                }
            }.execute();
        }
        
    }
    
    private static void applyConfig(SharedPreferences sp, String config) {
        JSONObject obj;
        try {
            obj = JSONObjectInstrumentation.init(config);
            String tempVersion = obj.optString("ver");
            if (!TextUtil.isEmpty(tempVersion)) {
                PrefsUtils.putString(sp, "config version",
                        tempVersion);
                version = tempVersion;
            }
            
            if (!obj.isNull("trigger")) {
                int jsonTrigger = obj.getInt("trigger");
                trigger = jsonTrigger;
                PrefsUtils.putInt(sp, "config trigger", trigger);
            }
            if (!obj.isNull("gzip")) {
                gzip = obj.getInt("gzip");
                PrefsUtils.putInt(sp, "config gzip", gzip);
            }
            if (!obj.isNull("logmax")) {
                int jsonLogmax = obj.getInt("logmax");
                PrefsUtils.putInt(sp, "config log max", jsonLogmax);
                if (jsonLogmax > 0) {
                    logMax = jsonLogmax;
                }
                else {
                    logMax = 1024;
                }
            }
            
            if (!obj.isNull("wifionly")) {
                // 0 All network 1 Just wifi
                wifiOnly = obj.getInt("wifionly");
                PrefsUtils.putInt(sp, "config wifi", wifiOnly);
                
            }
            if (!obj.isNull("backstage")) {
                backstage = obj.getInt("backstage");
                PrefsUtils.putInt(sp, "config backstage",
                        backstage);
            }
            
            Logger.debug("", "Update config to trigger " + trigger
                    + " Wifi " + wifiOnly + " backstage " + backstage
                    + " Logmax " + logMax);
        } catch (JSONException e) {
        }
    }
}
