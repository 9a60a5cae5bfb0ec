/*
 * Loads native library bspatch at class initialization and exposes its beginPatch entry point.
 */
package com.valvabex.rn.bspatch;

public class Bspatch {

    static {
        System.loadLibrary("bspatch");
    }


    public static native int beginPatch(String oldApkPath, String newApkPath, String patchPath);
}
