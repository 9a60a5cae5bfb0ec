package com.fenrenix.push.service.pb;

/**
 * 长连接下发消息（Pb.Msg 的普通对象形式）
 */
public class Msg {
    public String id;
    public long ct;
    public int tp;
    public String d;
}
