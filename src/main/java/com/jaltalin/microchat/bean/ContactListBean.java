/*
 * Contact that also holds a contacts list, which starts empty; its constructor passes all seven
 * arguments to ContactBean unchanged.
 */
package com.jaltalin.microchat.bean;

import java.util.ArrayList;
import java.util.List;

public final class ContactListBean extends ContactBean
{
  public List contacts = new ArrayList();

  public ContactListBean()
  {
  }

  public ContactListBean(int id, int cid, String displayName, int isVtime, int isOnline, String sipId, String sipTel)
  {
    super(id, cid, displayName, isVtime, isOnline, sipId, sipTel);
  }
}
