/*
 * Sends HTTP requests described by Task objects through one shared asynchronous client and passes
 * each outcome to a listener. setRequestTask picks GET or POST from the task, adds headers,
 * resolves the URL against the base address, and forwards start, success and failure along with
 * the task's id and user data. Nested listener bases then turn the raw body into a string, a saved
 * file, or a parsed Response with code-based routing.
 */
package com.pingan.caiku.common.net;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garnonia.caiku.common.util.LogUtil;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.app.UserManager;
import com.pingan.caiku.common.base.CommonBaseView;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;

public class HttpUtil {

    public static final int GET = 0;
    public static final int POST = 1;
    /**
     * Milliseconds, as AsyncHttpClient's setTimeout expects.
     */
    private static final int TIMEOUT = 30000;
    /**
     * Response code the server uses for success, compared in SimpleOnHttpStatusListener.
     */
    private static final String SUCCESS = "1";//请求成功
    /**
     * Response code that makes SimpleOnHttpStatusListener show the re-login dialog instead of
     * reporting an error.
     */
    public static final String RELOGIN = "1001";//重新登录
    private static LogUtil logger = new LogUtil(HttpUtil.class.getSimpleName());

    private static final UserManager sUserManager = UserManager.getInstance();

    private static final String KEY_TOKEN = "token";
    private static final String KEY_PLATFORM = "platform";

    /**
     * One client for every request, so headers added to it are shared by all later calls.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        client.setTimeout(TIMEOUT);
        // Zero retries: a failed request reaches onFailure right away instead of being re-sent.
        client.setMaxRetriesAndTimeout(0, 0);
    }

    /**
     * 发起一个网络请求任务
     */
    public static void setRequestTask(Task mRequest, HttpUtil.OnHttpStatusListener listener) {
        // A method code other than 0 or 1 matches no case, so the request is never sent and the
        // listener is never called.
        switch (mRequest.initMethod()) {
            case GET:
                doGet(mRequest, listener);
                break;
            case POST:
                doPost(mRequest, listener);
                break;
        }
    }

    private static void doGet(Task requestTask, final HttpUtil.OnHttpStatusListener listener) {
        initHeader(requestTask);
        client.get(buildUrl(requestTask.initUrl()), requestTask.initParams(), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                listener.onStart(requestTask.getTaskId(), requestTask.getUserData());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Status code and headers are dropped; listeners receive only the task id, user
                // data and body.
                listener.onSuccess(requestTask.getTaskId(), requestTask.getUserData(), responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                listener.onFailure(requestTask.getTaskId(), requestTask.getUserData(), responseBody);
            }

        });
    }

    private static void doPost(Task requestTask, final HttpUtil.OnHttpStatusListener listener) {
        initHeader(requestTask);
        client.post(buildUrl(requestTask.initUrl()), requestTask.initParams(), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                listener.onStart(requestTask.getTaskId(), requestTask.getUserData());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                listener.onSuccess(requestTask.getTaskId(), requestTask.getUserData(), responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                listener.onFailure(requestTask.getTaskId(), requestTask.getUserData(), responseBody);
            }

        });
    }

    /**
     * 设置请求头
     */
    private static void initHeader(Task mRequest) {
        // 设置token
        UserManager.getInstance();
        // AsyncHttpClient keeps added headers in a map keyed by name, so each call replaces the
        // previous token and platform values on the shared client.
        client.addHeader(KEY_TOKEN, sUserManager.getUserInfo().getToken());
        // 设置平台号
        client.addHeader(KEY_PLATFORM, Config.PLATFORM);

        // Task-specific headers are added to the same shared client, so they stay on it for later
        // requests unless another task sets the same name.
        Map<String, String> mHeaderMap = mRequest.initHeader();
        if (null != mHeaderMap) {
            Set<String> keys = mHeaderMap.keySet();
            for (String key : keys) {
                client.addHeader(key, mHeaderMap.get(key));
            }
        }

    }


    private static String buildUrl(String url) {

        if (!url.startsWith("http") && !url.startsWith("ftp")) {
            url = Config.Url.BASE_URL + url;
        }

        logger.d("请求Url: " + url);
        return url;
    }

    public interface OnHttpStatusListener {
        /**
         * 请求开始
         */
        void onStart(int taskId, Object userData);

        /**
         * 请求成功
         */
        void onSuccess(int taskId, Object userData, byte[] bytes);

        /**
         * 请求失败
         */
        void onFailure(int taskId, Object userData, byte[] bytes);
    }

    /**
     * Turns the raw body into a String before it reaches subclasses; the byte-array callbacks are
     * final, so subclasses implement only the String forms.
     */
    public static abstract class StringHttpStatusListener implements HttpUtil.OnHttpStatusListener {
        public StringHttpStatusListener() {
        }

        public final void onSuccess(int taskId, Object userData, byte[] bytes) {
            // new String(bytes) decodes with the platform default charset.
            this.onSuccess(taskId, userData, new String(bytes));
        }

        public abstract void onSuccess(int taskId, Object userData, String result);

        public final void onFailure(int taskId, Object userData, byte[] bytes) {
            // A null or empty failure body becomes "", so subclasses always get a non-null string.
            this.onFailure(taskId, userData, bytes != null && bytes.length != 0 ? new String(bytes) : "");
        }

        public abstract void onFailure(int taskId, Object userData, String result);
    }

    /**
     * Writes a successful body to destPath and reports through onProgress, onComplete or onFail.
     * Subclasses still have to implement onStart and the byte-array onFailure.
     */
    public static abstract class DownloadHttpStatusListener implements HttpUtil.OnHttpStatusListener {
        private String destPath;

        public DownloadHttpStatusListener(@NonNull String destPath) {
            this.destPath = destPath;
        }

        public abstract void onProgress(int currentSize, int totalSize);

        public abstract void onFail(String message, Throwable error);

        public abstract void onComplete(int taskId, Object userData, String savedPath);

        /**
         * The whole body is already in memory, so progress follows the file write, not the network
         * transfer.
         */
        public final void onSuccess(int taskId, Object userData, byte[] bytes) {
            InputStream is = null;
            OutputStream docOs = null;

            try {
                File destFile = new File(this.destPath);
                // Creates any missing parent directories so FileOutputStream can create the file.
                if (!destFile.getParentFile().exists()) {
                    destFile.getParentFile().mkdirs();
                }

                byte[] buffer = new byte[5120];
                int len = bytes.length;
                int fileDownloadSize = 0;
                is = new ByteArrayInputStream(bytes);
                docOs = new FileOutputStream(destFile);

                int readCount;
                // Copies in 5120-byte chunks; for a 12000-byte body, onProgress reports 5120, then
                // 10240, then 12000, each out of 12000.
                while ((readCount = is.read(buffer)) != -1) {
                    docOs.write(buffer, 0, readCount);
                    fileDownloadSize += readCount;
                    this.onProgress(fileDownloadSize, len);
                }
                // onComplete runs only after every chunk has been written.
                this.onComplete(taskId, userData, this.destPath);
            } catch (FileNotFoundException notFoundException) {
                notFoundException.printStackTrace();
                logger.e("下载失败!目标文件不存在! destPath=" + this.destPath, notFoundException);
                this.onFail("下载失败!\n目标文件不存在!", notFoundException);
            } catch (IOException ioException) {
                ioException.printStackTrace();
                logger.e("下载App出错! destPath=" + this.destPath, ioException);
                this.onFail("下载App出错!", ioException);
            } finally {
                // Closes the output first and then the input; a failure while closing is only
                // printed and does not reach onFail.
                try {
                    if (docOs != null) {
                        docOs.close();
                    }

                    if (is != null) {
                        is.close();
                    }
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }

            }

        }
    }

    /**
     * Parses the string body as a Response and routes it by code: "1" goes to onOk with the data
     * field, "1001" shows the view's re-login dialog when a view is given, and any other code goes
     * to onError followed by onOkOtherCode.
     */
    public abstract static class SimpleOnHttpStatusListener extends HttpUtil.StringHttpStatusListener {
        private CommonBaseView view;
        public SimpleOnHttpStatusListener(CommonBaseView view) {
            this.view = view;
        }

        public final void onSuccess(int taskId, Object mUserData, String result) {
            logger.d("结果:" + result);
            Response resp ;
            try {
                // If parsing throws, a freshly built Response takes its place and goes through the
                // same code checks.
                resp = JSON.parseObject(result, Response.class);
            } catch (Exception e) {
                logger.e("解析服务器端响应内容失败! 将手动构建为错误码的返回内容!", e);
                resp = new Response();
            }
            if (SUCCESS.equals(resp.getCode())) {
                this.onOk(taskId, mUserData, resp.getData());
            }else if(view != null && RELOGIN.equals(resp.getCode())){
                logger.w("登录失效!显示重新登录对话框");
                view.showReLoginDialog(resp.getMsg());
            }else {
                logger.e("解析服务端结果出错:" + result);
                this.onError(taskId, mUserData, resp.getCode(), resp.getMsg());
                // Runs after onError with the raw, unparsed result string; it does nothing unless
                // overridden.
                this.onOkOtherCode(taskId, mUserData, result);
            }
        }

        public abstract void onOk(int taskId, Object userData, String data);

        public abstract void onError(int taskId, Object userData, String code, String msg);

        public void onOkOtherCode(int taskId, Object mUserData, String resp) {
        }
    }
}
