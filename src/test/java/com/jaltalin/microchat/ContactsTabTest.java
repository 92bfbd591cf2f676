/*
 * Drives the contacts tab activity through browsing, group switching, search, the letter ruler,
 * server rechecks, the manage popup and the long-press menu. Static helpers do three jobs. They
 * seed contacts, with a sort key built by ContactSearchText, and their phones. They open the tab
 * past its first-run path. They read list rows, icons, title and popup texts back from the views.
 * rows() reads the database directly with raw SQL. The list fills asynchronously, so checks poll
 * through shows() and AppHost.waitFor instead of asserting once. The server tests call NetUtils
 * register and login before opening the tab.
 */
package com.jaltalin.microchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltalin.microchat.activity.AddContactActivity;
import com.jaltalin.microchat.activity.ContactActivity2;
import com.jaltalin.microchat.activity.SelectGroupActivity;
import com.jaltalin.microchat.data.ContactSearchText;
import com.jaltalin.microchat.data.NetUtils;
import com.jaltalin.microchat.providers.ContactProvider;
import com.jaltalin.microchat.providers.PhoneProvider;
import com.jaltalin.microchat.providers.DatabaseHelper;
import com.jaltalin.microchat.providers.GroupProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The contacts tab (ContactActivity2): browse, filter, search, ruler, server checks, manage popup, long press. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
	@Before
	public void setUp() throws Exception {
		AppHost.boot();
	}

	/**
	 * sort_key is built from the name by the app's own search-text builder, so the search and
	 * ruler see the keys real contacts would have. Returns the new row id.
	 */
	static int contact(String name, int isVtime, int isOnline, String sipTel) {
		return AppHost.insert(ContactProvider.CONTENT_URI, "display_name", name, "sort_key",
				ContactSearchText.buildSearchText(name), "is_vtime", isVtime, "is_online", isOnline, "sip_tel", sipTel);
	}

	static void phone(int vcid, String number, int typeId) {
		AppHost.insert(PhoneProvider.CONTENT_URI, "vcid", vcid, "number", number, "type_id", typeId);
	}

	/** The tab as a later launch opens it (the first-run import already done). */
	static ContactActivity2 openTab() throws Exception {
		AppContext.getInstance().getConfigStore().putBoolean("is_first_time", false);
		AppContext.getInstance().getConfigStore().commit();
		// A null intent is passed because the tab reads no extras.
		return AppHost.open(ContactActivity2.class, null);
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.contact_lsv);
	}

	static List<String> names(Activity activity) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list(activity).getChildCount(); i++) {
			// Only laid-out children are read, so the result reflects the visible rows in display
			// order.
			names.add(((TextView) list(activity).getChildAt(i).findViewById(R.id.contact_item_txt_name)).getText().toString());
		}
		return names;
	}

	static boolean shows(Activity activity, String... names) throws Exception {
		// Polls until the visible names equal the expected list exactly, order included.
		return AppHost.waitFor(() -> names(activity).equals(Arrays.asList(names)));
	}

	/** The resource of the app-user icon of a row, 0 when hidden. */
	static int icon(Activity activity, int row) {
		ImageView icon = (ImageView) list(activity).getChildAt(row).findViewById(R.id.contact_item_img_microchat);
		// A hidden icon counts as 0; a shown one reports the resource it was created from, such as
		// vtime_online.
		return icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0;
	}

	static String title(Activity tab) {
		return ((TextView) tab.findViewById(R.id.title_txt)).getText().toString();
	}

	static void clickGroup(Activity tab, int id) {
		LinearLayout gallery = (LinearLayout) tab.findViewById(R.id.gallery);
		// -1 (all contacts) is View.NO_ID, which findViewById never finds
		(id == -1 ? gallery.getChildAt(0) : gallery.findViewById(id)).performClick();
	}

	/** Opens the manage popup and returns its buttons' texts; clicks the one with the id, if any. */
	static List<String> manage(Activity tab, int id) throws Exception {
		// The right title button opens the popup. Hidden buttons are skipped, so the list holds
		// only what is shown.
		tab.findViewById(R.id.title_btn_right).performClick();
		PopupWindow popup = shadowOf(AppHost.app()).getLatestPopupWindow();
		List<String> texts = new ArrayList<>();
		LinearLayout buttons = (LinearLayout) popup.getContentView();
		for (int i = 0; i < buttons.getChildCount(); i++) {
			if (buttons.getChildAt(i).getVisibility() == View.VISIBLE) {
				texts.add(((TextView) buttons.getChildAt(i)).getText().toString());
			}
		}
		// Passing 0 only inspects the popup; any other id clicks that button and idles so its
		// effect runs.
		if (id != 0) {
			popup.getContentView().findViewById(id).performClick();
			AppHost.idle();
		}
		return texts;
	}

	static void longPress(Activity tab, int row) throws Exception {
		ListView list = list(tab);
		// Touches 5 px below the row's top, so the event lands inside that row.
		float y = list.getChildAt(row).getTop() + 5;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// Holding down for 1000 ms of looper time before ACTION_UP lets the long-press timeout
		// fire.
		AppHost.idleFor(1000);
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, y, 0));
		AppHost.idle();
	}

	static String rows(String sql) {
		// Columns are joined by | and each row ends with ;. Two rows of vcid and gid would read
		// 5|1;5|2;.
		Cursor c = DatabaseHelper.getInstance(AppHost.app()).getReadableDatabase().rawQuery(sql, null);
		StringBuilder b = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				b.append(i == 0 ? "" : "|").append(c.getString(i));
			}
			b.append(";");
		}
		c.close();
		return b.toString();
	}

	@Test
	public void browseShowsNamesAvatarsAndAppUserIcons() throws Exception {
		contact("张三", 1, 1, "13800000001");
		contact("李四", 1, 0, "13800000002");
		contact("王五", 0, 0, "");
		ContactActivity2 tab = openTab();
		assertTrue(shows(tab, "张三", "李四", "王五"));
		// Rows follow insertion order. is_vtime with is_online gives the online icon, is_vtime
		// alone the offline icon, and a non-user no icon.
		assertEquals(R.drawable.vtime_online, icon(tab, 0));
		assertEquals(R.drawable.vtime_offline, icon(tab, 1));
		assertEquals(0, icon(tab, 2));
		ImageView head = (ImageView) list(tab).getChildAt(2).findViewById(R.id.contact_item_img_head);
		// A contact without a photo shows the default touxiang drawable.
		assertEquals(R.drawable.touxiang, shadowOf(head.getDrawable()).getCreatedFromResId());
		assertEquals("联系人", title(tab));
	}

	@Test
	public void groupButtonsSwitchListAndTitle() throws Exception {
		contact("张三", 1, 1, "13800000001");
		contact("李四", 0, 0, "");
		int w = contact("王五", 0, 0, "");
		int g = AppHost.insert(GroupProvider.CONTENT_URI, "group_name", "同事");
		AppHost.insert(GroupProvider.CONTENT_URI, "group_name", "家人");
		// Membership is written straight into vtime_contact_group, since no provider is used for
		// it here.
		DatabaseHelper.getInstance(AppHost.app()).getWritableDatabase()
				.execSQL("insert into vtime_contact_group(vcid, gid) values(?, ?)", new Object[] { w, g });
		ContactActivity2 tab = openTab();
		assertTrue(shows(tab, "张三", "李四", "王五"));
		// Texts 2 to 6 are the gallery: the all-contacts button, the 微聊好友 button, the two groups
		// in insertion order and the add button.
		assertEquals(Arrays.asList("联系人", "微聊好友", "同事", "家人", "+").toString(),
				AppHost.texts(tab).subList(2, 7).toString());
		clickGroup(tab, g);
		assertTrue(shows(tab, "王五"));
		assertEquals("同事", title(tab));
		// Id -2 filters to registered contacts and is disabled while selected.
		clickGroup(tab, -2);
		assertTrue(shows(tab, "张三"));
		assertEquals("微聊好友", title(tab));
		assertFalse(tab.findViewById(-2).isEnabled());
		clickGroup(tab, -1);
		assertTrue(shows(tab, "张三", "李四", "王五"));
		assertEquals("联系人", title(tab));
	}

	@Test
	public void searchFiltersByNameOrNumber() throws Exception {
		contact("张三", 1, 1, "13800000001");
		contact("李四", 1, 0, "13800000002");
		contact("王五", 0, 0, "");
		ContactActivity2 tab = openTab();
		assertTrue(shows(tab, "张三", "李四", "王五"));
		EditText search = (EditText) tab.findViewById(R.id.contact_edt_search);
		search.setText("李");
		assertTrue(shows(tab, "李四"));
		// A digit string matches by number: 0001 occurs only in 张三's 13800000001.
		search.setText("0001");
		assertTrue(shows(tab, "张三"));
		// An empty query restores the full list.
		search.setText("");
		assertTrue(shows(tab, "张三", "李四", "王五"));
	}

	@Test
	public void rulerShowsLetterAndScrollsToIt() throws Exception {
		// Nineteen names with distinct initials; 阿, 白 and 陈 precede 丁, so the D entry 丁四 sits at
		// position 3.
		for (String name : "阿一 白二 陈三 丁四 方五 郭六 黄七 金八 孔九 李十 马一 牛二 钱三 孙四 唐五 王六 夏七 杨八 赵九".split(" ")) {
			contact(name, 0, 0, "");
		}
		ContactActivity2 tab = openTab();
		assertTrue(AppHost.waitFor(() -> list(tab).getCount() == 19));
		View ruler = tab.findViewById(R.id.rulerView);
		// The ruler is read as 27 equal bands, the digit 1 and then A to Z, spread over the height
		// less 6 px. y targets the middle of band D, the fourth band.
		float row = (ruler.getHeight() - 6) / 27f;
		float y = row * "1ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf('D') + row / 2;
		long t = SystemClock.uptimeMillis();
		// The touch is near the right edge at that y, then released, which selects D.
		ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, ruler.getWidth() - 2, y, 0));
		ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, ruler.getWidth() - 2, y, 0));
		AppHost.idle();
		TextView letter = null;
		// The floating letter is a TextView added to the window manager, and the last one found is
		// taken.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(tab.getWindowManager())).getViews()) {
			letter = view instanceof TextView ? (TextView) view : letter;
		}
		assertEquals("D", letter.getText().toString());
		assertEquals(View.VISIBLE, letter.getVisibility());
		// The list scrolls so the first D contact is at the top.
		assertEquals(3, list(tab).getFirstVisiblePosition());
		assertEquals("丁四", names(tab).get(0));
		// After another second of looper time the letter hides again, as INVISIBLE rather than
		// GONE.
		AppHost.idleFor(1000);
		assertEquals(View.INVISIBLE, letter.getVisibility());
	}

	@Test
	public void refreshImageRechecksEveryNumberWithServer() throws Exception {
		// A number built from the current time keeps register from reusing an already registered
		// number across runs.
		String fresh = "139" + String.valueOf(System.currentTimeMillis()).substring(5);
		NetUtils.register(fresh, "123456", "");
		NetUtils.login("13800000001", "123456");
		int a = contact("张三", 0, 0, "");
		int b = contact("李四", 0, 0, "");
		// 王五 starts registered and online, and the row check shows that the recheck clears it.
		int c = contact("王五", 1, 1, "14700000000");
		phone(a, "01012345678", 2);
		phone(a, "13800000001", 1);
		phone(b, fresh, 1);
		phone(c, "14700000000", 1);
		ContactActivity2 tab = openTab();
		assertTrue(shows(tab, "张三", "李四", "王五"));
		// The left title image starts the recheck behind a progress dialog. The wait ends when the
		// dialog closes and 王五 loses its icon.
		tab.findViewById(R.id.title_img_left).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && icon(tab, 2) == 0));
		// Per contact, the columns are is_vtime, is_online, the sip id (literal for _id 1,
		// otherwise 1 if non-empty) and sip_tel. 张三 is matched through its 13800000001 phone and
		// is online; 李四 matches through the fresh number and is offline.
		assertEquals("1|1|800001|13800000001;1|0|1|" + fresh + ";0|0|0|;",
				rows("select is_vtime, is_online, case when _id=1 then sip_id else sip_id<>'' end, sip_tel from vtime_contact order by _id"));
		assertEquals(R.drawable.vtime_online, icon(tab, 0));
		assertEquals(R.drawable.vtime_offline, icon(tab, 1));
	}

	@Test
	public void onlineStatusRefreshesWhileTabShown() throws Exception {
		// Logging in as 张三's sip_tel number makes that contact online on the server.
		NetUtils.login("13800000001", "123456");
		contact("张三", 1, 0, "13800000001");
		ContactActivity2 tab = openTab();
		assertTrue(shows(tab, "张三"));
		assertEquals(R.drawable.vtime_offline, icon(tab, 0));
		// Advancing 10 s of looper time triggers the periodic status poll, which updates both the
		// icon and the stored is_online.
		AppHost.idleFor(10000);
		assertTrue(AppHost.waitFor(() -> icon(tab, 0) == R.drawable.vtime_online));
		assertEquals("1;", rows("select is_online from vtime_contact"));
	}

	@Test
	public void managePopupOffersGroupActionsOnlyInAGroup() throws Exception {
		int g = AppHost.insert(GroupProvider.CONTENT_URI, "group_name", "同事");
		ContactActivity2 tab = openTab();
		// Outside a group only the two create actions show. Clicking add_contact starts
		// AddContactActivity for a result.
		assertEquals(Arrays.asList("新建联系人", "新建分组"), manage(tab, R.id.add_contact));
		Intent add = shadowOf(tab).getNextStartedActivityForResult().intent;
		assertEquals(AddContactActivity.class.getName(), add.getComponent().getClassName());
		clickGroup(tab, g);
		AppHost.idle();
		// Inside a group the four group actions become visible as well.
		assertEquals(Arrays.asList("新建联系人", "新建分组", "修改组名", "添加组成员", "删除组成员", "删除分组"), manage(tab, 0));
	}

	@Test
	public void longPressDeletesAddsToGroupsAndEdits() throws Exception {
		contact("张三", 0, 0, "");
		int b = contact("李四", 0, 0, "");
		contact("王五", 0, 0, "");
		AppHost.insert(GroupProvider.CONTENT_URI, "group_name", "同事");
		ContactActivity2 tab = openTab();
		assertTrue(shows(tab, "张三", "李四", "王五"));
		// delete, after the confirm dialog
		longPress(tab, 2);
		// The long-press menu offers delete, add to group and edit, in that order. Delete asks for
		// a confirmation titled with the contact's name.
		assertEquals("[删除联系人, 添加到分组, 编辑联系人]", Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除联系人：王五", shadowOf(confirm).getTitle());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(shows(tab, "张三", "李四"));
		// add to groups: the groups it is not in, one made from the footer, both chosen
		longPress(tab, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Activity select = AppHost.openNext();
		assertTrue(select instanceof SelectGroupActivity);
		ListView groups = (ListView) select.findViewById(R.id.group_list);
		// The footer button opens a name dialog. Saving 朋友 adds a second group, so the list shows
		// both groups plus the footer row.
		select.findViewById(R.id.add_group_in_select).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txt)).setText("朋友");
		ShadowDialog.getLatestDialog().findViewById(R.id.chat_btn_edit).performClick();
		assertTrue(AppHost.waitFor(() -> groups.getChildCount() == 3));
		assertEquals(Arrays.asList("同事", "朋友", "添加分组").toString(), AppHost.texts(select).subList(3, 6).toString());
		// Tapping both rows selects them. Saving then finishes with RESULT_OK and writes one join
		// row per group for 李四, with gids 1 and 2.
		shadowOf(groups).performItemClick(0);
		shadowOf(groups).performItemClick(1);
		AppHost.idle();
		select.findViewById(R.id.chat_btn_edit).performClick();
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertEquals(b + "|1;" + b + "|2;", rows("select vcid, gid from vtime_contact_group order by gid"));
		// Delivers the picker's result back to the tab, as a real return would, before the next
		// long press.
		AppHost.returnResult(tab, select);
		// edit
		longPress(tab, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent edit = shadowOf(tab).getNextStartedActivityForResult().intent;
		assertEquals(AddContactActivity.class.getName(), edit.getComponent().getClassName());
		// Edit starts AddContactActivity with mode 4352 and, under cid, 张三's row id read back from
		// the database.
		assertEquals(4352, edit.getIntExtra("mode", 0));
		assertEquals(Integer.parseInt(rows("select _id from vtime_contact where display_name='张三'").replace(";", "")),
				edit.getIntExtra("cid", 0));
	}
}
