/*
 * Robolectric tests drive the chat list and conversation screens for the signed-in account,
 * checking what their rows show and what they write back to the message provider. setUp boots the
 * app, signs in without registering, and seeds two contacts and five messages in a fixed order.
 * Helpers read the account's stored messages back in _id order, lay out the list and read text or
 * icon resources from its rows, open a conversation by intent extras, and inject incoming messages
 * through the engine callback. Several assertions compare rows by position, so they depend on
 * setUp's insertion order and timestamps.
 */
package com.jaltalin.microchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalin.EngineWrap.SpeedyEngineJNI;
import com.jaltalin.microchat.activity.AVCallActivity2;
import com.jaltalin.microchat.activity.ChatListActivity;
import com.jaltalin.microchat.activity.ConversationActivity;
import com.jaltalin.microchat.activity.OperationListActivity;
import com.jaltalin.microchat.data.TimeFormatter;
import com.jaltalin.microchat.providers.ContactProvider;
import com.jaltalin.microchat.providers.MessageProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Issue 10: the chats tab and conversations, signed in as 800001 (seeded account). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/**
	 * Owner id of the signed-in account; rows() filters on it, so messages filed under any other
	 * owner are invisible to it.
	 */
	static final String ME = "800001";
	/**
	 * One hour (3600000 ms) before now, so every seeded timestamp from day to day + 7000 is recent
	 * and the messages order by their offsets alone.
	 */
	long day = System.currentTimeMillis() - 3600000;
	/**
	 * Provider id of the first contact, which the avatar test expects back as the contactid extra.
	 */
	int zhangId;

	@Before
	public void setUp() throws Exception {
		AppHost.boot();
		AppHost.signIn("13800000001", "123456", false);
		// Online flag 1 here and 0 on the next contact is what gives the list rows their online
		// and offline icons.
		zhangId = contact("张三", "800002", 1);
		contact("李四", "800003", 0);
		message(ME, "800002", "张三", "你好", day, 1, 1);
		message(ME, "800003", "李四", "好的", day + 3000, 0, 1);
		// A sender with no contact row and an empty name; the list shows it under a fallback name
		// with no online icon.
		message(ME, "900009", "", "陌生消息", day + 4000, 1, 1);
		// Newest message of the owner (day + 5000) and unread (0), so this peer's row sorts first
		// and carries the unread icon; opening the conversation flips it to read.
		message(ME, "800002", "张三", "在吗", day + 5000, 1, 0);
		// Filed under another owner, so it never reaches the chat list or rows(); this is why the
		// list has 3 rows, not 4.
		message("800005", "800002", "张三", "别人的", day + 6000, 1, 0);
	}

	/**
	 * Returns the new row's id from AppHost.insert; every contact is inserted with is_vtime 1.
	 */
	static int contact(String name, String sipId, int online) {
		return AppHost.insert(ContactProvider.CONTENT_URI, "display_name", name, "sip_id", sipId, "is_vtime", 1, "is_online", online);
	}

	static void message(String own, String remote, String name, String text, long time, int type, int read) {
		// Columns are given as name/value pairs; data_type is always 5 for seeded messages.
		AppHost.insert(MessageProvider.CONTENT_URI, "one_sip_id", own, "remote_id", remote, "name", name, "msgcontent", text,
				"msgsendtime", time, "msgtype", type, "msgread", read, "data_type", 5);
	}

	/** (remote_id, msgtype, msgread, msgcontent) of each stored row of 800001, in order. */
	static List<String> rows() {
		// Each entry is "remote_id,msgtype,msgread,msgcontent", e.g. "800002,1,0,在吗" for the
		// fourth seeded message before it is read.
		List<String> rows = new ArrayList<>();
		// Sorting on _id keeps insertion order, so seeded rows come first and newly stored ones
		// follow; try-with-resources closes the cursor.
		try (Cursor c = AppHost.app().getContentResolver().query(MessageProvider.CONTENT_URI, null,
				"one_sip_id = ?", new String[] { ME }, "_id")) {
			while (c.moveToNext()) {
				rows.add(c.getString(c.getColumnIndex("remote_id")) + "," + c.getInt(c.getColumnIndex("msgtype")) + ","
						+ c.getInt(c.getColumnIndex("msgread")) + "," + c.getString(c.getColumnIndex("msgcontent")));
			}
		}
		return rows;
	}

	/** The chat list once laid out. */
	static ListView list(ChatListActivity a) {
		// Idling 100 ms lets the list load and lay out before its children are read; the checked
		// exception is wrapped so the helper can be called inside waitFor lambdas.
		try {
			AppHost.idleFor(100);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return (ListView) a.findViewById(R.id.chatlist_lsv);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int icon(View row, int id) {
		Drawable d = ((ImageView) row.findViewById(id)).getDrawable();
		// Yields 0 when the image has no drawable or the bitmap is null, otherwise the resource id
		// the drawable was created from, so tests can compare it with R.drawable values.
		return d == null || ((BitmapDrawable) d).getBitmap() == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	static void tap(ListView list, int position) {
		// Uses the laid-out child at the same index as the adapter position, which matches only
		// while the list is scrolled to the top.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
	}

	static ConversationActivity conversation(String name, String sipId) throws Exception {
		Intent intent = new Intent(AppHost.app(), ConversationActivity.class);
		intent.putExtra("com.jaltalin.microchat.contactname", name);
		intent.putExtra("com.jaltalin.microchat.sipid", sipId);
		return AppHost.open(ConversationActivity.class, intent);
	}

	static void incoming(String from, String text) {
		// Calls the engine's callback directly, as if the engine had received a page; the sender
		// is wrapped as a sip URI on the loopback host.
		SpeedyEngineJNI.SwigDirector_MSpeedyEngineCallBack_on_page(CallManager.getEngineListener(),
				"sip:" + from + "@127.0.0.1", text);
	}

	@Test
	public void chatListShowsOneRowPerPeerNewestFirst() throws Exception {
		ChatListActivity a = AppHost.open(ChatListActivity.class, null);
		ListView list = list(a);
		// Three peers remain: two contacts plus the unknown sender.
		assertEquals(3, list.getCount());
		// Ordered by last message time: day + 5000 (first contact), day + 4000 (unknown sender),
		// day + 3000 (second contact).
		View row = list.getChildAt(0);
		assertEquals("张三", text(row, R.id.chatitem_item_txt_name));
		assertEquals("在吗", text(row, R.id.chatitem_item_txt_msg));
		assertEquals(TimeFormatter.format(a, day + 5000), text(row, R.id.chatitem_item_txt_time));
		assertEquals(R.drawable.unread, icon(row, R.id.chatitem_img_type));
		assertEquals(R.drawable.vtime_online, icon(row, R.id.online_status));
		row = list.getChildAt(1);
		assertEquals("陌生用户", text(row, R.id.chatitem_item_txt_name));
		assertEquals(View.INVISIBLE, row.findViewById(R.id.online_status).getVisibility());
		row = list.getChildAt(2);
		assertEquals("李四 好的", text(row, R.id.chatitem_item_txt_name) + " " + text(row, R.id.chatitem_item_txt_msg));
		// 0 because the second contact's last message is stored as read.
		assertEquals(0, icon(row, R.id.chatitem_img_type));
		assertEquals(R.drawable.vtime_offline, icon(row, R.id.online_status));
	}

	@Test
	public void typingANameFiltersTheChatList() throws Exception {
		ChatListActivity a = AppHost.open(ChatListActivity.class, null);
		EditText search = (EditText) a.findViewById(R.id.chatlist_edt_search);
		// Only the second contact's name contains this character, so one row is left; clearing the
		// text brings all three back.
		search.setText("李");
		ListView list = list(a);
		assertEquals(1, list.getCount());
		assertEquals("李四", text(list.getChildAt(0), R.id.chatitem_item_txt_name));
		search.setText("");
		assertEquals(3, list(a).getCount());
	}

	@Test
	public void incomingMessageRefreshesChatListAndOpenConversation() throws Exception {
		// Creating the CallManager first makes sure an engine listener exists before incoming()
		// uses it.
		CallManager.getInstance(AppHost.app());
		ChatListActivity a = AppHost.open(ChatListActivity.class, null);
		incoming("800004", "新朋友来信");
		// The new sender has no seeded messages, so it adds a fourth row, and as the newest it
		// sorts to the top.
		assertTrue(AppHost.waitFor(() -> list(a).getCount() == 4
				&& "新朋友来信".equals(text(list(a).getChildAt(0), R.id.chatitem_item_txt_msg))));
		ConversationActivity c = conversation("张三", "800002");
		incoming("800002", "马上到");
		assertTrue(AppHost.waitFor(() -> AppHost.texts(c).contains("马上到")));
	}

	@Test
	public void tapRowOpensConversationAndAvatarOpensContact() throws Exception {
		ChatListActivity a = AppHost.open(ChatListActivity.class, null);
		ListView list = list(a);
		// Position 2 is the oldest conversation, the second contact's.
		tap(list, 2);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("李四", intent.getStringExtra("com.jaltalin.microchat.contactname"));
		assertEquals("800003", intent.getStringExtra("com.jaltalin.microchat.sipid"));
		// The avatar of row 0 opens the first contact's detail screen by provider id rather than
		// the conversation.
		list.getChildAt(0).findViewById(R.id.chat_item_img_head).performClick();
		intent = shadowOf(a).getNextStartedActivity();
		assertEquals(OperationListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(zhangId, intent.getIntExtra("com.jaltalin.microchat.contactid", -1));
	}

	@Test
	public void editTickDeleteRemovesConversations() throws Exception {
		ChatListActivity a = AppHost.open(ChatListActivity.class, null);
		Button edit = (Button) a.findViewById(R.id.chat_btn_edit);
		// The first press only enters edit mode; the button's label changes until the second press
		// deletes.
		edit.performClick();
		assertEquals("删除", edit.getText().toString());
		ListView list = list(a);
		// Rows 0 and 1 are ticked, then row 1 is tapped again to untick it, so only row 0 (the
		// first contact) is deleted.
		tap(list, 0);
		tap(list, 1);
		AppHost.idle();
		tap(list, 1);
		edit.performClick();
		// Deleting the first contact's conversation removes both of its messages from this owner
		// (day and day + 5000), leaving 2 of the 4 rows.
		assertTrue(AppHost.waitFor(() -> rows().size() == 2));
		assertEquals("[800003,0,1,好的, 900009,1,1,陌生消息]", rows().toString());
		assertEquals(2, list(a).getCount());
		assertEquals("编辑", edit.getText().toString());
	}

	@Test
	public void serviceMenuOpensHelpPagesAndCallsService() throws Exception {
		ChatListActivity a = AppHost.open(ChatListActivity.class, null);
		String[] urls = { "http://www.service.example/lyb/lyblogin.php", "http://www.service.example/help_type/index.php" };
		// The service dialog offers three items: the first two open web pages by ACTION_VIEW, the
		// third starts a call to the service number.
		for (int i = 0; i < 3; i++) {
			a.findViewById(R.id.consumer_service).performClick();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			shadowOf(dialog).clickOnItem(i);
			Intent intent = shadowOf(a).getNextStartedActivity();
			if (i < 2) {
				assertEquals(Intent.ACTION_VIEW, intent.getAction());
				assertEquals(urls[i], intent.getDataString());
			} else {
				assertEquals(AVCallActivity2.class.getName(), intent.getComponent().getClassName());
				assertEquals("80000", intent.getStringExtra("phonenumber"));
				assertEquals(4096, intent.getIntExtra("call_type", 0));
				assertEquals(4098, intent.getIntExtra("video_type", 0));
			}
		}
	}

	@Test
	public void readingConversationMarksReadShowsHistoryAndVideoButton() throws Exception {
		// A newer outgoing, read message, so the history has three of this peer's messages to
		// order.
		message(ME, "800002", "张三", "来了", day + 7000, 0, 1);
		ConversationActivity c = conversation("张三", "800002");
		// Opening the conversation stored the previously unread message as read (msgread 0 became
		// 1).
		assertTrue(rows().contains("800002,1,1,在吗"));
		List<String> texts = AppHost.texts(c);
		assertEquals("张三", ((TextView) c.findViewById(R.id.conversion_txt_title)).getText().toString());
		// History is shown oldest first, and the newest message's time is shown next to it.
		assertTrue(texts.indexOf("你好") >= 0 && texts.indexOf("你好") < texts.indexOf("在吗")
				&& texts.indexOf("在吗") < texts.indexOf("来了") && texts.contains(TimeFormatter.format(c, day + 7000)));
		View video = c.findViewById(R.id.video_btn);
		// The video button is enabled only for the online contact, disabled for the offline one,
		// and gone for a sender with no contact.
		assertTrue(video.getVisibility() == View.VISIBLE && video.isEnabled());
		video = conversation("李四", "800003").findViewById(R.id.video_btn);
		assertTrue(video.getVisibility() == View.VISIBLE && !video.isEnabled());
		assertEquals(View.GONE, conversation("", "900009").findViewById(R.id.video_btn).getVisibility());
	}

	@Test
	public void sendingGoesOutIn140CharPiecesOnlyWhenRegistered() throws Exception {
		// A conversation with the account itself, so each sent piece also comes back as an
		// incoming message.
		ConversationActivity c = conversation("我", ME);
		EditText edit = (EditText) c.findViewById(R.id.conversion_edt_content);
		edit.setText("离线时");
		c.findViewById(R.id.conversion_img_face).performClick();
		assertTrue(AppHost.waitFor(() -> "你处于离线状态，无法发送消息。".equals(ShadowToast.getTextOfLatestToast())));
		// While not registered nothing is stored, so no row has the owner as its remote_id.
		assertFalse(rows().toString().contains(ME + ","));

		AppHost.signIn("13800000001", "123456", true);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 300; i++) {
			// i / 140 gives 'a' for 0..139, 'b' for 140..279 and 'c' for 280..299, so each
			// 140-character piece is told apart by its letter.
			text.append((char) ('a' + i / 140));
		}
		edit.setText(text);
		// The send is triggered by the Enter key, down and then up.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		String a = text.substring(0, 140), b = text.substring(140, 280), tail = text.substring(280);
		// the three pieces stored as sent, and each one back from the engine (a message to oneself)
		assertTrue(AppHost.waitFor(() -> rows().size() == 10));
		// Index 4 onwards skips the seeded rows; sent pieces must be in order, echoes only present
		// in any order.
		List<String> mine = rows().subList(4, 10);
		assertEquals(List.of(ME + ",0,1," + a, ME + ",0,1," + b, ME + ",0,1," + tail),
				mine.stream().filter(r -> r.startsWith(ME + ",0,")).collect(java.util.stream.Collectors.toList()));
		assertTrue(mine.containsAll(List.of(ME + ",1,0," + a, ME + ",1,0," + b, ME + ",1,0," + tail)));
		assertTrue(AppHost.waitFor(() -> AppHost.texts(c).contains(tail)));
		// The input is cleared after a successful send.
		assertEquals("", edit.getText().toString());
	}

	@Test
	public void editTickDeleteRemovesMessages() throws Exception {
		ConversationActivity c = conversation("张三", "800002");
		Button edit = (Button) c.findViewById(R.id.conversion_btn_edit);
		edit.performClick();
		assertEquals("删除", edit.getText().toString());
		AppHost.idleFor(100);
		ListView list = (ListView) c.findViewById(R.id.conversion_lsv);
		// Child 1 is the row holding the oldest message; ticking its box marks that message alone.
		list.getChildAt(1).findViewById(R.id.checkbox).performClick();
		edit.performClick();
		assertTrue(AppHost.waitFor(() -> !rows().contains("800002,1,1,你好")));
		assertTrue(rows().contains("800002,1,1,在吗"));
		// The list drops the deleted message and keeps the unread one that was stored as read on
		// opening.
		assertTrue(AppHost.waitFor(() -> !AppHost.texts(c).contains("你好") && AppHost.texts(c).contains("在吗")));
		assertEquals("编辑", edit.getText().toString());
	}

	@Test
	public void videoButtonCallsTheContact() throws Exception {
		ConversationActivity c = conversation("张三", "800002");
		c.findViewById(R.id.video_btn).performClick();
		Intent intent = shadowOf(c).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(AVCallActivity2.class.getName(), intent.getComponent().getClassName());
		assertEquals("800002", intent.getStringExtra("phonenumber"));
		assertEquals(4096, intent.getIntExtra("call_type", 0));
		// The contact call uses the same call_type as the service call but a different video_type
		// value.
		assertEquals(4099, intent.getIntExtra("video_type", 0));
	}
}
