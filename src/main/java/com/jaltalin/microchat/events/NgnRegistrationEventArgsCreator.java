/*
 * Rebuilds NgnRegistrationEventArgs from a Parcel and allocates typed arrays of it, as the
 * Parcelable CREATOR contract requires.
 */
package com.jaltalin.microchat.events;

import android.os.Parcel;
import android.os.Parcelable;

final class NgnRegistrationEventArgsCreator implements Parcelable.Creator{
	@Override
	public final Object createFromParcel(Parcel in){
		return new NgnRegistrationEventArgs(in);
	}
	@Override
	public final Object[] newArray(int size){
		return new NgnRegistrationEventArgs[size];
	}
}
