/*
 * Declares two resource-update steps: download a package by URL, then unzip a saved file into a
 * directory, both reporting to listeners.
 */
package com.pingan.caiku.main.update.resource;

import com.garnonia.caiku.common.util.ZipUtil;
import com.pingan.caiku.common.net.HttpUtil;

public interface IUpdateResourceModel {

  // 下载资源包
  void downloadUpdate(String downloadUrl, HttpUtil.DownloadHttpStatusListener listener);

  // 更新资源包
  void updateResource(String filePath, String destDir, ZipUtil.UnzipListener listener);
}
