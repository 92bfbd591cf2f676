/*
 * Exercises group handling on the contacts tab: creating and renaming groups through the name
 * dialog, adding and removing members on the member screen, and deleting a group after a confirm
 * dialog. The tab helpers come from ContactsTabTest, and table contents are checked with rows,
 * which joins columns with '|' and ends each row with ';'. The steps that change the database are
 * followed by AppHost.idle so that queued main-looper work can refresh the gallery and title
 * before they are asserted.
 */
package com.jaltalin.microchat;

import static com.jaltalin.microchat.ContactsTabTest.clickGroup;
import static com.jaltalin.microchat.ContactsTabTest.contact;
import static com.jaltalin.microchat.ContactsTabTest.manage;
import static com.jaltalin.microchat.ContactsTabTest.openTab;
import static com.jaltalin.microchat.ContactsTabTest.rows;
import static com.jaltalin.microchat.ContactsTabTest.shows;
import static com.jaltalin.microchat.ContactsTabTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalin.microchat.activity.ContactActivity2;
import com.jaltalin.microchat.activity.GroupMemberActivity;
import com.jaltalin.microchat.activity.SelectGroupActivity;
import com.jaltalin.microchat.providers.DatabaseHelper;
import com.jaltalin.microchat.providers.GroupProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Groups on the contacts tab: new, rename, members, delete. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
	@Before
	public void setUp() throws Exception {
		AppHost.boot();
	}

	/**
	 * Types the name into the newest dialog's txt field and presses its chat_btn_edit button,
	 * which serves as the confirm key for both the new and rename dialogs.
	 */
	static Dialog nameDialog(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txt)).setText(name);
		dialog.findViewById(R.id.chat_btn_edit).performClick();
		return dialog;
	}

	static String lastGroupButton(ContactActivity2 tab) {
		LinearLayout gallery = (LinearLayout) tab.findViewById(R.id.gallery);
		// The gallery's last child is the plus button, so the newest group's button is the one
		// just before it.
		return ((TextView) gallery.getChildAt(gallery.getChildCount() - 2)).getText().toString();
	}

	@Test
	public void newGroupFromPlusAndRenameFromPopup() throws Exception {
		ContactActivity2 tab = openTab();
		LinearLayout gallery = (LinearLayout) tab.findViewById(R.id.gallery);
		// The plus button opens the new-group dialog, whose title is checked next.
		gallery.getChildAt(gallery.getChildCount() - 1).performClick();
		assertEquals("新建分组", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.toptile_txt_title)).getText());
		// An empty name is dropped: no vtime_group row is written.
		nameDialog("");
		assertEquals("", rows("select * from vtime_group"));
		gallery.getChildAt(gallery.getChildCount() - 1).performClick();
		nameDialog("朋友");
		AppHost.idle();
		// The new group gets _id 1, and its button becomes the gallery's newest entry and the
		// tab's title.
		assertEquals("1|朋友|0;", rows("select * from vtime_group"));
		assertEquals("朋友", lastGroupButton(tab));
		assertEquals("朋友", title(tab));
		manage(tab, R.id.edit_group);
		// The rename dialog opens prefilled with the current name, and confirming it updates the
		// same row in place.
		assertEquals("朋友", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txt)).getText().toString());
		nameDialog("亲人");
		AppHost.idle();
		assertEquals("1|亲人|0;", rows("select * from vtime_group"));
		assertEquals("亲人", lastGroupButton(tab));
		assertEquals("亲人", title(tab));
	}

	@Test
	public void addAndRemoveMembersWithMultiSelect() throws Exception {
		// contact returns the new row's id, so membership rows can be checked by vcid.
		int a = contact("张三", 0, 0, "");
		int b = contact("李四", 0, 0, "");
		contact("王五", 0, 0, "");
		int g = AppHost.insert(GroupProvider.CONTENT_URI, "group_name", "同事");
		ContactActivity2 tab = openTab();
		clickGroup(tab, g);
		assertTrue(shows(tab));
		manage(tab, R.id.add_group_member);
		Activity members = AppHost.openNext();
		// The add screen is opened with mode 11.
		assertEquals(11, members.getIntent().getIntExtra("mode", 0));
		ListView list = (ListView) members.findViewById(R.id.group_list);
		// The list fills in the background and starts with all three contacts, none of them in the
		// group.
		assertTrue(AppHost.waitFor(() -> list.getChildCount() == 3));
		assertEquals("同事", ((TextView) members.findViewById(R.id.toptile_txt_title)).getText());
		// a second tap takes the third row back out
		for (int row : new int[] { 0, 2, 1, 2 }) {
			shadowOf(list).performItemClick(row);
			AppHost.idle();
		}
		members.findViewById(R.id.chat_btn_edit).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(members).getResultCode());
		// Only the two contacts left selected are written, and ordering by vcid makes the expected
		// string independent of insert order.
		assertEquals(a + ";" + b + ";", rows("select vcid from vtime_contact_group where gid=" + g + " order by vcid"));
		// Hands the member screen's result back to the tab, which then lists the two members.
		AppHost.returnResult(tab, members);
		assertTrue(shows(tab, "张三", "李四"));

		manage(tab, R.id.del_group_member);
		Activity remove = AppHost.openNext();
		assertTrue(remove instanceof GroupMemberActivity);
		// The remove screen uses mode 12 and lists only the group's two members.
		assertEquals(12, remove.getIntent().getIntExtra("mode", 0));
		ListView memberList = (ListView) remove.findViewById(R.id.group_list);
		assertTrue(AppHost.waitFor(() -> memberList.getChildCount() == 2));
		shadowOf(memberList).performItemClick(0);
		AppHost.idle();
		remove.findViewById(R.id.chat_btn_edit).performClick();
		// Removing the tapped row leaves only the second contact, which shows that row 0 was the
		// first member.
		assertEquals(b + ";", rows("select vcid from vtime_contact_group where gid=" + g));
		AppHost.returnResult(tab, remove);
		assertTrue(shows(tab, "李四"));
	}

	@Test
	public void deleteGroupAfterConfirmGoesBackToAll() throws Exception {
		contact("张三", 0, 0, "");
		int g = AppHost.insert(GroupProvider.CONTENT_URI, "group_name", "同事");
		ContactActivity2 tab = openTab();
		clickGroup(tab, g);
		assertTrue(shows(tab));
		manage(tab, R.id.del_group);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除此分组吗？", shadowOf(confirm).getTitle());
		// The negative button keeps the group row.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppHost.idle();
		assertEquals("1|同事|0;", rows("select * from vtime_group"));
		manage(tab, R.id.del_group);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertEquals("", rows("select * from vtime_group"));
		// After deletion the tab is back on all contacts with the default title, and its gallery
		// is down to three children.
		assertTrue(shows(tab, "张三"));
		assertEquals("联系人", title(tab));
		assertEquals(3, ((LinearLayout) tab.findViewById(R.id.gallery)).getChildCount());
	}

	@Test
	public void nothingChosenOrNothingLeftChangesNothing() throws Exception {
		int a = contact("张三", 0, 0, "");
		int g = AppHost.insert(GroupProvider.CONTENT_URI, "group_name", "同事");
		// Opens the member screen directly with the gid and mode 11 extras that the tab's menu
		// would pass.
		Intent intent = new Intent().putExtra("gid", g).putExtra("mode", 11);
		Activity members = AppHost.open(GroupMemberActivity.class, intent);
		ListView list = (ListView) members.findViewById(R.id.group_list);
		assertTrue(AppHost.waitFor(() -> list.getChildCount() == 1));
		// Tapping the same row twice selects it and then clears it, so the confirm key finds
		// nothing chosen.
		shadowOf(list).performItemClick(0);
		AppHost.idle();
		shadowOf(list).performItemClick(0);
		AppHost.idle();
		members.findViewById(R.id.chat_btn_edit).performClick();
		assertTrue(members.isFinishing());
		// With nothing chosen, the screen finishes with RESULT_CANCELED and writes no membership
		// rows.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(members).getResultCode());
		assertEquals("", rows("select * from vtime_contact_group"));
		// Puts the contact into the only group with a direct SQL write, so the group picker has no
		// group left to offer and shows its toast.
		DatabaseHelper.getInstance(AppHost.app()).getWritableDatabase()
				.execSQL("insert into vtime_contact_group(vcid, gid) values(?, ?)", new Object[] { a, g });
		AppHost.open(SelectGroupActivity.class, new Intent().putExtra("cid", a));
		assertTrue(AppHost.waitFor(() -> "没有可选的分组".equals(ShadowToast.getTextOfLatestToast())));
	}
}
