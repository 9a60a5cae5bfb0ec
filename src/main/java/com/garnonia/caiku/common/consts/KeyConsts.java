package com.garnonia.caiku.common.consts;

/**
 * 键名常量类
 */
public class KeyConsts {
    /**
     * Activity Key，键名:NEED_RESTORE_DATA，键值:Boolean
     */
    public static final String ACTIVITY_KEY_NEED_RESTORE_DATA = "NEED_RESTORE_DATA";
    /**
     * Activity Key，键名:NEW_INTENT_NEED_RESET，键值:Boolean
     */
    public static final String ACTIVITY_KEY_NEW_INTENT_NEED_RESET = "NEW_INTENT_NEED_RESET";
}
