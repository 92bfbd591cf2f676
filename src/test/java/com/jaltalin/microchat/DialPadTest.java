/*
 * Drives the dial pad screen through its own buttons and checks three things: the digit field, the
 * key tones, and the intents that the app-call and dial keys start. Each test boots the app host
 * and opens a fresh pad in setUp. The helper type clicks buttons by character and reads the field
 * back. appCall empties the field, types a number, presses the app-call key and takes the next
 * started activity from the application shadow, so each of its calls uses up one queued intent.
 */
package com.jaltalin.microchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jaltalin.microchat.activity.AVCallActivity2;
import com.jaltalin.microchat.activity.PhoneActivity;
import com.jaltalin.microchat.providers.ContactProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.ArrayList;
import java.util.List;

/** Issue 11, jobs 1-3: the dial pad (PhoneActivity, tab 3). */
@RunWith(RobolectricTestRunner.class)
public class DialPadTest {
	/**
	 * A new pad is opened before every test, so typed text never carries over from one test to the
	 * next.
	 */
	private PhoneActivity pad;

	@Before
	public void setUp() throws Exception {
		AppHost.boot();
		pad = AppHost.open(PhoneActivity.class, new Intent());
	}

	/**
	 * Clicks one button per character and returns the whole field text, which holds everything
	 * typed since the field was last emptied, not just these keys.
	 */
	private String type(String keys) {
		// ids and buttons are parallel: a character's index in ids picks its button, so '*' at
		// index 10 clicks button_star. A character not in ids gives index -1 and throws
		// ArrayIndexOutOfBoundsException.
		String ids = "0123456789*#";
		int[] buttons = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_5,
				R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9, R.id.button_star, R.id.button_jin};
		for (char c : keys.toCharArray()) {
			pad.findViewById(buttons[ids.indexOf(c)]).performClick();
		}
		return ((TextView) pad.findViewById(R.id.title)).getText().toString();
	}

	/** What the pad started on the app call key, null for nothing. */
	private Intent appCall(String number) {
		((TextView) pad.findViewById(R.id.title)).setText("");
		type(number);
		pad.findViewById(R.id.vtime_btn).performClick();
		// Null when the key started nothing, which is how the tests below check a refused number.
		return shadowOf(AppHost.app()).getNextStartedActivity();
	}

	@Test
	public void keysAddDigitsWithTheirToneAndDeleteRemovesTheLast() throws Exception {
		assertEquals("1234567890*#", type("1234567890*#"));
		List<Integer> tones = new ArrayList<>();
		for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) {
			tones.add(tone.type());
		}
		// Tones come back in click order: each digit key plays the tone type equal to its digit,
		// '*' plays 10 and '#' plays 11.
		assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 10, 11), tones);
		// The field keeps the first twelve characters, and only six of the seven new keys land, so
		// the asserted text stops at 18 characters.
		assertEquals("1234567890*#123456", type("1234567"));
		pad.findViewById(R.id.button_delete).performClick();
		assertEquals("1234567890*#12345", ((TextView) pad.findViewById(R.id.title)).getText().toString());
		// The delete key plays tone type 14, read from the last entry of the played list.
		assertEquals(14, ShadowToneGenerator.getPlayedTones().get(ShadowToneGenerator.getPlayedTones().size() - 1).type());
	}

	@Test
	public void appCallKeyCallsIdsAndMobilesAtTheirSipId() throws Exception {
		AppHost.signIn("13800000001", "123456", true);
		AppHost.insert(ContactProvider.CONTENT_URI, "display_name", "李四", "sip_id", "800002", "sip_tel", "13800000002");
		// Two short numbers and an eleven-digit mobile with no stored contact start nothing, while
		// the five-digit number below starting with 8 is passed on as typed.
		assertNull(appCall("800"));
		assertNull(appCall("12345"));
		assertNull(appCall("13900000009"));
		assertEquals("80000", appCall("80000").getStringExtra("phonenumber"));
		// The mobile matches the contact's sip_tel, so the call goes to that contact's sip_id
		// instead of the digits typed.
		Intent intent = appCall("13800000002");
		assertEquals(AVCallActivity2.class.getName(), intent.getComponent().getClassName());
		assertEquals("800002", intent.getStringExtra("phonenumber"));
		assertEquals(4096, intent.getIntExtra("call_type", 0));
		assertEquals(4099, intent.getIntExtra("video_type", 0));
		List<String> trying = new ArrayList<>();
		// The intent for a plain sip_id goes to the call-screen helper, which collects the status
		// texts shown while dialling.
		CallScreenTest.dial(appCall("800002"), trying, 0);
		assertTrue(trying.contains("正在呼叫800002，请稍候…"));
	}

	@Test
	public void dialKeyStartsAPhoneCall() throws Exception {
		// With the field empty, the dial key starts nothing.
		pad.findViewById(R.id.dial).performClick();
		assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
		type("13800000002");
		pad.findViewById(R.id.dial).performClick();
		Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		assertEquals("tel:13800000002", intent.getDataString());
		((TextView) pad.findViewById(R.id.title)).setText("");
		type("*#06#");
		pad.findViewById(R.id.dial).performClick();
		// The scheme-specific part is compared rather than the data string, so the star and hash
		// of the code must come through as typed.
		assertEquals("*#06#", shadowOf(AppHost.app()).getNextStartedActivity().getData().getSchemeSpecificPart());
	}
}
