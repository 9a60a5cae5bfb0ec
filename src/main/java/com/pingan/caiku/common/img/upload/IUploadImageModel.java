/*
 * Model contract: starts an upload of image file paths and reports the outcome through an HTTP
 * status listener.
 */
package com.pingan.caiku.common.img.upload;

import com.pingan.caiku.common.net.HttpUtil;

public interface IUploadImageModel {
    void uploadImage(String[] imgPaths, HttpUtil.SimpleOnHttpStatusListener listener);
}
