/*
 * Holder for a group's id and name; the constructor does not set groupVisible, so it stays 0 until
 * assigned.
 */
package com.jaltalin.microchat.bean;

public final class GroupBean
{
  public int groupVisible;
  public int id;
  public String name;

  public GroupBean(int id, String name)
  {
    this.id = id;
    this.name = name;
  }

  @Override
  public final String toString()
  {
    return "GroupBean{id=" + this.id + ", name='" + this.name + '\'' + ", groupVisible=" + this.groupVisible + '}';
  }
}
