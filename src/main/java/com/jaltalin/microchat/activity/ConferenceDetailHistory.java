/*
 * Shows a list of conference history entries passed in the launching Intent, plus a close button.
 */
package com.jaltalin.microchat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.jaltalin.microchat.R;

import java.util.ArrayList;

/**
 * <p>
 * 显示会话记录
 * </p>
 * 
 */
public class ConferenceDetailHistory extends Activity {

	ArrayList historyList = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conf_history_detail);
		ListView listView = (ListView) findViewById(R.id.conf_his_detail);
		// Replaces the empty list made at construction with the "history" parcelable extra. This
		// is null if the Intent has no such extra.
		historyList = getIntent().getParcelableArrayListExtra("history");
		// The adapter is given only this activity, not the list, and is created after historyList
		// has been set.
		listView.setAdapter(new ConferenceDetailHistoryAdapter(
				ConferenceDetailHistory.this, ConferenceDetailHistory.this));
		Button closeButton = (Button) findViewById(R.id.conf_his_back);
		closeButton.setOnClickListener(new ConferenceDetailCloseListener(
				ConferenceDetailHistory.this));
	}

}
