/*
 * Checks the more tab and the screens it opens: sound and vibrate switches kept in the audio
 * preferences, the change-password flow against the server, the profile's balance and portrait
 * picker, and the recharge, call-log, terms, about and preference screens. openMore signs in with
 * a given number and opens the tab. tap clicks a row and returns the intent it started, which the
 * test then passes to AppHost.open to run that screen. MediaStoreStub stands in for the platform
 * media provider so the camera path can run.
 */
package com.jaltalin.microchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalin.microchat.activity.AboutActivity;
import com.jaltalin.microchat.activity.CallsLogActivity;
import com.jaltalin.microchat.activity.ModPwdActivity;
import com.jaltalin.microchat.activity.MoreActivity;
import com.jaltalin.microchat.activity.ProfileActivity;
import com.jaltalin.microchat.activity.ProtocolActivity;
import com.jaltalin.microchat.activity.RechargeActivity;
import com.jaltalin.microchat.activity.VitimePrefActivity;
import com.jaltalin.microchat.data.NetUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Issue 13: the more tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
	/**
	 * Set by openMore, so each test must call it before using tap.
	 */
	MoreActivity more;

	@Before
	public void setUp() throws Exception {
		AppHost.boot();
	}

	void openMore(String tel) throws Exception {
		// The number picks the account, and with it the profile and balance data the screens show.
		AppHost.signIn(tel, "123456", false);
		more = AppHost.open(MoreActivity.class, null);
	}

	/** Taps the row and returns the intent it started. */
	Intent tap(int id) {
		more.findViewById(id).performClick();
		return shadowOf(more).getNextStartedActivity();
	}

	@Test
	public void soundAndVibrateSwitchesAreStored() throws Exception {
		openMore("13800000001");
		CheckBox sound = (CheckBox) more.findViewById(R.id.sound_control);
		CheckBox vibrate = (CheckBox) more.findViewById(R.id.vibrate_control);
		SharedPreferences audio = more.getSharedPreferences("audio", Activity.MODE_PRIVATE);
		// Sound starts on and vibrate starts off.
		assertTrue(sound.isChecked() && !vibrate.isChecked());
		// Tapping the row layout toggles its checkbox, and each change stores "on" or "off" under
		// user_sound or user_vibrate.
		more.findViewById(R.id.sound_control_layout).performClick();
		assertFalse(sound.isChecked());
		assertEquals("off", audio.getString("user_sound", null));
		sound.performClick();
		assertEquals("on", audio.getString("user_sound", null));
		more.findViewById(R.id.vibrate_control_layout).performClick();
		assertTrue(vibrate.isChecked());
		assertEquals("on", audio.getString("user_vibrate", null));
		vibrate.performClick();
		assertEquals("off", audio.getString("user_vibrate", null));
		sound.performClick();
		// A new instance reads the stored off value, so the switch state survives the screen.
		assertFalse(((CheckBox) AppHost.open(MoreActivity.class, null).findViewById(R.id.sound_control)).isChecked());
	}

	@Test
	public void changePasswordChecksFieldsThenTheServer() throws Exception {
		// Drops the first five digits of the millisecond clock, giving each run a fresh number
		// that registration will accept.
		String tel = "139" + String.valueOf(System.currentTimeMillis()).substring(5);
		NetUtils.register(tel, "123456", "");
		openMore(tel);
		ModPwdActivity a = AppHost.open(ModPwdActivity.class, tap(R.id.mor_changeacc));
		// Row i of cases fills the current, new and repeated password fields and expects toast i.
		// Only the last row passes every check and reaches the server successfully.
		String[][] cases = { { "", "", "" }, { "12345x", "654321", "654321" }, { "123456", "654321", "654320" },
				{ "123456", "123", "123" }, { "123456", "654321", "654321" } };
		String[] toasts = { "密码不能为空", "原密码不正确", "两次输入的新密码不一致", "密码修改失败：-3", "密码修改成功" };
		for (int i = 0; i < cases.length; i++) {
			((EditText) a.findViewById(R.id.changepsw_editText_curpsw)).setText(cases[i][0]);
			((EditText) a.findViewById(R.id.changepsw_editText_newpsw)).setText(cases[i][1]);
			((EditText) a.findViewById(R.id.changepsw_editText_repnewpsw)).setText(cases[i][2]);
			// Clearing the toast record makes the wait match this click's toast and not one left
			// from the row before.
			ShadowToast.reset();
			a.findViewById(R.id.chat_btn_edit).performClick();
			String toast = toasts[i];
			assertTrue(toast, AppHost.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
			// The screen finishes only on the successful last case.
			assertEquals(i == 4, a.isFinishing());
		}
		String stored = AppContext.getInstance().getSettings().getString("IDENTITY_PASSWORD.gaohongvitime", "");
		assertFalse(stored.equals("654321"));
		// The stored password is not kept as typed; decoding it with TextCodec must give the new
		// password.
		assertEquals("654321", TextCodec.decode(stored));
		assertTrue(NetUtils.login(tel, "654321").contains("\"state\":0"));
		// the more tab, still open, asks for the balance with the new password
		TextView balance = (TextView) AppHost.open(ProfileActivity.class, tap(R.id.mor_profiles)).findViewById(R.id.profile_textView_balance);
		assertTrue(AppHost.waitFor(() -> balance.getText().toString().equals("余额: 0.00 元")));
	}

	/**
	 * The platform's media provider, which Robolectric lacks: for a target SDK under 30 Android
	 * hands a camera's file:// output to MediaStore.scanFile; here the file stays the output.
	 */
	public static class MediaStoreStub extends android.content.ContentProvider {
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() { return true; }
		public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, android.content.ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void profileShowsAccountAndBalanceAndChangesPortrait() throws Exception {
		// Registers the stub under the MediaStore authority before the profile screen can reach
		// it.
		org.robolectric.Robolectric.setupContentProvider(MediaStoreStub.class, android.provider.MediaStore.AUTHORITY);
		openMore("13800000001");
		ProfileActivity p = AppHost.open(ProfileActivity.class, tap(R.id.mor_profiles));
		assertEquals("13800000001", ((TextView) p.findViewById(R.id.profile_textView_celnum)).getText().toString());
		assertEquals("800001", ((TextView) p.findViewById(R.id.profile_edt_name)).getText().toString());
		TextView balance = (TextView) p.findViewById(R.id.profile_textView_balance);
		// The balance arrives from the server after the screen opens, so the test waits for it.
		assertTrue(AppHost.waitFor(() -> balance.getText().toString().equals("余额: 100.00 元")));

		ImageView portrait = (ImageView) p.findViewById(R.id.profile_imageView_accountimg);
		// Item 0 of the chooser is the camera and item 1 is the album.
		for (int source = 0; source < 2; source++) {
			p.findViewById(R.id.profiles_button_changeportrait).performClick();
			shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(source);
			Intent intent = shadowOf(p).getNextStartedActivity();
			if (source == 0) {
				assertEquals("android.media.action.IMAGE_CAPTURE", intent.getAction());
				File photo = new File(((Uri) intent.getParcelableExtra("output")).getPath());
				assertEquals("Vitime/vitime.png", photo.getParentFile().getName() + "/" + photo.getName());
				try (FileOutputStream out = new FileOutputStream(photo)) {
					// Writes a real PNG to the camera's output file so the crop step has a file to
					// work on.
					Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				// A camera result with no data leads to a crop intent on the saved file.
				shadowOf(p).receiveResult(intent, Activity.RESULT_OK, null);
				intent = shadowOf(p).getNextStartedActivity();
				assertEquals("com.android.camera.action.CROP", intent.getAction());
				assertEquals(Uri.fromFile(photo), intent.getData());
			} else {
				assertEquals(Intent.ACTION_GET_CONTENT, intent.getAction());
				assertEquals("image/*", intent.getType());
			}
			// Both paths ask for an 80 by 80 crop with the bitmap returned in the data extra.
			assertEquals("true 80 80 true", intent.getStringExtra("crop") + " " + intent.getIntExtra("outputX", 0) + " "
					+ intent.getIntExtra("outputY", 0) + " " + intent.getBooleanExtra("return-data", false));
			// The height 80 + source tells the two rounds apart in the saved file.
			Bitmap picked = Bitmap.createBitmap(80, 80 + source, Bitmap.Config.ARGB_8888);
			shadowOf(p).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));
			// The returned bitmap object itself is shown, not a copy.
			assertTrue(((BitmapDrawable) portrait.getDrawable()).getBitmap() == picked);
			File saved = new File(android.os.Environment.getExternalStorageDirectory(), "Vitime/vitime.png");
			// Reads the saved file back with ImageIO to prove it was written for this round.
			assertEquals(80 + source, javax.imageio.ImageIO.read(saved).getHeight());
		}

		// an album that answers with a link to the picture only
		File link = new File(AppHost.app().getCacheDir(), "album.png");
		try (FileOutputStream out = new FileOutputStream(link)) {
			Bitmap.createBitmap(80, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		p.findViewById(R.id.profiles_button_changeportrait).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		// The result carries only a data Uri, with no bitmap extra, and the portrait is loaded
		// from that file with height 90.
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(link)));
		assertEquals(90, ((BitmapDrawable) portrait.getDrawable()).getBitmap().getHeight());
		// storage where the portrait file can't be written: the user is told, the portrait stays
		File saved = new File(android.os.Environment.getExternalStorageDirectory(), "Vitime/vitime.png");
		// Replaces the portrait file with a directory of the same name so the next write fails.
		assertTrue(saved.delete() && saved.mkdir());
		p.findViewById(R.id.profiles_button_changeportrait).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(80, 70, Bitmap.Config.ARGB_8888)));
		assertEquals("未检测到存储卡或相机", ShadowToast.getTextOfLatestToast());
		assertEquals(90, ((BitmapDrawable) portrait.getDrawable()).getBitmap().getHeight());
	}

	@Test
	public void rechargeOpensThePayPage() throws Exception {
		openMore("13800000001");
		Intent intent = tap(R.id.mor_recharge);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The recharge row opens the pay page in a browser with ACTION_VIEW.
		assertEquals("http://www.payportal.example/pay_list.php", intent.getDataString());
		RechargeActivity r = AppHost.open(RechargeActivity.class, new Intent(AppHost.app(), RechargeActivity.class));
		r.findViewById(R.id.recharge_button_back).performClick();
		assertTrue(r.isFinishing());
	}

	@Test
	public void callLogTermsAndAboutRows() throws Exception {
		openMore("13800000001");
		assertEquals(CallsLogActivity.class.getName(), tap(R.id.call_rl).getComponent().getClassName());
		assertEquals(ProtocolActivity.class.getName(), tap(R.id.mor_protocol).getComponent().getClassName());
		Intent intent = tap(R.id.mor_about);
		assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
		AboutActivity about = AppHost.open(AboutActivity.class, intent);
		// The about screen shows the version text "1.0" in textView3.
		assertEquals("1.0", ((TextView) about.findViewById(R.id.textView3)).getText().toString());
		about.findViewById(R.id.about_button_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void preferencesOpenOnABlackList() throws Exception {
		VitimePrefActivity a = AppHost.open(VitimePrefActivity.class, new Intent(AppHost.app(), VitimePrefActivity.class));
		assertNotNull(a.getPreferenceScreen());
		// The preference list is drawn on an opaque black ColorDrawable.
		assertEquals(0xff000000, ((ColorDrawable) a.getListView().getBackground()).getColor());
	}
}
