/*
 * Static logging gate: each logging method writes to Android's log and to standard output or error
 * only when enabled is set through setEnabled and the message is non-empty. The log and error
 * overloads delegate to other methods, so all paths share the same check.
 */
package com.fenrenix.push.util;

import android.util.Log;

public class Logger {
	
	/**
	 * Off by default, so nothing is written until setEnabled(true) is called.
	 */
	private static boolean  enabled = false;  
	
    public static void debug(String tag, String msg) {  
        if (enabled && !StringUtils.isEmpty(msg)) {  
            Log.d(tag, msg);  
            // The message alone, without its tag, is echoed to standard output.
            System.out.println(msg);  
        }  
    }  
      
    public static void errorWithThrowable(String tag, String msg,Throwable throwable) {  
        if (enabled && !StringUtils.isEmpty(msg)) {  
            Log.e(tag, msg,throwable);  
            // Errors go to standard error; the throwable is only passed to Android's log, not
            // printed here.
            System.err.println(msg);  
        }  
    }  
    
    
    public static void setEnabled(boolean enabled){
    	Logger.enabled=enabled;
    }

    public static void error(String tag, String msg) {  
        if (enabled && !StringUtils.isEmpty(msg)) {  
            Log.e(tag, msg);  
            System.err.println(msg);  
        }  
    }
    
    public static void info(String tag, String msg) {  
        if (enabled && !StringUtils.isEmpty(msg)) {  
            Log.i(tag, msg);  
            System.out.println(msg);  
        }  
    }  
      
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable throwable) {
        debug(tag, msg, throwable);
    }

    public static void debug(String tag, String msg, Throwable throwable) {
        if (enabled && !StringUtils.isEmpty(msg)) {
            Log.d(tag, msg, throwable);
            System.out.println(msg);
        }
    }

    public static void info(String tag, String msg, Throwable throwable) {
        if (enabled && !StringUtils.isEmpty(msg)) {
            Log.i(tag, msg, throwable);
            System.out.println(msg);
        }
    }

    public static void error(String tag, String msg, Throwable throwable) {
        errorWithThrowable(tag, msg, throwable);
    }

    public static void warn(String tag, String msg) {  
        if (enabled && !StringUtils.isEmpty(msg)) {  
            Log.w(tag, msg);  
            // Warnings still echo to standard output, not standard error.
            System.out.println(msg);  
        }  
    }  
}
