/*
 * Shows the user's conference log in a multiple-choice list. onCreate first checks that a user id
 * is stored and closes the screen if there is none. Otherwise it wires the views, creates the
 * empty logs and selectedPositions lists, attaches the adapter and queues loadTask on the handler.
 * The static helpers take the activity as an argument and work on its shared fields. prepareBean
 * turns a cursor into beans, getSelectedLogIds maps checked positions to log ids, and
 * completeSelect either finishes with RESULT_CANCELED or starts submitTask on a new thread.
 */
package com.jaltalin.microchat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalin.microchat.AppContext;
import com.jaltalin.microchat.R;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;
import com.jaltalin.microchat.bean.ConferenceLogBean;

import java.util.ArrayList;

public class ConferenceLogActivity extends MicroChatBaseActivity {
	int requestCode = 11;
	private Button backButton;
	String userId;
	ContentResolver contentResolver;
	ListView listView;
	ConferenceLogAdapter adapter;
	Button editButton;
	ConferenceMemberQueryTask dataSource;
	/**
	 * Holds Integer list positions. getSelectedLogIds uses each one as an index into logs, so
	 * every entry must be a valid index of logs.
	 */
	ArrayList selectedPositions;
	ArrayList<ConferenceLogBean> logs;
	Handler handler = new ConferenceLogHandler(this);

	Runnable loadTask = new ConferenceLogLoader(this);
	AdapterView.OnItemClickListener itemClickListener = new ConferenceLogItemClickListener(
			this);
	View.OnClickListener clickListener = new ConferenceLogEditClickListener(
			this);
	Runnable submitTask = new ConferenceLogDeleteTask(this);

	/**
	 * Reads every row of the cursor, starting at the first one, into a bean.
	 */
	static ArrayList prepareBean(Cursor cursor) {
		Log.d("ConferenceLogActivity", "prepareBean.");
		// The do-while reads a row before testing anything, so the cursor must hold at least one
		// row.
		cursor.moveToFirst();
		ArrayList<ConferenceLogBean> beans = new ArrayList<ConferenceLogBean>();
		do {
			// Column indexes are looked up by name for every row, so the column order of the query
			// does not matter.
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			int contactId = cursor.getInt(cursor.getColumnIndex("contact_id"));
			long beginTime = cursor.getLong(cursor.getColumnIndex("begin_time"));
			long duration = cursor.getLong(cursor.getColumnIndex("duration"));
			String membersName = cursor.getString(cursor.getColumnIndex("members_name"));
			String phoneNumber = cursor.getString(cursor.getColumnIndex("phonenumber"));
			int clogId = cursor.getInt(cursor.getColumnIndex("clog_id"));
			beans.add(new ConferenceLogBean(id, contactId, beginTime, duration,
					membersName, phoneNumber, clogId));
		} while (cursor.moveToNext());
		return beans;
	}

	/**
	 * Each dialog item is a member's name (vtimeId holds members_name) and number (memo holds
	 * phonenumber) joined by one space. The same array goes to the click listener, so item
	 * indexes match bean order.
	 */
	static void createMembersDialog(ConferenceLogActivity activity, ArrayList members) {
		Log.d("ConferenceLogActivity", "createMembersDialog");
		ArrayList<String> names = new ArrayList<String>();
		for (ConferenceLogBean bean : (ArrayList<ConferenceLogBean>) members) {
			names.add(bean.vtimeId + " " + bean.memo);
		}
		// The dialog and its click listener share this same array, so a clicked index resolves to
		// the exact string that was shown.
		String[] items = names.toArray(new String[names.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(R.string.conf_member_detail);
		builder.setItems(items, new PhoneNumberDialogClickListener(activity, items));
		builder.create().show();
	}

	/**
	 * 初始化list
	 */
	final void loadConferenceLogs() {
		Log.d("ConferenceLogActivity", "loadConferenceLogs");
		// post only queues loadTask, so the load runs after this method returns, on the handler's
		// thread.
		handler.post(loadTask);
		adapter.notifyDataSetChanged();
	}

	static void completeSelect(ConferenceLogActivity activity) {
		Log.d("ConferenceLogActivity", "completeSelect.");
		// With no logs loaded, nothing can be selected, so the screen closes with RESULT_CANCELED.
		if (activity.logs.size() <= 0) {
			Log.d("ConferenceLogActivity", "当前没有对应的联系人，无法处理。");
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		} else {
			int size = activity.selectedPositions.size();
			Log.d("ConferenceLogActivity", "选中了成员数：" + size);
			if (size <= 0) {
				Log.d("ConferenceLogActivity", "没有选中任何成员。");
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
			} else {
				// The task runs on its own thread. The button text goes back to "edit" right away,
				// without waiting for the task to finish.
				new Thread(activity.submitTask).start();
				activity.editButton.setText(R.string.edit);
			}
		}
	}

	/**
	 * Maps the selected list positions to the ids of their logs.
	 */
	static ArrayList getSelectedLogIds(ConferenceLogActivity activity) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (Integer position : (ArrayList<Integer>) activity.selectedPositions) {
			// For example, selectedPositions [0, 2] with log ids [5, 8, 9] gives [5, 9].
			ids.add(Integer.valueOf(activity.logs.get(position.intValue()).id));
		}
		return ids;
	}

	@Override
	protected final void initData() {
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(itemClickListener);
		// Multiple choice lets several rows stay checked at once for a single submit.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		backButton = (Button) findViewById(R.id.btn_back);
		// The back button starts hidden but shares clickListener with the edit button.
		backButton.setVisibility(View.GONE);
		backButton.setText(R.string.key_back);
		backButton.setOnClickListener(clickListener);
		editButton = (Button) findViewById(R.id.chat_btn_edit);
		editButton.setOnClickListener(clickListener);
		editButton.setText(R.string.edit);
		((TextView)this.findViewById(R.id.toptile_txt_title)).setText(R.string.conference_log);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conference_log);
		this.userId = AppContext.getInstance().getPreferences()
				.getString("IDENTITY_USERID.gaohongvitime", "");
		if(TextUtils.isEmpty(userId)){
			showToast(this, "没有用户id，登录是否成功？");
			// finish does not end onCreate early, but the else branch is skipped, so the views,
			// lists and adapter stay null.
			finish();
		}else {
			this.contentResolver = getContentResolver();
			// initData must come first because listView is used a few lines below. The logs and
			// selectedPositions lists exist before the adapter and the first load.
			this.initData();
			this.logs = new ArrayList();
			this.selectedPositions = new ArrayList();
			this.adapter = new ConferenceLogAdapter(this, this);
			listView.setAdapter(adapter);
			loadConferenceLogs();
		}
	}
}
