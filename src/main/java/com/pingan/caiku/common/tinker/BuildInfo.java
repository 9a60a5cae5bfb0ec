/*
 * Public mutable static build values: a debug flag, version name and code, TINKER_ID and platform.
 */
package com.pingan.caiku.common.tinker;

public class BuildInfo {

    public static boolean DEBUG = false;

    public static String VERSION_NAME = "3.8.3";

    public static int VERSION_CODE = 14;

    public static  String TINKER_ID = "3.1.6";

    public static String PLATFORM = "all";
}
