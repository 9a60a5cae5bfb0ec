package com.pingan.caiku.main.update.app;

import android.content.Context;

import com.pingan.caiku.BuildConfig;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.net.HttpUtil;

/**
 * App 版本更新业务
 */
public class UpdateModel {
    private Context context;

    public UpdateModel(Context context) {
        this.context = context.getApplicationContext();
    }

    public void checkUpdate(HttpUtil.OnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new UpdateCheckTask(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME), listener);
    }

    /**
     * 安装包保存路径
     */
    public String getApkPath() {
        String dir = Config.APP_DOWN_PATH != null ? Config.APP_DOWN_PATH : context.getCacheDir().getAbsolutePath() + "/";
        return dir + "caiku.apk";
    }

    public void download(String url, HttpUtil.DownloadHttpStatusListener listener) {
        HttpUtil.setRequestTask(new UpdateDownloadTask(url), listener);
    }
}
