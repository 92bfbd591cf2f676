package com.jaltalin.microchat.bean;

public final class ContactDetailBean extends ContactBean
{
  public String remark;
  public String email;
  public String address;
  public String company;
  public String job;
  public String birthday;
  public String note;

  /**
   * The first seven arguments go to ContactBean in its order. The rest are remark, email, address,
   * company, job, birthday and note.
   */
  public ContactDetailBean(int paramInt1, int paramInt2, String paramString1, int paramInt3, int paramInt4, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10)
  {
    super(paramInt1, paramInt2, paramString1, paramInt3, paramInt4, paramString2, paramString3);
    this.remark = paramString4;
    this.email = paramString5;
    this.address = paramString6;
    this.company = paramString7;
    this.job = paramString8;
    this.birthday = paramString9;
    this.note = paramString10;
  }
}
