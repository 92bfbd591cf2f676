/*
 * Exercises start, sign-in and registration end to end. Static helpers open activities through
 * AppHost, type into fields, click views and wait for toasts; TabScreenTest reuses them. Each test
 * checks three things: what the app wrote to ConfigStore, which activity it started next, and the
 * value of AppContext.loginState. Expected messages are compared through string resources, so
 * assertions hold whatever the resource text is. Server and engine results arrive asynchronously,
 * so toasts, next activities and login state are polled with waitFor rather than read once.
 */
package com.jaltalin.microchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalin.microchat.activity.InitActivity;
import com.jaltalin.microchat.activity.LoginActivity;
import com.jaltalin.microchat.activity.ProtocolActivity;
import com.jaltalin.microchat.activity.RegisterActivity;
import com.jaltalin.microchat.config.ConfigStore;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, sign-in and registration (issue 6, jobs 1-7). */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
	@Before
	public void setUp() throws Exception {
		AppHost.boot();
	}

	static String text(int res) {
		return AppHost.app().getString(res);
	}

	static ConfigStore store() {
		return AppContext.getInstance().getConfigStore();
	}

	/** Waits for the app to start an activity and opens it. */
	static Activity next() throws Exception {
		// A timed-out wait fails the test here, so the method never returns for a start that never
		// happened.
		assertTrue(AppHost.waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null));
		return AppHost.openNext();
	}

	static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	static void click(Activity activity, int id) {
		// performClick returns false when the view has no click listener, so an unwired button
		// fails at once.
		assertTrue(activity.findViewById(id).performClick());
	}

	static void toast(int res) throws Exception {
		// The expected text is the failure message, so a timeout names the toast that never
		// appeared.
		assertTrue(text(res), AppHost.waitFor(() -> text(res).equals(ShadowToast.getTextOfLatestToast())));
	}

	// job 1
	@Test
	public void freshStartShowsSplashThenLogin() throws Exception {
		InitActivity init = AppHost.open(InitActivity.class, new Intent());
		assertEquals(View.VISIBLE, init.findViewById(R.id.init_rel).getVisibility());
		// Nothing is started while the splash is up; only after 2500 ms does LoginActivity follow,
		// and InitActivity finishes.
		assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
		AppHost.idleFor(2500);
		assertTrue(next() instanceof LoginActivity);
		assertTrue(init.isFinishing());
	}

	// job 2
	@Test
	public void autostartLogsInWithSavedAccount() throws Exception {
		// Only phone, encoded password and autostart are stored; the user id 800001 asserted below
		// is written by the login itself.
		store().putString("IDENTITY_TEL.gaohongvitime", "13800000001");
		store().putString("IDENTITY_PASSWORD.gaohongvitime", TextCodec.encode("123456"));
		store().putBoolean("GENERAL_AUTOSTART.gaohongvitime", true);
		store().commit();
		AppHost.open(InitActivity.class, new Intent());
		assertTrue(next() instanceof MicroChatActivity);
		assertEquals("800001", store().getString("IDENTITY_USERID.gaohongvitime", ""));
		assertTrue(AppHost.waitFor(() -> AppContext.loginState == 1));

		// a rejected login: the failure dialog with the server's reason
		AppHost.boot();
		store().putString("IDENTITY_PASSWORD.gaohongvitime", TextCodec.encode("999999"));
		store().commit();
		InitActivity init = AppHost.open(InitActivity.class, new Intent());
		toast(R.string.login_error1);
		List<String> texts = AppHost.texts(init);
		// The dialog must carry both the failure title and the server's reason, and no activity
		// may be started.
		assertTrue(texts.toString(), texts.contains(text(R.string.fail_to_login)) && texts.contains(text(R.string.login_error1)));
		assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
	}

	// job 3
	@Test
	public void noNetworkShowsErrorAndEnds() throws Exception {
		// With no active network, InitActivity shows a toast and an error dialog; confirming it
		// finishes the activity without starting another.
		shadowOf((ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		InitActivity init = AppHost.open(InitActivity.class, new Intent());
		assertEquals(text(R.string.network_disconnected), ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.texts(init).contains(text(R.string.connect_net_error)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertTrue(init.isFinishing());
		assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
	}

	// job 4
	@Test
	public void logIn() throws Exception {
		LoginActivity login = AppHost.open(LoginActivity.class, new Intent());
		// Each row pairs with the message at the same index: empty phone, empty password, a
		// 3-digit phone, a 5-digit password.
		String[][] bad = {{"", "123456"}, {"13800000001", ""}, {"138", "123456"}, {"13800000001", "12345"}};
		int[] messages = {R.string.checkedt_telnumber_null, R.string.checkedt_user_null, R.string.tel_min_len, R.string.psw_min_len};
		for (int i = 0; i < bad.length; i++) {
			type(login, R.id.login_edt_telnumber, bad[i][0]);
			type(login, R.id.login_edt_password, bad[i][1]);
			click(login, R.id.login_btn_confirm);
			assertEquals(text(messages[i]), ShadowToast.getTextOfLatestToast());
			// No dialog means validation stopped before a request was made.
			assertNull(ShadowDialog.getLatestDialog()); // no progress dialog: nothing sent
		}
		type(login, R.id.login_edt_telnumber, "13800000001");
		type(login, R.id.login_edt_password, "654321");
		click(login, R.id.login_btn_confirm);
		// The wrong password 654321 is rejected with login_error1 in a dialog, dismissed before
		// the retry.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(login).contains(text(R.string.login_error1))));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// Only the password is retyped; the phone field keeps 13800000001.
		type(login, R.id.login_edt_password, "123456");
		click(login, R.id.login_btn_confirm);
		assertTrue(next() instanceof MicroChatActivity);
		assertEquals("13800000001", store().getString("IDENTITY_TEL.gaohongvitime", ""));
		assertEquals("800001", store().getString("IDENTITY_USERID.gaohongvitime", ""));
		assertEquals("13800000001", store().getString("IDENTITY_BINDTEL.gaohongvitime", ""));
		assertEquals(TextCodec.encode("123456"), store().getString("IDENTITY_PASSWORD.gaohongvitime", ""));
		assertEquals("127.0.0.1", store().getString("NETWORK_PCSCF_HOST.gaohongvitime", ""));
		// The port is checked as an int in the microchat_config preferences rather than through
		// the store's string getter.
		assertEquals(5060, AppHost.app().getSharedPreferences("microchat_config", 0).getInt("NETWORK_PCSCF_PORT.gaohongvitime", -1));
		// the engine's thread sets loginState first, then the icon and autostart
		assertTrue(AppHost.waitFor(() -> AppContext.loginState == 1
				&& store().getBoolean("GENERAL_AUTOSTART.gaohongvitime", false)));
		NotificationManager nm = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The first posted notification must show the online icon once login has finished.
		assertEquals(R.drawable.serviceonline, shadowOf(nm).getAllNotifications().get(0).getSmallIcon().getResId());
	}

	// job 5
	@Test
	public void forgotPassword() throws Exception {
		LoginActivity login = AppHost.open(LoginActivity.class, new Intent());
		// An unknown number gives user_not_exist; a known one gives resoult_password, a visible
		// countdown and a link that can no longer be clicked.
		type(login, R.id.login_edt_telnumber, "13912345678");
		click(login, R.id.login_txt_getpswback);
		toast(R.string.user_not_exist);
		type(login, R.id.login_edt_telnumber, "13800000001");
		click(login, R.id.login_txt_getpswback);
		toast(R.string.resoult_password);
		TextView remind = login.findViewById(R.id.remind_txt);
		// 60 or 59 is accepted because the countdown may tick once before the poll matches.
		assertTrue(AppHost.waitFor(() -> remind.getText().toString().matches("(60|59) 秒后可重新找回")));
		assertEquals(View.VISIBLE, remind.getVisibility());
		assertFalse(login.findViewById(R.id.login_txt_getpswback).isClickable());
	}

	// job 6
	@Test
	public void register() throws Exception {
		// as the user comes to it: the launcher, the login screen, its register button
		AppHost.open(InitActivity.class, new Intent());
		AppHost.idleFor(2500);
		Activity login = next();
		click(login, R.id.register_btn_confirm);
		RegisterActivity reg = (RegisterActivity) next();
		// Rows pair with messages by index: empty phone, empty password, a 5-character password.
		String[][] bad = {{"", "abc123"}, {"13800000009", ""}, {"13800000009", "abc12"}};
		int[] messages = {R.string.checkedt_telnumber_null, R.string.checkedt_pwd_null, R.string.psw_len_error};
		for (int i = 0; i < bad.length; i++) {
			type(reg, R.id.register_edt_telnumber, bad[i][0]);
			type(reg, R.id.register_edt_pwd, bad[i][1]);
			click(reg, R.id.register_btn_confirm);
			assertEquals(text(messages[i]), ShadowToast.getTextOfLatestToast());
		}
		type(reg, R.id.register_edt_pwd, "abc123");
		// One click on agree_protocol leaves the terms not agreed, so confirm is refused with
		// protocol_warning; the second click agrees again.
		click(reg, R.id.agree_protocol);
		click(reg, R.id.register_btn_confirm);
		assertEquals(text(R.string.protocol_warning), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog()); // nothing sent
		click(reg, R.id.agree_protocol);

		// An existing number is refused with reg_name_exists before the fresh number is tried.
		type(reg, R.id.register_edt_telnumber, "13800000001");
		click(reg, R.id.register_btn_confirm);
		toast(R.string.reg_name_exists);

		// An unused 11-digit number: "139" plus the millisecond clock without its first five
		// digits, e.g. 1700000123456 gives "139" + "00123456" = "13900123456".
		String mobile = "139" + String.valueOf(System.currentTimeMillis()).substring(5);
		type(reg, R.id.register_edt_telnumber, mobile);
		click(reg, R.id.register_btn_confirm);
		assertTrue(next() instanceof MicroChatActivity);
		assertEquals(mobile, store().getString("IDENTITY_TEL.gaohongvitime", ""));
		assertEquals(TextCodec.encode("abc123"), store().getString("IDENTITY_PASSWORD.gaohongvitime", ""));
		// The user id is assigned by the registration and must be all digits.
		assertTrue(store().getString("IDENTITY_USERID.gaohongvitime", "").matches("\\d+"));
		assertTrue(AppHost.waitFor(() -> AppContext.loginState == 1));
	}

	// job 7
	@Test
	public void readTerms() throws Exception {
		RegisterActivity reg = AppHost.open(RegisterActivity.class, new Intent());
		// read_protocol starts ProtocolActivity, whose texts include protocol_content.
		click(reg, R.id.read_protocol);
		Activity terms = next();
		assertTrue(terms instanceof ProtocolActivity);
		assertTrue(AppHost.texts(terms).contains(text(R.string.protocol_content)));
	}
}
