/*
 * Rebuilds WebviewJsErrorBean objects from a Parcel, and makes typed arrays of them, for Android's
 * Parcelable unpacking.
 */
package com.welvilio.agent.android.webview;

import android.os.Parcel;
import android.os.Parcelable;

final class WebviewJsErrorCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new WebviewJsErrorBean(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new WebviewJsErrorBean[i];
    }
}
