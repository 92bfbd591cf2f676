/*
 * Parcelable holder for one conference log entry. writeToParcel writes the fields, and
 * ConferenceLogBeanCreator, exposed as CREATOR, reads them back into a bean made with the
 * no-argument constructor.
 */
package com.jaltalin.microchat.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ConferenceLogBean
  implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new ConferenceLogBeanCreator();
  public int id;
  public int cid;
  public long beginTime;
  public long duration;
  public String vtimeId;
  public String memo;
  public int type;

  public ConferenceLogBean()
  {
  }

  public ConferenceLogBean(int id, int cid, long beginTime, long duration, String vtimeId, String memo, int type)
  {
    this.id = id;
    this.cid = cid;
    this.beginTime = beginTime;
    this.duration = duration;
    this.vtimeId = vtimeId;
    this.memo = memo;
    this.type = type;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int flags)
  {
    // Fields are written as id, cid, beginTime, duration, vtimeId, memo, type;
    // ConferenceLogBeanCreator reads them in exactly this order, so the two must change together.
    paramParcel.writeInt(this.id);
    paramParcel.writeInt(this.cid);
    paramParcel.writeLong(this.beginTime);
    paramParcel.writeLong(this.duration);
    paramParcel.writeString(this.vtimeId);
    paramParcel.writeString(this.memo);
    paramParcel.writeInt(this.type);
  }
}
