/*
 * Installs itself as the default uncaught-exception handler and, on a crash, writes the stack
 * trace to the file at Config.CRASH_FILE_PATH, reads that file back along with the app and
 * resource versions, then finishes all activities and ends the process. It also serves as the
 * crash-upload view: its success and failure callbacks delete the file whose path
 * handleActionUploadCrashInfo stored in crashFilePath. init must run before any crash so that
 * mContext is set for the version lookups.
 */
package com.pingan.caiku.common.service.crash.upload;

import android.content.Context;

import com.garnonia.caiku.common.util.LogUtil;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.tinker.CaiKuApplicationLike;
import com.pingan.caiku.common.util.ResourceUtil;
import com.pingan.caiku.common.util.StringUtil;
import com.pingan.caiku.common.util.VersionUtil;

import java.io.File;
import java.io.PrintWriter;

/**
 * 捕获异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler,
        CrashInfoUploadContract.View {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CrashHandler INSTANCE;
    private LogUtil logUtil;
    private Context mContext;

    /**
     * Set by handleActionUploadCrashInfo so the upload callbacks know which file to delete.
     */
    private String crashFilePath;

    public static CrashHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CrashHandler();
        }

        return INSTANCE;
    }

    /**
     * Stores the context used later by VersionUtil and ResourceUtil, then routes uncaught
     * exceptions from every thread to uncaughtException.
     */
    public void init(Context context) {
        mContext = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String fileName = Config.CRASH_FILE_PATH;
        File file = new File(Config.CRASH_FILE_PATH);
        // The parent directory must exist first, otherwise the PrintWriter constructor fails and
        // the trace is lost; that exception is only printed.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        try {
            // PrintWriter(File) truncates an existing file, so the file holds only the latest
            // crash.
            PrintWriter printWriter = new PrintWriter(new File(fileName));
            ex.printStackTrace(printWriter);
            printWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the writer is closed, so the trace has been flushed and the length check
        // below sees the written bytes.
        handleActionUploadCrashInfo(fileName);

        exit();
    }

    /**
     * 结束所有页面并退出进程
     */
    private void exit() {
        // Open activities are finished before the process is ended.
        CaiKuApplicationLike.getInstance().finishAllActivity();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void handleActionUploadCrashInfo(String crashFilePath) {
        log().d("准备上传崩溃日志！");

        this.crashFilePath = crashFilePath;
        // An empty path skips all work; a missing or zero-length file, for example after a failed
        // write, is only logged.
        if (!Util.isEmpty(crashFilePath)) {
            File file = new File(crashFilePath);
            if (file.exists() && file.length() > 0) {
                String appVersionName = VersionUtil.getVersionName(mContext);
                String resourceVersionCode = String.valueOf(new ResourceUtil(mContext).getCompanyVersion());
                String crashInfo = StringUtil.getFileString(file);
                log().d("崩溃信息长度:" + (crashInfo == null ? 0 : crashInfo.length()));
            } else {
                log().d("崩溃日志文件不存在或大小为0，不进行上传...");
            }
        }
    }

    @Override
    public void onUploadCrashInfoSuccess() {
        log().d("上传崩溃日志成功，将删除当前崩溃日志文件！");
        if (!Util.isEmpty(crashFilePath)) {
            new File(crashFilePath).delete();
        }
    }

    @Override
    public void onUploadCrashInfoFailed(String errMsg) {
        log().d("日志文件上传失败，将删除当前崩溃日志文件！ errMsg=" + errMsg);
        // A failed upload also deletes the file, so the same log is not sent again.
        new File(crashFilePath).delete();
    }

    @Override
    public LogUtil log() {
        // The logger is created lazily and tagged with this class's simple name.
        if (logUtil == null) {
            logUtil = new LogUtil(getClass().getSimpleName());
        }

        return logUtil;
    }

    @Override
    public void toast(String msg) {
        // do nothing
    }

    @Override
    public void showReLoginDialog(String errMsg) {
        logUtil.w("需要重新登录: " + errMsg);
    }

}
