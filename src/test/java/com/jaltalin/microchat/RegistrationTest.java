/*
 * Drives SIP registration under Robolectric and checks three outputs: the notification icon,
 * AppContext.loginState, and the engine log lines. Each test boots the host and either stores an
 * account or leaves it empty, then starts the app through InitActivity, AppContext.start or the
 * SpeedyService binding. The network helper fakes a network change: it sets the shadow
 * ConnectivityManager's active network and sends the connectivity broadcast, so the extra and
 * getActiveNetworkInfo agree. Registration counts are log lines under a per-stack tag, so every
 * count asserted is the number of on_register_state lines since boot.
 */
package com.jaltalin.microchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaltalin.EngineWrap.SpeedyEngineJNI;
import com.jaltalin.microchat.activity.InitActivity;
import com.jaltalin.microchat.config.ConfigStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** SIP registration and network changes on both engine stacks (issue 7, jobs 1-3). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
	/**
	 * Two network types, so a switch from WIFI to MOBILE or back gives the app another network
	 * rather than the same one returning.
	 */
	static final int WIFI = ConnectivityManager.TYPE_WIFI, MOBILE = ConnectivityManager.TYPE_MOBILE;

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test adds its own account and network events on top of
		// the state boot leaves.
		AppHost.boot();
	}

	/** The account a past login left in the settings. */
	static void storeAccount() {
		// The keys carry the ".gaohongvitime" suffix as the app reads them. The password is stored
		// through TextCodec.encode, the form the login tests compare against. commit writes the
		// four values before any activity or AppContext.start reads them.
		ConfigStore store = AppContext.getInstance().getConfigStore();
		store.putString("IDENTITY_USERID.gaohongvitime", "800001");
		store.putString("IDENTITY_TEL.gaohongvitime", "13800000001");
		store.putString("IDENTITY_PASSWORD.gaohongvitime", TextCodec.encode("123456"));
		store.putString("NETWORK_PCSCF_HOST.gaohongvitime", "sip.host.example");
		store.commit();
	}

	/** The status icon of the app's notification, 0 when none is shown. */
	static int icon() {
		// Only the notification with id 1 is read; other ids never change the result.
		Notification n = shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1);
		// Returns 0 when nothing is posted, so callers compare straight against drawable ids
		// without a null check.
		return n == null ? 0 : n.getSmallIcon().getResId();
	}

	/** How many registration answers (on_reg_state) the engine of a stack has given. */
	static long registrations(String tag) {
		// Counts every line of the tag that starts with "on_register_state", whatever state it
		// reports, so a count of 2 means a second registration answer, not necessarily a second
		// success.
		return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith("on_register_state")).count();
	}

	/** The system's CONNECTIVITY_ACTION broadcast for the given network. */
	static void network(int type, NetworkInfo.State state) throws Exception {
		// Only CONNECTED is treated as up; any other state is sent with
		// DetailedState.DISCONNECTED.
		boolean up = state == NetworkInfo.State.CONNECTED;
		NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
		// When the network is down, the active network is cleared to null, while the broadcast
		// still carries the lost network's info as its extra.
		shadowOf((ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(up ? info : null);
		AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
		// Runs the main looper so the receiver has handled the broadcast before the caller
		// asserts.
		AppHost.idle();
	}

	@Test
	public void registrationAtStart() throws Exception {
		storeAccount();
		AppHost.open(InitActivity.class, new Intent());
		// 2500 ms of looper time takes the start past the splash delay, the same delay after which
		// a fresh start shows LoginActivity.
		AppHost.idleFor(2500);
		// Polled because the result arrives from the engine's thread, not the main looper.
		assertTrue(AppHost.waitFor(() -> AppContext.getInstance().getSettings().getBoolean("GENERAL_AUTOSTART.gaohongvitime", false)));
		assertEquals(R.drawable.serviceonline, icon());
		assertEquals(1, AppContext.loginState);
	}

	@Test
	public void failedRegistrationRetriesAfter30s() throws Exception {
		AppHost.open(InitActivity.class, new Intent()); // fresh install: no account stored
		AppHost.idleFor(2500);
		// With no account the single registration attempt fails: offline icon, loginState 0 and
		// autostart still false.
		assertTrue(AppHost.waitFor(() -> icon() == R.drawable.service_offline));
		assertEquals(0, AppContext.loginState);
		assertFalse(AppContext.getInstance().getSettings().getBoolean("GENERAL_AUTOSTART.gaohongvitime", false));
		assertEquals(1, registrations("VitimeEngine"));
		// 29 s of looper time, a real pause and a final idle stay short of the 30 s retry, so the
		// count must still be 1.
		AppHost.idleFor(29000);
		Thread.sleep(600);
		AppHost.idle();
		assertEquals(1, registrations("VitimeEngine"));
		AppHost.idleFor(1000); // KeepAccountAlive
		// The count is polled because the second registration answer arrives from the engine's
		// thread.
		assertTrue(AppHost.waitFor(() -> registrations("VitimeEngine") == 2));
	}

	@Test
	public void networkChanges() throws Exception {
		storeAccount();
		// Starts the app state without any activity, so only the registration and network logic
		// run.
		AppContext.getInstance().start();
		assertTrue(AppHost.waitFor(() -> icon() == R.drawable.serviceonline));
		network(WIFI, NetworkInfo.State.CONNECTED);
		network(WIFI, NetworkInfo.State.DISCONNECTED);
		// the same network back: the account is kept alive 3 s later
		long start = System.currentTimeMillis();
		network(WIFI, NetworkInfo.State.CONNECTED);
		assertTrue(AppHost.waitFor(() -> registrations("VitimeEngine") == 2));
		assertTrue(System.currentTimeMillis() - start >= 3000);
		// another network during a call ends it
		CallManager calls = CallManager.getInstance(AppHost.app());
		// Feeds the engine listener an incoming call, as the native engine would, with the
		// caller's display form and SIP URI.
		SpeedyEngineJNI.SwigDirector_MSpeedyEngineCallBack_on_call_incoming(CallManager.getEngineListener(), 3,
				"\"800002\" <sip:800002@sip.host.example>", "sip:800002@sip.host.example");
		AppHost.idle();
		assertEquals(1, calls.getCallState());
		network(MOBILE, NetworkInfo.State.CONNECTED);
		// After the switch to MOBILE the call state drops to 0, the network_change toast is shown,
		// and the icon stays online.
		assertEquals(0, calls.getCallState());
		assertEquals(AppHost.app().getString(R.string.network_change), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.serviceonline, icon());
		// another network while idle: offline, then registered again
		network(WIFI, NetworkInfo.State.CONNECTED);
		assertEquals(R.drawable.service_offline, icon());
		assertTrue(AppHost.waitFor(() -> icon() == R.drawable.serviceonline));
		assertEquals(3, registrations("VitimeEngine"));
	}

	@Test
	public void speedyServiceStack() throws Exception {
		storeAccount();
		AppHost.open(InitActivity.class, new Intent()); // binds SpeedyService
		// Non-null only because opening InitActivity has already bound the service.
		SpeedyService service = SpeedApplication.getService();
		assertNotNull(service);
		network(WIFI, NetworkInfo.State.CONNECTED);
		network(MOBILE, NetworkInfo.State.CONNECTED); // another type: RegisterTask registers the service's engine
		// Both conditions must hold together, since the engine state and the icon are updated
		// separately.
		assertTrue(AppHost.waitFor(() -> service.engine.registerState == 1 && icon() == R.drawable.serviceonline));
		network(MOBILE, NetworkInfo.State.DISCONNECTED);
		network(MOBILE, NetworkInfo.State.CONNECTED);
		// Losing and regaining the same MOBILE network registers again, counted under the
		// service's own log tag.
		assertTrue(AppHost.waitFor(() -> registrations("SpeedyService") == 2));
	}
}
