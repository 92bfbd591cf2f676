/*
 * Base for parcelable event payloads. The Parcel constructor hands reading to the subclass's
 * readFromParcel, and EXTRA_KEY is one extra name shared by every subclass.
 */
package com.jaltalin.microchat.events;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class NgnEventArgs implements Parcelable {
	public final static String EXTRA_KEY = "EXTRA_"+ NgnEventArgs.class.getCanonicalName();
	
	public NgnEventArgs() {
		
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	protected NgnEventArgs(Parcel in) {
        readFromParcel(in);
    }
	
	protected abstract void readFromParcel(Parcel in);
}
