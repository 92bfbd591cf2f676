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

  ConferenceMember(String paramString1, String paramString2, String paramString3, int paramInt1, int paramInt2)
  {
    this.id = paramString1;
    this.name = paramString2;
    this.phoneNumber = paramString3;
    this.kind = paramInt1;
    this.level = paramInt2;
    this.micState = 0;
    this.onlineState = 0;
  }

  /**
   * The byte argument is ignored and only selects this package-visible constructor.
   */
  ConferenceMember(String paramString1, String paramString2, String paramString3, int paramInt1, int paramInt2, byte paramByte)
  {
    this(paramString1, paramString2, paramString3, paramInt1, paramInt2);
  }
}
