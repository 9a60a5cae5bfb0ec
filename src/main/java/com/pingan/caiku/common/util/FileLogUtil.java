/*
 * Appends lines to one file through a PrintWriter opened in append mode with autoflush in the
 * constructor. If opening fails, writer stays null, log() silently drops messages, and close()
 * catches and logs the resulting error.
 */
package com.pingan.caiku.common.util;

import android.support.annotation.NonNull;

import com.garnonia.caiku.common.util.SimpleLogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

public class FileLogUtil {

    private String fileName;
    private PrintWriter writer;

    public FileLogUtil(@NonNull String fileName) {
        this.fileName = fileName;

        try {
            File logFile = new File(fileName);

            // Parent folders and the file are created only when the file is missing. Existing
            // content is kept, because the stream below appends.
            if (!logFile.exists()) {
                logFile.getParentFile().mkdirs();
                logFile.createNewFile();
            }

            OutputStream os = new FileOutputStream(fileName, true);
            writer = new PrintWriter(os, true);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            SimpleLogUtil.e("FileLogUtil", "文件日志:目标文件未找到!fileName=" + fileName, e);
        } catch (IOException e) {
            e.printStackTrace();
            SimpleLogUtil.e("FileLogUtil", "文件日志:初始化出错了!fileName=" + fileName, e);
        }
    }

    /**
     * 记录日志到目标文件中
     * @param msg 消息内容
     */
    public void log(String msg) {
        if (writer != null) {
            writer.println(msg);
        }
    }

    /**
     * 关闭日志记录功能
     */
    public void close() {
        try {
            writer.close();
        } catch (Exception e) {
            SimpleLogUtil.e("FileLogUtil", "", e);
        }
    }
}
