/*
 * Exercises the contact picker activity in its two modes and the result it returns. The contact
 * helper seeds contacts and their phones. The tests then drive the picker's list, per-row
 * checkboxes, chooser dialogs, search box and complete button, and chosen() unpacks the ResultBean
 * list from the result intent. In the default mode only contacts with a sip id are listed and a
 * tap offers that id. With isIDDial false the list shows phone numbers, and a tap offers every
 * number of the contact.
 */
package com.jaltalin.microchat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltalin.microchat.activity.ResultBean;
import com.jaltalin.microchat.activity.SelectContactActivity;
import com.jaltalin.microchat.providers.ContactProvider;
import com.jaltalin.microchat.providers.PhoneProvider;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 12, job 2: picking conference members from the contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactPickerTest {
	@Before
	public void setUp() throws Exception {
		AppHost.boot();
	}

	/** A contact of the app's list (registered when it has a sip id) with its phone numbers. */
	static void contact(String name, String sipId, String sipTel, String... phones) {
		// An empty sipId stores is_vtime 0, which keeps the contact out of the default-mode list.
		// Every phone gets type_id 1.
		int id = AppHost.insert(ContactProvider.CONTENT_URI, "display_name", name, "is_vtime", sipId.isEmpty() ? 0 : 1,
				"sip_id", sipId, "sip_tel", sipTel);
		for (String phone : phones) {
			AppHost.insert(PhoneProvider.CONTENT_URI, "vcid", id, "number", phone, "type_id", 1);
		}
	}

	private static CheckBox box(ListView list, int position) {
		// Reads the checkbox from the laid-out child, so position means a visible row, not an
		// adapter position.
		return (CheckBox) list.getChildAt(position).findViewById(R.id.pancheckbox);
	}

	private static CharSequence[] offered() {
		// Item texts of the latest alert dialog, used to check what a row tap offers.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
	}

	private static String chosen(SelectContactActivity picker) {
		// RESULT_OK is asserted first, so a cancelled picker fails here rather than on a null
		// list.
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		ArrayList<ResultBean> beans = shadowOf(picker).getResultIntent()
				.getParcelableArrayListExtra("com.jaltalin.microchat.contactresoult");
		StringBuilder text = new StringBuilder();
		for (ResultBean bean : beans) {
			// Each bean becomes name, colon, number and a space; two picks would read 张三:800002
			// 李四:800003 with a trailing space.
			text.append(bean.name).append(':').append(bean.number).append(' ');
		}
		return text.toString();
	}

	@Test
	public void idModeOffersTheSipIdBoxAddsAndRemovesSearchAndDone() throws Exception {
		contact("张三", "800002", "13800000002", "13800000002");
		contact("李四", "800003", "13800000003", "13800000003");
		contact("王五", "", "", "13900000005");
		SelectContactActivity picker = AppHost.open(SelectContactActivity.class, new Intent());
		ListView list = (ListView) picker.findViewById(R.id.chkcontact_lsv);
		// Only the two contacts with a sip id become rows; 王五 has none and is left out.
		assertTrue(AppHost.waitFor(() -> list.getChildCount() == 2));
		assertTrue(AppHost.texts(picker).containsAll(java.util.List.of("张三", "800002", "李四", "800003")));

		shadowOf(list).performItemClick(0);
		// A tap offers the contact's sip id plus a cancel item, and choosing the id checks that
		// row.
		assertArrayEquals(new CharSequence[] {"800002", "取消"}, offered());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(box(list, 0).isChecked());
		// Choosing the same id a second time shows the 该号码已添加 toast instead of adding it twice.
		shadowOf(list).performItemClick(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("该号码已添加", ShadowToast.getTextOfLatestToast());

		// Clicking the checkbox itself toggles selection. idle lets the list redraw before the
		// state is read, and the second click leaves 李四 unchecked.
		box(list, 1).performClick();
		AppHost.idle();
		assertTrue(box(list, 1).isChecked());
		box(list, 1).performClick();
		AppHost.idle();
		assertFalse(box(list, 1).isChecked());

		((EditText) picker.findViewById(R.id.chkcontact_edt_search)).setText("李");
		// Searching narrows the list to 李四, while 张三's earlier selection survives the filter, as
		// the final result shows.
		assertTrue(AppHost.waitFor(() -> list.getChildCount() == 1 && AppHost.texts(picker).contains("李四")));

		picker.findViewById(R.id.chkcontact_btn_complete).performClick();
		// Only 张三 is still selected, so the result is one bean whose number is the sip id.
		assertEquals("张三:800002 ", chosen(picker));
	}

	@Test
	public void numberModeShowsPhonesThenOtherContactsTapOffersAllNumbersNoneChosenCancels() throws Exception {
		contact("张三", "800002", "13800000002", "13800000002", "01088886666");
		contact("王五", "", "", "13900000005");
		// Completing a picker with nothing chosen returns RESULT_CANCELED.
		SelectContactActivity none = AppHost.open(SelectContactActivity.class, new Intent().putExtra("isIDDial", false));
		none.findViewById(R.id.chkcontact_btn_complete).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());

		SelectContactActivity picker = AppHost.open(SelectContactActivity.class, new Intent().putExtra("isIDDial", false));
		ListView list = (ListView) picker.findViewById(R.id.chkcontact_lsv);
		// Phone rows come first. After a further 300 ms of looper time, 王五 is added as a second
		// row.
		assertTrue(AppHost.waitFor(() -> list.getChildCount() == 1 && AppHost.texts(picker).contains("13800000002")));
		AppHost.idleFor(300);
		assertTrue(AppHost.waitFor(() -> list.getChildCount() == 2 && AppHost.texts(picker).contains("13900000005")));

		shadowOf(list).performItemClick(0);
		assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		// A tap lists all of the contact's numbers in insertion order plus cancel. The dialog may
		// appear after a delay, hence the wait.
		assertArrayEquals(new CharSequence[] {"13800000002", "01088886666", "取消"}, offered());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AppHost.idle();
		// Picking the second number checks the row and shows that number in it; it also becomes
		// the bean's number.
		assertTrue(box(list, 0).isChecked());
		assertTrue(AppHost.texts(picker).contains("01088886666"));

		picker.findViewById(R.id.chkcontact_btn_complete).performClick();
		assertEquals("张三:01088886666 ", chosen(picker));
	}
}
