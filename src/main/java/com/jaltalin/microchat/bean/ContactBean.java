/*
 * Base contact holder with ids, SIP details, a display name and the isVtime and isOnline flags;
 * ContactListBean, ContactGroupBean and ContactDetailBean extend it.
 */
package com.jaltalin.microchat.bean;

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
   * Argument order differs from field order: displayName, isVtime and isOnline come before sipId
   * and sipTel, and the subclasses pass them in the same order.
   */
  public ContactBean(int id, int cid, String displayName, int isVtime, int isOnline, String sipId, String sipTel)
  {
    this.id = id;
    this.cid = cid;
    this.displayName = displayName;
    this.isVtime = isVtime;
    this.isOnline = isOnline;
    this.sipId = sipId;
    this.sipTel = sipTel;
  }

  @Override
  public String toString()
  {
    return "ContactBean{id=" + this.id + ", cid=" + this.cid + ", isVtime=" + this.isVtime + ", isOnline=" + this.isOnline + ", sipId='" + this.sipId + '\'' + ", sipTel='" + this.sipTel + '\'' + ", displayName='" + this.displayName + '\'' + '}';
  }
}
