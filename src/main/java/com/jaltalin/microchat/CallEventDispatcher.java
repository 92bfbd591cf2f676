/*
 * Turns one call or message event into what the user sees and hears: notifications, ring and
 * ringback tones, vibration, the incoming-call screen, a stored message and broadcasts.
 * CallManager.postCallEvent posts it onto its Handler, so run() executes later on that Handler's
 * thread. run() builds one ACTION_CALL_EVENT intent limited to this package and carrying the event
 * args, then switches on the event type. It reads and writes shared CallManager state: the
 * context, the video callback, the last number, the sound pool, the mute and conference flags, and
 * the vibrator that stopVibration cancels later.
 */
package com.jaltalin.microchat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.Log;

import com.jaltalin.microchat.activity.AVCallActivity2;
import com.jaltalin.microchat.events.NgnCallEventArgs;

final class CallEventDispatcher implements Runnable
{
	private final NgnCallEventArgs callArgs;
	final CallManager manager;

	CallEventDispatcher(CallManager manager, NgnCallEventArgs callArgs)
	{
		this.manager = manager;
		this.callArgs = callArgs;
	}

	@Override
	public final void run()
	{

		// Built once for every case, but only the end, ringback, connect, video start and failure
		// cases broadcast it; setPackage keeps the broadcast inside this app.
		final Intent fintent = new Intent(NgnCallEventArgs.ACTION_CALL_EVENT);
		fintent.setPackage(manager.context.getPackageName());
		fintent.putExtra(NgnCallEventArgs.EXTRA_KEY, callArgs);

		AppContext appContex = AppContext.getInstance();
		switch (callArgs.getEventType()) {
		case REQUEST_MAKECALL:
		case REQUEST_MAKEVIDEOCALL:
			
			appContex.showNotification(
					manager.context.getString(R.string.string_call_outgoing),
					manager.context);

			Log.d(CallManager.TAG, "make call event.");
			break;
		case REQUEST_ENDCALL:
		case ON_CALL_END:
			appContex.cancelNotification(manager.context);
			// A rejected, cancelled or ended call stops both tones too, not only a connect.
			appContex.getSoundService().stopRingBackTone();
			appContex.getSoundService().stopRingTone();
			manager.context.sendBroadcast(fintent);
			Log.d(CallManager.TAG, "mVideoCallBack:" + manager.videoCallback);
			// The listener gets the same end intent and is then cleared, so a later end event does
			// not reach it; setVideoCallback has to register it again for the next call.
			if (manager.videoCallback != null) {
				manager.videoCallback.onIntent(fintent); // 视频通信结束，发送给回调。
				manager.videoCallback = null;
			}
			break;
		case ON_CALL_INCOMING:
			
			
			appContex.showNotification(manager.context.getString(R.string.string_call_incoming), manager.context);
				
			Log.d(CallManager.TAG, "call incoming event:");

			// FLAG_ACTIVITY_NEW_TASK is set below because the activity is started from the
			// manager's context, not from an activity; the number passed is manager.lastNumber.
			Intent intent = new Intent(manager.context, AVCallActivity2.class);
			intent.putExtra("call_type", 4097);
			intent.putExtra("phonenumber", manager.lastNumber);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			manager.context.startActivity(intent);

			// Ring and vibration follow the "audio" preferences. When unset, sound defaults to on
			// and vibration to off, and only the exact string "on" enables either.
			SharedPreferences _sp = manager.context.getSharedPreferences(
					"audio", Context.MODE_PRIVATE);
			String s = _sp.getString("user_sound", "on");
			if (s.equals("on")) {
				AppContext.getInstance().getSoundService().startRingTone(manager.context);
			}
			String vs = _sp.getString("user_vibrate", "off");
			Log.d(CallManager.TAG, "vs:" + vs + " s:" + s);
			if (vs.equals("on")) {
				manager.vibrator = (Vibrator) manager.context
						.getSystemService(Context.VIBRATOR_SERVICE);

				// The pattern waits 1000 ms and vibrates 300 ms; repeat index 0 loops it until
				// CallManager.stopVibration cancels it.
				manager.vibrator.vibrate(new long[] { 1000, 300 }, 0);

			}

			break;
		case ON_CALL_RINGBACK:
			appContex.getSoundService().startRingBackTone();
			manager.context.sendBroadcast(fintent);

			break;
		case ON_CALL_CONNECT:
			if (!manager.conferenceCall) {// 没有提升的话，给个提示。
				
				appContex.showNotification(
						manager.context.getString(R.string.string_incall), manager.context);
			}

			// Both tones stop on connect whether or not the in-call notification was shown.
			appContex.getSoundService().stopRingBackTone();
			appContex.getSoundService().stopRingTone();
			manager.context.sendBroadcast(fintent);
			break;
		case ON_PAGE:
			// Messages go out on their own "budy_msg" action with the same args, not on the
			// call-event action.
			Intent page_intent = new Intent("budy_msg");
			page_intent.setPackage(manager.context.getPackageName());
			page_intent.putExtra(NgnCallEventArgs.EXTRA_KEY, callArgs);

			// The row is stored before the broadcast below, so the receivers that reload find it.
			new IncomingMessageTask(manager, callArgs).run();

			// Plays once at full volume unless muteSound was called; play returns 0, which is
			// logged as the result, when the sound cannot be played, for example before the
			// asynchronous load has finished.
			if (!manager.soundMuted) {
				if (manager.soundPool != null) {
					int result = manager.soundPool.play(manager.soundId, 1.0F,
							1.0F, 0, 0, 1.0F);
					Log.d(CallManager.TAG, "result--->" + result);
				}
			}

			manager.context.sendBroadcast(page_intent);
			break;
		case ON_VIDEO_START:
			manager.context.sendBroadcast(fintent);
			Log.d(CallManager.TAG, "广播出去啦ON_VIDEO_START");
			break;
		case CALL_FAILED:
			// A failure is only broadcast; no notification or tone is touched.
			Log.d(CallManager.TAG, "CALL_FAILED");

			manager.context.sendBroadcast(fintent);

			break;
		default:
			break;
		}
	}
}
