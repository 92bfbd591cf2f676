/*
 * Plays the incoming ring and the outgoing ringback as two independent ToneGenerator instances,
 * each created on start and stopped and released on stop. Every start first stops its own tone, so
 * repeated starts never leave an earlier generator playing. The stop methods do nothing when no
 * tone is playing, and the remaining methods are aliases that each forward to exactly one start or
 * stop.
 */
package com.jaltalin.microchat;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 通话提示音：来电铃声和回铃音，都循环播放直到停止。
 */
public final class CallSound {
	/**
	 * Non-null only while the tone plays; read and written under the instance lock.
	 */
	private ToneGenerator ringTone;
	private ToneGenerator ringBackTone;

	/** 来电铃声（铃声音量）。 */
	public synchronized void startRingTone(Context context) {
		stopRingTone();
		this.ringTone = new ToneGenerator(AudioManager.STREAM_RING,
				ToneGenerator.MAX_VOLUME);
		this.ringTone.startTone(ToneGenerator.TONE_CDMA_CALL_SIGNAL_ISDN_NORMAL);
	}

	/** 呼出时对方振铃的回铃音（通话音量）。 */
	public synchronized void startRingBackTone() {
		stopRingBackTone();
		this.ringBackTone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL,
				ToneGenerator.MAX_VOLUME);
		this.ringBackTone.startTone(ToneGenerator.TONE_SUP_RINGTONE);
	}

	public synchronized void stopRingTone() {
		if (this.ringTone != null) {
			this.ringTone.stopTone();
			// release frees the generator, and clearing the field makes a following stop a no-op.
			this.ringTone.release();
			this.ringTone = null;
		}
	}

	public synchronized void stopRingBackTone() {
		if (this.ringBackTone != null) {
			this.ringBackTone.stopTone();
			this.ringBackTone.release();
			this.ringBackTone = null;
		}
	}

	// SpeedyService 一侧用的名字
	public void playRingtone(Context context) {
		startRingTone(context);
	}

	public void playRingback() {
		startRingBackTone();
	}

	public void stopRingback() {
		stopRingBackTone();
	}

	public void stopRingtone() {
		stopRingTone();
	}

	// 通话界面在接通和结束时用的名字：停止两种提示音
	public void resetAudio() {
		stopRingBackTone();
	}

	public void resetVideo() {
		stopRingTone();
	}

	public void start() {
		stopRingBackTone();
	}

	public void stop() {
		stopRingTone();
	}
}
