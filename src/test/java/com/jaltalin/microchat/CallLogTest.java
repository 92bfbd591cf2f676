/*
 * Tests the records a finished call leaves and the call log screen. Most tests insert rows
 * straight into the call log provider with log() and open CallsLogActivity through open(), which
 * waits for the list to fill. The first test instead places and receives calls through
 * CallScreenTest's helpers and then reads the call log and message providers. The others check the
 * list's order, colours and filters, the dialog shown for a tapped row, and the confirmation
 * before clearing.
 */
package com.jaltalin.microchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalin.EngineWrap.SpeedyEngineJNI;
import com.jaltalin.microchat.activity.AVCallActivity2;
import com.jaltalin.microchat.activity.AddContactActivity;
import com.jaltalin.microchat.activity.CallsLogActivity;
import com.jaltalin.microchat.data.TimeFormatter;
import com.jaltalin.microchat.providers.CallLogProvider;
import com.jaltalin.microchat.providers.ContactProvider;
import com.jaltalin.microchat.providers.PhoneProvider;
import com.jaltalin.microchat.providers.MessageProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Issue 11, jobs 7 and 9-11: the records a call leaves and the call log (CallsLogActivity). */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {
	/**
	 * One day before the test object was built; rows are placed at offsets from it so their order
	 * is known, and a recorded begin_time greater than it shows that the row came from the call.
	 */
	private final long start = System.currentTimeMillis() - 86400000L;

	@Before
	public void setUp() throws Exception {
		// Every test starts from a fresh process state with no signed-in account.
		AppHost.boot();
	}

	private void log(String name, String number, int type, int callType, long begin, long duration) {
		AppHost.insert(CallLogProvider.CONTENT_URI, "member_name", name, "phonenumber", number, "type", type,
				"call_type", callType, "begin_time", begin, "duration", duration);
	}

	private static List<String> rows(CallsLogActivity log) throws Exception {
		// Idles first so pending list updates are drawn. getChildCount counts only the rows the
		// ListView has laid out, which equals the row count only while every row fits on screen.
		AppHost.idle();
		ListView list = log.findViewById(R.id.list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
		}
		return rows;
	}

	private static CallsLogActivity open() throws Exception {
		CallsLogActivity log = AppHost.open(CallsLogActivity.class, new Intent());
		// The waitFor result is ignored, so an empty log returns after the 8 s limit instead of
		// failing here.
		AppHost.waitFor(() -> ((ListView) log.findViewById(R.id.list)).getCount() > 0);
		return log;
	}

	private static Cursor query(android.net.Uri uri) {
		// Sorted by _id, so rows come back in insert order rather than in the screen's order;
		// moveToFirst lets value() read the first row at once.
		Cursor c = AppHost.app().getContentResolver().query(uri, null, null, null, "_id");
		c.moveToFirst();
		return c;
	}

	private static Object value(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		// Integer columns come back as Long and every other column as String, which is why the
		// expected lists mix values such as 2L and "800002".
		return c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i) : c.getString(i);
	}

	@Test
	public void endedCallsLeaveALogRowAndAConversationEntry() throws Exception {
		// Signs in with SIP. An outgoing audio call is connected and then ended with the reject
		// button; an incoming call is then ended by an on_call_end upcall with code 487 before it
		// is answered.
		AppHost.signIn("13800000001", "123456", true);
		AVCallActivity2 call = CallScreenTest.dial("800002", 4098);
		assertTrue(AppHost.waitFor(() -> AppHost.texts(call).contains("通话中")));
		call.findViewById(R.id.reject).performClick();
		assertTrue(AppHost.waitFor(() -> CallScreenTest.shows(call, "通话结束.*")));
		CallScreenTest.ring(CallManager.getEngineListener(), 3, "800003");
		SpeedyEngineJNI.SwigDirector_MSpeedyEngineCallBack_on_call_end(CallManager.getEngineListener(), 3, 487, "CANCEL");
		AppHost.idle();

		Cursor c = query(CallLogProvider.CONTENT_URI);
		// Two call log rows are expected, in the order the calls happened: the outgoing call
		// first, then the incoming one.
		assertEquals(2, c.getCount());
		// member_name repeats the number because no contact for it was stored.
		assertEquals(List.of(2L, 3L, "800002", "800002"), List.of(value(c, "type"), value(c, "call_type"),
				value(c, "phonenumber"), value(c, "member_name")));
		assertTrue(c.getLong(c.getColumnIndex("begin_time")) > start && c.getLong(c.getColumnIndex("duration")) >= 0);
		c.moveToNext();
		assertEquals(List.of(1L, 4L, "800003"), List.of(value(c, "type"), value(c, "call_type"), value(c, "phonenumber")));
		c = query(MessageProvider.CONTENT_URI);
		assertEquals(2, c.getCount());
		// Each call also leaves a row in the message provider, whose one_sip_id is the signed-in
		// account.
		assertEquals(List.of("800001", "800002", "800002", "呼出通话", 4L, 3L, 1L), List.of(value(c, "one_sip_id"),
				value(c, "remote_id"), value(c, "name"), value(c, "msgcontent"), value(c, "data_type"),
				value(c, "call_type"), value(c, "msgread")));
		c.moveToNext();
		assertEquals(List.of("800003", "未接来电", 2L), List.of(value(c, "remote_id"), value(c, "msgcontent"), value(c, "call_type")));
	}

	@Test
	public void logListsCallsNewestFirstMissedInRedWithAllMissedAndRefresh() throws Exception {
		// Rows are inserted oldest first, and the list is expected in reverse. The 65000 ms
		// duration shows as 01:05.
		log("张三", "800002", 2, 3, start, 65000);
		log("李四", "800003", 1, 4, start + 60000, 0);
		log("王五", "800004", 1, 3, start + 120000, 3000);
		CallsLogActivity log = open();
		assertEquals(List.of("王五", "李四", "张三"), rows(log));
		ListView list = log.findViewById(R.id.list);
		assertEquals("01:05", ((TextView) list.getChildAt(2).findViewById(R.id.duration)).getText().toString());
		assertEquals(TimeFormatter.formatDate(start), ((TextView) list.getChildAt(2).findViewById(R.id.date_string)).getText().toString());
		// The row with type 1, call_type 4 and no duration is expected in red, while the newest
		// row is expected in black.
		assertEquals(Color.RED, ((TextView) list.getChildAt(1).findViewById(R.id.name)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) list.getChildAt(0).findViewById(R.id.name)).getCurrentTextColor());

		// The missed_calls filter keeps only that one row and disables its own button until
		// all_calls is chosen again.
		log.findViewById(R.id.missed_calls).performClick();
		assertTrue(AppHost.waitFor(() -> list.getCount() == 1));
		assertEquals(List.of("李四"), rows(log));
		assertFalse(log.findViewById(R.id.missed_calls).isEnabled());
		log.findViewById(R.id.all_calls).performClick();
		assertTrue(AppHost.waitFor(() -> list.getCount() == 3));
		// A row added after the list was loaded appears only once btn_back reloads the list; it
		// then tops the list as the newest.
		log("赵六", "800005", 2, 4, start + 180000, 0);
		log.findViewById(R.id.btn_back).performClick();
		assertTrue(AppHost.waitFor(() -> list.getCount() == 4));
		assertEquals("赵六", rows(log).get(0));
	}

	/** Taps the row and picks the dialog item; returns the dialog's items and what it started. */
	private static Intent pick(CallsLogActivity log, int row, int item, List<String> items) throws Exception {
		// The item click is sent with id 0. The dialog's items are copied out before one is
		// clicked, and the returned intent is null when the chosen item starts no activity.
		ListView list = log.findViewById(R.id.list);
		list.performItemClick(list.getChildAt(row), row, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (CharSequence text : shadowOf(dialog).getItems()) {
			items.add(text.toString());
		}
		shadowOf(dialog).clickOnItem(item);
		return shadowOf(AppHost.app()).getNextStartedActivity();
	}

	@Test
	public void tappingARowCallsInTheAppOrByPhoneOrSavesTheNumber() throws Exception {
		// The contact and its phone make 800002 a known number, while the unknown number's row is
		// older, so it sits at position 1.
		int id = AppHost.insert(ContactProvider.CONTENT_URI, "display_name", "张三", "sip_id", "800002");
		AppHost.insert(PhoneProvider.CONTENT_URI, "vcid", id, "type_id", 1, "number", "800002");
		log("张三", "800002", 2, 3, start + 60000, 65000);
		log("13900000009", "13900000009", 1, 4, start, 0);
		CallsLogActivity log = open();
		List<String> items = new ArrayList<>();
		// The unknown number's dialog offers to save the number, and item 2 starts
		// AddContactActivity with the number and type_id 1.
		Intent save = pick(log, 1, 2, items);
		assertEquals(List.of("网络通话 13900000009", "普通电话 13900000009", "保存为联系人", "取消"), items);
		assertEquals(AddContactActivity.class.getName(), save.getComponent().getClassName());
		assertEquals("13900000009", save.getStringExtra("phonenumber"));
		assertEquals(1, save.getIntExtra("type_id", 0));
		Intent phone = pick(log, 1, 1, new ArrayList<>());
		assertEquals(Intent.ACTION_CALL, phone.getAction());
		assertEquals("tel:13900000009", phone.getDataString());
		// Cancel, item 3, starts nothing.
		assertNull(pick(log, 1, 3, new ArrayList<>()));

		items.clear();
		// The known contact's dialog has no save item, and item 0 opens the in-app call screen
		// with call_type 4096 and video_type 4098.
		Intent call = pick(log, 0, 0, items);
		assertEquals(List.of("网络通话 800002", "普通电话 800002", "取消"), items);
		assertEquals(AVCallActivity2.class.getName(), call.getComponent().getClassName());
		assertEquals(List.of(4096, 4098, "800002", "张三"), List.of(call.getIntExtra("call_type", 0),
				call.getIntExtra("video_type", 0), call.getStringExtra("phonenumber"), call.getStringExtra("caller_name")));
	}

	@Test
	public void clearEmptiesTheLogOnlyAfterTheConfirm() throws Exception {
		// Two rows, so the test can see that the negative button deletes none of them and the
		// positive button deletes both, from the provider as well as the list.
		log("张三", "800002", 2, 3, start, 65000);
		log("李四", "800003", 1, 4, start + 60000, 0);
		CallsLogActivity log = open();
		log.findViewById(R.id.chat_btn_edit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定清空全部通话记录？", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(2, query(CallLogProvider.CONTENT_URI).getCount());
		log.findViewById(R.id.chat_btn_edit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ListView list = log.findViewById(R.id.list);
		assertTrue(AppHost.waitFor(() -> list.getCount() == 0));
		assertEquals(0, query(CallLogProvider.CONTENT_URI).getCount());
	}
}
