/*
 * Static gate in front of android.util.Log: each level method prints only when Consts.DEBUG is
 * true and Consts.DEBUG_LOG_LEVEL is at or below that level's priority. Android priorities rise
 * DEBUG 3, INFO 4, WARN 5, ERROR 6, so with the level at Log.WARN, d and i print nothing while w
 * and e print.
 */
package com.garnonia.caiku.common.util;

import android.support.annotation.NonNull;
import android.util.Log;

import com.garnonia.caiku.common.consts.Consts;

public class SimpleLogUtil
{
  /**
   * Private so the class is used only through its static methods.
   */
  private SimpleLogUtil()
  {
  }

  public static void d(@NonNull String tag, @NonNull String msg)
  {
    // When either check fails the message is dropped without any output, and the throwable
    // overloads follow the same rule.
    if (Consts.DEBUG && Consts.DEBUG_LOG_LEVEL <= Log.DEBUG)
    {
      Log.d(tag, msg);
    }
  }

  public static void d(@NonNull String tag, @NonNull String msg, Throwable throwable)
  {
    if (Consts.DEBUG && Consts.DEBUG_LOG_LEVEL <= Log.DEBUG)
    {
      Log.d(tag, msg, throwable);
    }
  }

  public static void i(@NonNull String tag, @NonNull String msg)
  {
    if (Consts.DEBUG && Consts.DEBUG_LOG_LEVEL <= Log.INFO)
    {
      Log.i(tag, msg);
    }
  }

  public static void i(@NonNull String tag, @NonNull String msg, Throwable throwable)
  {
    if (Consts.DEBUG && Consts.DEBUG_LOG_LEVEL <= Log.INFO)
    {
      Log.i(tag, msg, throwable);
    }
  }

  public static void w(@NonNull String tag, @NonNull String msg)
  {
    if (Consts.DEBUG && Consts.DEBUG_LOG_LEVEL <= Log.WARN)
    {
      Log.w(tag, msg);
    }
  }

  public static void w(@NonNull String tag, @NonNull String msg, Throwable throwable)
  {
    if (Consts.DEBUG && Consts.DEBUG_LOG_LEVEL <= Log.WARN)
    {
      Log.w(tag, msg, throwable);
    }
  }

  public static void e(@NonNull String tag, @NonNull String msg)
  {
    if (Consts.DEBUG && Consts.DEBUG_LOG_LEVEL <= Log.ERROR)
    {
      Log.e(tag, msg);
    }
  }

  public static void e(@NonNull String tag, @NonNull String msg, Throwable throwable)
  {
    if (Consts.DEBUG && Consts.DEBUG_LOG_LEVEL <= Log.ERROR)
    {
      Log.e(tag, msg, throwable);
    }
  }
}
