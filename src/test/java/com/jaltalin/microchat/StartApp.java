/*
 * Walks the app as a user would see it. It starts from the launcher activity the manifest names,
 * follows every activity the app starts by itself, and saves a numbered capture of each screen.
 * After each screen it polls for up to 4 s of real time; each round advances the looper by 500 ms,
 * sleeps 100 ms, then tries to open a queued start. The walk ends at the first screen that starts
 * nothing before the deadline, and that screen's name is printed.
 */
package com.jaltalin.microchat;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the app started as Android starts it, from the launcher activity of
 * the manifest, each screen it reaches printed and saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		AppHost.boot();
		Intent launch = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
		// The cast holds because the launch intent's component names an activity class.
		@SuppressWarnings("unchecked")
		Activity activity = AppHost.open((Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch);
		int n = 1;
		AppHost.screen(activity, n + "-" + activity.getClass().getSimpleName());
		while (true) {
			// Each round costs at least 100 ms of real time, so the 4 s deadline allows at most
			// about 40 rounds, about 20 s of looper time.
			long end = System.currentTimeMillis() + 4000;
			Activity next = null;
			while (next == null && System.currentTimeMillis() < end) {
				AppHost.idleFor(500);
				Thread.sleep(100);
				next = AppHost.openNext();
			}
			// No start before the deadline means the current screen is the last one.
			if (next == null) {
				break;
			}
			activity = next;
			n++;
			AppHost.screen(activity, n + "-" + activity.getClass().getSimpleName());
		}
		System.out.println("Ends on " + activity.getClass().getSimpleName());
	}
}
