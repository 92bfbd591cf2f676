package com.jaltalin.microchat.activity;

import android.app.Activity;
import android.view.View;

import com.jaltalin.microchat.R;

final class GroupActionClickListener
	implements android.view.View.OnClickListener
{
	final SelectGroupActivity activity;
	
	GroupActionClickListener(SelectGroupActivity activity){
		this.activity = activity;
		
	}

	public final void onClick(View view)
	{
		// 完成 stores the chosen groups, back closes the screen, and add opens the new-group dialog.
		switch(view.getId())
		{
			case R.id.chat_btn_edit:
				
				//完成选择
				SelectGroupActivity.completeSelect(this.activity);
				break;

			case R.id.btn_back:
				this.activity.finish();
				this.activity.setResult(Activity.RESULT_CANCELED);
				break;

			case R.id.add_group_in_select://添加组
				
				SelectGroupActivity.showGroupDialog(activity);
				break;
		}
	}
}
