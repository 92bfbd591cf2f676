/*
 * Tests the call screens on both engine paths; each test boots and signs in with SIP first, so
 * CallManager's engine listener exists. Outgoing calls go through dial(), which splits the
 * screen's lifecycle so its first texts can be read. Incoming calls go through ring(), which fires
 * the incoming upcall and opens the screen the app started. Engine events are injected through
 * SpeedyEngineJNI's static director methods, given the app's callback object. The tests then check
 * the shown texts, tones, audio state, camera, wake lock and keyguard.
 */
package com.jaltalin.microchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltalin.EngineWrap.MSpeedyEngineCallBack;
import com.jaltalin.EngineWrap.SpeedyEngineJNI;
import com.jaltalin.microchat.activity.AVCallActivity;
import com.jaltalin.microchat.activity.AVCallActivity2;
import com.jaltalin.microchat.providers.CallLogProvider;
import com.jaltalin.microchat.providers.ContactProvider;
import com.jaltalin.microchat.providers.PhoneProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToneGenerator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Issue 11, jobs 4-6 and 8: the call screens on both engine stacks, signed in as 800001. */
@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {
	/**
	 * CallManager instance after sign-in, read for its call state.
	 */
	private CallManager calls;
	private AudioManager audio;

	@Before
	public void setUp() throws Exception {
		AppHost.boot();
		AppHost.signIn("13800000001", "123456", true);
		calls = CallManager.getInstance(AppHost.app());
		// Used to check that the speaker and mute buttons reach the platform's audio state.
		audio = (AudioManager) AppHost.app().getSystemService(Context.AUDIO_SERVICE);
	}

	static AVCallActivity2 dial(String number, int videoType) throws Exception {
		// An audio or video call to the number, with no capture of the early texts and no extra
		// clock time.
		return dial(new Intent(AppHost.app(), AVCallActivity2.class).putExtra("call_type", 4096)
				.putExtra("phonenumber", number).putExtra("video_type", videoType), new ArrayList<>(), 0);
	}

	/**
	 * Opens the call screen; trying gets the texts it shows before the engine's first answer is
	 * handled, and its clock runs on by ringMillis before that answer (the far end picks up 1 s
	 * after the dial, real time).
	 */
	static AVCallActivity2 dial(Intent intent, List<String> trying, long ringMillis) throws Exception {
		// Only create and start run here, so the texts can be read before resume; the controller
		// is not added to AppHost's list, so rotate never reaches this screen.
		ActivityController<AVCallActivity2> screen = Robolectric.buildActivity(AVCallActivity2.class, intent).create().start();
		trying.addAll(AppHost.texts(screen.get()));
		AppHost.idleFor(ringMillis);
		screen.postCreate(null).resume().visible();
		AppHost.idle();
		return screen.get();
	}

	/** The far end calls in: the engine's on_call_incoming upcall on the app's callback object. */
	static Activity ring(MSpeedyEngineCallBack callback, int callId, String from) throws Exception {
		// Null comes back when the upcall made the app start none of its own activities.
		IncomingEventsTest.incoming(callback, callId, from);
		return AppHost.openNext();
	}

	/** Whether the screen shows a text that matches the pattern. */
	static boolean shows(Activity screen, String pattern) {
		// String.matches must cover the whole text, hence patterns ending in .* when a duration
		// follows.
		return AppHost.texts(screen).stream().anyMatch(text -> text.matches(pattern));
	}

	static boolean played(int tone) {
		// True if any recorded tone is of the given type.
		return ShadowToneGenerator.getPlayedTones().stream().anyMatch(t -> t.type() == tone);
	}

	@Test
	public void outgoingVideoCallRingsConnectsShowsVideoAndHangsUp() throws Exception {
		// The stored contact lets the screen show a name instead of the bare number.
		int id = AppHost.insert(ContactProvider.CONTENT_URI, "display_name", "张三", "sip_id", "800002");
		AppHost.insert(PhoneProvider.CONTENT_URI, "vcid", id, "type_id", 1, "number", "800002");
		// The front camera is registered as id 0, the camera the test later expects to have been
		// opened.
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, front);
		List<String> trying = new ArrayList<>();
		// No video_type extra here; the screen is expected to offer video during the call.
		AVCallActivity2 call = dial(new Intent().putExtra("call_type", 4096).putExtra("phonenumber", "800002"), trying, 0);
		assertEquals(List.of("张三", "800002", "正在呼叫张三，请稍候…", "静音", "免提"), trying);
		assertTrue(AppHost.waitFor(() -> played(ToneGenerator.TONE_SUP_RINGTONE)));
		// The connected call's timer is expected to reach two seconds within the real-time limit.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(call).contains("00:02")));
		assertTrue(AppHost.texts(call).containsAll(List.of("通话中", "张三", "免提", "静音", "视频")));
		call.findViewById(R.id.handsfree).performClick();
		call.findViewById(R.id.muteBtn).performClick();
		assertTrue(audio.isSpeakerphoneOn() && audio.isMicrophoneMute());
		call.findViewById(R.id.show_video).performClick();
		ViewGroup remote = call.findViewById(R.id.videocall_frl_remote_video);
		assertTrue(AppHost.waitFor(() -> ((ImageView) remote.getChildAt(0)).getDrawable() != null));
		ViewGroup local = call.findViewById(R.id.vdeocall_frl_local_video);
		assertEquals(View.VISIBLE, local.getVisibility());
		assertEquals(1, local.getChildCount());
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		// the shown preview stops in the background and comes back on return
		new Instrumentation().callActivityOnPause(call);
		assertEquals(View.GONE, local.getVisibility());
		new Instrumentation().callActivityOnResume(call);
		assertEquals(View.VISIBLE, local.getVisibility());
		call.findViewById(R.id.avcalling_img_myvideobutton).performClick();
		assertEquals(View.GONE, local.getVisibility());
		call.findViewById(R.id.avcalling_img_callbutton).performClick();
		// The pattern allows only a single-digit seconds count after 00:0.
		assertTrue(AppHost.waitFor(() -> shows(call, "通话结束 00:0\\d")));
		// The screen is expected to finish after a short delay once it shows the end text; 600 ms
		// of looper time covers it.
		AppHost.idleFor(600);
		assertTrue(call.isFinishing());
	}

	/**
	 * Used here for private fields of CallSound and AVCallActivity2 instances.
	 */
	private static Field field(Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@Test
	public void unansweredBusyAndFailedCallsEndWithTheirReason() throws Exception {
		Intent audioCall = new Intent().putExtra("call_type", 4096).putExtra("phonenumber", "800002").putExtra("video_type", 4098);
		// The screen's clock is moved 26 s on before it resumes, and the call state is then
		// expected back at 0 with no answer ever given.
		AVCallActivity2 call = dial(audioCall, new ArrayList<>(), 26000);
		assertTrue(AppHost.waitFor(() -> calls.getCallState() == 0));
		AppHost.idleFor(1000);
		assertTrue(shows(call, "通话结束.*"));
		AppHost.idleFor(600);
		assertTrue(call.isFinishing());
		AVCallActivity2 busy = dial("800002", 4098);
		// The second call is ended by an upcall with code 486 and reason "Busy Here", after which
		// the screen is expected to show one text only.
		SpeedyEngineJNI.SwigDirector_MSpeedyEngineCallBack_on_call_end(CallManager.getEngineListener(), 0, 486, "Busy Here");
		AppHost.idle();
		assertEquals(List.of("对方忙或暂时无法接听"), AppHost.texts(busy));
		// This ring leaves an incoming call open, and the next dial is expected to show only a
		// failure text.
		ring(CallManager.getEngineListener(), 3, "800003");
		assertEquals(List.of("呼叫失败"), AppHost.texts(dial("800002", 4099)));
	}

	@Test
	public void incomingCallIsAnsweredOrRejectedWithoutAnswering() throws Exception {
		// Call id 3 from the other account; the app is expected to start AVCallActivity2.
		Activity call = ring(CallManager.getEngineListener(), 3, "800003");
		assertTrue(call instanceof AVCallActivity2);
		assertTrue(AppHost.texts(call).containsAll(List.of("800003来电…", "接听", "拒接")));
		assertTrue(played(ToneGenerator.TONE_CDMA_CALL_SIGNAL_ISDN_NORMAL));
		call.findViewById(R.id.calltrying_ibtn_pick).performClick();
		assertTrue(AppHost.waitFor(() -> AppHost.texts(call).contains("通话中")));
		// The answered call is ended by an upcall with code 200.
		SpeedyEngineJNI.SwigDirector_MSpeedyEngineCallBack_on_call_end(CallManager.getEngineListener(), 3, 200, "BYE");
		AppHost.idle();
		assertTrue(shows(call, "通话结束.*"));

		// Read through reflection: the ringtone field is set while the second call rings and
		// cleared as soon as hang is clicked, before any idle.
		Activity second = ring(CallManager.getEngineListener(), 4, "800003");
		assertNotNull(field(CallSound.class, "ringTone").get(AppContext.getInstance().getSoundService()));
		second.findViewById(R.id.calltrying_ibtn_hang).performClick();
		assertNull(field(CallSound.class, "ringTone").get(AppContext.getInstance().getSoundService()));
		assertTrue(AppHost.waitFor(() -> shows(second, "通话结束.*")));
		Thread.sleep(600); // an answer would connect 300 ms after it
		AppHost.idle();
		assertEquals(0, calls.getCallState());
	}

	@Test
	public void speedyServiceCallIsAnsweredAndHungUpInAVCallActivity() throws Exception {
		// Bound services are created by Robolectric itself, so this only waits until the app holds
		// the connected service.
		AppHost.app().bindSpeedyService();
		assertTrue(AppHost.waitFor(() -> SpeedApplication.getService() != null));
		SpeedyService service = SpeedApplication.getService();
		// The upcall goes to the service's own engine callback, which opens AVCallActivity instead
		// of AVCallActivity2.
		Activity call = ring(service.engine, 7, "800003");
		assertTrue(call instanceof AVCallActivity);
		assertTrue(AppHost.texts(call).containsAll(List.of("800003来电…", "接听", "拒接")));
		call.findViewById(R.id.calltrying_ibtn_pick).performClick();
		assertTrue(AppHost.waitFor(() -> AppHost.texts(call).contains("通话中")));
		// The call state is 5 once the call is answered and 0 after the hang-up.
		assertEquals(5, service.getCallState());
		call.findViewById(R.id.show_video).performClick();
		View local = call.findViewById(R.id.vdeocall_frl_local_video);
		assertEquals(View.VISIBLE, local.getVisibility());
		new Instrumentation().callActivityOnPause(call);
		assertEquals(View.GONE, local.getVisibility());
		new Instrumentation().callActivityOnResume(call);
		assertEquals(View.VISIBLE, local.getVisibility());
		call.findViewById(R.id.avcalling_img_callbutton).performClick();
		assertTrue(AppHost.waitFor(() -> shows(call, "通话结束.*")));
		assertEquals(0, service.getCallState());
		AppHost.idleFor(600);
		assertTrue(call.isFinishing());
		// Exactly one call log row with type 1 and call_type 3 is expected for the answered
		// incoming call.
		assertEquals(1, AppHost.app().getContentResolver().query(CallLogProvider.CONTENT_URI, null, "type=1 and call_type=3", null, null).getCount());
	}

	@Test
	public void aCallOnTheLockedPhoneLocksItAgainWhenTheScreenStops() throws Exception {
		KeyguardManager keyguard = (KeyguardManager) AppHost.app().getSystemService(Context.KEYGUARD_SERVICE);
		// Restricted input mode reports the keyguard as locked while the screen is set up.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		ActivityController<AVCallActivity2> screen = Robolectric.buildActivity(AVCallActivity2.class,
				new Intent().putExtra("call_type", 4096).putExtra("phonenumber", "800002")).setup();
		// The screen's private keyguardLock is disabled while the call shows and enabled again
		// once the screen pauses and stops.
		KeyguardManager.KeyguardLock lock = (KeyguardManager.KeyguardLock) field(AVCallActivity2.class, "keyguardLock").get(screen.get());
		assertFalse(shadowOf(lock).isEnabled());
		screen.pause().stop();
		assertTrue(shadowOf(lock).isEnabled());
	}

	@Test
	public void proximityCoversTheAudioCallAndReleasesTheWakeLock() throws Exception {
		SensorManager sensors = (SensorManager) AppHost.app().getSystemService(Context.SENSOR_SERVICE);
		// Maximum range 5; an event value of 0 is near and a value of 5 is far.
		Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		shadowOf(proximity).setMaximumRange(5f);
		shadowOf(sensors).addSensor(proximity);
		AVCallActivity2 call = dial("800002", 4098);
		assertTrue(AppHost.waitFor(() -> AppHost.texts(call).contains("通话中")));
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// A near reading is expected to clear the window's texts and release the wake lock held
		// during the call.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {0f}).build());
		assertTrue(AppHost.texts(call).isEmpty());
		assertFalse(lock.isHeld());
		// A far reading at the maximum range is expected to bring the call texts back.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {5f}).build());
		assertTrue(AppHost.texts(call).contains("通话中"));
	}
}
