/*
 * An AsyncTask that sends one POST to a fixed address in the background and returns true only when
 * the response status is 200. An IOException is printed and yields false. onPostExecute adds
 * nothing to the superclass behaviour. addUrl only appends to the urls list, which doInBackground
 * does not read.
 */
package com.valvabex.pluginboard.vehicle.brower;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 检测网络连接
 */
class NetworkProbeTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Grows by one entry for every addUrl call and is never trimmed.
     */
    private LinkedList<String> urls;

    public NetworkProbeTask() {
        urls = new LinkedList<>();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        HttpClient httpClient = new DefaultHttpClient();// 开启一个客户端 HTTP请求
        HttpPost httpPost = new HttpPost("http://www.baidu.com");// 创建HttpPost
        HttpResponse response = null;
        try {
            // 向百度发出请求
            response = httpClient.execute(httpPost);
            // Any status other than 200, including a redirect, counts as a failure.
            if (200 == response.getStatusLine().getStatusCode()) {// 判断请求是否成功
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 运行在UI线程中，其中参数就是上面方法返回的结果
     */
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }

    public void addUrl(String url) {
        this.urls.add(url);
    }
}
