/*
 * Describes one upload request, a POST to the relative path common/appUploadImg with a multipart
 * body. Every given image path is sent as a File under the single key multipartFile.
 */
package com.pingan.caiku.common.img.upload;

import com.loopj.android.http.RequestParams;
import com.garnonia.caiku.common.util.SimpleLogUtil;
import com.pingan.caiku.common.net.Task;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadImageTask extends Task {
    private String[] imgPaths;
    public UploadImageTask(String[] imgPaths){
        this.imgPaths = imgPaths;
    }

    @Override
    public String initUrl() {
        return "common/appUploadImg";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params;
        try {
            params = new RequestParams();
            // Multipart is forced so the files always go as a multipart body, and input streams
            // opened for them close automatically after sending.
            params.setForceMultipartEntityContentType(true);
            params.setAutoCloseInputStreams(true);
            File[] files = null;
            // With null or empty paths no File objects are built and files stays null.
            if(imgPaths != null && imgPaths.length > 0){
                files = new File[imgPaths.length];
                for(int i = 0; i < imgPaths.length; i++){
                    files[i] = new File(imgPaths[i]);
                }
            }
            params.put("multipartFile", files);
        }catch (FileNotFoundException e) {
            SimpleLogUtil.e("UploadImageTask", "图片文件未找到!", e);
            params = null;
        }
        return params;
    }

    @Override
    public int initMethod() {
        return POST;
    }
}
