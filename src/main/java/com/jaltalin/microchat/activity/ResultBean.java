/*
 * Parcelable value holding a selected contact's id, name, number, type and status. writeToParcel
 * and the Parcel constructor must keep the same order (int, String, String, int, int), because the
 * parcel stores no field names. ResultBeanCreator rebuilds instances through CREATOR.
 */
package com.jaltalin.microchat.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选中的联系人：联系人 id、名字、号码、是否微聊用户、是否在线。在选择页面和会议页面之间传递。
 */
public final class ResultBean implements Parcelable {
	/**
	 * Raw Parcelable.Creator type; Android looks up this static field by name to rebuild
	 * instances.
	 */
	public static final Parcelable.Creator CREATOR = new ResultBeanCreator();

	public int id;
	public String name;
	public String number;
	public int type;
	public int status;

	public ResultBean(int id, String name, String number, int type, int status) {
		this.id = id;
		this.name = name;
		this.number = number;
		this.type = type;
		this.status = status;
	}

	/**
	 * Reads must follow the exact order of writeToParcel; reordering either side shifts every
	 * later field.
	 */
	ResultBean(Parcel parcel) {
		this.id = parcel.readInt();
		this.name = parcel.readString();
		this.number = parcel.readString();
		this.type = parcel.readInt();
		this.status = parcel.readInt();
	}

	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.number);
		dest.writeInt(this.type);
		dest.writeInt(this.status);
	}

	public String toString() {
		return "id:" + this.id + " name:" + this.name + " number:" + this.number
				+ " type:" + this.type + " status:" + this.status;
	}
}
