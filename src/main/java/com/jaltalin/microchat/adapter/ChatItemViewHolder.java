/*
 * Caches the child views of one chatitem row so bindView need not look them up again;
 * ChatListCursorAdapter.newView fills it and stores it as the row's tag.
 */
package com.jaltalin.microchat.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ChatItemViewHolder
{
  final ChatListCursorAdapter adapter;
  CheckBox checkBox;
  ImageView headImage;
  TextView nameView;
  TextView msgView;
  ImageView onlineIcon;
  TextView timeView;
  ImageView typeIcon;

  ChatItemViewHolder(ChatListCursorAdapter paramChatListCursorAdapter)
  {
    this.adapter = paramChatListCursorAdapter;
  }
}
