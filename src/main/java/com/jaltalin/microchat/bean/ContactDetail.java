/*
 * Plain holder for one row of contact details, with public mutable fields that mirror the
 * vtime_contact_info columns. The constructor copies each argument as given, with no validation or
 * conversion, and toString prints every field for logging.
 */
package com.jaltalin.microchat.bean;

/**
 * One vtime_contact_info row: the other information of the contact vcid. birth is the "bitrh"
 * column (yyyy-M-d); gender is the spinner position (0 male, 1 female).
 */
public class ContactDetail
{
  public int id;
  /**
   * Matches the _id of the owning vtime_contact row, as the tests look details up with vcid equal
   * to the contact id.
   */
  public int vcid;
  public String homeAddress;
  public String workAddress;
  public String company;
  public String lunarBirth;
  /**
   * Stored as written, without zero padding and without being parsed here, for example 1985-5-20
   * for 20 May 1985.
   */
  public String birth;
  public int gender;
  public String qq;
  public String msn;
  public String memo;
  public String position;
  public String depart;

  /**
   * Parameters follow the table's column order, with birth standing for the bitrh column.
   */
  public ContactDetail(int id, int vcid, String homeAddress, String workAddress, String company, String lunarBirth, String birth, int gender, String qq, String msn, String memo, String position, String depart)
  {
    this.id = id;
    this.vcid = vcid;
    this.homeAddress = homeAddress;
    this.workAddress = workAddress;
    this.company = company;
    this.lunarBirth = lunarBirth;
    this.birth = birth;
    this.gender = gender;
    this.qq = qq;
    this.msn = msn;
    this.memo = memo;
    this.position = position;
    this.depart = depart;
  }

  @Override
  public String toString()
  {
    return "ContactDetail{id=" + this.id + ", vcid=" + this.vcid + ", homeAddress='" + this.homeAddress + '\'' + ", workAddress='" + this.workAddress + '\'' + ", company='" + this.company + '\'' + ", lunarBirth='" + this.lunarBirth + '\'' + ", birth='" + this.birth + '\'' + ", gender=" + this.gender + ", qq='" + this.qq + '\'' + ", msn='" + this.msn + '\'' + ", memo='" + this.memo + '\'' + ", position='" + this.position + '\'' + ", depart='" + this.depart + '\'' + '}';
  }
}
