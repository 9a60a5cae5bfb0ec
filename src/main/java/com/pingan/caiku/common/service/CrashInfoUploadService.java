/*
 * Uploads a saved crash log in the background. startActionUploadCrashInfo sends an intent that
 * carries the file path. onStartCommand checks the action and skips the work while the guide is
 * showing. handleActionUploadCrashInfo reads the file along with the app version, resource version
 * and device info, and hands them to a presenter. The presenter answers through the View
 * callbacks, and both of them delete the file. The path sits in a field between the upload call
 * and the callback, so the callbacks act on whichever path was stored last.
 */
package com.pingan.caiku.common.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.garnonia.caiku.common.util.DeviceInfoUtil;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.common.base.BaseService;
import com.pingan.caiku.common.service.crash.upload.CrashInfoUploadContract;
import com.pingan.caiku.common.service.crash.upload.CrashInfoUploadModel;
import com.pingan.caiku.common.service.crash.upload.CrashInfoUploadPresenter;
import com.pingan.caiku.common.util.GuideUtil;
import com.pingan.caiku.common.util.ResourceUtil;
import com.pingan.caiku.common.util.StringUtil;
import com.pingan.caiku.common.util.VersionUtil;

import java.io.File;

public class CrashInfoUploadService extends BaseService implements CrashInfoUploadContract.View{

    /**
     * The starter and onStartCommand share this action and the extra key below, and both must
     * match for the upload to run.
     */
    private static final String ACTION_UPLOAD_CRASH_INFO = "com.pingan.caiku.common.service.action.UploadCrashInfo";

    private static final String PARAM_CRASH_FILE_PATH = "com.pingan.caiku.common.service.extra.CrashFilePath";
    private String crashFilePath;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            log().d("崩溃日志上传服务已经启动！");
            final String action = intent.getAction();
            if (ACTION_UPLOAD_CRASH_INFO.equals(action)) {
                // 仍在显示引导页时不上传
                if (GuideUtil.isShowGuide(this)){
                    // This returns before the extra is read, so the crash file stays on disk for a
                    // later start.
                    return super.onStartCommand(intent, flags, startId);
                }
                final String crashFilePath = intent.getStringExtra(PARAM_CRASH_FILE_PATH);
                handleActionUploadCrashInfo(crashFilePath);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 提交崩溃日志文件路劲，通过该服务在后台提交错误信息。
     * @param context
     * @param crashFilePath
     */
    public static void startActionUploadCrashInfo(Context context, String crashFilePath) {
        Intent intent = new Intent(context, CrashInfoUploadService.class);
        intent.setAction(ACTION_UPLOAD_CRASH_INFO);
        intent.putExtra(PARAM_CRASH_FILE_PATH, crashFilePath);
        context.startService(intent);
    }


    private void handleActionUploadCrashInfo(String crashFilePath) {
        log().d("准备上传崩溃日志！");
        // The path is stored before the checks so the callbacks know which file to delete when the
        // presenter answers later.
        this.crashFilePath = crashFilePath;
        if (!Util.isEmpty(crashFilePath)) {
            File crashFile = new File(crashFilePath);
            // A missing or zero-length file is skipped and left in place.
            if (crashFile.exists() && crashFile.length() > 0) {
                String appVersionName = VersionUtil.getVersionName(this);
                ResourceUtil resourceUtil = new ResourceUtil(this);
                // String.valueOf turns the resource version into text, so all four upload fields
                // are passed as strings.
                String resourceVersionCode = String.valueOf(resourceUtil.getCompanyVersion());
                String deviceInfo = DeviceInfoUtil.getDeviceInfo(this);
                String crashInfo = StringUtil.getFileString(crashFile);
                log().d("崩溃信息长度:"+ (crashInfo == null ? 0 : crashInfo.length()));
                CrashInfoUploadPresenter presenter = new CrashInfoUploadPresenter(new CrashInfoUploadModel(), this);
                presenter.uploadCrashInfo(appVersionName, resourceVersionCode, deviceInfo, crashInfo);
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
        // A failed upload also deletes the log, so the same file is not sent again.
        log().d("日志文件上传失败，将删除当前崩溃日志文件！ errMsg=" + errMsg);
        File file = new File(crashFilePath);
        file.delete();
    }
}
