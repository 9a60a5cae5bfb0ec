package com.a.a.device;

public class ReportMeta {
    private String productId;
    private String appKey;
    private String sessionId;
    private String userId;
    private String channelId;
    
    public ReportMeta(String productId, String appKey, String channelId,
            String userId, String sessionId) {
        this.productId = productId;
        this.appKey = appKey;
        this.channelId = channelId;
        this.userId = userId;
        this.sessionId = sessionId;
    }

    
    public String getUserId() {
        if(userId==null){
            userId = "";
        }
        return userId;
    }    
    public String getProtocolVersion() {
        return "1.0";
    }
    
    public String getProductId() {
        if(productId==null){
            productId = "";
        }
        return productId;
    }
    
    public String getAppKey() {
        if(appKey==null){
            appKey = "";
        }
        return appKey;
    }
    
    public String getChannelId() {
        if(channelId==null){
            channelId = "";
        }
        return channelId;
    }
    
    public String getSessionId() {
        if(sessionId==null){
            sessionId="";
        }
        return sessionId;
    }
}
