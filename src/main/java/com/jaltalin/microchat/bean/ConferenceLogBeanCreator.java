/*
 * Rebuilds a ConferenceLogBean from a Parcel by reading each field in the order writeToParcel
 * wrote it, and makes typed arrays for Parcelable.
 */
package com.jaltalin.microchat.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ConferenceLogBeanCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    // Uses the no-argument constructor and then sets each field directly, so the reads can follow
    // the parcel order one by one.
    ConferenceLogBean localConferenceLogBean = new ConferenceLogBean();
    localConferenceLogBean.id = paramParcel.readInt();
    localConferenceLogBean.cid = paramParcel.readInt();
    localConferenceLogBean.beginTime = paramParcel.readLong();
    localConferenceLogBean.duration = paramParcel.readLong();
    localConferenceLogBean.vtimeId = paramParcel.readString();
    localConferenceLogBean.memo = paramParcel.readString();
    localConferenceLogBean.type = paramParcel.readInt();
    return localConferenceLogBean;
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new ConferenceLogBean[size];
  }
}
