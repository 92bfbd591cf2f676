package com.jaltalin.microchat.bean;

/**
 * Base contact record. isVtime and isOnline are plain int flags.
 */
public class ContactBean
{
  public int id;
  public int cid;
  public String sipId;
  public String sipTel;
  public String displayName;
  public int isVtime;
  public int isOnline;

  public ContactBean()
  {
  }

  /**
   * Arguments in order are id, cid, displayName, isVtime, isOnline, sipId and sipTel, which
   * differs from the field order.
   */
  public ContactBean(int paramInt1, int paramInt2, String paramString1, int paramInt3, int paramInt4, String paramString2, String paramString3)
  {
    this.id = paramInt1;
    this.cid = paramInt2;
    this.displayName = paramString1;
    this.isVtime = paramInt3;
    this.isOnline = paramInt4;
    this.sipId = paramString2;
    this.sipTel = paramString3;
  }

  @Override
  public String toString()
  {
    return "ContactBean{id=" + this.id + ", cid=" + this.cid + ", isVtime=" + this.isVtime + ", isOnline=" + this.isOnline + ", sipId='" + this.sipId + '\'' + ", sipTel='" + this.sipTel + '\'' + ", displayName='" + this.displayName + '\'' + '}';
  }
}
