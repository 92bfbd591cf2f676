/*
 * Robolectric tests drive the conference tab from member list to hang-up, checking its screen
 * against what the conference server reports. open() signs in, opening registered only when asked,
 * and types numbers into the member list. start() and polled() press begin and advance the main
 * looper until the first state poll has been applied. server() asks NetUtils for the members of
 * the CallManager's current conference. bridgeCalls() feeds the engine an incoming call from the
 * conference id. tearDown ends a conference that is still running so its poll does not outlive the
 * test, and clears fake cameras; the shared conf field links these steps.
 */
package com.jaltalin.microchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalin.EngineWrap.SpeedyEngineJNI;
import com.jaltalin.microchat.action.ActionResult;
import com.jaltalin.microchat.action.RegConferenceAction;
import com.jaltalin.microchat.activity.ConferenceActivity;
import com.jaltalin.microchat.activity.ConferenceLogActivity;
import com.jaltalin.microchat.activity.SelectContactActivity;
import com.jaltalin.microchat.data.NetUtils;
import com.jaltalin.microchat.providers.ConferenceLogProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 12, jobs 1 and 3-8: the conference tab (opened on its own; the tab bar's broadcast is only
 * recorded) with the server replacement and the engine stand-in. User 800001, members by number.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceTest {
	/**
	 * Screen under test, set by open(); tearDown and every helper read it, so open() must run
	 * first.
	 */
	private ConferenceActivity conf;

	@Before
	public void setUp() throws Exception {
		AppHost.boot();
	}

	/** A conference still running is ended the user's way, so that its state poll stops; no cameras are left. */
	@After
	public void tearDown() throws Exception {
		// Cameras added by one test would otherwise still be listed in the next.
		ShadowCamera.clearCameraInfo();
		// Only when the button shows its end label is a conference running; pressing it ends the
		// conference, and the wait lasts until the label returns to its start text.
		if (conf != null && "结束会议".equals(text(R.id.conference_btn_beginconference))) {
			conf.findViewById(R.id.conference_btn_beginconference).performClick();
			AppHost.waitFor(() -> "开始会议".equals(text(R.id.conference_btn_beginconference)));
		}
	}

	/** The conference tab of user 13800000001 (registered when sip), these numbers typed in. */
	private void open(boolean sip, String... numbers) throws Exception {
		// With sip false the account is signed in but not registered, which is what the start and
		// send refusals check.
		AppHost.signIn("13800000001", "123456", sip);
		conf = AppHost.open(ConferenceActivity.class, new Intent());
		for (String number : numbers) {
			type(number);
		}
	}

	private void type(String number) {
		((EditText) conf.findViewById(R.id.conference_edt_telnum)).setText(number);
		// The number goes in only when the input button is pressed; numbers shorter than 6 digits
		// are rejected with a toast.
		conf.findViewById(R.id.conference_bt_input).performClick();
	}

	private void start() throws Exception {
		conf.findViewById(R.id.conference_btn_beginconference).performClick();
		polled();
	}

	/** The app has added the members, 5 s later polled the state and made the user the video source. */
	private void polled() throws Exception {
		assertTrue(AppHost.waitFor(() -> {
			// Each check moves the main looper on by a second, so the poll about 5 s after start
			// is reached within a few checks.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			// The poll has been applied once the user's row shows the camera icon and row 1 shows
			// online.
			return icon(row(0), R.id.video_source_img) == R.drawable.meeting_botton_camera_over
					&& icon(row(1), R.id.confitem_is_online) == R.drawable.meeting_online;
		}));
	}

	/** The past conference at this position of the log screen, chosen there for the member list. */
	private void fromPastConference(int position) throws Exception {
		conf.findViewById(R.id.conference_btn_record).performClick();
		// The log screen was started for a result; it is opened on that intent, a row is tapped,
		// and its result is handed back to the conference screen.
		ShadowActivity.IntentForResult asked = shadowOf(conf).getNextStartedActivityForResult();
		ConferenceLogActivity log = AppHost.open(ConferenceLogActivity.class, asked.intent);
		shadowOf((ListView) log.findViewById(R.id.list)).performItemClick(position);
		shadowOf(conf).receiveResult(asked.intent, shadowOf(log).getResultCode(), shadowOf(log).getResultIntent());
	}

	private String text(int id) {
		return ((TextView) conf.findViewById(id)).getText().toString();
	}

	private static int icon(View row, int id) {
		// Unlike ChatTest.icon this expects a drawable to be set and reads its resource id
		// directly.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Row i of the member list (setup screen) as "name:number". */
	private List<String> members() {
		ListView list = (ListView) conf.findViewById(R.id.conference_lsv);
		List<String> rows = new ArrayList<>();
		// Views are built from the adapter for every position, so rows outside the visible area
		// are counted too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(ChatTest.text(row, R.id.conference_name) + ":" + ChatTest.text(row, R.id.conference_number));
		}
		return rows;
	}

	/** Row i of the member grid of the video layout, as the app draws it now. */
	private View row(int i) {
		ListView grid = (ListView) conf.findViewById(R.id.conframe_list);
		// A fresh view from the adapter reflects the current data even before the list lays itself
		// out again.
		return grid.getAdapter().getView(i, null, grid);
	}

	/** Taps member i on the video grid; the actions the dialog offers. */
	private List<CharSequence> tap(int i) throws Exception {
		((ListView) conf.findViewById(R.id.conframe_list)).getChildAt(i).findViewById(R.id.show_conf_p).performClick();
		AppHost.idle();
		return Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
	}

	private static void choose(int item) throws Exception {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		AppHost.idle();
	}

	private void touch(int id) {
		conf.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private static boolean tabBarShown() {
		List<Intent> sent = shadowOf(AppHost.app()).getBroadcastIntents();
		// Scanning from the end finds the latest close_tab_widget broadcast; its visible extra
		// defaults to true when missing.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if ("close_tab_widget".equals(sent.get(i).getAction())) {
				return sent.get(i).getBooleanExtra("visible", true);
			}
		}
		throw new AssertionError("no close_tab_widget broadcast");
	}

	/** The members the server has in the conference, as its state answer lists them: "number=muted". */
	private static List<String> server() {
		List<String> members = new ArrayList<>();
		try {
			JSONArray data = new JSONObject(NetUtils.queryConference("800001", "123456",
					String.valueOf(CallManager.getInstance(AppHost.app()).conferenceId))).optJSONArray("data");
			// After hang-up the answer has no data array, so the list comes back empty.
			for (int i = 0; data != null && i < data.length(); i++) {
				members.add(data.getJSONObject(i).getString("username") + "=" + data.getJSONObject(i).getInt("muted"));
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return members;
	}

	/** The conference server calls the user in; the engine reports the conference id as the caller. */
	private static void bridgeCalls() {
		int id = CallManager.getInstance(AppHost.app()).conferenceId;
		// The caller is the conference id itself, which is how the screen tells the bridge call
		// from other calls.
		SpeedyEngineJNI.SwigDirector_MSpeedyEngineCallBack_on_call_incoming(CallManager.getEngineListener(), 1,
				"<sip:" + id + "@127.0.0.1>", "sip:" + id + "@127.0.0.1");
	}

	@Test
	public void memberListFromTypedNumbersContactsAndAPastConference() throws Exception {
		ContactPickerTest.contact("张三", "800002", "13800000002", "13800000002");
		ContactPickerTest.contact("李四", "800003", "13800000003", "13800000003");
		ConferenceLogTest.log("800001", 1000L, "王五:800005", "赵六:800006");
		open(false);
		type("12345");
		// Five digits are refused; typing the same 11-digit number twice then adds it once.
		assertEquals("号码至少6位", ShadowToast.getTextOfLatestToast());
		type("13800000003");
		type("13800000003");

		conf.findViewById(R.id.conference_bt_add).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(conf).getNextStartedActivityForResult();
		// The picker is asked to show contacts by their account id rather than their phone number.
		assertTrue(asked.intent.getBooleanExtra("isIDDial", false));
		SelectContactActivity picker = AppHost.open(SelectContactActivity.class, asked.intent);
		ListView list = (ListView) picker.findViewById(R.id.chkcontact_lsv);
		assertTrue(AppHost.waitFor(() -> list.getChildCount() == 2));
		list.getChildAt(0).findViewById(R.id.pancheckbox).performClick();
		picker.findViewById(R.id.chkcontact_btn_complete).performClick();
		shadowOf(conf).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		fromPastConference(0);
		assertTrue(AppHost.waitFor(() -> members().size() == 5));
		// The user comes first with an empty name, the typed number is shown with its contact's
		// name, and the picked contact and the two past-conference members follow.
		assertEquals(Arrays.asList(":800001", "李四:13800000003", "张三:800002", "王五:800005", "赵六:800006"), members());
	}

	@Test
	public void editModeRemovesTheTickedMembersNeverTheUser() throws Exception {
		open(false, "800002", "800003", "800004");
		conf.findViewById(R.id.conference_edit).performClick();
		assertEquals("删除", text(R.id.conference_edit));
		ListView list = (ListView) conf.findViewById(R.id.conference_lsv);
		// Positions 1, 2 and 3 are ticked, then 2 again to untick it; position 0 is the user and
		// has no box.
		for (int position : new int[] {0, 1, 2, 2, 3}) {
			shadowOf(list).performItemClick(position);
			AppHost.idle();
		}
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.checkbox_conference).getVisibility());
		assertTrue(((android.widget.CheckBox) list.getChildAt(3).findViewById(R.id.checkbox_conference)).isChecked());
		conf.findViewById(R.id.conference_edit).performClick();
		assertEquals("编辑", text(R.id.conference_edit));
		// Only the unticked member stays; with no contact for it, its number also shows as the
		// name.
		assertEquals(Arrays.asList(":800001", "800003:800003"), members());
	}

	@Test
	public void startIsRefusedWithItsMessageUntilRegisteredAndTheListIsValid() throws Exception {
		open(false);
		conf.findViewById(R.id.conference_btn_beginconference).performClick();
		// Start is checked in order: registration, at least one member, then the count limit ahead
		// of the 6-digit rule.
		assertEquals("当前未登录，无法发起会议", ShadowToast.getTextOfLatestToast());
		AppHost.signIn("13800000001", "123456", true);
		conf.findViewById(R.id.conference_btn_beginconference).performClick();
		assertEquals("请至少添加一位与会者", ShadowToast.getTextOfLatestToast());
		type("13800000002");
		conf.findViewById(R.id.conference_btn_beginconference).performClick();
		assertEquals("与会者号码须为6位账号", ShadowToast.getTextOfLatestToast());
		// 50 more members with the earlier 11-digit one make 51 besides the user; the count
		// message is shown, not the 6-digit one.
		for (int i = 0; i < 50; i++) {
			type(String.valueOf(800100 + i));
		}
		conf.findViewById(R.id.conference_btn_beginconference).performClick();
		assertEquals("与会人数不能超过50人", ShadowToast.getTextOfLatestToast());
		AppHost.idle();
		assertEquals("会议未开始", text(R.id.conference_txt_status));
		assertEquals(View.GONE, conf.findViewById(R.id.begin_conference_lnr).getVisibility());
		// A refused start leaves the status, the layout and conferenceId (-1) as they were.
		assertEquals(-1, CallManager.getInstance(AppHost.app()).conferenceId);
	}

	@Test
	public void startCreatesTheConferenceAddsEveryoneShowsVideoPollsTimesAndTheBridgeIsAnsweredWithItsPicture() throws Exception {
		open(true, "800002", "800003");
		conf.findViewById(R.id.conference_btn_beginconference).performClick();
		// Starting switches to landscape and the video layout, and broadcasts that the tab bar
		// should hide.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, conf.getRequestedOrientation());
		assertEquals(View.VISIBLE, conf.findViewById(R.id.begin_conference_lnr).getVisibility());
		assertEquals(View.GONE, conf.findViewById(R.id.conference_main_lnr).getVisibility());
		assertFalse(tabBarShown());
		assertTrue(AppHost.waitFor(() -> "会议进行中".equals(text(R.id.conference_txt_status))));
		assertTrue(AppHost.waitFor(() -> server().size() == 3));
		// The server lists the user plus both members, none muted (0).
		assertEquals(Arrays.asList("800001=0", "800002=0", "800003=0"), server());
		assertTrue(((FrameLayout) conf.findViewById(R.id.conf_localframe)).getChildAt(0) instanceof SurfaceView);

		polled();
		String shown = text(R.id.countdown);
		AppHost.idleFor(2000);
		// The elapsed-time text moves on after 2 s of looper time.
		assertFalse(shown.equals(text(R.id.countdown)));

		bridgeCalls();
		// Answering the bridge call brings the call state to 5, and the conference picture is then
		// drawn into the frame.
		assertTrue(AppHost.waitFor(() -> CallManager.getInstance(AppHost.app()).getCallState() == 5));
		ImageView picture = (ImageView) ((FrameLayout) conf.findViewById(R.id.conference_frame)).getChildAt(0);
		assertTrue(AppHost.waitFor(() -> picture.getDrawable() != null));
	}

	@Test
	public void aPasswordWithAnAmpersandAndASpaceCreatesTheConference() throws Exception {
		// Digits of the current time make a fresh number, so registration does not meet an
		// existing account.
		String tel = "139" + String.valueOf(System.currentTimeMillis()).substring(5);
		NetUtils.register(tel, "12&34 56", "");
		AppHost.signIn(tel, "12&34 56", false);
		String id = AppContext.getInstance().getConfigStore().getString("IDENTITY_USERID.gaohongvitime", "");
		// The password's '&' and space have to reach the server intact for the create call to
		// return code 0; the result message is the failure text.
		ActionResult created = new RegConferenceAction().executeAction(AppHost.app(), id, "12&34 56", tel);
		assertEquals(created.getResultMessage(), 0, created.getResultCode());
	}

	@Test
	public void memberActionsReachTheServerAndTheRowShowsThem() throws Exception {
		ConferenceLogTest.log("800001", 1000L, "王五:800005", "赵六:800006");
		open(true);
		fromPastConference(0);
		// The past conference gives the user plus two members, so row 2 is 800006.
		assertTrue(AppHost.waitFor(() -> members().size() == 3));
		start();
		int micBefore = icon(row(2), R.id.confitem_is_mute);
		assertEquals(Arrays.asList("设为视频源", "禁言", "踢出"), tap(2));
		choose(1);
		// the server changes first; the row follows when the reply reaches the app
		assertTrue(AppHost.waitFor(() -> server().contains("800006=1") && micBefore != icon(row(2), R.id.confitem_is_mute)));
		assertFalse(micBefore == icon(row(2), R.id.confitem_is_mute));
		// A muted member's menu offers unmute in place of mute.
		assertEquals(Arrays.asList("设为视频源", "取消禁言", "踢出"), tap(2));
		choose(1);
		assertTrue(AppHost.waitFor(() -> server().contains("800006=0")));
		assertEquals(Arrays.asList("设为视频源", "禁言", "踢出"), tap(1));

		choose(0);
		// Making member 1 the video source moves the camera icon from the user's row to its row.
		assertTrue(AppHost.waitFor(() -> icon(row(1), R.id.video_source_img) == R.drawable.meeting_botton_camera_over));
		assertEquals(R.drawable.meeting_botton_camera_nor, icon(row(0), R.id.video_source_img));

		conf.findViewById(R.id.back_to_conf).performClick();
		AppHost.idle();
		// From the setup list, item 2 is the same member; its third action kicks it, and the
		// server drops it.
		shadowOf((ListView) conf.findViewById(R.id.conference_lsv)).performItemClick(2);
		choose(2);
		assertTrue(AppHost.waitFor(() -> !server().contains("800006=0")));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void controlsActWhileConnectedAndTheLayoutsSwitch() throws Exception {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Two cameras, back as id 0 and front as id 1; the conference opens the front one first.
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		open(true, "800002");
		start();
		AudioManager audio = (AudioManager) AppHost.app().getSystemService(AudioManager.class);
		touch(R.id.loudspeaker);
		// Before the bridge call is answered the speaker control does nothing.
		assertFalse(audio.isSpeakerphoneOn());
		bridgeCalls();
		assertTrue(AppHost.waitFor(() -> CallManager.getInstance(AppHost.app()).getCallState() == 5));
		touch(R.id.loudspeaker);
		assertTrue(audio.isSpeakerphoneOn());
		touch(R.id.control_mute);
		assertTrue(audio.isMicrophoneMute());
		assertEquals(R.drawable.meeting_mic_over, icon(conf.getWindow().getDecorView(), R.id.control_mute));
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		touch(R.id.toggle_camera);
		// Switching the camera opens the back camera, id 0.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		touch(R.id.control_camera);
		// The camera control hides the tab bar on its first touch and shows it again on the
		// second.
		assertFalse(tabBarShown());
		touch(R.id.control_camera);
		assertTrue(tabBarShown());

		conf.findViewById(R.id.back_to_conf).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, conf.getRequestedOrientation());
		assertEquals(View.VISIBLE, conf.findViewById(R.id.conference_main_lnr).getVisibility());
		assertEquals(View.GONE, conf.findViewById(R.id.begin_conference_lnr).getVisibility());
		// Leaving the video layout turns the screen to portrait and removes the local preview;
		// returning turns it back to landscape.
		assertEquals(0, ((FrameLayout) conf.findViewById(R.id.conf_localframe)).getChildCount());
		conf.findViewById(R.id.back_to_conframe).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, conf.getRequestedOrientation());
		assertEquals(View.VISIBLE, conf.findViewById(R.id.begin_conference_lnr).getVisibility());
		AppHost.rotate(conf);
		// After a rotation the local preview is added again and no dialog is left open.
		assertTrue(((FrameLayout) conf.findViewById(R.id.conf_localframe)).getChildAt(0) instanceof SurfaceView);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void statePollMarksMembersOnlineOfflineMutedAndAnOfflineOneIsCalledAgain() throws Exception {
		open(true, "800002", "800003");
		start();
		assertEquals(R.drawable.meeting_online, icon(row(2), R.id.confitem_is_online));
		tap(1);
		choose(1);
		// Member 1 is muted and member 2 kicked, so the server keeps the user and one muted
		// member.
		tap(2);
		choose(2);
		assertTrue(AppHost.waitFor(() -> server().equals(Arrays.asList("800001=0", "800002=1"))));
		// the next answer, 10 s after the first
		assertTrue(AppHost.waitFor(() -> icon(row(2), R.id.confitem_is_online) == R.drawable.meeting_outline)
				|| AppHost.waitFor(() -> icon(row(2), R.id.confitem_is_online) == R.drawable.meeting_outline));
		assertEquals(R.drawable.meeting_online, icon(row(1), R.id.confitem_is_online));
		assertEquals(Arrays.asList("设为视频源", "取消禁言", "踢出"), tap(1));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// An offline member's menu offers only calling again, which puts it back on the server
		// unmuted.
		assertEquals(Arrays.asList("重新呼叫"), tap(2));
		choose(0);
		assertTrue(AppHost.waitFor(() -> server().contains("800003=0")));
	}

	@Test
	public void hangUpKicksAllStoresTheLogAndResetsTheScreen() throws Exception {
		open(true, "800002");
		start();
		// Three seconds of looper time make the stored duration at least 3000 ms.
		AppHost.idleFor(3000);
		String shown = text(R.id.countdown);
		conf.findViewById(R.id.hang_up).performClick();
		assertTrue(AppHost.waitFor(() -> "开始会议".equals(text(R.id.conference_btn_beginconference))));
		// The end toast carries the elapsed time the screen showed just before hang-up.
		assertEquals("通话结束 " + shown, ShadowToast.getTextOfLatestToast());
		assertTrue(server().isEmpty());

		Cursor log = AppHost.app().getContentResolver().query(ConferenceLogProvider.CONTENT_URI, null, null, null, "_id");
		StringBuilder rows = new StringBuilder();
		while (log.moveToNext()) {
			for (String column : new String[] {"type", "members_name", "phonenumber", "vtime_id", "clog_id"}) {
				rows.append(log.getString(log.getColumnIndex(column))).append(' ');
			}
			assertTrue(log.getLong(log.getColumnIndex("duration")) >= 3000);
		}
		log.close();
		// One summary row (type 1, member name, owner 800001, no number or clog_id) and one member
		// row (type 2, name, number, owner, clog_id 1 pointing at the summary's id).
		assertEquals("1 800002 null 800001 null 2 800002 800002 800001 1 ", rows.toString());

		assertEquals("会议未开始", text(R.id.conference_txt_status));
		assertEquals(View.VISIBLE, conf.findViewById(R.id.conference_main_lnr).getVisibility());
		assertEquals(View.VISIBLE, conf.findViewById(R.id.conference_edit).getVisibility());
		// After the reset the member list holds only the user and the tab bar is shown again.
		assertEquals(Arrays.asList(":800001"), members());
		assertTrue(tabBarShown());
	}
}
