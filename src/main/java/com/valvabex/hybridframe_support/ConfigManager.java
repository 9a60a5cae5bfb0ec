package com.valvabex.hybridframe_support;

/**
 * 环境与地址配置：SDK网关地址（getAllUrl）、插件下包地址（getUrlBase）、本地存储子目录（getAppModel）
 */
public class ConfigManager {

    /**
     * 商户号、商户应用ID（PortalsLauncher 写入）
     */
    public static String merchantNo;
    public static String merchantAppId;

    /**
     * SDK网关地址。代码中没有网关的真实地址：启动或测试把它指向 127.0.0.1 上的网关。
     */
    public static String allUrl = "https://gateway.example/spileboard/all";

    /**
     * 不为 null 时覆盖下包地址（debugConfig/环境默认值），启动与测试用来指向 127.0.0.1。
     */
    public static String urlBaseOverride;

    private static final ConfigManager instance = new ConfigManager();

    private Env env = Env.PRD;
    private String urlBase;
    private String appModel;
    private String parentId;

    private ConfigManager() {
        applyEnv(Env.PRD);
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    public static void initConfigManger(Env env) {
        instance.applyEnv(env == null ? Env.PRD : env);
    }

    public static String getAllUrl() {
        return allUrl;
    }

    private synchronized void applyEnv(Env newEnv) {
        env = newEnv;
        // 各环境默认下包地址与目录名（与宿主 YiQianBaoUtil 的环境表一致）
        switch (newEnv) {
            case PRDTEST:
                urlBase = "https://ms.wallet-one.example/mobileh5rcs/prdtest";
                appModel = "stg5_prdtest";
                break;
            case UAT:
                urlBase = "http://test-ms.stg.wallet-one.example:48080/mobileh5rcs/uat";
                appModel = "stg5_uat";
                break;
            case STG:
                urlBase = "http://test5-ms.stg.wallet-one.example/mobileh5rcs/stg3";
                appModel = "stg5_stg3";
                break;
            default:
                urlBase = "http://p1.cdn-one.example/mobileh5rcs";
                appModel = "prd";
                break;
        }
    }

    /**
     * 调试配置：切换下包地址
     *
     * @param dirName  本地存储子目录名
     * @param url      下包地址
     * @param parentId 插件列表（上级）编号
     */
    public synchronized void debugConfig(String dirName, String url, String parentId) {
        if (dirName != null && dirName.length() > 0) {
            this.appModel = dirName;
        }
        if (url != null && url.length() > 0) {
            this.urlBase = url;
        }
        this.parentId = parentId;
    }

    public synchronized Env getAppEnv() {
        return env;
    }

    public synchronized String getUrlBase() {
        return urlBaseOverride != null ? urlBaseOverride : urlBase;
    }

    public synchronized String getAppModel() {
        return appModel;
    }

    public synchronized String getParentId() {
        return parentId;
    }
}
