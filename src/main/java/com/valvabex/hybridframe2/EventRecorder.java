/*
 * Appends one timestamped line per recorded event to a daily log file on shared external storage.
 * init must run first: it resolves <external root>/SpileBoard/<app label>/Log, picks or creates
 * today's file, and trims that folder to five entries. Until then, or when external storage is not
 * mounted, record drops events because no log file is set. record formats each line on the
 * caller's thread under the recorder's lock. It then hands the line to a dedicated HandlerThread,
 * which appends lines one message at a time in the order they were sent.
 */
package com.valvabex.hybridframe2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.common.core.device.network.NetworkUtils;
import com.valvabex.hybridframe2.storage.FileManager;
import com.valvabex.spileboard.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 *
 * 用以在本地记录特定事件
 */
public class EventRecorder {

    private final Recorder recorder = new Recorder();
    /**
     * Eagerly created singleton; constructing it starts the background writer thread as soon as
     * the class loads, before init is called.
     */
    private static EventRecorder instance = new EventRecorder();

    public static void init(Context context) {
        instance.recorder.start(context);
    }

    /**
     * The timestamp is taken here at the call, not when the background thread writes, so queued
     * lines keep their event time.
     */
    public static void record(String event, Map<String, String> params) {
        Date time = new Date();
        instance.recorder.write(time, event, params);
    }

    class Recorder {

        private File logFile;
        /**
         * SimpleDateFormat is not thread-safe; it is only used inside the synchronized write.
         */
        private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

        private final HandlerThread thread = new HandlerThread("DataCollectHandler");
        private final Handler handler;

        Recorder() {
            // 启动线程
            thread.start();
            // Runs on the writer thread; each message carries one complete, newline-terminated
            // line.
            handler = new Handler(thread.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    String logLine = (String) msg.obj;

                    try {
                        if (!Recorder.this.logFile.exists() && !Recorder.this.logFile.mkdirs()) {
                            return false;
                        }

                        // Appends rather than overwrites (last argument true), using UTF-8; an
                        // IOException is only printed and that line is lost.
                        FileUtils.writeStringToFile(Recorder.this.logFile, logLine, "utf-8", true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return true;
                }
            });
        }

        /**
         * Synchronized with write, so a record call sees either no log file or the fully chosen
         * one. Calling init again re-reads the date and switches to that day's file.
         */
        synchronized void start(Context context) {

            // 获取记录文件名
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            String dateStr = dateFormat.format(new Date());
            if (FileManager.getExternalRoot() == null) {
                // 外部存储不可用，不记录
                return;
            }
            // Example: an app labelled "Demo" logs into <external root>/SpileBoard/Demo/Log.
            File logDir = new File(new File(new File(FileManager.getExternalRoot(), "SpileBoard"),
                    context.getApplicationInfo().loadLabel(context.getPackageManager()).toString()), "Log");
            if (!logDir.exists()) {
                boolean isSuccess = logDir.mkdirs();
                Log.d("LocalEventRecorder", "create log directory " + logDir.getAbsolutePath() + " " + isSuccess);
            }

            // 创建记录文件
            logFile = createLogFile(context, logDir, dateStr);

            // 清理过多文件
            trimLogs(logDir);
        }

        /**
         * Only a newly created file gets a header entry "initPluginBoard" holding brand, model,
         * Android release, app versionName, SDK version string and network info; an existing file
         * for the same day is reused as is.
         */
        private File createLogFile(Context context, File logDir, String logFileName) {

            final File file = new File(logDir, logFileName);

            boolean isNewFile = false;
            if (!file.exists()) {
                try {
                    isNewFile = file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.d("LocalEventRecorder", "create log file " + file.getAbsolutePath() + " " + isNewFile);

                Map<String, String> params = new HashMap<>();
                params.put("brand", Build.BRAND);
                params.put("model", Build.MODEL);
                params.put("androidVersion", Build.VERSION.RELEASE);
                // If the package lookup fails, appVersion is simply absent from the header.
                try {
                    params.put("appVersion",
                            context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                params.put("sdkVersion", context.getString(R.string.paf_build_sdkverson));
                String connType = NetworkUtils.getNetworkInfo(context);
                params.put("networkInfo", connType);
                // Assigned before the write because write returns early while logFile is still
                // null.
                logFile = file;
                write(new Date(), "initPluginBoard", params);
            }

            return file;
        }

        /**
         * Keeps the newest five entries in the log folder. Names are yyyyMMdd, so ascending
         * lexical order is calendar order; with seven files, the first two after sorting are
         * deleted. Any other entry in the folder is counted and sorted too.
         */
        private void trimLogs(File logDir) {

            final String[] logFiles = logDir.list();
            final int maxLogFiles = 5;
            if (logFiles != null && logFiles.length > maxLogFiles) {
                // 按文件名升序排列（最新的日志文件在下标大的位置）
                Arrays.sort(logFiles);
                List<String> historyFiles = new ArrayList<>();
                Collections.addAll(historyFiles, logFiles);

                // 依次删除旧文件，直到文件数量达到maxLogFiles
                while (historyFiles.size() > maxLogFiles) {
                    String fileName = historyFiles.remove(0);
                    File oldFile = new File(logDir, fileName);
                    boolean isSuccess = oldFile.delete();
                    Log.d("LocalEventRecorder", "delete log file " + oldFile.getAbsolutePath() + " " + isSuccess);
                }
            }
        }

        public synchronized void write(Date time, String event, Map<String, String> params) {

            if (logFile == null) {
                // not init yet
                return;
            }

            String timestr = timeFormat.format(time);
            // Example: event "open" with params {page=home} at 09:05:30 gives "[09:05:30]
            // open{page=home}" plus a newline; the braces come from the map's toString.
            String logLine = "[" + timestr + "] " + event + params.toString() + "\n";

            // Message.obtain takes a pooled message instead of allocating a new one.
            Message msg = Message.obtain();
            msg.obj = logLine;

            handler.sendMessage(msg);
        }
    }
}
