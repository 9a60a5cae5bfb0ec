package com.a.a.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirolin.sdk.util.StringHelper;

import java.util.HashMap;

public class PrefStore {
    // For DataSender
    private SharedPreferences managerPrefs;
    private SharedPreferences briefPrefs;
    
    public PrefStore(Context context) {
        managerPrefs = context.getSharedPreferences(
                "manager", 0);
        briefPrefs = context.getSharedPreferences(
                "brief", 0);
    }
    
    public HashMap<String, String> getBriefAll() {
        return (HashMap<String, String>) briefPrefs.getAll();
    }
    
    public void removeBrief(String filename) {
        SharedPreferences.Editor editor = briefPrefs.edit();
        if (!StringHelper.isEmpty(filename)) {
            editor.remove(filename);
            editor.apply();
        }
    }
    
    public int getCount(String filename) {
        return managerPrefs.getInt("count", 0);
    }
    
    public String getSavingFileName() {
        return managerPrefs.getString("savingfilename", null);
    }
    
    public void setSavingFileName(String savingFileName, int count,
            String sendingFileName) {
        SharedPreferences.Editor editor = managerPrefs.edit();
        if (savingFileName != null) {
            editor.putString("savingfilename", savingFileName);
            editor.putInt("count", count);
            editor.apply();
        }
        if (sendingFileName != null) {
            editor.putString("sendingfilename", sendingFileName);
            editor.apply();
        }
    }
}
