/*
 * Contact with a group name and a member list that starts empty.
 */
package com.jaltalin.microchat.bean;

import java.util.ArrayList;
import java.util.List;

public final class ContactGroupBean extends ContactBean
{
  public String groupName;
  public List members = new ArrayList();
}
