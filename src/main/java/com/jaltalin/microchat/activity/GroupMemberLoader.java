package com.jaltalin.microchat.activity;

import android.database.Cursor;
import android.os.Message;
import android.util.Log;

import com.jaltalin.microchat.bean.GroupBean;
import com.jaltalin.microchat.data.SqliteWrapper;

import java.util.ArrayList;

/**
 * Background loader of the members of groupId. It reports through the handler: 1 for none found,
 * 2 with the loaded rows, which the handler puts in activity.contacts.
 */
final class GroupMemberLoader implements Runnable {

	final GroupMemberActivity activity;

	GroupMemberLoader(GroupMemberActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Cursor cursor = null;
		try {
			// Modes 11 and 12 run the same query with the last flag false or true.
			if(activity.mode == 11){
				cursor = SqliteWrapper.queryGroupMembership(activity.groupId, activity, false);
			}else if(activity.mode == 12){
				cursor = SqliteWrapper.queryGroupMembership(activity.groupId, activity, true);
			}
			Log.d("GroupMemberActivity", "count:" + (cursor == null ? 0 : cursor.getCount()));
			if(cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()){
				Message msg = Message.obtain();
				msg.what = 1;
				activity.handler.sendMessage(msg);
				Log.d("GroupMemberActivity", "没有找到成员！");
				return;
			}else{
				cursor.moveToFirst();
				// The rows go to the handler, which replaces the list on the UI thread that the
				// adapter reads it on. An empty result keeps the previous contents.
				ArrayList loaded = new ArrayList();
				do {
					// Column 0 is read as the id and column 1 as the name.
					int _id = cursor.getInt(0);
					String name = cursor.getString(1);
					GroupBean bean = new GroupBean(_id, name);
					loaded.add(bean);
				} while(cursor.moveToNext());
				Log.d("GroupMemberActivity", "联系人列表：" + loaded.size());
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = loaded;
				activity.handler.sendMessage(msg);
			}
		}
		catch(Exception e) {
            e.printStackTrace();
            return;
		}
		finally
        {
            // Runs on every path, including the early return and exceptions.
            if(cursor != null)
                cursor.close();
        }
	}

}
