package com.jaltalin.microchat.activity;

/**
 * One conference participant. A new member starts offline, with micState and videoState 0 and
 * joinTime -1. muteState is the server's "muted" flag (0 = may speak), set by the state poll.
 */
final class ConferenceMember
{
  public String id;
  public String name;
  public String phoneNumber;
  public int kind;
  public int level;
  public int videoState = 0;
  public int micState;
  public int onlineState;
  public int muteState;
  public long updateTime;
  public boolean updated;
  public long joinTime = -1L;
  public Boolean selected = Boolean.valueOf(false);
  public long duration = 0L;

  ConferenceMember(String id, String name, String phoneNumber, int kind, int level)
  {
    this.id = id;
    this.name = name;
    this.phoneNumber = phoneNumber;
    this.kind = kind;
    this.level = level;
    this.micState = 0;
    this.onlineState = 0;
  }
}
