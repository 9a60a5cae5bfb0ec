/*
 * Does the resource update work. A download hands a URL-only task and the caller's listener to the
 * shared HTTP helper. An update opens the saved package as a stream and passes it to an
 * asynchronous unzip, while errors in preparing the file reach the listener at once on the calling
 * thread.
 */
package com.pingan.caiku.main.update.resource;

import android.support.annotation.NonNull;

import com.garnonia.caiku.common.util.ZipUtil;
import com.pingan.caiku.common.net.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UpdateResourceModel implements IUpdateResourceModel {

    @Override
    public void downloadUpdate(String downloadUrl, HttpUtil.DownloadHttpStatusListener listener) {
        HttpUtil.setRequestTask(new UpdateResourceTask(downloadUrl), listener);
    }

    @Override
    public void updateResource(@NonNull String filePath, @NonNull String destDir,
                               @NonNull ZipUtil.UnzipListener listener) {
        try {
            File srcFile = new File(filePath);
            // A missing package is created empty, together with its parent directories, so the
            // stream below can still be opened. What the unzip then does with an empty file is up
            // to ZipUtil.
            if (!srcFile.exists()) {
                srcFile.getParentFile().mkdirs();
                srcFile.createNewFile();
            }
            FileInputStream fis = new FileInputStream(filePath);
            ZipUtil.asyncUnzip(fis, destDir, listener);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.onFailed("资源文件不存在!", e);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onFailed("创建文件失败!", e);
        }
    }
}
