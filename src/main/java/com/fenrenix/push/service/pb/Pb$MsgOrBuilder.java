package com.fenrenix.push.service.pb;

/**
 * Read side shared by Pb$Msg and its builder. Unset fields read as their defaults: empty strings,
 * UNKNOWN for tp, EMPTY for d, 0 for ct. Only the has methods tell an unset field from one
 * explicitly set to its default, and from a tp whose number was dropped during parsing.
 */
public  interface Pb$MsgOrBuilder extends
        com.fenrenix.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     * 消息ID
     * </pre>
     *
     * <code>required string id = 1;</code>
     */
    boolean hasId();
    /**
     * <pre>
     * 消息ID
     * </pre>
     *
     * <code>required string id = 1;</code>
     */
    String getId();
    /**
     * <pre>
     * 消息ID
     * </pre>
     *
     * <code>required string id = 1;</code>
     */
    com.fenrenix.protobuf.ByteString
    getIdBytes();

    /**
     * <pre>
     * 应用ID
     * </pre>
     *
     * <code>required string app = 2;</code>
     */
    boolean hasApp();
    /**
     * <pre>
     * 应用ID
     * </pre>
     *
     * <code>required string app = 2;</code>
     */
    String getApp();
    /**
     * <pre>
     * 应用ID
     * </pre>
     *
     * <code>required string app = 2;</code>
     */
    com.fenrenix.protobuf.ByteString
    getAppBytes();

    /**
     * <code>required .Pb.Msg.Type tp = 3;</code>
     */
    boolean hasTp();
    /**
     * <code>required .Pb.Msg.Type tp = 3;</code>
     */
    Pb$Msg$Type getTp();

    /**
     * <pre>
     * 消息描述
     * </pre>
     *
     * <code>optional string desc = 4;</code>
     */
    boolean hasDesc();
    /**
     * <pre>
     * 消息描述
     * </pre>
     *
     * <code>optional string desc = 4;</code>
     */
    String getDesc();
    /**
     * <pre>
     * 消息描述
     * </pre>
     *
     * <code>optional string desc = 4;</code>
     */
    com.fenrenix.protobuf.ByteString
    getDescBytes();

    /**
     * <pre>
     * 消息体
     * </pre>
     *
     * <code>required bytes d = 5;</code>
     */
    boolean hasD();
    /**
     * <pre>
     * 消息体
     * </pre>
     *
     * <code>required bytes d = 5;</code>
     */
    com.fenrenix.protobuf.ByteString getD();

    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>required int64 ct = 6;</code>
     */
    boolean hasCt();
    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>required int64 ct = 6;</code>
     */
    long getCt();
}
