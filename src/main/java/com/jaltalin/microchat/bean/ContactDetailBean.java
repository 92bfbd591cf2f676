package com.jaltalin.microchat.bean;

public final class ContactDetailBean extends ContactBean
{
  public String familyName;
  public String lastName;
  public String enName;
  public String sign;
  public String iconPath;
  public String sortKey;
  public String memo;

  /**
   * The first seven arguments go to ContactBean in its order. The rest are familyName, lastName,
   * enName, sign, iconPath, sortKey and memo (the name parts and extras of a vtime_contact row).
   */
  public ContactDetailBean(int id, int cid, String displayName, int isVtime, int isOnline, String sipId, String sipTel, String familyName, String lastName, String enName, String sign, String iconPath, String sortKey, String memo)
  {
    super(id, cid, displayName, isVtime, isOnline, sipId, sipTel);
    this.familyName = familyName;
    this.lastName = lastName;
    this.enName = enName;
    this.sign = sign;
    this.iconPath = iconPath;
    this.sortKey = sortKey;
    this.memo = memo;
  }
}
