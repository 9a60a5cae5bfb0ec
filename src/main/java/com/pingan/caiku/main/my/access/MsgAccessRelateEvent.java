/*
 * Event object carrying whether access is held; the value is set once in the constructor and read
 * through isHasAccess.
 */
package com.pingan.caiku.main.my.access;

/**
 * 开通权限后的关联事件
 *
 */
public class MsgAccessRelateEvent {

    private boolean hasAccess;

    public MsgAccessRelateEvent(boolean hasAccess) {
        this.hasAccess = hasAccess;
    }

    public boolean isHasAccess() {
        return hasAccess;
    }
}
