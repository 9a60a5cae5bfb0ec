package com.fenrenix.push.service.pb;

/**
 * Read side shared by Pb$Ack and its builder, so code can accept either one.
 */
public  interface Pb$AckOrBuilder extends
        com.fenrenix.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     *消息ID
     * </pre>
     *
     * <code>required string id = 1;</code>
     */
    boolean hasId();
    /**
     * <pre>
     *消息ID
     * </pre>
     *
     * <code>required string id = 1;</code>
     */
    String getId();
    /**
     * <pre>
     *消息ID
     * </pre>
     *
     * <code>required string id = 1;</code>
     */
    com.fenrenix.protobuf.ByteString
    getIdBytes();
}
