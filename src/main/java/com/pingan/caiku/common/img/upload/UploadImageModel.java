/*
 * Wraps the given image paths in an UploadImageTask and hands it, with the caller's listener, to
 * HttpUtil to run.
 */
package com.pingan.caiku.common.img.upload;

import com.pingan.caiku.common.net.HttpUtil;

public class UploadImageModel implements IUploadImageModel{
    @Override
    public void uploadImage(String[] imgPaths, HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new UploadImageTask(imgPaths), listener);
    }
}
