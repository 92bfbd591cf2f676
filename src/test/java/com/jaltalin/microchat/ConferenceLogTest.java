/*
 * Robolectric tests cover the conference log screen and the detail screen of one past conference's
 * members. log() stores a conference the way the conference screen does:
 * SqliteWrapper.insertConferenceLog writes one summary row and then one row per member, so ids go
 * up by one plus the member count per call. The first test lists, shows, deletes and picks logs
 * and traces those ids; the second opens the detail screen on a parcelled list and reads its rows.
 */
package com.jaltalin.microchat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalin.microchat.activity.ConferenceDetailHistory;
import com.jaltalin.microchat.activity.ConferenceLogActivity;
import com.jaltalin.microchat.bean.ConferenceLogBean;
import com.jaltalin.microchat.data.SqliteWrapper;
import com.jaltalin.microchat.providers.ConferenceLogProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 12, job 9: the conference log screen; issue 17: the detail screen of a past conference's members. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceLogTest {
	@Before
	public void setUp() throws Exception {
		AppHost.boot();
		AppHost.signIn("13800000001", "123456", false);
	}

	/** A past conference of the owner, stored as the conference screen stores it; members as "name:number". */
	static void log(String owner, long begin, String... members) {
		ArrayList<Map<String, String>> rows = new ArrayList<>();
		StringBuilder names = new StringBuilder();
		for (String member : members) {
			Map<String, String> row = new HashMap<>();
			// Each member string is split at ':' into a name and a number; a string without ':'
			// would throw ArrayIndexOutOfBoundsException.
			row.put("members_name", member.split(":")[0]);
			row.put("phonenumber", member.split(":")[1]);
			rows.add(row);
			// Names are joined with commas, and that string is what the list shows for the log,
			// e.g. "张三,李四".
			names.append(names.length() > 0 ? "," : "").append(member.split(":")[0]);
		}
		SqliteWrapper.insertConferenceLog(AppHost.app(), names.toString(), owner, rows, begin, 65000);
	}

	private static String name(ListView list, int position) {
		return ((TextView) list.getChildAt(position).findViewById(R.id.name)).getText().toString();
	}

	@Test
	public void ownLogsNewestFirstMembersShownTickedLogsDeletedTapReturnsIt() throws Exception {
		// Ids follow from one summary plus one row per member: this log is 1-3, the next 4-5, then
		// 6-7, then 8-9.
		log("800001", 1000000L, "张三:800002", "李四:800003");
		log("800009", 2000000L, "赵六:800006");
		log("800001", 3000000L, "王五:800005");
		log("800001", 4000000L, "孙七:800007");
		ConferenceLogActivity screen = AppHost.open(ConferenceLogActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Three logs, not four: the one owned by 800009 is left out, and the rest are ordered by
		// begin time, newest first.
		assertEquals(3, list.getChildCount());
		assertEquals("孙七", name(list, 0));
		assertEquals("张三,李四", name(list, 2));

		// The arrow opens a dialog listing the log's members as "name number" rather than opening
		// the log.
		list.getChildAt(2).findViewById(R.id.arrow).performClick();
		assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertArrayEquals(new CharSequence[] {"张三 800002", "李四 800003"},
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// edit, tick one log by its row and one by its box, delete
		screen.findViewById(R.id.chat_btn_edit).performClick();
		AppHost.idle();
		// In edit mode a row tap ticks the newest log (row 0) and the box ticks the oldest (row
		// 2).
		shadowOf(list).performItemClick(0);
		list.getChildAt(2).findViewById(R.id.pancheckbox).performClick();
		screen.findViewById(R.id.chat_btn_edit).performClick();
		// Deleting the two logs removes their summary rows and member rows (ids 1-3 and 8-9),
		// leaving ids 4-7.
		assertTrue(AppHost.waitFor(() -> list.getChildCount() == 1));
		assertEquals("王五", name(list, 0));
		assertEquals("编辑", ((TextView) screen.findViewById(R.id.chat_btn_edit)).getText().toString());
		Cursor left = AppHost.app().getContentResolver().query(ConferenceLogProvider.CONTENT_URI, null, null, null, "_id");
		StringBuilder rows = new StringBuilder();
		while (left.moveToNext()) {
			rows.append(left.getString(left.getColumnIndex("members_name"))).append(' ');
		}
		left.close();
		// Rows 4-7 are two summaries and two member rows; with a single member the summary's
		// joined name equals that member's name, hence each name twice.
		assertEquals("赵六 赵六 王五 王五 ", rows.toString());

		shadowOf(list).performItemClick(0);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// Outside edit mode a tap returns the summary id of the chosen log: the third log written,
		// id 6.
		assertEquals(6, shadowOf(screen).getResultIntent().getIntExtra("his_id", 0));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void detailScreenOpensOnItsIntentWithEachMembersDurationAndItsBackButtonClosesIt() throws Exception {
		ArrayList<ConferenceLogBean> history = new ArrayList<>();
		// The fourth argument is a duration in milliseconds, shown as minutes:seconds: 95000
		// becomes 01:35 and 3000 becomes 00:03.
		history.add(new ConferenceLogBean(1, 1, 1000L, 95000L, "张三", "800002", 2));
		history.add(new ConferenceLogBean(2, 1, 1000L, 3000L, "李四", "800003", 2));
		Intent intent = new Intent(AppHost.app(), ConferenceDetailHistory.class).putParcelableArrayListExtra("history", history);
		// Resolving the intent shows the screen is declared and can be started this way.
		assertNotNull(AppHost.app().getPackageManager().resolveActivity(intent, 0));
		ConferenceDetailHistory screen = AppHost.open(ConferenceDetailHistory.class, intent);
		ListView list = (ListView) screen.findViewById(R.id.conf_his_detail);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(ChatTest.text(list.getChildAt(i), R.id.conf_his_name) + " " + ChatTest.text(list.getChildAt(i), R.id.conf_his_phonenum)
					+ " " + ChatTest.text(list.getChildAt(i), R.id.conf_his_duration));
		}
		assertEquals(Arrays.asList("张三 800002 01:35", "李四 800003 00:03"), rows);
		screen.findViewById(R.id.conf_his_back).performClick();
		assertTrue(screen.isFinishing());
	}
}
