/*
 * Binds one tag so callers log with d, i, w or e and a message, optionally with a throwable; every
 * call forwards to SimpleLogUtil with that tag, so the same debug flag and level checks decide
 * what prints.
 */
package com.garnonia.caiku.common.util;

import android.support.annotation.NonNull;

public class LogUtil
{
  /**
   * Set once in the constructor and reused for every message.
   */
  private String tag;

  public LogUtil(@NonNull String tag)
  {
    this.tag = tag;
  }

  public void d(@NonNull String msg)
  {
    SimpleLogUtil.d(tag, msg);
  }

  public void d(@NonNull String msg, Throwable throwable)
  {
    SimpleLogUtil.d(tag, msg, throwable);
  }

  public void i(@NonNull String msg)
  {
    SimpleLogUtil.i(tag, msg);
  }

  public void i(@NonNull String msg, Throwable throwable)
  {
    SimpleLogUtil.i(tag, msg, throwable);
  }

  public void w(@NonNull String msg)
  {
    SimpleLogUtil.w(tag, msg);
  }

  public void w(@NonNull String msg, Throwable throwable)
  {
    SimpleLogUtil.w(tag, msg, throwable);
  }

  public void e(@NonNull String msg)
  {
    SimpleLogUtil.e(tag, msg);
  }

  public void e(@NonNull String msg, Throwable throwable)
  {
    SimpleLogUtil.e(tag, msg, throwable);
  }
}
