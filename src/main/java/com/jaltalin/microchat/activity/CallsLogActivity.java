/*
 * Lists the call log stored by CallLogProvider, with all/missed filter buttons, refresh and clear.
 * Loading and deleting run on plain background threads started here. Results come back to the UI
 * through uiHandler posting Runnables, and a progress dialog is shown before each thread starts.
 * The helper listeners, loaders and adapter are given this activity and work through its
 * package-private fields and methods, so those fields are state shared with them.
 */
package com.jaltalin.microchat.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;
import com.jaltalin.microchat.bean.CallLogBean;
import com.jaltalin.microchat.providers.CallLogProvider;

import java.util.ArrayList;

public class CallsLogActivity extends MicroChatBaseActivity {

	CallsLogAdapter adapter;
	/**
	 * Both lists are created in onCreate before the first load and stay null until then.
	 */
	ArrayList callLogs;
	ArrayList filteredLogs;
	ListView callListView;
	Button allCallsButton;
	Button missedCallsButton;
	private Button clearButton;
	private Button refreshButton;
	ContentResolver resolver;
	int selectedPosition = -1;
	/**
	 * Starts at 1 and is logged by each loadCallLogs call.
	 */
	int currentMode = 1;
	/**
	 * Built during construction on the main thread, so it posts to the main looper. Background
	 * threads reach the UI through it via showCallLogs.
	 */
	Handler uiHandler = new CallsUiHandler(CallsLogActivity.this);
	Runnable loadTask = new CallLogLoader(CallsLogActivity.this);
	AdapterView.OnItemClickListener itemClickListener = new CallLogItemClickListener(
			CallsLogActivity.this);
	View.OnClickListener clickListener = new CallLogClickListener(
			CallsLogActivity.this);
	Runnable refreshTask = new CallLogRefreshRunnable(CallsLogActivity.this);

	/** Reads every row of the cursor into call log beans. */
	static void prepareBean(Cursor cursor, ArrayList list) {
		Log.d("CallsLogActivity", "prepareBean.");
		// Callers must pass a cursor with at least one row, because the do-while reads the current
		// row before moveToNext is ever tested.
		cursor.moveToFirst();
		do {
			// Column indexes are looked up by name for every row, so each named column must exist
			// in the cursor.
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			int contactId = cursor.getInt(cursor.getColumnIndex("contact_id"));
			long beginTime = cursor.getLong(cursor.getColumnIndex("begin_time"));
			long duration = cursor.getLong(cursor.getColumnIndex("duration"));
			String memberName = cursor.getString(cursor
					.getColumnIndex("member_name"));
			String phoneNumber = cursor.getString(cursor
					.getColumnIndex("phonenumber"));
			int type = cursor.getInt(cursor.getColumnIndex("type"));
			int callType = cursor.getInt(cursor.getColumnIndex("call_type"));
			String vtimeId = cursor.getString(cursor.getColumnIndex("vtime_id"));
			list.add(new CallLogBean(id, contactId, beginTime, duration,
					memberName, phoneNumber, type, callType, vtimeId));
		} while (cursor.moveToNext());
	}

	void createMembersDialog(String number, String name) {
		Log.d("CallsLogActivity", "createMembersDialog");
		ArrayList<String> items = new ArrayList<String>();
		items.add(getResources().getString(R.string.microchat_call) + " "
				+ number);
		items.add(getResources().getString(R.string.phone_call) + " "
				+ number);
		// The save-contact item appears only when name is null, so positions shift. With a name
		// there are three items and cancel is at index 2; without one there are four and cancel is
		// at index 3. The dialog listener gets itemArray to resolve the choice.
		if (name == null) {
			items.add(getResources().getString(R.string.save_contact));
		}
		items.add(getResources().getString(R.string.cancel));
		String[] itemArray = items.toArray(new String[items.size()]);
		// For example, a null name with number "123" gives the title "123", and the name "Home"
		// gives "Home 123".
		String title = name == null ? number : name + " " + number;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CallsLogActivity.this).setTitle(title);
		builder.setItems(itemArray, new CallItemDialogListener(
				CallsLogActivity.this, itemArray, number, name));
		builder.create().show();
	}

	void showCallLogs(ArrayList list) {
		// Callable from the loader thread; the list is handed to a Runnable that runs on
		// uiHandler's thread.
		uiHandler.post(new CallLogUpdateRunnable(CallsLogActivity.this, list));
	}

	final void loadCallLogs() {
		Log.d("CallsLogActivity", "loadCallLogs.CURRENT_MODE:"
				+ currentMode);
		showProgressDialog(R.string.loading);
		// Each call starts a new thread, so repeated calls run overlapping loads.
		new Thread(loadTask).start();
	}

	void showDeleteConfirmDialog() {
		new AlertDialog.Builder(CallsLogActivity.this)
				.setTitle(R.string.delete_calllog_confirm)
				.setNegativeButton(
						getResources().getString(R.string.dialog_cancel),
						new CancelDeleteListener(CallsLogActivity.this))
				.setPositiveButton(
						getResources().getString(R.string.dialog_ok),
						new ConfirmDeleteListener(CallsLogActivity.this))
				.create().show();
	}

	void showLoading() {
		showProgressDialog(R.string.loading);
	}

	int deleteAllCallLogs() {
		// With null selection and arguments every row in the provider is deleted; the return value
		// is the number of rows removed.
		return resolver.delete(CallLogProvider.CONTENT_URI, null, null);
	}

	void clearCallLogs() {
		showProgressDialog(R.string.loading);
		Log.d("CallsLogActivity", "clearCallLogs.");
		// The delete runs off the UI thread after the progress dialog is shown.
		new Thread(new CallLogDeleteRunnable(CallsLogActivity.this)).start();
	}

	protected void initData() {
		callListView = ((ListView) findViewById(R.id.list));
		callListView.setOnItemClickListener(itemClickListener);
		callListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// The layout's back button is reused as the refresh button, and its edit button as the
		// clear button.
		refreshButton = ((Button) findViewById(R.id.btn_back));
		refreshButton.setText(R.string.refresh);
		refreshButton.setOnClickListener(clickListener);
		clearButton = (Button) findViewById(R.id.chat_btn_edit);
		clearButton.setOnClickListener(clickListener);
		clearButton.setText(R.string.clear);
		allCallsButton = ((Button) findViewById(R.id.all_calls));
		allCallsButton.setOnClickListener(clickListener);
		// The all-calls button starts disabled while the missed-calls button stays enabled.
		allCallsButton.setEnabled(false);
		missedCallsButton = (Button) findViewById(R.id.missed_calls);
		missedCallsButton.setOnClickListener(clickListener);
		TextView titleTxt = (TextView) findViewById(R.id.toptile_txt_title);
		titleTxt.setText(R.string.call_log);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calls_log);
		resolver = getContentResolver();
		// initData binds the list view before the adapter is set on it. The lists exist before the
		// adapter and the first load use them.
		initData();
		filteredLogs = new ArrayList();
		callLogs = new ArrayList();
		adapter = new CallsLogAdapter(CallsLogActivity.this,
				CallsLogActivity.this);
		callListView.setAdapter(adapter);
		loadCallLogs();
	}

}
