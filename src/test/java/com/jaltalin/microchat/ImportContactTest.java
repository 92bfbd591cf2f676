/*
 * Covers the phone-book path: the first-run import started from the contacts tab, import, update
 * and clear on the import screen, and the older contact list screen. A stub contacts provider is
 * registered under the platform contacts authority for each test, and contacts added to it act as
 * the phone's address book. The run helper taps a button and waits for the background work to
 * finish, so each test can then check vtime_contact and vtime_phone through rows.
 */
package com.jaltalin.microchat;

import static com.jaltalin.microchat.ContactsTabTest.icon;
import static com.jaltalin.microchat.ContactsTabTest.openTab;
import static com.jaltalin.microchat.ContactsTabTest.rows;
import static com.jaltalin.microchat.ContactsTabTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;

import com.jaltalin.microchat.activity.ContactActivity;
import com.jaltalin.microchat.activity.ContactActivity2;
import com.jaltalin.microchat.activity.ImportContactActivity;
import com.jaltalin.microchat.data.NetUtils;
import com.jaltalin.stubs.PhoneContactsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** The phone book: the first-run import, import / update / clear, and the older contacts screen. */
@RunWith(RobolectricTestRunner.class)
public class ImportContactTest {
	/**
	 * The stub provider is registered fresh in setUp and shut down in tearDown.
	 */
	PhoneContactsProvider phoneBook;

	@Before
	public void setUp() throws Exception {
		AppHost.boot();
		phoneBook = Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
	}

	@After
	public void tearDown() {
		phoneBook.shutdown();
	}

	/** Taps the import (or clear) button and waits until the worker is done (the pinyin of the first import takes seconds). */
	static void run(Activity importScreen, int button) throws Exception {
		// The bar is visible right after the tap, which shows the work runs apart from the click.
		// The test then waits up to 30 s for it to be hidden, and the extra 300 ms lets posted
		// completion work such as finishing or a toast run.
		View bar = importScreen.findViewById(R.id.progress_bar2);
		importScreen.findViewById(button).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertTrue(AppHost.waitFor(30000, () -> bar.getVisibility() == View.GONE));
		AppHost.idleFor(300);
	}

	@Test
	public void firstRunImportsThenMatchesWithServer() throws Exception {
		phoneBook.addContact("张三", Phone.TYPE_MOBILE, "13800000001");
		phoneBook.addContact("李四", Phone.TYPE_MOBILE, "14700000000");
		ContactActivity2 tab = AppHost.open(ContactActivity2.class, null);
		// Opening the tab on first run clears is_first_time at once.
		assertFalse(AppContext.getInstance().getConfigStore().getBoolean("is_first_time", true));
		AppHost.idleFor(300);
		// After the queued work runs, the import screen is the next activity the tab started.
		Activity importScreen = AppHost.openNext();
		assertTrue(importScreen instanceof ImportContactActivity);
		run(importScreen, R.id.video_btn);
		assertTrue(importScreen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(importScreen).getResultCode());
		AppHost.returnResult(tab, importScreen);
		assertTrue(shows(tab, "张三", "李四"));
		// The status icon turns non-zero once the server match has run. Only the first contact
		// gets is_vtime 1 and a sip_id; the second keeps empty values.
		assertTrue(AppHost.waitFor(() -> icon(tab, 0) != 0));
		assertEquals("1|800001;0|;", rows("select is_vtime, sip_id from vtime_contact order by _id"));
	}

	@Test
	public void importThenUpdateFromMenuThenClear() throws Exception {
		// The pager number is left out of the expected vtime_phone rows, while the home number is
		// kept. The contact with no number still gets a vtime_contact row.
		long zhang = phoneBook.addContact("张三", Phone.TYPE_MOBILE, "13800000001", Phone.TYPE_HOME, "01012345678",
				Phone.TYPE_PAGER, "95555");
		phoneBook.addContact("Bob", Phone.TYPE_FAX_HOME, "01011111111");
		phoneBook.addContact("无号码");
		Activity importScreen = AppHost.open(ImportContactActivity.class, new Intent());
		run(importScreen, R.id.video_btn);
		assertTrue(importScreen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(importScreen).getResultCode());
		// The sort key pairs each pinyin syllable with its character, and Latin names are
		// lowercased. Each key ends with a space.
		assertEquals("1|1|张三|zhang 张 san 三 |0;2|2|Bob|bob |0;3|3|无号码|wu 无 hao 号 ma 码 |0;",
				rows("select _id, contact_id, display_name, sort_key, status from vtime_contact order by _id"));
		assertEquals("1|13800000001|1;1|01012345678|2;2|01011111111|19;",
				rows("select vcid, number, type_id from vtime_phone order by _id"));

		// update, from the tab's options menu: a new name, a new number, a new contact
		phoneBook.rename(zhang, "张三丰");
		phoneBook.addPhone(zhang, Phone.TYPE_WORK, "01087654321");
		phoneBook.addContact("Amy", Phone.TYPE_CUSTOM, "5555");
		ContactActivity2 tab = openTab();
		RoboMenu menu = new RoboMenu(tab);
		tab.onPrepareOptionsMenu(menu);
		// Preparing the menu twice must not add a second import item.
		tab.onPrepareOptionsMenu(menu); // opened again: still one import item
		assertEquals(1, menu.size());
		// Item id 3 opens the import screen in update mode, with type 1.
		assertTrue(shadowOf(tab).clickMenuItem(3));
		Activity update = AppHost.openNext();
		assertEquals(1, update.getIntent().getIntExtra("type", 0));
		run(update, R.id.video_btn);
		assertTrue(update.isFinishing());
		// Updating keeps the existing _id values, rewrites the name and sort key in place, and
		// appends the new contact as _id 4.
		assertEquals("1|张三丰|zhang 张 san 三 feng 丰 ;2|Bob|bob ;3|无号码|wu 无 hao 号 ma 码 ;4|Amy|amy ;",
				rows("select _id, display_name, sort_key from vtime_contact order by _id"));
		// The new work number is appended as a new vtime_phone row for vcid 1, and the earlier
		// rows stay as they were.
		assertEquals("1|13800000001|1;1|01012345678|2;2|01011111111|19;1|01087654321|3;4|5555|9;",
				rows("select vcid, number, type_id from vtime_phone order by _id"));

		Activity clear = AppHost.open(ImportContactActivity.class, new Intent());
		run(clear, R.id.clear_btn);
		assertEquals("清除联系人成功。", ShadowToast.getTextOfLatestToast());
		// Clearing empties both tables, so the joined result is empty.
		assertEquals("", rows("select * from vtime_contact") + rows("select * from vtime_phone"));
	}

	@Test
	public void olderContactScreenListsPhoneBookTogglesSearchesRefreshes() throws Exception {
		// Logging in first lets the first start match the copied numbers against the server.
		NetUtils.login("13800000001", "123456");
		phoneBook.addContact("张三", Phone.TYPE_MOBILE, "13800000001");
		phoneBook.addContact("李四", Phone.TYPE_MOBILE, "14700000000");
		ContactActivity old = AppHost.open(ContactActivity.class, new Intent());
		// the first start copies the phone book and shows the app users
		assertTrue(shows(old, "张三"));
		// Only the first contact is an app user, so only it is listed at first, with the online
		// icon.
		assertEquals(R.drawable.vtime_online, icon(old, 0));
		assertFalse(AppContext.getInstance().getConfigStore().getBoolean("is_first_time", true));
		// The topdoutitle_btn_cl button switches to all phone-book contacts and stays disabled
		// while that view is showing. topdoutitle_btn_cr switches back to app users only.
		old.findViewById(R.id.topdoutitle_btn_cl).performClick();
		assertTrue(shows(old, "张三", "李四"));
		assertFalse(old.findViewById(R.id.topdoutitle_btn_cl).isEnabled());
		EditText search = (EditText) old.findViewById(R.id.contact_edt_search);
		// The search box filters the list as its text changes, and emptying it brings back the
		// full list.
		search.setText("李");
		assertTrue(shows(old, "李四"));
		search.setText("");
		assertTrue(shows(old, "张三", "李四"));
		phoneBook.addContact("王五", Phone.TYPE_MOBILE, "14600000000");
		// The refresh button reads the phone book again, so the contact added afterwards appears.
		old.findViewById(R.id.title_img_left).performClick();
		assertTrue(shows(old, "张三", "李四", "王五"));
		old.findViewById(R.id.topdoutitle_btn_cr).performClick();
		assertTrue(shows(old, "张三"));
	}
}
