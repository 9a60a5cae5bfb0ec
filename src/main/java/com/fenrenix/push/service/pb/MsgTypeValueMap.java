/*
 * Lets the protobuf runtime map a wire number to a Pb$Msg$Type through Pb$Msg$Type.valueOf, which
 * gives null for any number other than 0 or 1.
 */
package com.fenrenix.push.service.pb;

import com.fenrenix.protobuf.Internal;

final class MsgTypeValueMap
        implements Internal.EnumLiteMap<Pb$Msg$Type> {
    public Pb$Msg$Type findValueByNumber(int number) {
        return Pb$Msg$Type.valueOf(number);
    }
}
