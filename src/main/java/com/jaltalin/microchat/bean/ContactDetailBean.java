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
  public ContactDetailBean(int paramInt1, int paramInt2, String paramString1, int paramInt3, int paramInt4, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10)
  {
    super(paramInt1, paramInt2, paramString1, paramInt3, paramInt4, paramString2, paramString3);
    this.familyName = paramString4;
    this.lastName = paramString5;
    this.enName = paramString6;
    this.sign = paramString7;
    this.iconPath = paramString8;
    this.sortKey = paramString9;
    this.memo = paramString10;
  }
}
