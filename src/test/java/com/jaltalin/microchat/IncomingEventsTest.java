/*
 * Simulates far-end events by calling the SWIG director callbacks directly on two engine
 * listeners: the CallManager listener and the engine of the bound SpeedyService. It checks the
 * results: stored messages, sounds, broadcasts, started call screens, the notification, tones and
 * vibration. setUp stores an account, starts AppContext and waits for loginState 1, so every test
 * begins signed in. The static helpers build the SIP caller strings, read message rows and inspect
 * shared platform shadows, and the other tests reuse them.
 */
package com.jaltalin.microchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.ToneGenerator;
import android.os.Vibrator;

import com.jaltalin.EngineWrap.MSpeedyEngineCallBack;
import com.jaltalin.EngineWrap.SpeedyEngineJNI;
import com.jaltalin.microchat.action.RegConferenceAction;
import com.jaltalin.microchat.activity.AVCallActivity;
import com.jaltalin.microchat.activity.AVCallActivity2;
import com.jaltalin.microchat.providers.ContactProvider;
import com.jaltalin.microchat.providers.MessageProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.util.ReflectionHelpers;

/** What the far end starts on both engine stacks: messages, calls, conference calls (issue 7, jobs 4-7). */
@RunWith(RobolectricTestRunner.class)
public class IncomingEventsTest {
	CallManager calls;

	@Before
	public void setUp() throws Exception {
		AppHost.boot();
		RegistrationTest.storeAccount();
		AppContext.getInstance().start();
		// Waits until the account's login completes before any engine event is sent.
		assertTrue(AppHost.waitFor(() -> AppContext.loginState == 1));
		calls = CallManager.getInstance(AppHost.app());
	}

	/**
	 * Binds the service and idles so the connection callback runs before the instance is read.
	 */
	static SpeedyService bindSpeedyService() throws Exception {
		AppHost.app().bindSpeedyService();
		AppHost.idle();
		return SpeedApplication.getService();
	}

	/**
	 * Builds a quoted display name with a SIP URI, plus the bare URI, from the number. It then
	 * idles so the posted handling, such as starting the call screen, has run.
	 */
	static void incoming(MSpeedyEngineCallBack callback, int id, String number) throws Exception {
		SpeedyEngineJNI.SwigDirector_MSpeedyEngineCallBack_on_call_incoming(callback, id,
				"\"" + number + "\" <sip:" + number + "@sip.host.example>", "sip:" + number + "@sip.host.example");
		AppHost.idle();
	}

	/**
	 * Returns the six named columns of the first message whose text matches, or null when none
	 * matches. The try-with-resources block closes the cursor on both paths.
	 */
	static String[] message(String text) {
		try (Cursor c = AppHost.app().getContentResolver().query(MessageProvider.CONTENT_URI,
				new String[] {"name", "remote_id", "one_sip_id", "msgread", "msgtype", "data_type"},
				"msgcontent = ?", new String[] {text}, null)) {
			if (!c.moveToFirst()) {
				return null;
			}
			String[] row = new String[6];
			for (int i = 0; i < 6; i++) {
				row[i] = c.getString(i);
			}
			return row;
		}
	}

	static long broadcasts(String action) {
		// Counts every broadcast sent since the test began, so the count is cumulative across
		// stacks.
		return shadowOf(AppHost.app()).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
	}

	static Notification notification() {
		// The call notification is posted under id 1.
		return shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	static boolean playing(String tone) {
		// Reads a private field of the sound service by reflection; non-null means the tone object
		// is still held.
		return ReflectionHelpers.getField(AppContext.getInstance().getSoundService(), tone) != null;
	}

	@Test
	public void incomingMessageOnBothStacks() throws Exception {
		AppHost.insert(ContactProvider.CONTENT_URI, "sip_id", "800002", "display_name", "小王");
		SpeedyEngineJNI.SwigDirector_MSpeedyEngineCallBack_on_page(CallManager.getEngineListener(),
				"sip:800002@sip.host.example", "你好");
		assertTrue(AppHost.waitFor(() -> message("你好") != null));
		// For a sender stored as a contact, the name column takes the contact's display_name. The
		// sender's sip_id becomes remote_id, the signed-in sip_id is one_sip_id, and the message
		// is stored unread.
		assertArrayEquals(new String[] {"小王", "800002", "800001", "0", "1", "5"}, message("你好"));
		assertTrue(shadowOf(calls.soundPool).wasResourcePlayed(R.raw.msg));
		assertEquals(1, broadcasts("budy_msg"));

		SpeedyService service = bindSpeedyService();
		SpeedyEngineJNI.SwigDirector_MSpeedyEngineCallBack_on_page(service.engine, "sip:800003@sip.host.example", "在吗");
		assertTrue(AppHost.waitFor(() -> message("在吗") != null));
		// For a sender with no contact, the name falls back to the number itself.
		assertArrayEquals(new String[] {"800003", "800003", "800001", "0", "1", "5"}, message("在吗"));
		assertTrue(shadowOf(service.soundPool).wasResourcePlayed(R.raw.msg));
		assertEquals(2, broadcasts("budy_msg"));
		// the messages reach this app's receivers only
		assertTrue(shadowOf(AppHost.app()).getBroadcastIntents().stream().allMatch(i -> AppHost.app().getPackageName().equals(i.getPackage())));
	}

	@Test
	public void incomingCallOnBothStacks() throws Exception {
		// With user_vibrate on, the ring vibrates with the pattern 1000, 300 and repeat index 0,
		// which makes the platform repeat it from the start until cancelled.
		AppHost.app().getSharedPreferences("audio", 0).edit().putString("user_vibrate", "on").commit();
		incoming(CallManager.getEngineListener(), 1, "800002");
		Intent screen = shadowOf(AppHost.app()).getNextStartedActivity();
		assertEquals(AVCallActivity2.class.getName(), screen.getComponent().getClassName());
		assertEquals(4097, screen.getIntExtra("call_type", 0));
		assertEquals("800002", screen.getStringExtra("phonenumber"));
		assertEquals(AppHost.app().getString(R.string.string_call_incoming), shadowOf(notification()).getContentText());
		// Exactly one tone has played, and the second call below must not add another.
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
		Vibrator vibrator = (Vibrator) AppHost.app().getSystemService(Context.VIBRATOR_SERVICE);
		assertArrayEquals(new long[] {1000, 300}, shadowOf(vibrator).getPattern());
		assertEquals(0, shadowOf(vibrator).getRepeat());

		AppHost.app().getSharedPreferences("audio", 0).edit().putString("user_sound", "off").commit();
		SpeedyService service = bindSpeedyService();
		incoming(service.engine, 2, "800003");
		screen = shadowOf(AppHost.app()).getNextStartedActivity();
		// The service stack opens AVCallActivity, while the CallManager stack opens
		// AVCallActivity2, both with call_type 4097.
		assertEquals(AVCallActivity.class.getName(), screen.getComponent().getClassName());
		assertEquals(4097, screen.getIntExtra("call_type", 0));
		assertEquals("800003", screen.getStringExtra("phonenumber"));
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size()); // user_sound off: no ringtone
	}

	@Test
	public void hangingUpBeforeTheAnsweredCallConnectsEndsItOnBothStacks() throws Exception {
		incoming(CallManager.getEngineListener(), 8, "800002");
		// Answering and then hanging up before the media connects both return 0 and leave the call
		// state at 0.
		assertEquals(0, calls.answerCall());
		assertEquals(0, calls.endCall());
		assertEquals(0, calls.getCallState());

		SpeedyService service = bindSpeedyService();
		incoming(service.engine, 9, "800003");
		assertEquals(0, service.answerCall()); // answer
		assertEquals(0, service.endCall()); // hang up
		assertEquals(0, service.getCallState());
	}

	@Test
	public void conferenceCallAnsweredAtOnce() throws Exception {
		// The id returned by RegConferenceAction is used as the caller number, and a call from it
		// is answered without user action.
		Object id = new RegConferenceAction().executeAction(AppHost.app(), "800001", "123456", "13800000001")
				.getResultObject();
		incoming(CallManager.getEngineListener(), 4, String.valueOf(id));
		// State 4 is reached at once, with no call screen and no ringtone, and state 5 is reached
		// later. The notification then has no content text.
		assertEquals(4, calls.getCallState());
		assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
		assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
		assertTrue(AppHost.waitFor(() -> calls.getCallState() == 5));
		AppHost.idle();
		assertNull(shadowOf(notification()).getContentText());
	}

	@Test
	public void tonesStop() throws Exception {
		calls.makeCall("800002"); // ringback until the far end picks up
		assertTrue(AppHost.waitFor(() -> calls.getCallState() == 5));
		AppHost.idle();
		// The first tone played is TONE_SUP_RINGTONE. Once the call reaches state 5, the
		// ringBackTone field is cleared.
		assertEquals(ToneGenerator.TONE_SUP_RINGTONE, ShadowToneGenerator.getPlayedTones().get(0).type());
		assertFalse(playing("ringBackTone"));
		calls.endCall();
		incoming(CallManager.getEngineListener(), 5, "800002"); // answered
		assertTrue(playing("ringTone"));
		calls.answerCall();
		assertTrue(AppHost.waitFor(() -> calls.getCallState() == 5));
		AppHost.idle();
		assertFalse(playing("ringTone"));
		calls.endCall();
		incoming(CallManager.getEngineListener(), 6, "800002"); // the caller gives up
		assertTrue(playing("ringTone"));
		// The engine reports the caller's cancel with code 487, and the ring tone must stop.
		SpeedyEngineJNI.SwigDirector_MSpeedyEngineCallBack_on_call_end(CallManager.getEngineListener(), 6, 487, "Request Terminated");
		AppHost.idle();
		assertFalse(playing("ringTone"));
		incoming(CallManager.getEngineListener(), 7, "800002"); // rejected
		assertTrue(playing("ringTone"));
		calls.endCall();
		AppHost.idle();
		assertFalse(playing("ringTone"));
	}
}
