/*
 * Runnable that writes one text record to a file in the public Downloads directory when external
 * storage is mounted, and otherwise only logs. PushUtil supplies the file name, and the record
 * joins the package name and the MPUSH_GATEWAY manifest value with the separator "&&42&&".
 */
package com.fenrenix.push.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

final class ShareFileWriter implements Runnable {

    final Context context;

    ShareFileWriter(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), PushUtil.getSharedFileName(context));
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write((context.getPackageName() + "&&42&&" + PushUtil.getMetaString(context, "MPUSH_GATEWAY")).getBytes());
                fileOutputStream.close();
                Logger.debug(CounterPrefs.TAG, "写入共享文件成功");
            } catch (Exception e) {
                // A failure while opening or writing the file is logged as a warning and not
                // rethrown.
                Logger.warn(CounterPrefs.TAG, e.getMessage());
            }
        } else {
            Logger.debug(CounterPrefs.TAG, "写入共享文件失败");
        }
    }
}
