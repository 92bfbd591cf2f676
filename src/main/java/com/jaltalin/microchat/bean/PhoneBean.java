/*
 * Plain holder for one vtime_phone row with public mutable fields; the constructor stores the
 * values unchecked and toString lists them.
 */
package com.jaltalin.microchat.bean;

/**
 * One vtime_phone row: a number, web address or mail address of the contact vcid. typeId is the
 * 1-based index into R.array.new_phone_type (1 is the mobile).
 */
public class PhoneBean
{
  public int id;
  public int vcid;
  /**
   * For example, the tests store 2 for an added number row, 11 for a web address and 16 for a mail
   * address.
   */
  public int typeId;
  public String number;

  public PhoneBean(int id, int vcid, int typeId, String number)
  {
    this.id = id;
    this.vcid = vcid;
    this.typeId = typeId;
    this.number = number;
  }

  @Override
  public String toString()
  {
    return "PhoneBean{id=" + this.id + ", vcid=" + this.vcid + ", typeId=" + this.typeId + ", number='" + this.number + '\'' + '}';
  }
}
