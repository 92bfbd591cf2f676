/*
 * Receives the name entered in the group dialog; an empty name is ignored, otherwise a group with
 * group_visible 0 is inserted through the group provider and the group list reloads, or an error
 * toast shows if the insert returns no URI.
 */
package com.jaltalin.microchat.activity;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.providers.GroupProvider;

final class GroupNameCallback
	implements GroupNameListener
{
	final SelectGroupActivity activity;

	GroupNameCallback(SelectGroupActivity activity)
	{
		this.activity = activity;
		
	}

	public final void onGroupNameFinished(String groupName, int type)
	{
		Log.d("SelectGroupActivity", "finish.groupName:" + groupName + " type:" + type);
		// The type argument is only logged; null and empty names are both skipped.
		if(TextUtils.isEmpty(groupName))
		{
			Log.d("SelectGroupActivity", "处于添加模式，但没有填写组名，所以添加无效。");
		} else
		{
			Log.d("SelectGroupActivity", "处于添加模式，添加的组名为：" + groupName);
			//添加新的组
			ContentValues values = new ContentValues();
			values.put("group_name", groupName);
			values.put("group_visible", Integer.valueOf(0));
			Uri saveUri = activity.contentResolver.insert(GroupProvider.CONTENT_URI, values);
			
			Log.d("SelectGroupActivity", "添加组结果：" + saveUri);
			if(saveUri != null)
				new GroupLoadTask(this.activity).execute();
			else
				SelectGroupActivity.showToast(this.activity, this.activity.getResources().getString(R.string.group_add_error), Toast.LENGTH_SHORT);
			
		}
	}
}
