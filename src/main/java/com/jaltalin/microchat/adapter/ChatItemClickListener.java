/*
 * Click handler for a chat row's head image. For a positive contact id it opens
 * OperationListActivity through the adapter's context and passes the id as an extra; otherwise it
 * only logs. ChatListCursorAdapter makes a new instance on each bind, so each one holds the id of
 * the row it was bound to.
 */
package com.jaltalin.microchat.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.jaltalin.microchat.activity.OperationListActivity;

final class ChatItemClickListener
  implements View.OnClickListener
{
  final ChatListCursorAdapter adapter;
  private final int contactId;

  ChatItemClickListener(ChatListCursorAdapter paramChatListCursorAdapter, int contactId)
  {
    this.adapter = paramChatListCursorAdapter;
    this.contactId = contactId;
  }

  @Override
  public final void onClick(View paramView)
  {
    if(this.contactId > 0)
    {
      Log.d("ChatListCursorAdapter", "查看对象：" + this.contactId);
      Intent localIntent = new Intent();
      // NEW_TASK is required when the adapter's context is not an Activity.
      localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      localIntent.putExtra("com.jaltalin.microchat.contactid", this.contactId);
      localIntent.setClass(this.adapter.context, OperationListActivity.class);
      this.adapter.context.startActivity(localIntent);
      return;
    }
    Log.d("ChatListCursorAdapter", "没有id，不处理事件。");
  }
}
