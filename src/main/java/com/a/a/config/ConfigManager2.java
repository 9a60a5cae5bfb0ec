package com.a.a.config;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.brirolin.sdk.util.Logger;
import com.brirolin.sdk.util.PreferencesUtils;
import com.brirolin.sdk.util.StringHelper;
import com.brirolin.sdk.util.TimeUtils;
import com.a.a.d.config.Config;
import com.a.a.d.http.HttpClientManager;
import com.a.a.d.http.HttpException;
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
    
        String configVersion = PreferencesUtils.getString(sp, "config version");
        if (StringHelper.isEmpty(configVersion)) {
            version = "0";
        }
        else {
            version = configVersion;
        }
        int tempTrigger = PreferencesUtils
                .getIntWithDefault(sp, "config trigger", -1);
        if (0 == tempTrigger) {
            trigger = 0;
        }
        else if (2 == tempTrigger) {
            trigger = 2;
        }
        else {
            trigger = 2;
        }
        gzip = PreferencesUtils.getInt(sp, "config gzip");
        int tempLogMax = PreferencesUtils.getInt(sp, "config log max");
        if (tempLogMax > 0) {
            logMax = tempLogMax;
        }
        else {
            logMax = 1024;
        }
        wifiOnly = PreferencesUtils.getInt(sp, "config wifi");
        
        backstage = PreferencesUtils.getInt(sp,
                "config backstage");
        Logger.debug("","Load config to trigger " + trigger + " Wifi "
                + wifiOnly + " backstage " + backstage + " Logmax " + logMax);
        fetchConfig(sp);
    }
    
    // Fetch the remote config unless the stored update time still matches the current one
    public static void fetchConfig(final SharedPreferences sp) {
        long lastUpdate = PreferencesUtils.getLong(sp,
                "config update time");
        if (!TimeUtils.isSameDay(lastUpdate, TimeUtils.currentTimeMillis())) {
            PreferencesUtils.putLong(sp, "config update time",
                    TimeUtils.currentTimeMillis());
            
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
                        HttpClientManager httpClient = new HttpClientManager();
                        httpClient.initClient();
                        config = httpClient.execute(
                                "GET",
                                Config.configUrl, null, null,
                                new HttpClientManager.ResponseParser<String>() {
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
                    } catch (HttpException e) {
                    }
                    return config;
                }
                
                protected void handleResult(String config) {
                    if (!StringHelper.isEmpty(config)) {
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
            if (!StringHelper.isEmpty(tempVersion)) {
                PreferencesUtils.putString(sp, "config version",
                        tempVersion);
                version = tempVersion;
            }
            
            if (!obj.isNull("trigger")) {
                int jsonTrigger = obj.getInt("trigger");
                trigger = jsonTrigger;
                PreferencesUtils.putInt(sp, "config trigger", trigger);
            }
            if (!obj.isNull("gzip")) {
                gzip = obj.getInt("gzip");
                PreferencesUtils.putInt(sp, "config gzip", gzip);
            }
            if (!obj.isNull("logmax")) {
                int jsonLogmax = obj.getInt("logmax");
                PreferencesUtils.putInt(sp, "config log max", jsonLogmax);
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
                PreferencesUtils.putInt(sp, "config wifi", wifiOnly);
                
            }
            if (!obj.isNull("backstage")) {
                backstage = obj.getInt("backstage");
                PreferencesUtils.putInt(sp, "config backstage",
                        backstage);
            }
            
            Logger.debug("", "Update config to trigger " + trigger
                    + " Wifi " + wifiOnly + " backstage " + backstage
                    + " Logmax " + logMax);
        } catch (JSONException e) {
        }
    }
}
