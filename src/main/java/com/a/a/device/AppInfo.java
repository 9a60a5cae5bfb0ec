package com.a.a.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {
    private String versionName;
    private String packageName;
    
    public String getPackageName() {
        return packageName;
    }
    
    public AppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = info.versionName;
            packageName = context.getPackageName();
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
    
    public String getVersionName() {
        return versionName;
    }
    
}
