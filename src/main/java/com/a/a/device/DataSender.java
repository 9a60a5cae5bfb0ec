package com.a.a.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.a.a.config.ConfigManager2;
import com.brirolin.sdk.cipher.CipherEncoder;
import com.brirolin.sdk.util.FileUtils;
import com.brirolin.sdk.util.Logger;
import com.brirolin.sdk.util.StringHelper;
import com.a.a.d.config.NetworkUtils;
import com.a.a.d.http.ReportSender;
import com.a.a.d.http.callback.ResponseCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSender {
    private Context context;
    // The file is saving
    private String savingFile;
    private ArrayList<String> pendingFiles;
    private ReportSender sender;
    private PrefStore store;
    private int count = 0;
    private static DataSender instance;
    private String lastSent;
    private Handler handler = null;
    private HandlerThread thread = null;
    
    private DataSender(Context context) {
        this.context = context;
        thread = new HandlerThread("DataSend");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    sendPending();
                }
                else if (msg.what == 101) {
                    rotateSavingFile();
                    scheduleSend();
                }
            }
        };
        pendingFiles = new ArrayList<String>();
        store = new PrefStore(context);
        sender = new ReportSender();
        initSavingFile();
        Logger.debug("","init saving file " + savingFile);
        loadPendingFiles();
    }
    
    public static void init(Context context) {
        if (instance != null) {
            return;
        }
        else {
            instance = new DataSender(context);
        }
    }
    
    public static DataSender getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("please call start() first");
        }
        else {
            return instance;
        }
    }
    
    private void initSavingFile() {
        savingFile = store.getSavingFileName();
        if (StringHelper.isEmpty(savingFile)) {
            savingFile = String.valueOf(System.currentTimeMillis());
        }
        count = store.getCount(savingFile);
        store.setSavingFileName(savingFile, count, null);
    }
    
    // Load pending files
    private void loadPendingFiles() {
        HashMap<String, String> map = store.getBriefAll();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if ((Long.valueOf(System.currentTimeMillis()) - Long.valueOf(entry
                    .getKey())) > 2592000000L) {
                if (FileUtils.deleteFile(entry.getKey())) {
                    store.removeBrief(entry.getKey());
                }
            }
        }
        File file = new File(FileUtils.getLogDir());
        String[] subFile = file.list();
        for (String filename : subFile) {
            Logger.debug("","init got files " + filename);
            if(!filename.equals(savingFile)){
                pendingFiles.add(filename);
            }
        }
        scheduleSend();
    }
    
    public void flush() {
        scheduleSend();
    }

    private void sendBytes(byte[] msg, ResponseCallback callback) {
        if (msg != null && msg.length > 0) {
            sender.send(msg, callback);
        } else if (callback != null) {
            callback.onFailure(null);
        }
    }


    
    public void scheduleSend() {
        handler.removeMessages(100);
        handler.sendEmptyMessage(100);
    }
    
    public void scheduleSendDelayed(long time) {
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(100,
                time);
    }
    
    private void sendPending() {
        synchronized (pendingFiles) {
            if (pendingFiles.size() == 0) {
                Logger.debug("", "No content sending. ignore.");
                return;
            }
        }
        Logger.debug("", "internalsend");
        NetworkInfo activeNetwork = null;
        boolean isConnected = false;
        while (!isConnected) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetwork = manager.getActiveNetworkInfo();
            
            if (activeNetwork != null && activeNetwork.isConnected()) {
                if (activeNetwork.isConnected()) {
                    isConnected = true;
                    Logger.debug("", "has network");
                }
            }
            else {
                isConnected = false;
                Logger.debug("", "no network");
            }
            if (!isConnected) {
                SystemClock.sleep(10 * 1000);
            }
            else {
                
                // WIifiOnly
                if (ConfigManager2.isWifiOnly()) {
                    if (NetworkUtils.isWifi(context)) {
                        isConnected = true;
                    }
                    else {
                        isConnected = false;
                    }
                }
                else {
                    isConnected = true;
                }
                
                if (!isConnected) {
                    Logger.debug("", "has network but not wifi");
                    SystemClock.sleep(10 * 1000);
                }
            }
        }
        
        synchronized (pendingFiles) {
            if (pendingFiles.size() > 0) {
                lastSent = pendingFiles.get(0);
                store.setSavingFileName(null, 0, lastSent);
                byte[] bytes = FileUtils.readBytes(lastSent);
                if (bytes == null || bytes.length == 0) {
                    Logger.debug("", "sendData no content " + lastSent
                            + " ignore and prepare next");
                    if (FileUtils.deleteFile(lastSent)) {
                        store.removeBrief(lastSent);
                    }
                    pendingFiles.remove(0);
                    scheduleSend();
                } else {
                    sendBytes(bytes, new ResponseCallback() {
                        @Override
                        public void onSuccess() {
                            Logger.debug("", "sendDataSuccess "
                                    + lastSent);
                            if (FileUtils.deleteFile(lastSent)) {
                                    store.removeBrief(lastSent);
                                }
                                pendingFiles.remove(0);
                                scheduleSend();
                        }
                        
                        @Override
                        public void onFailure(List<String> failedUrls) {
                            Logger.debug("",
                                    "sendDataFailure"
                                            + lastSent);
                                scheduleSendDelayed(10000L);
                        }
                    });
                }
            }
        }
    }


    
    
    private void addPending(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return;
        }
        synchronized (pendingFiles) {
            for (String pending : pendingFiles) {
                if (pending.equals(filename)) {
                    return;
                }
            }
            pendingFiles.add(filename);
        }
    }
    
    public void send(CipherEncoder.CipherType source, String data, boolean async) {
        saveBytes(CipherEncoder.encode(source, data), ConfigManager2.getLogMax());
    }
    
    private void rotateSavingFile() {
        if (FileUtils.getFileLength(savingFile) <= 0) {
            Logger.debug("","pushSavingToSendQueueAndGenerateNewSaving ignore "+savingFile);
        }
        else {
            addPending(savingFile);
            Logger.debug("","pushSavingToSendQueueAndGenerateNewSaving waiting "+savingFile);
            savingFile = String.valueOf(System.currentTimeMillis());
            store.setSavingFileName(savingFile, count, null);
            Logger.debug("","pushSavingToSendQueueAndGenerateNewSaving new "+savingFile);
        }
        
    }
    
    private void saveBytes(byte[] bytes, int logMax) {
        if (ConfigManager2.getTrigger() == 2) {
            long size = FileUtils.getFileLength(savingFile);
            Logger.debug("","Size now " + size);
            count++;
            if (size <= logMax) {
                FileUtils.appendToFile(savingFile, bytes);
                store.setSavingFileName(savingFile, count, null);
            }
            else {
                Logger.debug("","Size exceed " + size);
                rotateSavingFile();
                saveBytes(bytes, logMax);
                scheduleSend();
            }
        }
        else if (ConfigManager2.getTrigger() == 0) {
            Logger.debug("","Immediate save and send");
            rotateSavingFile();
            FileUtils.appendToFile(savingFile, bytes);
            rotateSavingFile();
            scheduleSend();
        }
    }
    
    
    
    
}
