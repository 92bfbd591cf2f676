/*
 * Parcelable creator that rebuilds ResultBean objects from parcels and makes typed arrays for
 * unparceling lists of them.
 */
package com.jaltalin.microchat.activity;

import android.os.Parcel;

final class ResultBeanCreator
	implements android.os.Parcelable.Creator
{

	ResultBeanCreator()
	{
	}

	public final Object createFromParcel(Parcel parcel)
	{
		return new ResultBean(parcel);
	}

	public final Object[] newArray(int size)
	{
		return new ResultBean[size];
	}
}
