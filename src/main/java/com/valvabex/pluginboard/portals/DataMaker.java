package com.valvabex.pluginboard.portals;

/**
 * 网关请求签名(signData)的生成, 签名由宿主提供
 */
public class DataMaker {

    /**
     * 宿主实现的签名器
     */
    public interface SignatureCreate {
        String createSignature(String signSource);
    }

    private static final DataMaker instance = new DataMaker();
    private SignatureCreate signatureCreate;

    private DataMaker() {
    }

    public static DataMaker getInstance() {
        return instance;
    }

    public synchronized void initSignatureCreate(SignatureCreate signatureCreate) {
        this.signatureCreate = signatureCreate;
    }

    public synchronized String getSignature(String signSource) {
        if (signatureCreate == null) {
            return "";
        }
        String sign = signatureCreate.createSignature(signSource);
        return sign == null ? "" : sign;
    }
}
