package com.welvilio.agent.android.util;

import com.welvilio.gson.Gson;
import com.welvilio.log.LogManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Serialization of stored beans (JSON through the relocated Gson, honouring @SerializedName),
 * and reading of the system log.
 */
public final class DataUtils {

    /** Separates a stored Base64 record from its timestamp: regex-safe, not in Base64 nor a line break. */
    public static final String SEPARATOR = "@@";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Gson GSON = new Gson();

    private DataUtils() {
    }

    public static byte[] serialize(Object obj) {
        if (obj == null) {
            return null;
        }
        return GSON.toJson(obj).getBytes(UTF8);
    }

    public static Object deserialize(byte[] data, Class cls) {
        if (data == null || cls == null) {
            return null;
        }
        try {
            return GSON.fromJson(new String(data, UTF8), cls);
        } catch (Exception e) {
            LogManager.getLogger().error("deserialize " + cls.getSimpleName() + " failed", e);
            return null;
        }
    }

    /**
     * Returns the last maxLines lines of this process's logcat, or "" when logcat can't be read.
     */
    public static String readLogcat(int maxLines) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time", "-t", String.valueOf(maxLines)});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), UTF8));
            List<String> lines = new ArrayList<String>();
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
                if (lines.size() > maxLines) {
                    lines.remove(0);
                }
            }
            reader.close();
            StringBuilder sb = new StringBuilder();
            for (String l : lines) {
                sb.append(l).append('\n');
            }
            return sb.toString();
        } catch (Exception e) {
            LogManager.getLogger().warn("read logcat failed: " + e);
            return "";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
