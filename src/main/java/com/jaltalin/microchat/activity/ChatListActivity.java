/*
 * Shows the chat conversation list for the configured user, queried from the message store. It has
 * a search box, an edit mode for deleting several chats at once, and a customer service entry.
 * Each onResume registers a receiver for "budy_msg" broadcasts and reloads the cursor, and onPause
 * unregisters the receiver. Listener and task helpers are given this activity and act through its
 * package-private fields and methods.
 */
package com.jaltalin.microchat.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalin.microchat.AppContext;
import com.jaltalin.microchat.R;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;
import com.jaltalin.microchat.adapter.ChatListCursorAdapter;
import com.jaltalin.microchat.data.SqliteWrapper;
import com.jaltalin.microchat.config.ConfigStore;

import java.util.ArrayList;

public class ChatListActivity extends MicroChatBaseActivity {
	private ChatListCursorAdapter chatAdapter;
	InputMethodManager inputMethodManager;
	ListView chatListView;
	Button editButton;
	private EditText searchEdit;
	private TextView titleView;
	private String userId;
	Cursor chatCursor;
	String chatAccount;
	ArrayList selectedItems;
	private LinearLayout consumerServiceLayout;
	/**
	 * toggleEdit reads this to choose its branch and only ever resets it to false itself.
	 */
	boolean editMode = false;
	IntentFilter receiverFilter;
	ChatListReceiver receiver;
	View.OnClickListener clickListener = new ChatListClickListener(
			ChatListActivity.this);

	private void setEditMode(boolean checkMode) {
		// Also dismisses any progress dialog, so this ends the one opened by showDeleteProgress.
		dismissProgressDialog();
		chatAdapter.setCheckMode(checkMode);
		chatAdapter.notifyDataSetChanged();
	}

	/** Enters edit mode, or deletes the selected chats when leaving it. */
	void toggleEdit() {
		// With an empty cursor nothing happens and the button text is left unchanged.
		if (chatCursor.getCount() <= 0) {
			Log.d("ChatListActivity", "当前没有任何数据可以删除。");
		} else if (editMode) {
			editButton.setText(R.string.delete);
			Log.d("ChatListActivity", "preEdit");
			selectedItems.clear();
			chatListView.clearChoices();
			setEditMode(true);
		} else {
			editButton.setText(R.string.edit);
			Log.d("ChatListActivity", "doEdit");
			if (selectedItems.size() <= 0) {
				Log.d("ChatListActivity", "没有选中任何项。");
				editMode = false;
				setEditMode(false);
			} else {
				// With items selected, check mode is not turned off here; the asynchronous task is
				// given this activity to act on.
				new ChatListDeleteTask(ChatListActivity.this).execute();
			}
		}
	}

	void vtimeCall(String number) {
		Log.d("ChatListActivity", "vtimeCall.微谈呼叫.");
		Intent intent = new Intent(ChatListActivity.this, AVCallActivity2.class);
		// The call and video types are passed as plain integers for AVCallActivity2 to read.
		intent.putExtra("call_type", 4096);
		intent.putExtra("phonenumber", number);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("video_type", 4098);
		startActivity(intent);
	}

	void showDeleteProgress() {
		showProgressDialog(R.string.waiting_for_delete);
	}

	void exitEditMode() {
		setEditMode(false);
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.toptile_txt_title);
		editButton = (Button) findViewById(R.id.chat_btn_edit);
		editButton.setOnClickListener(clickListener);
		chatListView = (ListView) findViewById(R.id.chatlist_lsv);
		searchEdit = (EditText) findViewById(R.id.chatlist_edt_search);
		consumerServiceLayout = (LinearLayout) findViewById(R.id.consumer_service);
		consumerServiceLayout.setOnClickListener(clickListener);
		// inputMethodManager must already be set when initData runs, which onCreate ensures by
		// assigning it first.
		inputMethodManager.hideSoftInputFromWindow(editButton.getWindowToken(),
				0);
		chatListView.setItemsCanFocus(false);
		chatListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		chatListView.setOnItemClickListener(new ChatListItemClickListener(this));
	}

	final void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public final void loadChatMessages() {
		Cursor cursor = SqliteWrapper.queryMessages(ChatListActivity.this,
				chatAccount, userId);
		if (cursor != null) {
			// changeCursor below closes the old cursor, so the activity must not requery it on
			// restart.
			if (chatCursor != null)
				stopManagingCursor(chatCursor);
			chatCursor = cursor;
		}
		// When the query returns null the previous cursor stays in use and is managed again. The
		// first query therefore needs a non-null result.
		startManagingCursor(chatCursor);
		Log.d("ChatListActivity",
				"initChatListMessages.size:" + chatCursor.getCount());
		// The first call creates the adapter and attaches it to the list; later calls swap in the
		// new cursor, and changeCursor closes the old one.
		if (chatAdapter == null) {
			chatAdapter = new ChatListCursorAdapter(ChatListActivity.this,
					chatCursor);
			chatListView.setAdapter(chatAdapter);
			return;
		}
		chatAdapter.changeCursor(chatCursor);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatlist);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initData();
		selectedItems = new ArrayList();
		ConfigStore store = AppContext.getInstance().getConfigStore();
		// The user id defaults to an empty string. A missing display name (null) shows the default
		// title instead.
		userId = store.getString("IDENTITY_USERID.gaohongvitime", "");
		String presetName = store.getString("IDENTITY_DISPLAY_NAME.gaohongvitime", null);
		if(presetName == null){
			titleView.setText(R.string.chatlisttitle);
		}else{
			titleView.setText(presetName);
		}
		// The engine is fetched and its return value discarded.
		AppContext.getInstance().getEngine();
		searchEdit.addTextChangedListener(new ChatListTextWatcher(
				ChatListActivity.this));
	}

	protected Dialog onCreateDialog(int id) {
		Log.d("ChatListActivity", "onCreateDialog.id:" + id);
		AlertDialog dialog = null;
		switch (id) {
		// Only dialog id 3 builds the help menu; any other id returns null.
		case 3:
			dialog = new AlertDialog.Builder(ChatListActivity.this).setTitle(
					null).setItems(R.array.help_array,
					new ChatListMenuListener(ChatListActivity.this)).create();
			break;
		}
		return dialog;
	}

	protected void onDestroy() {
		super.onDestroy();
		// The cursor is closed and nulled explicitly on destroy.
		if (chatCursor != null) {
			chatCursor.close();
			chatCursor = null;
		}
	}

	protected void onPause() {
		super.onPause();
		Log.d("ChatListActivity", "onPause");
		inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),
				0);
		if (receiver != null) {
			// Nulling the receiver makes the next onResume build a fresh receiver and filter.
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	protected void onResume() {
		super.onResume();
		if(inputMethodManager.isActive()){
			Log.d("ChatListActivity", "imm isActive");
		}
		inputMethodManager.hideSoftInputFromWindow(editButton.getWindowToken(),
				0);
		if (receiver == null) {
			receiver = new ChatListReceiver(ChatListActivity.this);
			receiverFilter = new IntentFilter();
			receiverFilter.addAction("budy_msg");
		}
		// Registered on every resume, paired with the unregister in onPause.
		registerReceiver(receiver, receiverFilter);
		// Reloaded on every resume so the list includes messages that arrived while the activity
		// was paused.
		loadChatMessages();
	}

	protected void onStart() {
		super.onStart();
		Log.d("ChatListActivity", "onStart");
	}
}
