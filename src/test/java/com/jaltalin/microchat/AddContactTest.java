/*
 * Robolectric tests that drive the contact add and edit screens through their real views and then
 * check the rows written through the content provider. Each test boots the app host, clicks
 * buttons and fills inputs, runs pending UI work with AppHost.idle, and reads results back through
 * helper queries. The helpers format phone rows as type:number, so all of a contact's numbers can
 * be compared in one string. Background work is awaited with AppHost.waitFor.
 */
package com.jaltalin.microchat;

import static com.jaltalin.microchat.StartLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltalin.microchat.activity.AddContactActivity;
import com.jaltalin.microchat.activity.CallsLogActivity;
import com.jaltalin.microchat.activity.ContactActivity2;
import com.jaltalin.microchat.activity.OperationListActivity;
import com.jaltalin.microchat.providers.CallLogProvider;
import com.jaltalin.microchat.providers.ContactDetailProvider;
import com.jaltalin.microchat.providers.ContactProvider;
import com.jaltalin.microchat.providers.PhoneProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Issue 9, jobs 6-9: add a contact, save a call-log number, edit a contact, cancel. */
@RunWith(RobolectricTestRunner.class)
public class AddContactTest {
	@Before
	public void setUp() throws Exception {
		// Stores is_first_time as false and commits it, since the config store only persists puts
		// on commit.
		AppHost.boot();
		AppContext.getInstance().getConfigStore().putBoolean("is_first_time", false);
		AppContext.getInstance().getConfigStore().commit();
	}

	/**
	 * Performs the click and then lets queued UI work run, so dialogs and started activities exist
	 * when the next step looks for them.
	 */
	private static void click(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		AppHost.idle();
	}

	/** The last row added to a number, web or mail list: its type label and its input. */
	private static ViewGroup lastRow(Activity activity, int listId) {
		// Each add button appends a row as the list's last child, so the newest row sits at
		// getChildCount()-1.
		ViewGroup list = activity.findViewById(listId);
		return (ViewGroup) list.getChildAt(list.getChildCount() - 1);
	}

	private static String label(ViewGroup row) {
		return ((TextView) row.findViewById(R.id.mobile_label)).getText().toString();
	}

	/** "type_id:number" of the contact's stored number rows, by type. */
	private static String numbers(int vcid) {
		StringBuilder text = new StringBuilder();
		// Sorted by type_id so the string is stable, for example "1:13800000001 2:01011112222"; no
		// rows gives an empty string after trim.
		try (Cursor c = AppHost.app().getContentResolver().query(PhoneProvider.CONTENT_URI, null,
				"vcid=?", new String[] { String.valueOf(vcid) }, "type_id")) {
			while (c.moveToNext()) {
				text.append(c.getInt(c.getColumnIndex("type_id"))).append(':')
						.append(c.getString(c.getColumnIndex("number"))).append(' ');
			}
		}
		return text.toString().trim();
	}

	/**
	 * Leaves the cursor open and positioned on the first match for the caller to read and close;
	 * the test fails if nothing matches.
	 */
	private static Cursor row(Uri uri, String where) {
		Cursor c = AppHost.app().getContentResolver().query(uri, null, where, null, null);
		assertTrue(c.moveToFirst());
		return c;
	}

	private static int count(Uri uri) {
		try (Cursor c = AppHost.app().getContentResolver().query(uri, null, null, null, null)) {
			return c.getCount();
		}
	}

	@Test
	public void addContactFromManagePopup() throws Exception {
		ContactActivity2 tab = AppHost.open(ContactActivity2.class, new Intent());
		// The right title button opens a popup, and its add_contact entry starts the add screen
		// for a result.
		click(tab, R.id.title_btn_right);
		shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.add_contact)
				.performClick();
		// Kept so that the result can later be fed back to the tab as if the add screen had
		// returned normally.
		Intent request = shadowOf(tab).peekNextStartedActivityForResult().intent;
		Activity add = AppHost.openNext();
		assertTrue(add instanceof AddContactActivity);
		type(add, R.id.family_name, "王");
		type(add, R.id.last_name, "五");
		// The name display joins the family and last names as they are typed.
		assertEquals("王五", ((TextView) add.findViewById(R.id.name)).getText().toString());
		type(add, R.id.type1, "13800000001");
		click(add, R.id.add_number_btn);
		// An added number row gets type 2, labelled 住宅, and that is the type it is stored with.
		assertEquals("住宅", label(lastRow(add, R.id.phone_ll)));
		((EditText) lastRow(add, R.id.phone_ll).findViewById(R.id.mobile_type)).setText("01011112222");
		click(add, R.id.add_web_btn);
		((EditText) lastRow(add, R.id.web_ll).findViewById(R.id.mobile_type)).setText("http://w.example");
		click(add, R.id.add_mail_btn);
		((EditText) lastRow(add, R.id.mail_ll).findViewById(R.id.mobile_type)).setText("w@mail.example");
		// "+" other: the company section, then the other-info section
		click(add, R.id.add_other_btn);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		click(add, R.id.add_other_btn);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		AppHost.idle();
		assertEquals(View.VISIBLE, add.findViewById(R.id.company_ll).getVisibility());
		assertEquals(View.VISIBLE, add.findViewById(R.id.other_ll).getVisibility());
		// Once both sections are shown, the + button is gone.
		assertEquals(View.GONE, add.findViewById(R.id.add_other_btn).getVisibility());
		type(add, R.id.company_addr, "上海");
		type(add, R.id.qq, "777");
		click(add, R.id.birthday);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so month 4 is May, and the field reads 1985-5-20 without
		// padding.
		date.updateDate(1985, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertEquals("1985-5-20", ((TextView) add.findViewById(R.id.birthday)).getText().toString());
		((Spinner) add.findViewById(R.id.gender)).setSelection(1);

		// Saving finishes the screen with RESULT_OK and the new contact's URI, whose last segment
		// is the vtime_contact _id.
		click(add, R.id.chat_btn_edit);
		assertTrue(add.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		Uri uri = shadowOf(add).getResultIntent().getData();
		int id = Integer.parseInt(uri.getLastPathSegment());
		assertEquals(ContactProvider.CONTENT_URI + "/" + id, uri.toString());
		try (Cursor c = row(ContactProvider.CONTENT_URI, "_id=" + id)) {
			assertEquals("王五", c.getString(c.getColumnIndex("display_name")));
			assertEquals("五", c.getString(c.getColumnIndex("last_name")));
		}
		// Type ids follow the row kind: 1 for the type1 input, 2 for the added number, 11 for web
		// and 16 for mail.
		assertEquals("1:13800000001 2:01011112222 11:http://w.example 16:w@mail.example", numbers(id));
		try (Cursor c = row(ContactDetailProvider.CONTENT_URI, "vcid=" + id)) {
			assertEquals("1985-5-20", c.getString(c.getColumnIndex("bitrh")));
			assertEquals("上海", c.getString(c.getColumnIndex("work_address")));
			assertEquals("777", c.getString(c.getColumnIndex("qq")));
			// Spinner position 1 is stored as gender 1.
			assertEquals(1, c.getInt(c.getColumnIndex("gender")));
		}

		// the contacts tab matches the new contact with the server (13800000001 is user 800001)
		shadowOf(tab).receiveResult(request, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		// The server match runs in the background, so the test polls the sip_id column instead of
		// reading it once.
		assertTrue(AppHost.waitFor(() -> {
			try (Cursor c = row(ContactProvider.CONTENT_URI, "_id=" + id)) {
				return "800001".equals(c.getString(c.getColumnIndex("sip_id")));
			}
		}));
		// The contacts list also refreshes asynchronously before the new name shows up.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(tab).contains("王五")));
	}

	@Test
	public void addRefusesEmptyNamesOrMobile() throws Exception {
		AddContactActivity add = AppHost.open(AddContactActivity.class, new Intent());
		type(add, R.id.type1, "13800000001");
		click(add, R.id.chat_btn_edit);
		// The first save has a mobile but no name; the toast reports the missing name before
		// anything is stored.
		assertEquals(add.getString(R.string.name_is_null), ShadowToast.getTextOfLatestToast());
		type(add, R.id.type1, "");
		type(add, R.id.last_name, "五");
		type(add, R.id.qq, "777");
		click(add, R.id.chat_btn_edit);
		// A name and a detail field without a mobile are refused as well, and the three table
		// counts stay at 0.
		assertEquals(add.getString(R.string.mobile_is_null), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertEquals(0, count(ContactProvider.CONTENT_URI) + count(PhoneProvider.CONTENT_URI)
				+ count(ContactDetailProvider.CONTENT_URI));
	}

	@Test
	public void saveCallLogNumberAsContact() throws Exception {
		// Seeds one call-log row whose number the add screen must later show prefilled.
		AppHost.insert(CallLogProvider.CONTENT_URI, "phonenumber", "13611112222", "type", 2, "call_type", 3,
				"begin_time", System.currentTimeMillis(), "duration", 5000);
		CallsLogActivity log = AppHost.open(CallsLogActivity.class, new Intent());
		ListView list = log.findViewById(R.id.list);
		// The log loads its list asynchronously, so the test waits for an adapter holding exactly
		// that row.
		assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
		list.performItemClick(list.getChildAt(0), 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Checks that the third item is save-contact before clicking it, so a reordered menu fails
		// here instead of opening the wrong screen.
		assertEquals(log.getString(R.string.save_contact), dialog.getListView().getAdapter().getItem(2));
		shadowOf(dialog).clickOnItem(2);
		Activity add = AppHost.openNext();
		assertEquals("13611112222", ((EditText) add.findViewById(R.id.type1)).getText().toString());
	}

	@Test
	public void editContactFromDetails() throws Exception {
		// numbers but no type-1 mobile; a detail row
		int id = AppHost.insert(ContactProvider.CONTENT_URI, "display_name", "赵六", "family_name", "赵",
				"last_name", "六", "sort_key", "zhao 赵 liu 六 ");
		// Types 2 and 3 become the two phone rows and type 12 the web row; none has type 1, so the
		// mobile typed later is a new row.
		AppHost.insert(PhoneProvider.CONTENT_URI, "vcid", id, "type_id", 2, "number", "01033334444");
		AppHost.insert(PhoneProvider.CONTENT_URI, "vcid", id, "type_id", 3, "number", "01055556666");
		AppHost.insert(PhoneProvider.CONTENT_URI, "vcid", id, "type_id", 12, "number", "http://z.example");
		AppHost.insert(ContactDetailProvider.CONTENT_URI, "vcid", id, "qq", "111");
		OperationListActivity details = AppHost.open(OperationListActivity.class,
				new Intent().putExtra("com.jaltalin.microchat.contactid", id));
		click(details, R.id.chat_btn_edit);
		Intent request = shadowOf(details).peekNextStartedActivityForResult().intent;
		Activity edit = AppHost.openNext();
		// The edit screen fills in from the database asynchronously; the web row appearing marks
		// the load as done.
		assertTrue(AppHost.waitFor(() -> ((ViewGroup) edit.findViewById(R.id.web_ll)).getChildCount() == 1));
		assertEquals("赵六", ((TextView) edit.findViewById(R.id.name)).getText().toString());
		assertEquals("111", ((EditText) edit.findViewById(R.id.qq)).getText().toString());
		assertEquals(View.VISIBLE, edit.findViewById(R.id.other_ll).getVisibility());
		ViewGroup phones = edit.findViewById(R.id.phone_ll);
		// Only the type 2 and 3 numbers become rows in phone_ll, since the web number goes to
		// web_ll.
		assertEquals(2, phones.getChildCount());

		type(edit, R.id.last_name, "七");
		type(edit, R.id.type1, "13812345678"); // new mobile: inserted
		((EditText) phones.getChildAt(0).findViewById(R.id.mobile_type)).setText(""); // emptied: deleted
		phones.getChildAt(1).findViewById(R.id.mobile_btn).performClick(); // removed: deleted
		((EditText) lastRow(edit, R.id.web_ll).findViewById(R.id.mobile_type)).setText("http://z2.example");
		type(edit, R.id.qq, "222");
		click(edit, R.id.chat_btn_edit);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// Only two rows remain, and the web row kept type 12 with its new address.
		assertEquals("1:13812345678 12:http://z2.example", numbers(id));

		// Feeding the edit result back makes the details screen reload, so the new name, mobile
		// and QQ appear and the removed number does not.
		shadowOf(details).receiveResult(request, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		List<String> texts = AppHost.texts(details);
		assertTrue(texts.toString(), texts.contains("赵七") && texts.contains("13812345678") && texts.contains("222"));
		assertFalse(texts.contains("01055556666"));

		// a contact no longer stored: saving says so
		AddContactActivity gone = AppHost.open(AddContactActivity.class, new Intent().putExtra("cid", id + 100).putExtra("mode", 4352));
		// cid lies past the stored id, so it names no row; the typed name and mobile are valid,
		// leaving only the missing contact to refuse the save.
		type(gone, R.id.last_name, "八");
		type(gone, R.id.type1, "13812345678");
		click(gone, R.id.chat_btn_edit);
		assertEquals("无法编辑该联系人", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelAddOrEditStoresNothing() throws Exception {
		AddContactActivity add = AppHost.open(AddContactActivity.class, new Intent());
		type(add, R.id.last_name, "五");
		type(add, R.id.type1, "13800000001");
		// Back leaves with RESULT_CANCELED and writes no contact or number.
		click(add, R.id.btn_back);
		assertTrue(add.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
		assertEquals(0, count(ContactProvider.CONTENT_URI) + count(PhoneProvider.CONTENT_URI));

		int id = AppHost.insert(ContactProvider.CONTENT_URI, "display_name", "赵六", "last_name", "六");
		AddContactActivity edit = AppHost.open(AddContactActivity.class,
				new Intent().putExtra("cid", id).putExtra("mode", 4352));
		// Waits until the stored last name has loaded, so the typing below replaces it instead of
		// racing the load.
		assertTrue(AppHost.waitFor(() -> "六".equals(((EditText) edit.findViewById(R.id.last_name)).getText().toString())));
		type(edit, R.id.last_name, "七");
		type(edit, R.id.type1, "13800000001");
		click(edit, R.id.btn_back);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
		// The stored contact keeps its old name and gains no number.
		try (Cursor c = row(ContactProvider.CONTENT_URI, "_id=" + id)) {
			assertEquals("赵六", c.getString(c.getColumnIndex("display_name")));
		}
		assertEquals("", numbers(id));
	}
}
