/*
 * CursorAdapter for the chat list: newView inflates a chatitem row and attaches a
 * ChatItemViewHolder as its tag, and bindView fills that holder from the current cursor row. The
 * cursor must provide the columns name, msgcontent, msgsendtime, msgread, is_vtime, is_online and
 * _id, which are looked up by name on every bind. The checkMode flag, shared by all rows, decides
 * whether each row shows its checkbox.
 */
package com.jaltalin.microchat.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.data.TimeFormatter;

public final class ChatListCursorAdapter extends CursorAdapter
{
  Context context;
  LayoutInflater inflater;
  /**
   * Read in bindView; setCheckMode only changes the flag, so rows already on screen keep their
   * checkbox state until they are bound again.
   */
  private boolean checkMode = false;

  public ChatListCursorAdapter(Context paramContext, Cursor paramCursor)
  {
    super(paramContext, paramCursor);
    this.context = paramContext;
    this.inflater = LayoutInflater.from(paramContext);
  }

  public final void setCheckMode(boolean checkMode)
  {
    this.checkMode = checkMode;
  }

  @Override
  public final void bindView(View paramView, Context paramContext, Cursor paramCursor)
  {
    // This is the tag set in newView. Views reach here recycled, so each field below is set on
    // every bind, in both branches, to clear what the previous row left.
    ChatItemViewHolder localChatItemViewHolder = (ChatItemViewHolder)paramView.getTag();
    if(this.checkMode)
      localChatItemViewHolder.checkBox.setVisibility(View.VISIBLE);
    else
      localChatItemViewHolder.checkBox.setVisibility(View.GONE);
    String name = paramCursor.getString(paramCursor.getColumnIndex("name"));
    // contacts without a name are shown as a stranger
    localChatItemViewHolder.nameView.setText(TextUtils.isEmpty(name) ? "\u964c\u751f\u7528\u6237" : name);
    localChatItemViewHolder.msgView.setText(paramCursor.getString(paramCursor.getColumnIndex("msgcontent")));
    // The send time is read as a long from msgsendtime and turned into display text by
    // TimeFormatter.
    localChatItemViewHolder.timeView.setText(TimeFormatter.format(paramContext, paramCursor.getLong(paramCursor.getColumnIndex("msgsendtime"))));
    // msgread 0 shows the unread icon; any other value clears the image, so a recycled row does
    // not keep the icon of an earlier unread message.
    if(paramCursor.getInt(paramCursor.getColumnIndex("msgread")) == 0)
      localChatItemViewHolder.typeIcon.setImageResource(R.drawable.unread);
    else
      localChatItemViewHolder.typeIcon.setImageBitmap(null);
    // Only rows with is_vtime 1 show a status icon. Other rows use INVISIBLE, which keeps the
    // icon's space so the row layout does not shift.
    if(paramCursor.getInt(paramCursor.getColumnIndex("is_vtime")) == 1)
    {
      localChatItemViewHolder.onlineIcon.setVisibility(View.VISIBLE);
      // is_online 1 picks the online drawable; any other value picks the offline one.
      if(paramCursor.getInt(paramCursor.getColumnIndex("is_online")) == 1)
        localChatItemViewHolder.onlineIcon.setImageResource(R.drawable.vtime_online);
      else
        localChatItemViewHolder.onlineIcon.setImageResource(R.drawable.vtime_offline);
    }
    else
    {
      localChatItemViewHolder.onlineIcon.setVisibility(View.INVISIBLE);
    }
    // Each bind replaces the previous listener, so a click opens the contact of the row now shown.
    // For example, a recycled view that moves from _id 7 to _id 12 opens 12.
    int contactId = paramCursor.getInt(paramCursor.getColumnIndex("_id"));
    localChatItemViewHolder.headImage.setOnClickListener(new ChatItemClickListener(this, contactId));
  }

  @Override
  public final View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup)
  {
    View localView = this.inflater.inflate(R.layout.chatitem, null);
    ChatItemViewHolder localChatItemViewHolder = new ChatItemViewHolder(this);
    localChatItemViewHolder.headImage = ((ImageView)localView.findViewById(R.id.chat_item_img_head));
    localChatItemViewHolder.nameView = ((TextView)localView.findViewById(R.id.chatitem_item_txt_name));
    localChatItemViewHolder.msgView = ((TextView)localView.findViewById(R.id.chatitem_item_txt_msg));
    localChatItemViewHolder.timeView = ((TextView)localView.findViewById(R.id.chatitem_item_txt_time));
    localChatItemViewHolder.typeIcon = ((ImageView)localView.findViewById(R.id.chatitem_img_type));
    localChatItemViewHolder.checkBox = ((CheckBox)localView.findViewById(R.id.pancheckbox));
    localChatItemViewHolder.onlineIcon = ((ImageView)localView.findViewById(R.id.online_status));
    localView.setTag(localChatItemViewHolder);
    return localView;
  }

  @Override
  public final void notifyDataSetChanged()
  {
    super.notifyDataSetChanged();
  }

  @Override
  protected final void onContentChanged()
  {
    super.onContentChanged();
  }
}
