/*
 * Names a file after the current epoch milliseconds plus an optional extension, e.g. 123 with
 * "png" gives "123.png".
 */
package com.pingan.caiku.common.util;

import com.garnonia.caiku.common.util.Util;

public class FileNameUtil {

    /**
     * 根据当前时间和扩展名生成文件名
     * @param ext 文件扩展名
     * @return 文件名(包含扩展名)
     */
    public static String createFileName(String ext) {
        String tmp = String.valueOf(System.currentTimeMillis());
        if (!Util.isEmpty(ext)) {
            tmp += "." + ext;
        }
        return tmp;
    }
}
