/*
 * Drives the contact details activity under Robolectric against a seeded database, and checks
 * which screens and system intents each control starts. setUp boots the app host and inserts one
 * registered, online contact with three phone rows of different types and one details row, so
 * every test starts from that contact's id. Tests open the activity either through the contacts
 * tab or directly with the contact id extra. They then press rows and buttons and read back the
 * latest dialog and the next started intent. started() pops intents from the application's queue,
 * so each click's intent must be read before the next click.
 */
package com.jaltalin.microchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalin.microchat.activity.AVCallActivity2;
import com.jaltalin.microchat.activity.ContactActivity2;
import com.jaltalin.microchat.activity.ConversationActivity;
import com.jaltalin.microchat.activity.OperationListActivity;
import com.jaltalin.microchat.activity.SelectGroupActivity;
import com.jaltalin.microchat.providers.ContactDetailProvider;
import com.jaltalin.microchat.providers.ContactProvider;
import com.jaltalin.microchat.providers.PhoneProvider;
import com.jaltalin.microchat.providers.GroupProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Issue 9, jobs 1-5: the contact details screen (OperationListActivity) and what it starts. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailsTest {
	/**
	 * Row id of the seeded contact, set by setUp and used both as the contact id extra and as the
	 * value expected back in intent extras.
	 */
	private int id;

	@Before
	public void setUp() throws Exception {
		AppHost.boot();
		// an online app user with a mobile, an office number, a work mobile and other info
		id = AppHost.insert(ContactProvider.CONTENT_URI, "display_name", "张三", "sort_key", "zhang 张 san 三 ",
				"is_vtime", 1, "is_online", 1, "sip_id", "800002", "sip_tel", "13800000002");
		// Each phone row links to the contact through vcid. Type ids 1, 3 and 7 come back in the
		// details as 手机, 单位 and 单位手机, as the share text in smsShareAndInviteFromDetails confirms.
		AppHost.insert(PhoneProvider.CONTENT_URI, "vcid", id, "type_id", 1, "number", "13800000002");
		AppHost.insert(PhoneProvider.CONTENT_URI, "vcid", id, "type_id", 3, "number", "01087654321");
		AppHost.insert(PhoneProvider.CONTENT_URI, "vcid", id, "type_id", 7, "number", "13900000007");
		// This row supplies the values shown under 家庭地址, 公司名称, 生日, QQ and 备注 in the details list.
		AppHost.insert(ContactDetailProvider.CONTENT_URI, "vcid", id, "home_address", "北京海淀",
				"company", "微聊公司", "bitrh", "1990-3-15", "qq", "12345", "memo", "老同学");
	}

	/**
	 * Opens the details activity without going through the contacts tab; the contact is chosen
	 * only by the int extra under the com.jaltalin.microchat.contactid key.
	 */
	private OperationListActivity details(int contactId) throws Exception {
		return AppHost.open(OperationListActivity.class,
				new Intent().putExtra("com.jaltalin.microchat.contactid", contactId));
	}

	/** The row of the details whose value is the given text. */
	private static View row(Activity activity, String value) {
		ViewGroup list = activity.findViewById(R.id.ll);
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			// Assumes every child of the list is a ViewGroup whose second child is the value
			// TextView. The first match wins, so a value shown twice would return the earlier row.
			if (value.equals(((TextView) row.getChildAt(1)).getText().toString())) {
				return row;
			}
		}
		// Throwing AssertionError makes a missing row fail the test with the value in its message,
		// rather than with a NullPointerException later.
		throw new AssertionError("no row " + value);
	}

	private static AlertDialog dialog() {
		// Always the most recently shown dialog, so a call made right after a click sees the
		// dialog that click opened.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static Intent started() {
		// Consumes the next started intent and returns null when none is left, so each call must
		// match exactly one start.
		return shadowOf(AppHost.app()).getNextStartedActivity();
	}

	@Test
	public void showsContactFromContactsTab() throws Exception {
		// Clearing the first-time flag and committing it before the tab opens keeps the tab off
		// its first-run import, so the list holds only the seeded contact.
		AppContext.getInstance().getConfigStore().putBoolean("is_first_time", false);
		AppContext.getInstance().getConfigStore().commit();
		ContactActivity2 tab = AppHost.open(ContactActivity2.class, new Intent());
		ListView list = tab.findViewById(R.id.contact_lsv);
		// The adapter fills asynchronously, so the test polls until the single seeded contact is
		// present before clicking it.
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 1));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity details = AppHost.openNext();
		List<String> texts = AppHost.texts(details);
		// Texts are checked for presence, not order. The sip id shows with the 微聊号： prefix.
		for (String text : new String[] { "张三", "微聊号：800002", "手机", "13800000002", "单位", "01087654321",
				"单位手机", "13900000007", "家庭地址", "北京海淀", "公司名称", "微聊公司", "生日", "1990-3-15",
				"QQ", "12345", "备注", "老同学" }) {
			assertTrue(text + " in " + texts, texts.contains(text));
		}
		// A registered contact gets an enabled call button and a hidden invite button, unlike the
		// unregistered contact in smsShareAndInviteFromDetails.
		assertTrue(details.findViewById(R.id.operate_btn_call).isEnabled());
		assertEquals(View.GONE, details.findViewById(R.id.operate_btn_join).getVisibility());
		details.findViewById(R.id.btn_back).performClick();
		assertTrue(details.isFinishing());
	}

	@Test
	public void callsFromDetails() throws Exception {
		OperationListActivity details = details(id);
		// The type 3 number dials at once with ACTION_DIAL and a tel: URI, with no menu.
		row(details, "01087654321").performClick();
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01087654321", dial.getDataString());

		// The type 7 number opens a three-item menu instead; item 0 dials it.
		row(details, "13900000007").performClick();
		assertEquals(3, dialog().getListView().getCount()); // 拨打电话, 发送短信, 取消
		shadowOf(dialog()).clickOnItem(0);
		assertEquals("tel:13900000007", started().getDataString());

		// The number equal to the contact's sip_tel gets a four-item menu. Its extra first item
		// starts AVCallActivity2 with that number and call_type 4096.
		row(details, "13800000002").performClick();
		assertEquals(4, dialog().getListView().getCount()); // 微聊呼叫 first
		shadowOf(dialog()).clickOnItem(0);
		Intent call = started();
		assertEquals(AVCallActivity2.class.getName(), call.getComponent().getClassName());
		assertEquals("13800000002", call.getStringExtra("phonenumber"));
		assertEquals(4096, call.getIntExtra("call_type", 0));

		// The call button starts the same in-app call for the sip_tel number.
		details.findViewById(R.id.operate_btn_call).performClick();
		call = started();
		assertEquals(AVCallActivity2.class.getName(), call.getComponent().getClassName());
		assertEquals("13800000002", call.getStringExtra("phonenumber"));
	}

	@Test
	public void smsShareAndInviteFromDetails() throws Exception {
		OperationListActivity details = details(id);
		// The SMS chooser lists label-number items, and item 1 is the type 7 number. Choosing it
		// sends ACTION_SENDTO to smsto: with that number.
		details.findViewById(R.id.operate_btn_sms).performClick();
		assertEquals("单位手机-13900000007", dialog().getListView().getAdapter().getItem(1));
		shadowOf(dialog()).clickOnItem(1);
		Intent sms = started();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13900000007", sms.getDataString());

		// Share item 0 opens an SMS with no recipient. Its body is the name and a colon, then one
		// label-number line per phone, in the order 手机, 单位, 单位手机.
		details.findViewById(R.id.operate_btn_share).performClick();
		shadowOf(dialog()).clickOnItem(0);
		sms = started();
		assertEquals("smsto:", sms.getDataString());
		assertEquals("张三:\n手机13800000002\n单位01087654321\n单位手机13900000007\n",
				sms.getStringExtra("sms_body"));

		// not an app user: chat and call are off, invite is offered
		int other = AppHost.insert(ContactProvider.CONTENT_URI, "display_name", "李四", "sort_key", "li 李 si 四 ");
		// This contact has no sip id and no is_vtime, so its only phone row is the one number the
		// invite can go to.
		AppHost.insert(PhoneProvider.CONTENT_URI, "vcid", other, "type_id", 1, "number", "13700000005");
		details = details(other);
		assertFalse(details.findViewById(R.id.operate_btn_chatmsg).isEnabled());
		assertFalse(details.findViewById(R.id.operate_btn_call).isEnabled());
		details.findViewById(R.id.operate_btn_join).performClick();
		// The positive button of the invite dialog leads, after the looper idles, to a number
		// chooser whose first item is that phone.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		shadowOf(dialog()).clickOnItem(0);
		sms = started();
		assertEquals("smsto:13700000005", sms.getDataString());
		// The body must equal the invite_sms_content string resource exactly.
		assertEquals(AppHost.app().getString(R.string.invite_sms_content), sms.getStringExtra("sms_body"));
	}

	@Test
	public void chatAndGroupsFromDetails() throws Exception {
		// A group is inserted before opening, so the group picker has a row to list.
		AppHost.insert(GroupProvider.CONTENT_URI, "group_name", "同事");
		OperationListActivity details = details(id);
		details.findViewById(R.id.operate_btn_chatmsg).performClick();
		Intent chat = started();
		assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
		// The conversation is addressed by sip id and titled by display name, both taken from the
		// contact row.
		assertEquals("800002", chat.getStringExtra("com.jaltalin.microchat.sipid"));
		assertEquals("张三", chat.getStringExtra("com.jaltalin.microchat.contactname"));

		details.findViewById(R.id.operate_btn_group).performClick();
		Intent groups = started();
		assertEquals(SelectGroupActivity.class.getName(), groups.getComponent().getClassName());
		// The group picker receives the contact's row id under cid; the -1 default makes a missing
		// extra fail.
		assertEquals(id, groups.getIntExtra("cid", -1));
		// Opening the picker from the started intent checks that it lists the inserted group,
		// which loads asynchronously.
		Activity select = AppHost.open(SelectGroupActivity.class, groups);
		assertTrue(AppHost.waitFor(() -> AppHost.texts(select).contains("同事")));
	}
}
