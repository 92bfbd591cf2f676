/*
 * Reproduces what Android itself does around the app under Robolectric, so tests can drive it the
 * way a device would. boot resets the app's statics and grants the manifest's permissions. idle
 * and idleFor run the main looper and then feed every service start the app requested to
 * runServices. open and openNext take activities through their lifecycle and remember their
 * controllers, so rotate can later deliver a configuration change. The services map and opened
 * list are static and shared by every test in the JVM, so boot must run before each test.
 */
package com.jaltalin.microchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host part of the tests and of the start command: what Android does for the app and nothing
 * more. It grants the manifest's permissions, creates the services the app starts (bound services
 * are created by Robolectric itself, -Drobolectric.bindRealServices=true), opens the activities
 * the app starts, waits for the engine stand-in's callbacks, and reads or saves a screen.
 */
public final class AppHost {
	/**
	 * One instance per service class name, created on its first start and reused for later starts
	 * as a running service would be; only boot empties it.
	 */
	private static final Map<String, Service> services = new HashMap<>();
	/**
	 * Controllers of the activities opened through open, kept so rotate can find the controller
	 * that owns a given activity; entries are removed only by boot.
	 */
	private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	private AppHost() {
	}

	/**
	 * The cast throws ClassCastException if the test application is not a SpeedApplication.
	 */
	public static SpeedApplication app() {
		return (SpeedApplication) RuntimeEnvironment.getApplication();
	}

	/** A new process: the app's statics as a fresh start leaves them, permissions granted, services created. */
	public static void boot() throws Exception {
		// Cleared first because both collections are static and would otherwise carry services and
		// activities over from the previous test in the same JVM.
		services.clear();
		opened.clear();
		setStatic(AppContext.class, "instance", null);
		AppContext.loggedIn = false;
		AppContext.loginState = 0;
		AppContext.contactsChanged = false;
		// An engine left by the previous test is released through its delete method before the
		// reference is dropped; on the first boot the field is null and nothing is deleted.
		Object engine = getStatic(CallManager.class, "engine");
		if (engine != null) {
			((com.jaltalin.EngineWrap.CSpeedyEngine) engine).delete();
		}
		// instance, engineListener and engine are cleared together, so no CallManager object or
		// callback from an earlier test survives into the next one.
		setStatic(CallManager.class, "instance", null);
		setStatic(CallManager.class, "engineListener", null);
		setStatic(CallManager.class, "engine", null);
		// GET_PERMISSIONS fills requestedPermissions from the manifest, and granting them all at
		// once means the app's permission checks succeed from the start.
		PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(),
				PackageManager.GET_PERMISSIONS);
		shadowOf(app()).grantPermissions(info.requestedPermissions);
		// The flag patch must be in place before any screen launches a LocalActivityManager child;
		// idle then runs whatever the reset posted.
		localActivities();
		idle();
	}

	/**
	 * Lets an ActivityGroup's LocalActivityManager launch its activities (the tab screen), as on a
	 * device: the launch asks the package manager for the SDK sandbox's package name, which
	 * Robolectric's package manager does not answer; our intents are never sandbox intents, so
	 * that check is switched off.
	 */
	private static void localActivities() throws Exception {
		// FEATURE_FLAGS is swapped for a dynamic proxy that answers false to
		// sandboxActivitySdkBasedContext and forwards every other call to the object it replaced.
		Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
		Object real = getStatic(flags, "FEATURE_FLAGS");
		// The isProxyClass check makes this idempotent: a later boot in the same JVM finds the
		// proxy already installed and does not wrap it a second time.
		if (!java.lang.reflect.Proxy.isProxyClass(real.getClass())) {
			Class<?> type = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
			setStatic(flags, "FEATURE_FLAGS", java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(),
					new Class<?>[] {type}, (proxy, method, args) -> method.getName().equals("sandboxActivitySdkBasedContext")
							? Boolean.FALSE : method.invoke(real, args)));
		}
	}

	/** Creates each service the app has started since the last call, once per class, and starts it. */
	public static void runServices() throws Exception {
		Intent intent;
		// getNextStartedService removes each intent as it is returned, so every start is handled
		// once, including starts that onStartCommand itself makes during the loop.
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			// bindService lists its intent here too, and Robolectric creates and binds that service itself
			if (((Map<?, ?>) ReflectionHelpers.getField(ReflectionHelpers.getField(Shadow.extract(
					ShadowInstrumentation.getInstrumentation()), "realBoundServices"), "records")).containsKey(intent.getComponent())) {
				continue;
			}
			// The first start of a class builds the service and runs its onCreate; later starts of
			// the same class only reach onStartCommand on the same instance.
			Service service = services.get(name);
			if (service == null) {
				@SuppressWarnings("unchecked")
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
				service = Robolectric.buildService(cls, intent).create().get();
				services.put(name, service);
			}
			// The startId is the number of distinct services created so far, not a per-service
			// counter; for example, the first start of a second service class gets 2.
			service.onStartCommand(intent, 0, services.size());
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends Service> T service(Class<T> cls) {
		// Returns null for a class that has not been started since the last boot, or one that was
		// only bound.
		return (T) services.get(cls.getName());
	}

	/** Runs what is due on the main thread, and the services started meanwhile. */
	public static void idle() throws Exception {
		// Runs only the tasks due at the looper's current clock; delayed posts wait for idleFor.
		shadowOf(Looper.getMainLooper()).idle();
		runServices();
	}

	/** Lets the clock of the main thread run on by the given time (delayed posts, timers of the UI). */
	public static void idleFor(long millis) throws Exception {
		// Moves the main looper's clock forward and runs the delayed tasks that come due; for
		// example, idleFor(600) runs a post delayed by 500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		runServices();
	}

	/** Waits (real time, at most 8 s) for what the engine stand-in or the server answer on their threads. */
	public static boolean waitFor(BooleanSupplier condition) throws Exception {
		return waitFor(8000, condition);
	}

	/** The same with a longer limit, for slow first work (e.g. the pinyin of the first import, several seconds). */
	public static boolean waitFor(long millis, BooleanSupplier condition) throws Exception {
		// Each round idles first, so results posted from other threads reach the main thread
		// before the condition is read. The condition is always checked at least once, even with
		// millis 0, and false is returned only after the deadline has passed; 8000 ms at 50 ms
		// sleeps is about 160 rounds.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(50);
		}
	}

	/** Opens an activity the way Android does for an intent: created, started, resumed and shown. */
	public static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
		// setup() runs create, start, postCreate, resume and visible in the order Android uses.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		opened.add(controller);
		idle();
		return controller.get();
	}

	/** What Android does after the activity asked for another orientation: the new configuration, given to the activity as its manifest says. */
	public static void rotate(Activity activity) throws Exception {
		// A copy of the current configuration in which only the orientation changes. Only
		// SCREEN_ORIENTATION_LANDSCAPE gives landscape; every other requested value, unspecified
		// included, gives portrait.
		android.content.res.Configuration config = new android.content.res.Configuration(activity.getResources().getConfiguration());
		config.orientation = activity.getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				? android.content.res.Configuration.ORIENTATION_LANDSCAPE : android.content.res.Configuration.ORIENTATION_PORTRAIT;
		// Only activities opened through open are found here; for any other activity no change is
		// delivered, though idle still runs.
		for (ActivityController<? extends Activity> controller : opened) {
			if (controller.get() == activity) {
				controller.configurationChange(config);
			}
		}
		idle();
	}

	/** Opens the activity the app started last, if it is one of the app's; null when there is none. */
	@SuppressWarnings("unchecked")
	public static Activity openNext() throws Exception {
		// Implicit intents such as ACTION_CALL and intents for other packages are consumed and
		// dropped while searching for one of the app's own activities.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		while (intent != null && (intent.getComponent() == null
				|| !intent.getComponent().getPackageName().equals(app().getPackageName()))) {
			intent = shadowOf(app()).getNextStartedActivity();
		}
		if (intent == null) {
			return null;
		}
		// Opened through open so the new activity is tracked for rotate.
		return open((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** Hands the result of an activity that finished back to the one that started it for a result, as Android does. */
	public static void returnResult(Activity caller, Activity finished) throws Exception {
		// The finished activity's own intent serves as the request intent, paired with the result
		// code and data that it set before finishing.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		idle();
	}

	/** The texts shown on the activity's window and on the dialog in front of it. */
	public static List<String> texts(Activity activity) {
		// Texts are collected depth-first, in view order: the activity's window first, then the
		// dialog's.
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		// Only the most recent dialog is read; an older dialog that is still showing contributes
		// nothing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is INVISIBLE or GONE hides its whole subtree, because the recursion stops
		// here.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit fields count as well, since they extend TextView; empty texts are
		// skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Prints the screen's texts and saves a picture of it as target/screens/<name>.png. */
	public static void screen(Activity activity, String name) throws Exception {
		System.out.println("[" + name + "] " + activity.getClass().getSimpleName() + ": " + texts(activity));
		View root = activity.getWindow().getDecorView();
		// A window that was never laid out has width 0; it then gets an exact 480x800 layout so
		// draw has something to fill.
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, width, height);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// A relative path, resolved against the working directory the tests run in.
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Puts a row in the app's own database through its provider (column, value, ...); returns its id. */
	public static int insert(android.net.Uri uri, Object... columnsAndValues) {
		// Arguments come in pairs of column name and value, and every value is stored as its
		// String.valueOf text, so 1 becomes "1". The provider's returned URI ends in the new row's
		// id; a URI ending in /5 gives 5.
		android.content.ContentValues values = new android.content.ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
		}
		return Integer.parseInt(app().getContentResolver().insert(uri, values).getLastPathSegment());
	}

	/** Signed in as the login screen leaves it (the server's login, the settings the app stores); sip: the SIP account registered too. */
	public static void signIn(String tel, String password, boolean sip) throws Exception {
		// Without sip only the login action runs; with sip the app context is started and the call
		// waits up to 8 s for loginState to reach 1.
		new com.jaltalin.microchat.action.LoginAction().executeAction(app(), tel, password);
		if (sip) {
			AppContext.getInstance().start();
			if (!waitFor(() -> AppContext.loginState == 1)) {
				throw new AssertionError("SIP registration failed");
			}
		}
	}

	/**
	 * getDeclaredField finds only fields declared on cls itself, not inherited ones; setAccessible
	 * lets private statics be read and written.
	 */
	private static Field field(Class<?> cls, String name) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	static Object getStatic(Class<?> cls, String name) throws Exception {
		return field(cls, name).get(null);
	}

	static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		field(cls, name).set(null, value);
	}
}
