/*
 * Carries one call event's type, state, code, media, display name, remote URI and phrase as a
 * Parcelable intent extra. Instances come either from the full constructor or from a Parcel, where
 * the base constructor calls readFromParcel. CREATOR lets Android rebuild them.
 */
package com.jaltalin.microchat.events;

import android.os.Parcel;
import android.os.Parcelable;

public class NgnCallEventArgs extends NgnEventArgs {
	private static final String className = NgnCallEventArgs.class.getCanonicalName();
	public final static String ACTION_CALL_EVENT = className + ".ACTION_CALL_EVENT";
	

	
	CallEventType eventType;
	private int mCallState;
	private int mMedia;	// call type
	private int mCode;
	private String mDisplayName;
	private String mRemoteUri;
	private String mPhrase;
	

	public static final Parcelable.Creator CREATOR = new NgnCallEventArgsCreator();
	
	/**
	 * The parameter order puts code before media, which differs from the order the fields are
	 * declared in.
	 */
	public NgnCallEventArgs(CallEventType eventType, int callState, int code, int media, String displayName, String remoteUri, String phrase){
		this.eventType = eventType;
		mCallState = callState;
		mMedia = media;
		mCode = code;
		mDisplayName = displayName;
		mRemoteUri = remoteUri;
		mPhrase = phrase;
	}
	
	/**
	 * super(in) fills every field through readFromParcel before this body runs, so a field
	 * initializer added here would overwrite the value just read.
	 */
	public NgnCallEventArgs(Parcel in) {
		super(in);
	}
	
	public final CallEventType getEventType(){
		return eventType;
	}
	
	@Override
	protected final void readFromParcel(Parcel in) {
		// Expects the constant name written by writeToParcel; a name that matches no CallEventType
		// makes Enum.valueOf throw IllegalArgumentException.
		eventType = Enum.valueOf(CallEventType.class, in.readString());
		mCallState = in.readInt();
		mCode = in.readInt();
		mMedia = in.readInt();
		mDisplayName = in.readString();
		mRemoteUri = in.readString();
		mPhrase = in.readString();
	}

	public final int getCallState() {
		return mCallState;
	}
	
	public final int getCode() {
		return mCode;
	}
	
	public final String getRemoteUri(){
		return mRemoteUri;
	}
	
	public final String getPhrase(){
		return mPhrase;
	}
	
	@Override
	public String toString() {
		return "NgnCallEventArgs{" +
				"mEventType=" + eventType +
				", mCallState=" + mCallState +
				", mMedia=" + mMedia +
				", mCode=" + mCode +
				", mDisplayName='" + mDisplayName + '\'' +
				", mRemoteUri='" + mRemoteUri + '\'' +
				", mPhrase='" + mPhrase + '\'' +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must stay the reverse image of readFromParcel. eventType must be
		// non-null here, or toString throws.
		dest.writeString(eventType.toString());
		dest.writeInt(mCallState);
		dest.writeInt(mCode);
		dest.writeInt(mMedia);
		dest.writeString(mDisplayName);
		dest.writeString(mRemoteUri);
		dest.writeString(mPhrase);
	}
	
	
}
