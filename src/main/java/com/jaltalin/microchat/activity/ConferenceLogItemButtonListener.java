/*
 * Handles the checkbox and arrow of one log row, using the position fixed when the row was bound.
 * A checkbox click adds or removes that position in selectedPositions. An arrow click starts a
 * ConferenceMemberQueryTask for that position unless the previous task is still running.
 */
package com.jaltalin.microchat.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.jaltalin.microchat.R;

final class ConferenceLogItemButtonListener implements View.OnClickListener {
	final ConferenceLogAdapter adapter;
	
	int position;
	
	CheckBox checkBox;
	ImageView arrow;
	
	public ConferenceLogItemButtonListener(ConferenceLogAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
		this.checkBox = (CheckBox) adapter.inflater.inflate(R.layout.calls_item, null).findViewById(
		  R.id.pancheckbox);
		this.arrow = (ImageView) adapter.inflater.inflate(R.layout.calls_item, null).findViewById(
		  R.id.arrow);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.pancheckbox:
			 
			// The box has already toggled when the click arrives: checked adds the position.
			if (((CheckBox) v).isChecked()) { 
			  adapter.activity.selectedPositions.add(new Integer(position));
			}else{
				adapter.activity.selectedPositions.remove(new Integer(position));
			}
			break;

		case R.id.arrow:
			
			// The null check gives getStatus a task to read on the first click. A new task reports
			// PENDING and so falls through to the start branch.
			if(adapter.activity.dataSource == null){
				adapter.activity.dataSource = new  ConferenceMemberQueryTask(adapter.activity);
			}
			
			if(adapter.activity.dataSource.getStatus() == AsyncTask.Status.RUNNING){
				Log.d("ConferenceLogActivity","之前的任务还没有结束，现在进入等待状态。");
			}else{
				// An AsyncTask can execute only once, so every accepted click builds a new one and
				// stores it for the next running check.
				adapter.activity.dataSource = new  ConferenceMemberQueryTask(adapter.activity);
				adapter.activity.dataSource.execute(new Integer[]{position}); 
			}
			
			break;

		}
	}

}
