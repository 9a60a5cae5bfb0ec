package com.pingan.caiku.common.app;

import com.valvabex.hybridframe_support.Env;

/**
 * 全局配置
 * 路径类的值由 CaiKuApplicationLike 启动时设置
 */
public class Config {

    /**
     * 请求头 platform 的值
     */
    public static final String PLATFORM = "android";

    /**
     * 资源包解压目录名
     */
    public static final String RESOURCE_DIR_NAME = "resource";

    /**
     * 内置资源包(assets)文件名, 也是下载的资源包文件名
     */
    public static final String RESOURCE_FILE_NAME = "caiku_resource.zip";

    /**
     * 崩溃日志文件
     */
    public static final String CRASH_FILE_PATH = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/pingan/caiku/crash/crash.log";

    /**
     * 拍照图片目录
     */
    public static final String PHOTO_DIR = android.os.Environment.getExternalStoragePublicDirectory(
            android.os.Environment.DIRECTORY_DCIM).getAbsolutePath() + "/caiku/";

    public static String RESOURCE_PATH;
    public static String TMP_DIR;
    public static String APP_DOWN_PATH;
    public static String HTML_PATH;
    public static String TINKER_SAVE_PATH;

    public static class Url {
        /**
         * 服务器地址, 以"/"结尾; 启动程序和测试可赋值(见 setBaseUrl)
         */
        public static String BASE_URL = "https://caiku.example/fcs/";

        /**
         * App下载页面
         */
        public static String DOWNLOAD_PAGE = BASE_URL + "app/download";

        /**
         * 图片下载地址前缀: DOWNLOAD_IMAGE + 图片id + "?fileType=small"
         */
        public static String DOWNLOAD_IMAGE = BASE_URL + "common/downloadImg?imgId=";

        /**
         * 设置服务器地址, 同时更新以其为前缀的地址
         */
        public static void setBaseUrl(String baseUrl) {
            BASE_URL = baseUrl;
            DOWNLOAD_PAGE = baseUrl + "app/download";
            DOWNLOAD_IMAGE = baseUrl + "common/downloadImg?imgId=";
        }
    }

    public static class YIQIBAO {
        /**
         * 易乾宝插件运行环境
         */
        public static Env ENV_SELECT = Env.STG;
    }

    public static class Constant {
        public static String SHARE_URL = Url.DOWNLOAD_PAGE;
        public static String SHARE_ICON_URL = Url.BASE_URL + "app/icon.png";
    }
}
