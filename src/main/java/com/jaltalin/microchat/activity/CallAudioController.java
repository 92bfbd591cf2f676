/*
 * Switches the device audio to communication mode with transient voice-call focus when a call
 * connects, and restores normal mode, speaker off and mic unmuted when the screen goes away. The
 * started flag keeps start from requesting focus twice and lets stop abandon focus only if it was
 * requested.
 */
package com.jaltalin.microchat.activity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * 通话音频：接通时切换到通话模式并取得音频焦点，界面销毁时恢复。两个方法都可重复调用。
 */
final class CallAudioController implements AudioManager.OnAudioFocusChangeListener {
	private final Activity activity;
	private final AudioManager audioManager;
	private boolean started = false;

	CallAudioController(Activity activity) {
		this.activity = activity;
		this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * 接通时调用。
	 */
	void start() {
		if (started) {
			return;
		}
		started = true;
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		audioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL,
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		// While this activity is in front, the volume keys adjust call volume.
		activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
	}

	/**
	 * 界面销毁时调用（未接通也会调用）：免提和静音按钮改过的全局状态也在这里恢复。
	 */
	void stop() {
		if (started) {
			started = false;
			audioManager.abandonAudioFocus(this);
		}
		// These resets run even when start never ran, so a call that never connected still leaves
		// the audio in normal mode.
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(false);
		audioManager.setMicrophoneMute(false);
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
	}
}
