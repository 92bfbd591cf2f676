/*
 * Carries a registration state with its code and reason code as a Parcelable extra for the
 * ACTION_REGISTRATION_CHANGED action. Instances come from the three-value constructor or from a
 * Parcel through CREATOR, and the base constructor then calls readFromParcel. writeToParcel and
 * readFromParcel must keep the same field order.
 */
package com.jaltalin.microchat.events;

import android.os.Parcel;
import android.os.Parcelable;

public class NgnRegistrationEventArgs extends NgnEventArgs {
	private static final String className = NgnRegistrationEventArgs.class.getCanonicalName();
    public final static String ACTION_REGISTRATION_CHANGED = className + ".ACTION_REGISTRATION_CHANGED";

    private RegistrationState registrationState;
    private int reasonCode;
    private int code;
    
    public static final Parcelable.Creator CREATOR = new NgnRegistrationEventArgsCreator();

    public NgnRegistrationEventArgs(RegistrationState registrationState, int code, int reasonCode) {
    	this.registrationState = registrationState;
    	this.code = code;
    	this.reasonCode = reasonCode;
    }

    public NgnRegistrationEventArgs(Parcel in) {
        super(in);
    }
    
    public final RegistrationState getRegistrationState() {
    	return registrationState;
    }
    
    @Override
    protected final void readFromParcel(Parcel in){
    	// Reads in the order writeToParcel writes: state name, code, reasonCode. A name that
    	// matches no constant makes Enum.valueOf throw.
    	registrationState = Enum.valueOf(RegistrationState.class, in.readString());
    	code = in.readInt();
    	reasonCode = in.readInt(); 
    }
    
    public final int getReasonCode() {
    	return reasonCode;
    }
    
    @Override
	public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(registrationState.toString());
    	dest.writeInt(code);
    	dest.writeInt(reasonCode);
	}

}
