/*
 * Tests the tab screen, leaving it by Back or menu, logging out, and crash capture. mainScreen
 * signs in through AppHost, sets autostart and opens InitActivity, so MicroChatActivity comes up
 * as after an earlier sign-in; the first four tests start from it. Tab content is an embedded
 * activity read through the LocalActivityManager, and keys are sent only after a tab holds the
 * focus. Exits are judged by finishing state, AppContext flags, stopped services and ShadowProcess
 * kills. The crash test records and refuses System.exit through a SecurityManager so the JVM
 * survives.
 */
package com.jaltalin.microchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalin.microchat.activity.ChatListActivity;
import com.jaltalin.microchat.activity.ConferenceActivity;
import com.jaltalin.microchat.activity.ContactActivity2;
import com.jaltalin.microchat.activity.InitActivity;
import com.jaltalin.microchat.activity.LoginActivity;
import com.jaltalin.microchat.activity.MoreActivity;
import com.jaltalin.microchat.activity.PhoneActivity;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The tab screen, exit, log out and crash capture (issue 6, jobs 8-12). */
@RunWith(RobolectricTestRunner.class)
public class TabScreenTest {
	@Before
	public void setUp() throws Exception {
		AppHost.boot();
	}

	/** The tab screen as a start after an earlier sign-in reaches it (autostart). */
	static MicroChatActivity mainScreen() throws Exception {
		// The sign-in stores an account, and the autostart flag then takes InitActivity straight
		// to the tab screen.
		AppHost.signIn("13800000001", "123456", false);
		StartLoginTest.store().putBoolean("GENERAL_AUTOSTART.gaohongvitime", true);
		StartLoginTest.store().commit();
		AppHost.open(InitActivity.class, new Intent());
		MicroChatActivity main = (MicroChatActivity) StartLoginTest.next();
		assertTrue(AppHost.waitFor(() -> AppContext.loginState == 1));
		return main;
	}

	static Activity current(MicroChatActivity main) {
		// The embedded activity that is current tells which tab's screen is shown.
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** A key pressed while the given tab has the focus. */
	static void key(MicroChatActivity main, int tab, int code) throws Exception {
		assertTrue(main.getTabWidget().getChildAt(tab).requestFocusFromTouch()); // a D-pad key leaves touch mode
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		AppHost.idle();
	}

	static void confirm() throws Exception {
		// Confirms the latest alert dialog and runs the looper so its action completes before
		// asserting.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
	}

	// job 8
	@Test
	public void tabs() throws Exception {
		MicroChatActivity main = mainScreen();
		ViewGroup bar = main.getTabWidget();
		// The three arrays are indexed by tab position, 0 to 4.
		int[] titles = {R.string.key_contact, R.string.session, R.string.key_conference, R.string.bohaomianban, R.string.key_more};
		int[] icons = {R.drawable.lianxiren_bkg, R.drawable.weiliao_bkg, R.drawable.huiyi_bkg, R.drawable.bohao_bkg, R.drawable.more_bkg};
		Class<?>[] screens = {ContactActivity2.class, ChatListActivity.class, ConferenceActivity.class, PhoneActivity.class, MoreActivity.class};
		assertEquals(5, bar.getChildCount());
		assertTrue(current(main) instanceof ContactActivity2);
		// Walks from the last tab to the first, so every click changes the selection; tab 0 is
		// already selected at the start.
		for (int i = 4; i >= 0; i--) {
			ViewGroup tab = (ViewGroup) bar.getChildAt(i);
			// Child 1 of a tab is its title and child 0 its icon.
			assertEquals(StartLoginTest.text(titles[i]), ((TextView) tab.getChildAt(1)).getText().toString());
			assertEquals(icons[i], shadowOf(((ImageView) tab.getChildAt(0)).getDrawable()).getCreatedFromResId());
			assertTrue(tab.performClick());
			AppHost.idle();
			assertTrue(screens[i].isInstance(current(main)));
			assertEquals(R.drawable.tab_on, shadowOf(tab.getBackground()).getCreatedFromResId());
		}
		// Left on the first tab stays on contacts; right moves to the chat list and returns tab 0
		// to tab_nor.
		key(main, 0, KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(current(main) instanceof ContactActivity2);
		key(main, 0, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(current(main) instanceof ChatListActivity);
		assertEquals(R.drawable.tab_nor, shadowOf(bar.getChildAt(0).getBackground()).getCreatedFromResId());
		bar.getChildAt(4).performClick();
		// Right on the last tab stays on MoreActivity; the selection does not wrap.
		key(main, 4, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(current(main) instanceof MoreActivity);

		// the tab bar hidden (a conference runs): Back only tells why the app can't be left
		main.sendBroadcast(new Intent("close_tab_widget").putExtra("visible", false));
		AppHost.idle();
		assertEquals(View.GONE, bar.getVisibility());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(StartLoginTest.text(R.string.exit_app_error), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		main.sendBroadcast(new Intent("close_tab_widget").putExtra("visible", true));
		AppHost.idle();
		assertEquals(View.VISIBLE, bar.getVisibility());

		// The "com.jaltalin.microchat.tab" extra 2 opens the screen on the conference tab.
		MicroChatActivity other = AppHost.open(MicroChatActivity.class,
				new Intent(AppHost.app(), MicroChatActivity.class).putExtra("com.jaltalin.microchat.tab", 2));
		assertTrue(current(other) instanceof ConferenceActivity);
	}

	// job 9
	@Test
	public void exitByBack() throws Exception {
		MicroChatActivity main = mainScreen();
		// Back asks confirm_exit. Confirming finishes the activity, empties the root layout,
		// clears loggedIn and loginState, unbinds, and stops only SpeedyService without killing
		// the process.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(StartLoginTest.text(R.string.confirm_exit), shadowOf(dialog).getTitle().toString());
		confirm();
		assertTrue(main.isFinishing());
		assertEquals(0, main.getRootLayout().getChildCount());
		assertFalse(AppContext.loggedIn);
		assertEquals(0, AppContext.loginState);
		assertFalse(AppHost.app().serviceBound);
		assertEquals(SpeedyService.class.getName(), shadowOf(AppHost.app()).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(AppHost.app()).getNextStoppedService()); // VitimeService keeps running
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	// job 10
	@Test
	public void exitByMenu() throws Exception {
		MicroChatActivity main = mainScreen();
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		MenuItem exit = menu.getItem(0);
		assertEquals(StartLoginTest.text(R.string.exit), exit.getTitle().toString());
		// Exit from the menu goes further than Back: it also stops VitimeService and kills the
		// process.
		main.onOptionsItemSelected(exit);
		assertTrue(main.isFinishing());
		assertFalse(AppContext.loggedIn);
		assertFalse(AppHost.app().serviceBound);
		assertEquals(SpeedyService.class.getName(), shadowOf(AppHost.app()).getNextStoppedService().getComponent().getClassName());
		assertEquals(VitimeService.class.getName(), shadowOf(AppHost.app()).getNextStoppedService().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	// job 11
	@Test
	public void logOut() throws Exception {
		MicroChatActivity main = mainScreen();
		// Index 4 is the More tab.
		main.getTabWidget().getChildAt(4).performClick();
		AppHost.idle();
		MoreActivity more = (MoreActivity) current(main);
		assertTrue(more.findViewById(R.id.more_btn_logout).performClick());
		// After the log-out confirmation, loggedIn is cleared, InitActivity is started and the tab
		// screen finishes.
		confirm();
		assertFalse(AppContext.loggedIn);
		assertTrue(StartLoginTest.next() instanceof InitActivity);
		assertTrue(main.isFinishing());
		// The getter defaults are null and true, so these pass only if the app actually wrote ""
		// and false.
		assertEquals("", StartLoginTest.store().getString("IDENTITY_TEL.gaohongvitime", null));
		assertEquals("", StartLoginTest.store().getString("IDENTITY_PASSWORD.gaohongvitime", null));
		assertFalse(StartLoginTest.store().getBoolean("GENERAL_AUTOSTART.gaohongvitime", true));
		// With no account left, InitActivity reaches LoginActivity after the 2500 ms splash.
		AppHost.idleFor(2500);
		assertTrue(StartLoginTest.next() instanceof LoginActivity);
	}

	// job 12: the handler's process kill is Robolectric's; its System.exit is refused here so the JVM stays
	@Test
	public void crashCapture() throws Exception {
		// Marks external storage mounted so the handler writes its log file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sdcard = new File("/sdcard"); // the path the app writes to: on this host, the machine's own
		boolean hadSdcard = sdcard.exists();
		// Rounded down to a whole second, since a file's lastModified may keep only seconds; e.g.
		// 12345678 becomes 12345000.
		long start = System.currentTimeMillis() / 1000 * 1000;
		// A one-element array lets the SecurityManager's inner class record the status.
		int[] exit = {0};
		// The exception is left uncaught so it reaches the thread's uncaught-exception handling.
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("crash capture test");
		});
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is allowed, so only exit is refused.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				// Throwing stops the exit; the status is kept for the assertion below.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			crash.start();
			crash.join();
		} finally {
			// Cleared in finally so later tests run without the manager even if the join is
			// interrupted.
			System.setSecurityManager(null);
		}
		// The handler exits with status 1, kills the process and shows a toast that starts with
		// its fixed message.
		assertEquals(1, exit[0]);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(AppHost.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("很抱歉,程序出现异常,即将退出.")));
		// Only crash logs modified since the start count, so files from earlier runs are ignored.
		File[] logs = sdcard.listFiles((dir, name) -> name.startsWith("vitime-crash-")
				&& new File(dir, name).lastModified() >= start);
		assertEquals(1, logs.length);
		String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
		logs[0].delete();
		// /sdcard is removed only if it did not exist before this test.
		if (!hadSdcard) {
			sdcard.delete();
		}
		assertTrue(log.contains("java.lang.IllegalStateException: crash capture test"));
		// The log must hold the exception line and the device field MODEL=robolectric.
		assertTrue(log.contains("MODEL=robolectric"));
	}
}
