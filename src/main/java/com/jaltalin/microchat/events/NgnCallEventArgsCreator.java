/*
 * Rebuilds NgnCallEventArgs from a Parcel through its Parcel constructor, and allocates typed
 * arrays of it for Android's Parcelable machinery.
 */
package com.jaltalin.microchat.events;

import android.os.Parcel;
import android.os.Parcelable;

final class NgnCallEventArgsCreator implements Parcelable.Creator{
	@Override
	public final Object createFromParcel(Parcel in){
		return new NgnCallEventArgs(in);
	}
	@Override
	public final Object[] newArray(int size){
		return new NgnCallEventArgs[size];
	}
}
