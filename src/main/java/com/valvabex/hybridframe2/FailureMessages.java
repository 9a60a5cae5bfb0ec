/*
 * Builds one-line failure descriptions that start with the method name followed by " failed: ".
 * Example: codeMessage("fetch", 404, "Not Found") gives "fetch failed: [404] Not Found", and
 * pairMessage("copy", "a", "b") gives "copy failed: [a,b]".
 */
package com.valvabex.hybridframe2;

import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * 错误信息输出
 */
public class FailureMessages {
    public static String exceptionMessage(String methodName, Throwable e) {
        return methodName + " failed: " + "Exception=" + e.toString();
    }

    public static String responseMessage(String methodName, HttpUrl url, Response response) {
        return methodName + " failed: " + "Url=" + url.toString() + " " + "Response=" + response.toString();
    }

    public static String exceptionDetailMessage(String methodName, String detail, Throwable e) {
        return methodName + " failed: " + "Exception=" + e.toString() + " [" + detail + "]";
    }

    public static String pairMessage(String methodName, String first, String second) {
        return methodName + " failed: " + "[" + first + "," + second + "]";
    }

    public static String codeMessage(String methodName, int code, String message) {
        return methodName + " failed: " + "[" + code + "] " + message;
    }
}
