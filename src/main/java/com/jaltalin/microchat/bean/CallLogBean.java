package com.jaltalin.microchat.bean;

public final class CallLogBean
{
  public int id;
  public int cid;
  public long beginTime;
  public long duration;
  public String memo;
  public String vtimeId;
  public String memberName;
  public String phoneNumber;
  public int type;
  public int callType;

  /**
   * The argument order differs from the field order. Name and phone number come before type and
   * callType, and vtimeId is last. memo is not set here and stays null.
   */
  public CallLogBean(int paramInt1, int paramInt2, long paramLong1, long paramLong2, String paramString1, String paramString2, int paramInt3, int paramInt4, String paramString3)
  {
    this.id = paramInt1;
    this.cid = paramInt2;
    this.beginTime = paramLong1;
    this.duration = paramLong2;
    this.memberName = paramString1;
    this.phoneNumber = paramString2;
    this.type = paramInt3;
    this.callType = paramInt4;
    this.vtimeId = paramString3;
  }

  /**
   * String fields are wrapped in single quotes, so a null one prints as 'null'.
   */
  @Override
  public final String toString()
  {
    return "CallLogBean{id=" + this.id + ", cid=" + this.cid + ", vtime_id='" + this.vtimeId + '\'' + ", memberName='" + this.memberName + '\'' + ", beginTime=" + this.beginTime + ", duration=" + this.duration + ", memo='" + this.memo + '\'' + ", type=" + this.type + ", callType=" + this.callType + ", phoneNumber='" + this.phoneNumber + '\'' + '}';
  }
}
