/*
 * Shows the device's contacts in a list with a strip of group buttons, a search box and a letter
 * ruler. Contact and group rows come from the ContactProvider, PhoneProvider and GroupProvider
 * content providers and are turned into ContactDetailBean and GroupBean objects. Local mobile
 * numbers are sent to the server through NetUtils.queryFriends, and the is_vtime, is_online,
 * sip_id and sip_tel columns are written back for each number the server returns. List loading
 * runs in ContactSearchTask and ContactReloadTask2, which share listMode, previousListMode and
 * currentGroupId with the UI code. Child activities report back through onActivityResult, keyed by
 * the request codes 4352, 11, 12, 13 and 16.
 */
package com.jaltalin.microchat.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltalin.microchat.AppContext;
import com.jaltalin.microchat.CodedException;
import com.jaltalin.microchat.R;
import com.jaltalin.microchat.action.ActionResult;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;
import com.jaltalin.microchat.bean.ContactDetailBean;
import com.jaltalin.microchat.bean.GroupBean;
import com.jaltalin.microchat.config.ConfigStore;
import com.jaltalin.microchat.data.SqliteWrapper;
import com.jaltalin.microchat.data.NetUtils;
import com.jaltalin.microchat.providers.ContactProvider;
import com.jaltalin.microchat.providers.PhoneProvider;
import com.jaltalin.microchat.providers.DatabaseHelper;
import com.jaltalin.microchat.providers.GroupProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactActivity2 extends MicroChatBaseActivity {

	TextView titleText;
	private Button rightButton2, rightButton;
	private ImageView leftImage;
	PopupWindow operationPopup;
	ContentResolver resolver;
	Button addContactButton;
	Button editGroupButton, addGroupButton, addGroupMemberButton,
			delGroupMemberButton;
	Button delGroupButton;
	private EditText searchEdit;
	private InputMethodManager inputMethodManager;
	private ListView contactList;
	LinearLayout groupLayout;
	RulerView rulerView;
	WindowManager windowManager;
	TextView positionView;
	GroupNameDialog groupDialog;
	ContactReloadTask2 refreshTask;
	ContactSearchTask loadTask;
	ContactListAdapter2 contactAdapter;
	String searchKeyword = null;
	/**
	 * searchContacts starts a search only while this is 0. onCreate sets it to 1, so keywords are
	 * refused until it is set back to 0.
	 */
	int searchState = 0;
	private boolean isFirstTime = true;
	long refreshInterval = 60 * 1000;
	Handler handler = new Handler();
	boolean resumed;
	boolean positionShown;
	/**
	 * Holds 0 when all contacts are listed, 1 for the -2 button, 2 for a stored group and 3 for a
	 * keyword search. reloadContacts, loadContactByGroupId and loadContactByGroupButton copy the
	 * old value into previousListMode before they change it.
	 */
	int listMode = 0;
	int previousListMode = listMode;
	/**
	 * Cache of GroupBean rows. loadGroups replaces its contents, and showGroupButtons and
	 * getCurrentGroupName read it without querying again.
	 */
	private ArrayList groups = new ArrayList<GroupBean>();
	/**
	 * The value -1 is the all-contacts button, -2 the second fixed button and -3 the "+" button.
	 * Any other value is a _id read from GroupProvider.
	 */
	int currentGroupId = -1;

	/**
	 * Adapter index read by confirmDeleteContact, startEditContact and startSelectGroup. It must
	 * hold a valid index before any of them runs, because each passes it straight to
	 * contactAdapter.getItem.
	 */
	int selectedPosition = -1;

	// Mainland China mobile number, optionally prefixed with +86.
	public static final Pattern PHONE_PATTERN = Pattern
			.compile("^(\\+86)?1(3[0-9]|5[0-35-9]|8[025-9])\\d{8}$");

	/**
	 * The three runnables are built with this while the object is constructed. startRefreshTimer
	 * and stopRefreshTimer post and remove hideListPositionRunnable, and cancelHideListPosition
	 * removes refreshStatusRunnable.
	 */
	Runnable hideListPositionRunnable = new ContactVerifyRunnable(this);
	Runnable refreshStatusRunnable = new ContactDelayedVerifyRunnable(this);
	Runnable clearStatusRunnable = new ContactRefreshRunnable(this);

	/**
	 * Static entry point for helper classes. It delegates to readContactCursor, which always
	 * closes the cursor it is given.
	 */
	static Object readContactList(Cursor cursor) {
		return readContactCursor(cursor);
	}

	/**
	 * Sends the collected numbers to the server and turns the JSON reply into matched beans. It
	 * returns null on every failure and records the reason in actionResult. The callers then skip
	 * all database writes.
	 */
	private List matchMobiles(List mobiles, List contacts,
			ActionResult actionResult) {

		Log.d("ContactActivity2",
				"mobileMatcher:");
		String responce = "";
		try {
			NetUtils netUtils = NetUtils.getInstance();
			responce = netUtils.queryFriends(mobiles);
		} catch (CodedException e) {
			String errMsg = e.getMessage();
			actionResult.setResultCode(-3);
			actionResult.setResultMessage(getResources().getString(
					R.string.match_server_err)
					+ e.getCode()
					+ getResources().getString(R.string.err_message) + errMsg);
			Log.e("ContactActivity2",
					"到服务器匹配失败，失败代码：" + e.getCode()
							+ " 错误信息" + errMsg);
			return null;
		}
		if (TextUtils.isEmpty(responce)) {
			actionResult.setResultCode(-3);
			actionResult.setResultMessage(getResources().getString(
					R.string.verification_err));
			Log.e("ContactActivity2",
					"验证异常，服务器返回数据为空");
			return null;
		}
		Log.d("ContactActivity2",
				"服务器验证号码结束，开始匹配号码与联系人。");

		try {
			// The reply must be an object with an int "state". When state is 0, "data" holds the
			// matched entries.
			JSONObject json = new JSONObject(responce);
			int state = json.getInt("state");
			// A state other than 0 or -1 leaves the switch and returns null without touching the
			// result code. For example, state 2 leaves the caller's default code 0, so the caller
			// reports success but updates nothing.
			switch (state) {
				case 0:
					JSONArray dataArr = json.getJSONArray("data");
					return matchFriendArray(dataArr, contacts, actionResult);

				case -1:
					Log.d("ContactActivity2",
							"匹配返回数据为空.");
					// A state of -1 gives a positive code, 1, unlike the negative codes of the
					// other failures.
					actionResult.setResultCode(1);
					actionResult.setResultMessage(getResources().getString(
							R.string.verification_err));
					return null;
			}
		} catch (Exception e) {
			String errMsg = e.getMessage();
			actionResult.setResultCode(-4);
			actionResult.setResultMessage(getResources().getString(
					R.string.update_data_err)
					+ errMsg);
			Log.e("ContactActivity2",
					"更新本地数据失败：" + errMsg);
		}
		return null;
	}

	/**
	 * Every element must carry "membername", "name" and "status". For each element,
	 * matchMobileAndSip appends at most one new bean to matchedContacts.
	 */
	private List matchFriendArray(JSONArray dataArr, List contacts,
			ActionResult actionResult) {
		Log.d("ContactActivity2", "refreshFriend");

		List matchedContacts = new ArrayList();
		try {
			for (int i = 0; i < dataArr.length(); i++) {
				JSONObject json = dataArr.getJSONObject(i);
				Log.d("ContactActivity2",
						"json;" + json);
				String mobile = json.getString("membername");
				String sipId = json.getString("name");
				int status = json.getInt("status");
				matchMobileAndSip(mobile, sipId, status, contacts,
						matchedContacts);
			}
		} catch (JSONException e) {
			String errMsg = e.getMessage();
			actionResult.setResultCode(-4);
			actionResult.setResultMessage(getResources().getString(
					R.string.fail_to_match_num)
					+ errMsg);
			Log.e("ContactActivity2",
					"没有找到可以匹配的手机号。" + errMsg);
		}
		// An empty result overwrites any earlier message with code -4 and returns null. For
		// example, if the server returns three numbers and none equals a local sipTel, the caller
		// does no reset and no update.
		if (matchedContacts.size() <= 0) {
			Log.d("ContactActivity2",
					"没有微谈联系人。");
			actionResult.setResultCode(-4);
			actionResult.setResultMessage(getResources().getString(
					R.string.obtain_contact_err));
			matchedContacts = null;
		}
		return matchedContacts;
	}

	/**
	 * Linear scan over the local beans. The comparison is exact string equality, so
	 * "+8613800000000" and "13800000000" do not match. If the server lists the same number twice,
	 * two beans are added.
	 */
	private	static void matchMobileAndSip(String mobile
			,String sipId ,int state,List contacts, List matchedContacts) {
		Log.d("ContactActivity2", "matchMobileAndSip.需要处理服务器返回的号码："
				+ mobile + " sipId;" + sipId + " state:" + state);

		for (ContactDetailBean contact : (List<ContactDetailBean>) contacts) {
			// The first local contact with an equal sipTel wins, and break ends the scan. When two
			// contacts share a number, only the earlier one is marked.
			if (contact.sipTel.equals(mobile)) {
				// The new bean has isVtime fixed at 1, isOnline set to the server status, sipId
				// taken from the server "name" and sipTel set to the number. id, cid and the other
				// fields are copied from the local bean.
				ContactDetailBean matchedContact = new ContactDetailBean(
						contact.id, contact.cid, contact.displayName, 1, state,
						sipId, mobile, contact.familyName, contact.lastName,
						contact.enName, contact.sign, contact.iconPath,
						contact.sortKey, contact.memo);
				Log.d("ContactActivity2",
						"匹配到微谈联系人。" + matchedContact);
				matchedContacts.add(matchedContact);
				break;
			}
		}
	}

	/**
	 * Writes the match fields into each contact's ContactProvider row, addressed by contact.id,
	 * and resets version to 0.
	 */
	private void updateDBContacts(List contacts, ActionResult actionResult) {
		Log.d("ContactActivity2",
				"updateDBContacts");
		try {
			// A single ContentValues is reused. No value carries over between contacts because all
			// five keys are put again on each pass.
			ContentValues values = new ContentValues();
			for (ContactDetailBean contact : (List<ContactDetailBean>) contacts) {
				values.put("is_vtime", contact.isVtime);
				values.put("is_online", contact.isOnline);
				values.put("sip_id", contact.sipId);
				values.put("sip_tel", contact.sipTel);
				values.put("version", 0);

				Uri uri = ContentUris.withAppendedId(ContactProvider.CONTENT_URI,
						contact.id);
				// A count of 0 means no row has that id. This case is only left out of the log and
				// is not reported in actionResult.
				int rowCount = resolver.update(uri, values, null, null);
				if (rowCount > 0) {
					Log.d("ContactActivity2",
							"更新一条微谈联系人记录：" + contact);
				}
			}
		} catch (Exception e) {
			Log.e("ContactActivity2",
					"更新本地数据库失败。" + e.getMessage());
			actionResult.setResultCode(-4);
			actionResult.setResultMessage(getResources().getString(
					R.string.update_data_err)
					+ e.getMessage());
		}
	}

	/**
	 * gid -1 checks every row of PhoneProvider; any other value filters on vcid. Result codes:
	 * 0 success, -100 no rows, -2 query failure, -1 no usable number. Matching and update steps
	 * may then overwrite the code with -3, 1 or -4.
	 */
	ActionResult initLocalMobiles(int gid) {
		// Starts from code 0. Each later step may replace both code and message, so the last step
		// that fails decides the result.
		Log.d("ContactActivity2",
				"initLocalMobiles:" + gid);
		ActionResult returnValue = new ActionResult();

		returnValue.setResultCode(0);
		returnValue.setResultMessage(getResources().getString(
				R.string.select_sucess));

		List mobiles = new java.util.ArrayList();
		List contacts = new java.util.ArrayList();
		Cursor myCursor = null;
		try {
			if (gid == -1) {
				myCursor = resolver.query(PhoneProvider.CONTENT_URI, null,
						null, null, null);
			} else {
				// The group id is an int, so the selection holds only digits and a sign. For
				// example, gid 7 gives "vcid=7".
				String query = "vcid=" + gid;
				myCursor = resolver.query(PhoneProvider.CONTENT_URI, null,
						query, null, null);
			}
			// A null or empty cursor returns -100 at once. The finally block still closes a
			// non-null cursor.
			if (myCursor == null || myCursor.getCount() == 0) {
				Log.d("ContactActivity2",
						"联系人当前没有手机号码，可能只存有基本信息。");
				returnValue.setResultCode(-100);
				returnValue.setResultMessage(getResources().getString(
						R.string.contact_null));
				return returnValue;
			} else {
				myCursor.moveToFirst();
				do {
					String mobile = myCursor
							.getString(myCursor
									.getColumnIndex("number"));
					int typeId = myCursor
							.getInt(myCursor
									.getColumnIndex("type_id"));

					// Rows with an empty number, the literal text "null" or a type_id of 9 or more
					// are skipped. In a do-while, continue jumps to the moveToNext() condition, so
					// the loop still advances.
					if (TextUtils.isEmpty(mobile) || "null".equals(mobile)
							|| typeId >= 9) {
						continue;
					}

						int cid = myCursor.getInt(myCursor
								.getColumnIndex("vcid"));
						// id and cid are both the vcid. sipTel holds the number, which is the
						// field matchMobileAndSip compares against the server reply.
						ContactDetailBean bean = new ContactDetailBean(cid, cid, "", 0, 0, "", mobile,
								"", "", "", "", "", "", "");
						mobiles.add(mobile);
						contacts.add(bean);
				} while (myCursor.moveToNext());
			}

		} catch (Exception e) {
			String errMsg = e.getMessage();
			returnValue.setResultMessage(getResources().getString(
					R.string.match_num_err)
					+ errMsg);
			returnValue.setResultCode(-2);
			Log.d("ContactActivity2",
					"查询要匹配的手机号出错：" + errMsg);
			return returnValue;
		} finally {
			if (myCursor != null) {
				myCursor.close();
			}
		}

		Log.d("ContactActivity2",
				"共查询到系统联系人号码个数：" + mobiles.size());
		// Reached when every row was skipped. In that case the server is not called.
		if (mobiles.size() <= 0) {
			returnValue.setResultCode(-1);
			returnValue.setResultMessage(getResources().getString(
					R.string.available_contact_null));
			return returnValue;
		}

		// May set code -3, 1 or -4 and return null. A null result skips the reset below, so
		// existing flags stay as they were.
		List matchContacts = matchMobiles(mobiles, contacts, returnValue);
		if (matchContacts != null) {
			Log.d("ContactActivity2",
					"匹配完成，现在需要更新联系人的号码个数：" + matchContacts.size());

			// The flags are cleared before the matched rows are rewritten, so contacts that no
			// longer match lose their mark. With gid 7 the statement becomes "update vtime_contact
			// set ... where _id=7", while gid -1 clears every row.
			String whereCause = null;
			if (gid != -1) {
				whereCause = " where _id=" + gid;
			}
			Log.d("ContactActivity2",
					"updateDB.更新数据，将所有标识清空。");
			String updateSql = "update vtime_contact set is_vtime=0, is_online=0,sip_id='',sip_tel='',version=0 ";
			if (!TextUtils.isEmpty(whereCause)) {
				updateSql += whereCause;
			}
			DatabaseHelper dbHelper = DatabaseHelper.getInstance(this);
			SQLiteDatabase db = null;
			// A failed reset is only printed. updateDBContacts still runs afterwards.
			try {
				db = dbHelper.getReadableDatabase();
				db.execSQL(updateSql);
			} catch (Exception e) {
				e.printStackTrace();
			}
			updateDBContacts(matchContacts, returnValue);
		}
		return returnValue;
	}

	/**
	 * Shows the progress dialog only when checkMobile is true, then hands gid to
	 * ContactRecheckRunnable on a new thread.
	 */
	private void loadContactsAsync(int gid, boolean checkMobile) {
		if (checkMobile) {
			showProgressDialog(R.string.loading);
		}
		Thread thread = new Thread(new ContactRecheckRunnable(this, gid));
		thread.start();
	}

	/**
	 * Lists all contacts. The task gets a single null parameter, which is the form
	 * loadContactByGroupButton also uses for the two fixed buttons.
	 */
	void reloadContacts() {
		previousListMode = listMode;
		listMode = 0;

		loadTask = new ContactSearchTask(this);
		loadTask.execute(new Object[1]);
	}

	void loadContactByGroupId(int gid) {
		Log.d("ContactActivity2",
				"doLoadContactByGroupId:" + gid);

		// Marks the group's button before loading. The ids map to modes as -1 to 0, -2 to 1 and
		// anything else to 2.
		selectGroupButton(gid);
		previousListMode = listMode;
		if (gid == -1) {
			listMode = 0;
		} else if (gid == -2) {
			listMode = 1;
		} else {
			listMode = 2;
		}

		// Posted through handler, so the runnable runs on the thread that created handler after
		// the current message.
		handler.post(new LoadingMessageRunnable(this));

		loadTask = new ContactSearchTask(this);
		// Slot 0 stays null and slot 1 carries the boxed group id. reloadContacts passes one null
		// element and searchContacts passes a String instead.
		Object[] params = new Object[2];
		params[1] = gid;
		loadTask.execute(params);
	}

	/**
	 * Rebuilds the strip in a fixed order: all contacts (-1), the second fixed button (-2), one
	 * button per cached group, then "+". The button whose id equals EnableId is disabled, and
	 * EnableId becomes currentGroupId. Passing false for isContactAdd reuses the cached groups
	 * without a query.
	 */
	private void showGroupButtons(int EnableId, boolean isContactAdd) {
		currentGroupId = EnableId;
		groupLayout.removeAllViews();
		Button button = new Button(this);
		button.setBackgroundResource(R.drawable.group_header_btn_bkg);
		button.setPadding(4, 0, 4, 0);
		button.setTextColor(getResources().getColor(R.color.white));
		button.setText(R.string.key_contact);
		if (EnableId == -1) {
			button.setEnabled(false);
		}
		button.setOnClickListener(groupButtonClickListener);
		// Group keys are stored as view ids. selectGroupButton, loadContactByGroupButton,
		// startEditGroup and startGroupMembers all match buttons by getId().
		button.setId(-1);
		groupLayout.addView(button);

		button = new Button(this);
		button.setBackgroundResource(R.drawable.group_btn_bkg);
		button.setPadding(4, 0, 4, 0);
		button.setTextColor(getResources().getColor(R.color.white));
		button.setText(R.string.key_microchat);
		button.setId(-2);
		if (EnableId == -2) {
			button.setEnabled(false);
		}
		button.setOnClickListener(groupButtonClickListener);
		groupLayout.addView(button);
		if (isContactAdd) {
			loadGroups();
		}

		if (groups.size() > 0) {
			for (Iterator iter = groups.iterator(); iter.hasNext();) {
				GroupBean element = (GroupBean) iter.next();
				button = new Button(this);
				button.setBackgroundResource(R.drawable.group_btn_bkg);
				button.setPadding(4, 0, 4, 0);
				button.setTextColor(getResources().getColor(R.color.white));
				button.setText(element.name);
				button.setId(element.id);
				if (EnableId == element.id) {
					button.setEnabled(false);
				}
				button.setOnClickListener(groupButtonClickListener);
				groupLayout.addView(button);
				Log.d("ContactActivity2",
						"添加一个组到gallery中：" + element.name);
			}
		}
		// "+" must stay the last child, because every loop over groupLayout stops at childCount -
		// 1 to skip it.
		button = new Button(this);
		button.setBackgroundResource(R.drawable.add_bkg);
		button.setPadding(4, 0, 4, 0);
		button.setTextColor(getResources().getColor(R.color.white));
		button.setText("+");
		button.setId(-3);
		button.setOnClickListener(new ContactClickListener(this));
		groupLayout.addView(button);
		selectGroupButton(EnableId);
	}

	// The last child is the "add group" button, so it is skipped.
	private void selectGroupButton(int gid) {
		// If no button has this id, nothing is posted.
		int childCount = groupLayout.getChildCount();
		for (int i = 0; i < childCount - 1; i++) {
			Button button = (Button) groupLayout.getChildAt(i);
			if (button.getId() == gid) {
				Log.d("ContactActivity2",
						"找到对应的按钮了。" + button.getId());
				handler.post(new ButtonTextUpdater(this, button));
				break;
			}
		}
	}

	/**
	 * Type 11 opens the dialog with an empty name and type 12 fills in the current group's name.
	 */
	static void showGroupDialog(ContactActivity2 activity, int top, int type) {
		Log.d("ContactActivity2", "showGroupDialog.top：" + top + " type:"
				+ type + " groupId:" + activity.currentGroupId);
		// The dialog is built only once, so the Y offset comes from the first call. Later top
		// values are ignored.
		if (activity.groupDialog == null) {
			Log.d("ContactActivity2", "Create menu dialog.");
			activity.groupDialog = new GroupNameDialog(activity);
			activity.groupDialog.setYOffset(top);
		}
		activity.groupDialog.configure(activity.searchTextListener, type);
		activity.groupDialog.setupForActivity(activity);
		if (type == 11) {
			activity.groupDialog.nameInput.setText(null);
		} else if (type == 12) {
			// Only -1 is refused. For -2, getCurrentGroupName finds no group and the input is set
			// to null.
			if (activity.currentGroupId == -1) {
				Log.d("ContactActivity2",
						"当前的组id没有，不是处于组列表，无法编辑。");
				return;
			}
			String groupName = activity.getCurrentGroupName();
			activity.groupDialog.nameInput.setText(groupName);
		}
		// Each call toggles the dialog, so calling twice closes it again.
		if (activity.groupDialog.isShowing()) {
			activity.groupDialog.dismiss();
		} else {
			activity.groupDialog.show();
		}
	}

	/**
	 * The popup and its six buttons are inflated on the first call only. All six buttons share
	 * operationClickListener.
	 */
	static void showOperationDialog(ContactActivity2 activity, View anchor) {
		Log.d("ContactActivity2", "showOperationDialog");
		if (activity.operationPopup == null) {
			View contentView = activity.getLayoutInflater().inflate(
					R.layout.popup_win, null, false);
			activity.operationPopup = new PopupWindow(contentView);
			// -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used here for both width and height.
			activity.operationPopup.setWindowLayoutMode(-2, -2);
			activity.operationPopup.setOutsideTouchable(false);
			activity.addContactButton = (Button) contentView.findViewById(R.id.add_contact);
			activity.addGroupButton = (Button) contentView.findViewById(R.id.add_group);
			activity.editGroupButton = (Button) contentView.findViewById(R.id.edit_group);
			activity.addGroupMemberButton = (Button) contentView.findViewById(R.id.add_group_member);
			activity.delGroupMemberButton = (Button) contentView.findViewById(R.id.del_group_member);
			activity.delGroupButton = (Button) contentView.findViewById(R.id.del_group);
			activity.addContactButton.setOnClickListener(activity.operationClickListener);
			activity.addGroupButton.setOnClickListener(activity.operationClickListener);
			activity.editGroupButton.setOnClickListener(activity.operationClickListener);
			activity.addGroupMemberButton.setOnClickListener(activity.operationClickListener);
			activity.delGroupMemberButton.setOnClickListener(activity.operationClickListener);
			activity.delGroupButton.setOnClickListener(activity.operationClickListener);
		}
		// The four group actions are shown only when a stored group is selected, that is, any id
		// other than -1 or -2.
		if (activity.currentGroupId != -1 && activity.currentGroupId != -2) {
			activity.editGroupButton.setVisibility(View.VISIBLE);
			activity.addGroupMemberButton.setVisibility(View.VISIBLE);
			activity.delGroupMemberButton.setVisibility(View.VISIBLE);
			activity.delGroupButton.setVisibility(View.VISIBLE);
		} else {
			Log.d("ContactActivity2", "在所有或微谈联系人组中。");
			activity.editGroupButton.setVisibility(View.GONE);
			activity.addGroupMemberButton.setVisibility(View.GONE);
			activity.delGroupMemberButton.setVisibility(View.GONE);
			activity.delGroupButton.setVisibility(View.GONE);
		}
		activity.operationPopup.showAsDropDown(anchor);
	}

	static void searchContacts(ContactActivity2 activity, String keyword) {
		if (activity.searchState == 0) {
			// An unfinished load is cancelled so its results do not overwrite the new search.
			// cancel(true) may interrupt the worker thread.
			if (activity.loadTask != null
					&& activity.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
				activity.loadTask.cancel(true);
			}
			// With an empty keyword, listMode keeps its previous value. Only a non-empty keyword
			// switches it to 3.
			if (TextUtils.isEmpty(keyword)) {
				Log.d("ContactActivity2",
						"没有搜索关键字，改为查询所有联系人。");
			} else {
				activity.listMode = 3;
			}
			activity.loadTask = new ContactSearchTask(activity);
			activity.loadTask.execute(keyword);
		} else {
			// While searchState is non-zero, the keyword is dropped, not queued.
			Log.d("ContactActivity2",
					"正在搜索，需要搜索完成后才可进行下一次搜索。");
		}
	}

	static void refreshGroupButtons(ContactActivity2 activity, int gid) {
		activity.showGroupButtons(gid, true);
	}

	/**
	 * Enables every group button except the clicked one, copies its text into the title, and loads
	 * its contacts.
	 */
	static void loadContactByGroupButton(ContactActivity2 activity, View view) {
		Button clicked = (Button) view;
		int childCount = activity.groupLayout.getChildCount();
		boolean found = false;
		for (int i = 0; i < childCount - 1; i++) {
			Button button = (Button) activity.groupLayout.getChildAt(i);
			if (button == clicked) {
				Log.d("ContactActivity2", "找到点击的按钮了。" + button.getId());
				button.setEnabled(false);
				activity.titleText.setText(button.getText());
				found = true;
			} else {
				button.setEnabled(true);
			}
		}
		// found stays false when the view is not one of the looped buttons, such as "+", and then
		// nothing loads.
		if (found) {
			activity.currentGroupId = clicked.getId();
			int groupId = activity.currentGroupId;
			Log.d("ContactActivity2", "loadContactByGroupButton.groupId:" + groupId);
			// The two fixed ids show a progress dialog and start the task inline. Stored groups go
			// through loadContactByGroupId, which posts LoadingMessageRunnable instead.
			if (groupId == -1) {
				Log.d("ContactActivity2", "加载所有联系人");
				activity.previousListMode = activity.listMode;
				activity.listMode = 0;
				activity.showProgressDialog(R.string.loading_contact);
				activity.loadTask = new ContactSearchTask(activity);
				activity.loadTask.execute(new Object[1]);
			} else if (groupId == -2) {
				Log.d("ContactActivity2", "加载微谈联系人");
				activity.previousListMode = activity.listMode;
				activity.listMode = 1;
				activity.showProgressDialog(R.string.loading_contact);
				activity.loadTask = new ContactSearchTask(activity);
				activity.loadTask.execute(new Object[1]);
			} else if (groupId != -3) {
				activity.loadContactByGroupId(groupId);
			}
		}
	}

	static void startReloadTask(ContactActivity2 activity) {
		// Keeps at most one refresh task active by cancelling the previous one before starting the
		// next.
		if (activity.refreshTask != null) {
			activity.refreshTask.cancel(true);
		}
		activity.refreshTask = new ContactReloadTask2(activity);
		activity.refreshTask.execute(new Object[1]);
	}

	static void startDeleteContactTask(ContactActivity2 activity, int id) {
		new ContactDeleteTask(activity, id).execute();
	}

	static void confirmDeleteGroup(ContactActivity2 activity) {
		// Only -1 is refused. With -2 selected, the confirmation dialog still opens.
		if (activity.currentGroupId == -1) {
			Log.d("ContactActivity2",
					"当前的状态不是组，无法删除。");
		} else {
			new AlertDialog.Builder(activity)
					.setTitle(R.string.delete_group_confirm)
					.setNegativeButton(
							activity.getResources().getString(R.string.dialog_cancel),
							new CancelDialogListener(activity))
					.setPositiveButton(
							activity.getResources().getString(R.string.dialog_ok),
							new ContactDialogConfirmListener(activity)).create().show();
		}
	}

	static void setGroupListMode(ContactActivity2 activity) {
		activity.listMode = 2;
	}

	static void markPositionShown(ContactActivity2 activity) {
		activity.positionShown = true;
	}

	static void markResumed(ContactActivity2 activity) {
		activity.resumed = true;
	}

	static void confirmDeleteContact(ContactActivity2 activity) {
		ContactDetailBean contact = (ContactDetailBean) activity.contactAdapter
				.getItem(activity.selectedPosition);
		Log.d("ContactActivity2", "confirmDeleteContact:" + contact);
		// The title is the confirmation text followed by the contact's displayName.
		new AlertDialog.Builder(activity)
				.setTitle(activity.getResources().getString(R.string.delete_contact_confirm)
						+ contact.displayName)
				.setNegativeButton(
						activity.getResources().getString(R.string.dialog_cancel),
						new DismissCancelListener(activity))
				.setPositiveButton(
						activity.getResources().getString(R.string.dialog_ok),
						new ContactDeleteDialogListener(activity, contact)).create().show();
	}

	static void deleteGroup(ContactActivity2 activity) {
		// On success the strip is rebuilt with groups reloaded and -1 selected, and the list
		// returns to all contacts in mode 0.
		if (SqliteWrapper.deleteGroup(activity.currentGroupId, activity)) {
			activity.showGroupButtons(-1, true);
			activity.reloadContacts();
		} else {
			Log.d("ContactActivity2", "删除组失败：");
			showToast(activity, activity.getResources().getString(
					R.string.delete_group_error), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * The cursor must be non-null, because getCount runs before the try. An empty cursor fails at
	 * the first getInt and yields null, so callers get null for both an empty result and an error.
	 * The cursor is closed in every case.
	 */
	private static Object readContactCursor(Cursor cursor) {
		Log.d(
				"ContactActivity2",
				"setContactList.查询联系人数："
						+ cursor.getCount());
		List contacts = new java.util.ArrayList();
		try {
			cursor.moveToFirst();
			do {
				int id = cursor.getInt(cursor
						.getColumnIndex("_id"));

				int contactId = cursor.getInt(cursor
						.getColumnIndex("contact_id"));
				
				String displayName = cursor.getString(cursor
						.getColumnIndex("display_name"));
				int isVTime = cursor.getInt(cursor
						.getColumnIndex("is_vtime"));
				int isOnline = cursor.getInt(cursor
						.getColumnIndex("is_online"));
				String sipId = cursor.getString(cursor
						.getColumnIndex("sip_id"));
				String sipTel = cursor.getString(cursor
						.getColumnIndex("sip_tel"));
				String memo = cursor.getString(cursor
						.getColumnIndex("memo"));
				String familyName = cursor.getString(cursor
						.getColumnIndex("family_name"));
				String lastName = cursor.getString(cursor
						.getColumnIndex("last_name"));
				String enName = cursor.getString(cursor
						.getColumnIndex("en_name"));
				String iconPath = cursor.getString(cursor
						.getColumnIndex("icon_path"));
				String signature = cursor.getString(cursor
						.getColumnIndex("sign"));
				String sortKey = cursor.getString(cursor
						.getColumnIndex("sort_key"));
				// Argument order: signature comes before iconPath, and memo comes last, the same
				// order matchMobileAndSip uses.
				ContactDetailBean contact = new ContactDetailBean(id, contactId,
						displayName, isVTime, isOnline, sipId, sipTel, familyName,
						lastName, enName, signature, iconPath, sortKey, memo);
				contacts.add(contact);
			} while (cursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
			contacts = null;
		} finally {
			cursor.close();
		}
		return contacts;
	}

	/**
	 * Returns null for -1, -2 or any id missing from the cache. The cache changes only when
	 * loadGroups runs.
	 */
	String getCurrentGroupName() {
		for (GroupBean group : (ArrayList<GroupBean>) groups) {
			if (group.id == currentGroupId) {
				return group.name;
			}
		}
		return null;
	}

	/**
	 * Re-checks numbers already stored in sip_tel in ContactProvider, with each bean's id set to
	 * the row _id. Unlike initLocalMobiles it runs no reset, so contacts absent from the reply
	 * keep their old flags.
	 */
	ActionResult refreshContactOnlineStatus() {
		Log.d("ContactActivity2",
				"refreshContactOnlineStatus.");
		ActionResult returnValue = new ActionResult();
		returnValue.setResultCode(0);
		returnValue.setResultMessage(getResources().getString(
				R.string.update_suc));

		List mobiles = new java.util.ArrayList();
		List contacts = new java.util.ArrayList();
		Cursor myCursor = null;
		try {
			myCursor = resolver.query(ContactProvider.CONTENT_URI, null, null,
					null, null);

			if (myCursor != null && myCursor.getCount() > 0
					&& myCursor.moveToFirst()) {
				myCursor.moveToFirst();
				do {
					String mobile = myCursor.getString(myCursor
							.getColumnIndex("sip_tel"));
					if (!TextUtils.isEmpty(mobile) && !"null".equals(mobile)) {
						int id = myCursor.getInt(myCursor
								.getColumnIndex("_id"));
						ContactDetailBean bean = new ContactDetailBean(id, id,
								"", 0, 0, "", mobile, "", "", "", "", "", "",
								"");
						mobiles.add(mobile);
						contacts.add(bean);
					}
				} while (myCursor.moveToNext());
				Log.d("ContactActivity2",
						"mobiles:" + mobiles);
			} else {
				Log.d("ContactActivity2",
						"没有查询到号码。");
				returnValue.setResultCode(-1);
				returnValue.setResultMessage(getResources().getString(
						R.string.not_inquire_num));
				return returnValue;
			}
		} catch (Exception e) {
			String errMsg = e.getMessage();
			returnValue.setResultMessage(getResources().getString(
					R.string.match_num_err)
					+ errMsg);
			returnValue.setResultCode(-2);
			Log.d("ContactActivity2",
					"查询要匹配的手机号出错：" + errMsg);
			return returnValue;
		} finally {
			if (myCursor != null) {
				myCursor.close();
			}
		}

		if (mobiles.size() > 0) {
			// May replace code 0 with -3, 1 or -4, as in initLocalMobiles.
			List matchContacts = matchMobiles(mobiles, contacts, returnValue);
			if (matchContacts != null) {
				updateDBContacts(matchContacts, returnValue);
			}
		} else {
			Log.d("ContactActivity2",
					"没有找到可以匹配的手机号。");
			returnValue.setResultCode(-1);
			returnValue.setResultMessage(getResources().getString(
					R.string.fail_to_match_num));
		}
		return returnValue;
	}

	/**
	 * Uses the selected button's text as the group name, or a fixed label when no button matches.
	 * The mode and the request code are both 11.
	 */
	void startEditGroup() {

		CharSequence groupName = "删除组成员";
		int childCount = groupLayout.getChildCount();
		for (int i = 0; i < childCount - 1; i++) {
			Button button = (Button) groupLayout.getChildAt(i);
			if (button.getId() == currentGroupId) {
				Log.d("ContactActivity2",
						"找到对应的按钮了。" + button.getId());
				groupName = button.getText();
				break;
			}
		}
		Intent intent = new Intent(this, GroupMemberActivity.class);
		intent.putExtra("mode", 11);
		intent.putExtra("gid", currentGroupId);
		intent.putExtra("group_name", groupName);
		startActivityForResult(intent, 11);
	}

	/**
	 * Same lookup as startEditGroup, but the mode and the request code are both 12.
	 * onActivityResult handles 11 and 12 together.
	 */
	void startGroupMembers() {
		CharSequence groupName = "删除组成员";
		int childCount = groupLayout.getChildCount();
		for (int i = 0; i < childCount - 1; i++) {
			Button button = (Button) groupLayout.getChildAt(i);
			if (button.getId() == currentGroupId) {
				Log.d("ContactActivity2",
						"找到对应的按钮了。" + button.getId());
				groupName = button.getText();
				break;
			}
		}
		Intent intent = new Intent(this, GroupMemberActivity.class);
		intent.putExtra("mode", 12);
		intent.putExtra("gid", currentGroupId);
		intent.putExtra("group_name", groupName);
		startActivityForResult(intent, 12);
	}

	/**
	 * Uses the same request code 4352 as startAddContact, so onActivityResult handles an edit and
	 * an add the same way.
	 */
	void startEditContact() {
		Intent intent = new Intent(this, AddContactActivity.class);

		ContactDetailBean contact = (ContactDetailBean) contactAdapter
				.getItem(selectedPosition);
		intent.putExtra("cid", contact.id);
		intent.putExtra("mode", 4352);
		startActivityForResult(intent, 4352);
	}

	/**
	 * On return, onActivityResult rebuilds the strip with -1 selected, whatever the result.
	 */
	void startSelectGroup() {
		Intent intent = new Intent(this, SelectGroupActivity.class);
		ContactDetailBean contact = (ContactDetailBean) contactAdapter
				.getItem(selectedPosition);
		intent.putExtra("cid", contact.id);
		intent.putExtra("mode", 13);
		startActivityForResult(intent, 13);
	}

	void startAddContact() {
		Intent intent = new Intent(this, AddContactActivity.class);
		startActivityForResult(intent, 4352);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("ContactActivity2", "onPause");
		// Hides the soft keyboard opened by the search box. The returned flag is only logged.
		boolean flag = inputMethodManager.hideSoftInputFromWindow(
				searchEdit.getWindowToken(), 0);
		Log.d("ContactActivity2", "flag:" + flag);
		// Cancels the pending timer runnable, dismisses the popup and hides the position view, so
		// nothing shown or posted outlives the pause. resumed goes back to false.
		stopRefreshTimer();
		if (operationPopup != null) {
			if (operationPopup.isShowing()) {
				operationPopup.dismiss();
			}
		}
		hideListPosition();
		resumed = false;
	}

	void cancelHideListPosition() {
		// Removes only refreshStatusRunnable. A pending hideListPositionRunnable stays posted.
		handler.removeCallbacks(refreshStatusRunnable);
	}

	void hideListPosition() {
		// Does anything only after markPositionShown has set positionShown.
		if (positionShown) {
			positionShown = false;
			positionView.setVisibility(View.INVISIBLE);
		}
	}

	public void startRefreshTimer() {
		// Removing before posting keeps at most one runnable pending. It fires 10 * 1000 = 10000
		// ms after each resume.
		handler.removeCallbacks(hideListPositionRunnable);
		handler.postDelayed(hideListPositionRunnable, 10 * 1000);
	}

	public void stopRefreshTimer() {
		handler.removeCallbacks(hideListPositionRunnable);
	}

	/**
	 * Must run after setContentView, because every findViewById here reads the inflated layout.
	 */
	@Override
	protected void initData() {
		leftImage = (ImageView) findViewById(R.id.title_img_left);
		leftImage.setVisibility(View.VISIBLE);
		findViewById(R.id.title_btn_left).setVisibility(View.GONE);
		rightButton = (Button) findViewById(R.id.title_btn_right);
		rightButton.setText(R.string.manage);
		contactList = (ListView) findViewById(R.id.contact_lsv);
		searchEdit = (EditText) findViewById(R.id.contact_edt_search);
		groupLayout = (LinearLayout) findViewById(R.id.gallery);
		titleText = (TextView) findViewById(R.id.title_txt);
		titleText.setText(R.string.key_contact);
		rightButton2 = (Button) findViewById(R.id.title_btn_right2);
		rightButton2.setOnClickListener(clickListener);

		rulerView = (RulerView) findViewById(R.id.rulerView);
		rulerView.setListener(rulerListener);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent and kept invisible. onDestroy later passes it to
		// windowManager.removeView.
		positionView = (TextView) inflater.inflate(R.layout.list_position,
				null);
		positionView.setVisibility(View.INVISIBLE);
		Runnable run = new AddOverlayViewRunnable(this);
		// Posted, so AddOverlayViewRunnable runs after onCreate returns rather than inside it.
		handler.post(run);
	}

	/**
	 * These listeners receive this in field initializers. All instance fields are set before
	 * onCreate runs, so initData and onCreate can attach them.
	 */
	private View.OnClickListener groupButtonClickListener = new ContactMenuClickListener(
			this);

	private View.OnClickListener clickListener = new TitleClickListener(this);
	GroupNameListener searchTextListener = new GroupNameResultHandler(this);
	View.OnClickListener operationClickListener = new GroupMenuClickListener(
			this);

	/**
	 * Reads every group into a temporary list and swaps it into groups only after the whole cursor
	 * is read. A failure mid-read therefore leaves the previous cache intact.
	 */
	private void loadGroups() {
		Cursor myCursor = null;
		try {
			myCursor = resolver.query(GroupProvider.CONTENT_URI, null, null,
					null, null);
			if (myCursor != null && myCursor.getCount() > 0) {
				List temp = new ArrayList();
				myCursor.moveToFirst();
				do {
					int id = myCursor.getInt(myCursor
							.getColumnIndex("_id"));
					String name = myCursor.getString(myCursor
							.getColumnIndex("group_name"));
					GroupBean group = new GroupBean(id, name);
					temp.add(group);
				} while (myCursor.moveToNext());

				groups.clear();
				groups.addAll(temp);
			} else {
				Log.d("ContactActivity2",
						"目前没有组。");
				// No rows empties the cache, so only the fixed buttons and "+" are shown.
				groups.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (myCursor != null) {
				myCursor.close();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.appname);
		switch (id) {
		case 1:
			builder.setItems(R.array.contact_action,
					new ContactDialogListener(this));
			dialog = builder.create();
			break;
		case 2:
			builder.setItems(R.array.contact_group_action,
					new ContactMenuDialogListener(this));
			dialog = builder.create();
			break;
		case 3:
			builder.setItems(R.array.item_contact,
					new ContactConfirmDialogListener(this));
			dialog = builder.create();
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Only logs, so a managed dialog keeps the items it was created with.
		Log.d("ContactActivity2", "dialog.id:"+id);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = false;
		// While the popup is showing, super is never called, so the screen below gets no touches.
		if (operationPopup != null && operationPopup.isShowing()) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			final int slop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
			View root = operationPopup.getContentView();
			// The event position is compared against the popup content size widened by the slop on
			// each side. For example, with a slop of 16 and a width of 200, x = 210 counts as
			// inside and x = 220 as outside.
			boolean isOut = (x < -slop) || (y < -slop)
					|| (x > (root.getWidth() + slop))
					|| (y > (root.getHeight() + slop));
			Log.d("ContactActivity2", "isOut:" + isOut+" event.getAction():"+ev.getAction());
			// Only an outside ACTION_DOWN dismisses the popup and returns true. Every other event
			// returns false.
			if (ev.getAction() == MotionEvent.ACTION_DOWN && isOut) {
				operationPopup.dismiss();
				handled = true;
			}
		} else {
			handled = super.dispatchTouchEvent(ev); 
		}

		return handled;
	}

	ContactEventHandler eventHandler = new ContactEventHandler(this);
	/**
	 * Passed to rulerView.setListener in initData. This works because the field is initialized at
	 * construction.
	 */
	StatusTextListener rulerListener = new StatusTextController(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("ContactActivity2", "requestCode:"+requestCode+" resultCode:"+resultCode+" data:"+data);
		switch (requestCode) {
		case 4352: {
			if (resultCode == RESULT_OK) {
				// Rebuilt from the cached groups, without a query, with -1 selected.
				showGroupButtons(-1, false);
				listMode = 0;
				if (data != null) {
					try {
						// The last path segment of the returned Uri is read as a contact id. For
						// example, ".../42" gives loadContactsAsync(42, false), and a non-numeric
						// segment falls back to -1, which checks all rows.
						String lastPath = data.getData().getLastPathSegment();
						int cid = Integer.valueOf(lastPath);
						loadContactsAsync(cid, false);
					} catch (NumberFormatException e) {
						loadContactsAsync(-1, false);
						e.printStackTrace();
					}
				} else {
					loadContactsAsync(-1, false);
				}
			}
		}
			break;
		case 11:
		case 12: {
			if (resultCode == RESULT_OK) {
				Log.d("ContactActivity2",
						"添加或删除成功。");
				if (data != null) {
					// A missing "gid" extra gives -1. currentGroupId is then set to -1 but nothing
					// is reloaded.
					int groupId = data.getIntExtra("gid", -1);
					currentGroupId = groupId;
					data.getIntExtra("mode", -1);
					if (groupId != -1) {
						loadContactByGroupId(groupId);
					} else {
						Log.d("ContactActivity2", "返回的数据不对："+data);
					}
				}
			}
			break;
		}
		case 13:
			if (resultCode == RESULT_OK) {
				Log.d("ContactActivity2",
						"将成员添加到组中成功，暂时不需要刷新列表,需要刷新组列表。");
			}
			 // Runs whatever the result code is.
			 showGroupButtons(-1, false);
			break;
		case 16:
			if (resultCode == RESULT_OK) {
				Log.d("ContactActivity2",
						"导入联系人成功");
				showGroupButtons(-1, false);
				listMode = 0;
				// After an import, all rows are checked again with the progress dialog shown.
				loadContactsAsync(-1, true);
			} else {
				Log.d("ContactActivity2",
						"没有作任何操作。");
			}
			break;
		default:
			break;
		}
	}

	void scrollToLetter() {
		// Needs at least 7 entries. Shorter lists never scroll.
		if (contactAdapter.getCount() >= 7) {
			try {
				List list = contactAdapter.getContacts();
				// letterScrollEnabled is checked on every pass, so clearing it stops the scan
				// early.
				for (int i = 0; i < list.size() && this.letterScrollEnabled; i++) {
					Log.d("ContactActivity2",
							"list.get(i):" + list.get(i));
					String s = ((ContactDetailBean) list.get(i))
							.sortKey.substring(0, 1);
					// Compares the first character of sortKey, ignoring case. For example, with
					// currentLetter "m" and sort keys "Anna" then "Mike", row 1 is selected. An
					// empty sortKey makes substring throw, and the catch ends the scan.
					if (this.currentLetter.equalsIgnoreCase(s)) {
						Log.d("ContactActivity2",
								"s:" + s + " index:" + i);
						this.contactList.setSelection(i);
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Read by scrollToLetter. The initial values, empty and false, mean it scrolls nothing until
	 * both are set.
	 */
	String currentLetter = "";
	boolean letterScrollEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("ContactActivity2",
				"ContactActivity2.onCreate.");
		// A window feature must be requested before setContentView, so this call has to come
		// first.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		this.setContentView(R.layout.contact2);
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// resolver must be set before showGroupButtons(…, true), because loadGroups queries
		// through it.
		this.resolver = this.getContentResolver();
		initData();
		this.leftImage.setOnClickListener(clickListener);
		this.rightButton.setOnClickListener(clickListener);
		this.contactList.setOnItemClickListener(new ContactItemClickListener2(
				this));
		// Lets the list hold several checked rows at once.
		this.contactList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		this.contactList.setOnItemLongClickListener(this.itemLongClickListener);
		this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));

		this.contactAdapter = new ContactListAdapter2(this, this);
		this.contactList.setAdapter(this.contactAdapter);
		searchState = 1;

		ConfigStore configStore = AppContext.getInstance()
				.getConfigStore();
		// Missing keys default to true, so a new install takes the first-run branch.
		isFirstTime = configStore
				.getBoolean("is_first_time", true);
		if (isFirstTime) {
			Log.d("ContactActivity2",
					"第一次使用本软件，导入联系人。");
			showGroupButtons(-1, true);
			// The flag is written false and committed before the delayed import, so a crash in the
			// import does not repeat the first-run path.
			configStore.putBoolean("is_first_time", false);
			configStore.commit();
			// The import starts 300 ms later through StartImportRunnable. This branch does not
			// call reloadContacts.
			handler.postDelayed(new StartImportRunnable(this), 300);
		} else {
			reloadContacts();
			showGroupButtons(-1, true);
		}
	}

	AdapterView.OnItemLongClickListener itemLongClickListener = new ContactLongClickListener(
			this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Assumes positionView is attached to windowManager at this point, since removeView
		// receives it unconditionally.
		windowManager.removeView(positionView);
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("ContactActivity2", "onResume");
		Log.d("ContactActivity2",
				"6秒后开始刷新联系人状态");
		// Reloads the groups and disables the button for currentGroupId on every resume, so group
		// changes made elsewhere appear.
		showGroupButtons(currentGroupId, true);
		resumed = true;
		startRefreshTimer();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("ContactActivity2", "onStart");
	}

	/**
	 * Used as both the item id and its order in the menu.
	 */
	private static final int MENU_IMPORT_CONTACT = 3;

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Log.d("ContactActivity2", "onPrepareOptionsMenu." + menu.size());
		boolean result = super.onPrepareOptionsMenu(menu);
		// The menu is prepared each time it opens; the item is added once.
		if (menu.findItem(MENU_IMPORT_CONTACT) == null)
			menu.add(0, MENU_IMPORT_CONTACT, MENU_IMPORT_CONTACT,
					R.string.import_contact).setIcon(
					android.R.drawable.ic_menu_add);

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		boolean result = false;
		Log.d("ContactActivity2", "onOptionsItemSelected.id:"
				+ id);
		switch (id) {
		case MENU_IMPORT_CONTACT: {
			result = true;

			ConfigStore configStore = AppContext.getInstance()
					.getConfigStore();
			// The flag is read before it is overwritten, so the import screen gets type -1 only
			// while "is_first_time" is still true, and 1 after that.
			isFirstTime = configStore.getBoolean(
					"is_first_time", true);
			configStore.putBoolean("is_first_time", false);
			configStore.commit();
			Intent intent = new Intent(ContactActivity2.this,
					ImportContactActivity.class);
			intent.putExtra("type", isFirstTime ? -1 : 1);
			// Request code 16 is handled in onActivityResult.
			startActivityForResult(intent, 16);
			cancelHideListPosition();
			break;
		}
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
