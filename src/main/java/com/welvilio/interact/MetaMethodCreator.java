/*
 * Rebuilds a MetaMethod from a Parcel through its package constructor and makes typed arrays for
 * Parcelable use.
 */
package com.welvilio.interact;

import android.os.Parcel;
import android.os.Parcelable;

final class MetaMethodCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new MetaMethod(parcel, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new MetaMethod[size];
	}
}
