package com.valvabex.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.net.Uri;

import com.valvabex.hybridframe.util.Logger;
import com.valvabex.spileboard.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The SDK's Cordova configuration (Cordova's Config): res/xml/config_sdk.xml lists the native services
 * (&lt;feature name&gt; with &lt;param name="android-package"&gt;) and the URL whitelist (&lt;access origin&gt;).
 */
public class WebUtils {

    private static final String TAG = "WebUtils";
    private static final List<Pattern> whiteList = new ArrayList<>();
    private static final Map<String, String> services = new HashMap<>();
    private static boolean loaded;

    public static synchronized void init(Activity activity) {
        if (loaded) {
            return;
        }
        XmlResourceParser xml = activity.getResources().getXml(R.xml.config_sdk);
        try {
            String feature = null;
            int event = xml.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = xml.getName();
                    if ("access".equals(tag)) {
                        addWhiteListEntry(xml.getAttributeValue(null, "origin"));
                    } else if ("feature".equals(tag)) {
                        feature = xml.getAttributeValue(null, "name");
                    } else if ("param".equals(tag) && feature != null
                            && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                        services.put(feature, xml.getAttributeValue(null, "value"));
                    }
                } else if (event == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
                    feature = null;
                }
                event = xml.next();
            }
            loaded = true;
        } catch (Exception e) {
            Logger.error(TAG, "config_sdk.xml is broken", e);
        } finally {
            xml.close();
        }
    }

    /** Class name of the native service declared under this name, or null. */
    static synchronized String getServiceClass(String service) {
        return services.get(service);
    }

    private static void addWhiteListEntry(String origin) {
        if (origin == null) {
            return;
        }
        if ("*".equals(origin)) {
            whiteList.add(Pattern.compile(".*"));
            return;
        }
        String regex = Pattern.quote(origin).replace("*", "\\E[^/?#\\\\]*\\Q");
        whiteList.add(Pattern.compile("^" + regex + "([/?#].*)?$", Pattern.CASE_INSENSITIVE));
    }

    /** True when the URL is a well-formed http(s) URL matched by an &lt;access origin&gt; of the config. */
    public static synchronized boolean isValidUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) || uri.getHost() == null) {
            return false;
        }
        for (Pattern p : whiteList) {
            if (p.matcher(url).matches()) {
                return true;
            }
        }
        return false;
    }
}
