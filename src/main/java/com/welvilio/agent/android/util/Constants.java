package com.welvilio.agent.android.util;

public final class Constants {

    /** The webview JS joins its element records with this separator (fields inside a record with "@"). */
    public static final String ELEMENT_SEPARATOR = "####";

    private Constants() {
    }
}
