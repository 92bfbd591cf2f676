/*
 * Plain holder for one message in a conversation; ConversionAdapter treats type 1 as received, and
 * SelectionClickListener updates checked.
 */
package com.jaltalin.microchat.adapter;

public final class ConversationMessage
{
  public String content;
  public boolean checked = false;
  public int id;
  public int mark;
  public int state;
  public long time;
  public int type;
  public int callType;
  public int dataType;
}
