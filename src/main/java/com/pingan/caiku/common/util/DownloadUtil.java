/*
 * Downloads a URL into a local file. download checks the URL and prepares the folder and file
 * synchronously on the caller's thread, then passes the request to NetUtil.getAsyn. The response
 * body is streamed to the file in 3 KB chunks on the network callback thread. Progress, success
 * and failure are posted to the main thread through a Handler, while onStart and the early
 * failures run directly on the caller's thread.
 */
package com.pingan.caiku.common.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.garnonia.caiku.common.util.LogUtil;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.common.app.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DownloadUtil {

    /**
     * onStart always comes first, before any argument is checked.
     */
    public interface DownloadListener {

        /**
         * 下载开始
         */
        void onStart();

        /**
         * 下载成功
         * @param path 文件存放路径
         */
        void onSuccess(String path);

        /**
         * 下载失败
         * @param errorStr 错误描述
         * @param e 错误时抛出的异常
         */
        void onFailed(String errorStr, Exception e);

        /**
         * 下载进度更新
         */
        void onProgress(long currentLength, long totalLength);
    }

    private static LogUtil downloadLogger = new LogUtil(DownloadUtil.class.getSimpleName());

    /**
     * <p><b>说明：</b>
     * <ul>
     *     <li>1. 该方法不用开启新线程，内部已经封装了异步</li>
     * </ul>
     *
     * @param url 资源包目标地址
     * @param destDir 资源包存放路径
     * @param destFileName 存储文件的名字
     */
    public static void download(@NonNull String url, @NonNull String destDir, @NonNull String destFileName,
                                @NonNull final DownloadListener listener) {

        listener.onStart();

        // Even with an empty URL, onStart has already fired before this onFailed.
        if (Util.isEmpty(url)) {
            listener.onFailed("资源包地址为空!", null);
            downloadLogger.e("资源包地址为空: " + url);
            return;
        }

        // An empty destDir falls back to Config.TMP_DIR, which the application sets to the cache
        // folder.
        if (Util.isEmpty(destDir)) {
            destDir = Config.TMP_DIR;
        }

        File destPathFile = new File(destDir);

        if (!destPathFile.exists()) {
            if (!destPathFile.mkdirs()) {
                downloadLogger.d("创建目标文件夹失败! path=" + destPathFile.getAbsolutePath());
                listener.onFailed("创建目标文件夹失败!", null);
                return;
            }
        }

        final File destFile = new File(destDir, destFileName);

        // An existing file is reused. The non-append FileOutputStream later truncates it, so old
        // content is overwritten.
        if (!destFile.exists()) {

            try {
                if (!destFile.createNewFile()) {
                    downloadLogger.e("创建目标文件失败...");
                    listener.onFailed("创建目标文件失败...", null);
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                downloadLogger.e("创建目标文件失败...", e);
                listener.onFailed("创建目标文件失败...", e);
                return;
            }
        }

        // Bound to the main looper, so every listener call made from the network callback runs on
        // the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());

        NetUtil.getAsyn(url, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed("打开目标地址失败!", e);
                    }
                });
                downloadLogger.e("下载失败!", e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {

                    // OkHttp returns -1 when the length is unknown, and that -1 is passed on as
                    // totalLength.
                    final long countSize = response.body().contentLength();
                    long currentSize = 0L;
                    byte[] buffer = new byte[3 * 1024];
                    int len;
                    FileOutputStream fos = null;
                    try {
                    fos = new FileOutputStream(destFile);

                    while ((len = response.body().byteStream().read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        // Keeps a final copy of the running total for the posted Runnable. For
                        // example, chunks of 3072 and 1000 bytes post 3072, then 4072.
                        final long cs = currentSize += len;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(cs, countSize);
                                downloadLogger.d("下载进度更新: " + cs + "/" + countSize);
                            }
                        });
                    }

                    // Closed before success is posted, so the file is complete when onSuccess
                    // reads the path. The second close in finally then does nothing harmful.
                    fos.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(destFile.getAbsolutePath());
                        }
                    });
                    downloadLogger.d("下载成功,目标文件: " + destFile.getAbsolutePath());
                    } catch (final IOException e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailed("下载失败!", e);
                            }
                        });
                        downloadLogger.e("下载失败!", e);
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }

                } else {
                    // A non-2xx response reports its HTTP code in the message and writes nothing
                    // to the file.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed("目标地址响应不正确: " + response.code(), null);
                        }
                    });
                }
            }
        });
    }

}
