/*
 * Lists the values allowed for field tp of Pb$Msg, each with the number written on the wire;
 * valueOf maps a number back to its constant, and MsgTypeValueMap exposes that lookup to the
 * runtime.
 */
package com.fenrenix.push.service.pb;

import com.fenrenix.protobuf.Internal;

/**
 * <pre>
 * 消息类型
 * </pre>
 *
 * Protobuf enum {@code Pb.Msg.Type}
 */
public enum Pb$Msg$Type
        implements Internal.EnumLite {
    UNKNOWN(0, 0),
    /**
     *文本消息
     */
    TXT(1, 1),
    ;

    public static final int UNKNOWN_VALUE = 0;
    /**
     *文本消息
     */
    public static final int TXT_VALUE = 1;


    public final int getNumber() { return value; }

    public static Pb$Msg$Type valueOf(int value) {
        switch (value) {
            case 0: return UNKNOWN;
            case 1: return TXT;
            // Any other number, negatives included, gives null, and the Pb$Msg parser then leaves
            // tp unset.
            default: return null;
        }
    }

    public static Internal.EnumLiteMap<Pb$Msg$Type>
    internalGetValueMap() {
        return internalValueMap;
    }
    private static Internal.EnumLiteMap<Pb$Msg$Type>
            internalValueMap = new MsgTypeValueMap();
    private final int value;

    private Pb$Msg$Type(int index, int value) {
        this.value = value;
    }
}
