/*
 * Plain holder for one call log entry, with a toString that prints every field for logging.
 */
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
   * memo is not among the arguments and stays null until assigned. In the argument order,
   * memberName and phoneNumber come before type and callType, and vtimeId comes last.
   */
  public CallLogBean(int id, int cid, long beginTime, long duration, String memberName, String phoneNumber, int type, int callType, String vtimeId)
  {
    this.id = id;
    this.cid = cid;
    this.beginTime = beginTime;
    this.duration = duration;
    this.memberName = memberName;
    this.phoneNumber = phoneNumber;
    this.type = type;
    this.callType = callType;
    this.vtimeId = vtimeId;
  }

  @Override
  public final String toString()
  {
    return "CallLogBean{id=" + this.id + ", cid=" + this.cid + ", vtime_id='" + this.vtimeId + '\'' + ", memberName='" + this.memberName + '\'' + ", beginTime=" + this.beginTime + ", duration=" + this.duration + ", memo='" + this.memo + '\'' + ", type=" + this.type + ", callType=" + this.callType + ", phoneNumber='" + this.phoneNumber + '\'' + '}';
  }
}
