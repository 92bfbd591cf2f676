/*
 * Turns callbacks from the native engine wrapper into state changes and events on one shared
 * CallManager. Most call callbacks ask manager.nextState for the transition from the current
 * callState for their event type. A result of -1 means the event is ignored; any other result is
 * stored as the new state and an NgnCallEventArgs is posted. callId ties callbacks to one call: an
 * incoming call is taken only when no call is tracked or the id matches, and on_call_end drops
 * other ids and clears it. Registration results go to onRegistrationEvent, and remote video frames
 * are copied into byte arrays for manager.videoCallback.
 */
package com.jaltalin.microchat;

import android.util.Log;

import com.jaltalin.EngineWrap.FRAMESIZE;
import com.jaltalin.EngineWrap.MSpeedyEngineCallBack;
import com.jaltalin.EngineWrap.SWIGTYPE_p_unsigned_char;
import com.jaltalin.EngineWrap.SpeedyEngine;
import com.jaltalin.microchat.events.CallEventType;
import com.jaltalin.microchat.events.NgnCallEventArgs;
import com.jaltalin.microchat.events.NgnRegistrationEventArgs;
import com.jaltalin.microchat.events.RegistrationState;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 低层回调的方法
 * 
 */
public final class VitimeEngineCallback extends MSpeedyEngineCallBack {
	/**
	 * The manager whose call state, call id, numbers and listeners every callback below reads and
	 * updates.
	 */
	final CallManager manager;

	public VitimeEngineCallback(CallManager manager) {
		super();
		this.manager = manager;
	}

	/**
	 * Always sets up a 176 by 144 frame with third argument 2; remoteQuality only reaches the log.
	 * It is called from on_call_incoming and again from on_video_start.
	 */
	private static void initVideoFrame(int remoteQuality) {
		Log.d("VitimeEngine", "initVideoFrame.width:" + 176 + " height:" + 144
				+ " remoteQuality:" + remoteQuality);
		CallManager.engine.InitVideoFrame(176, 144, 2);
	}
	
	/**
	 * 设置为会议号
	 * @param conferenceId
	 */
	public final void setConferenceId(int conferenceId){
		// on_call_incoming compares each caller's number with this value to decide whether to
		// answer at once.
		manager.conferenceId = conferenceId;
	}

	@Override
	public final void on_buddy_state(String buddy, int state) {
		Log.v("VitimeEngine", "on_buddy_state");
		Log.v("VitimeEngine", "buddy:" + buddy + " status:" + state);

	}

	/**
	 * Unlike on_call_end, this does not check call_id, so the transition applies to the current
	 * state whichever call reported it. The event carries no status, number or remark.
	 */
	@Override
	public final void on_call_connect(int call_id) {
		Log.d("VitimeEngine", "on_call_connect---->" + call_id);
		Log.d("VitimeEngine", "on_call_connect---> mCallState--->"
				+ manager.callState);
		int nextCallState = manager.nextState(manager.callState,
				CallEventType.ON_CALL_CONNECT.ordinal());
		// -1: invalid state
		if (nextCallState != -1) {
			Log.d("VitimeEngine", "on_call_connect---> nextCallState--->"
					+ nextCallState);
			manager.callState = nextCallState;
			NgnCallEventArgs args = new NgnCallEventArgs(CallEventType.ON_CALL_CONNECT,manager.callState, 0, 0, null, null,null);
			manager.postCallEvent(args);
		}
	}

	@Override
	public final void on_call_end(int call_id, int status, String reason) {
		// The end of any call other than the tracked one returns before any state change, so it
		// cannot reset the current call.
		if (call_id != manager.callId) {
			Log.d("VitimeEngine", "call_id!= callId:" + call_id);
			return;
		}
		Log.d("VitimeEngine", "on_call_end---->" + call_id);
		Log.e("VitimeEngine", "on_call_end:code:" + status + " reason:"
				+ reason);
		int nextCallState = manager.nextState(manager.callState,
				CallEventType.ON_CALL_END.ordinal());
		// On an invalid transition, callId, callState and the stored status all stay as they were.
		if (nextCallState == -1) {
			Log.d("VitimeEngine", "PhoneCallState.CSTATE_INVALID");
		} else {
			// Clearing callId lets on_call_incoming accept the next caller.
			manager.callId = -1;
			manager.callState = nextCallState;
			// statusCode and reason carry the end status to listeners.
			manager.statusCode = status;
			manager.reason = reason;
			String remark = reason;
			// Only the remark sent to listeners becomes the localized 404 text; manager.reason
			// keeps the engine's reason.
			if (status == 404) {
				remark = manager.context.getResources().getString(R.string.service_call_404_error);
			}
			NgnCallEventArgs args = new NgnCallEventArgs(
					CallEventType.ON_CALL_END, manager.callState,
					manager.statusCode, 0, null, null, remark);
			manager.postCallEvent(args);
			// Listeners receive the event with state 6, but the manager is set back to 0 right
			// after posting it.
			if (manager.callState == 6) {
				manager.callState = 0;
			}

		}
	}

	@Override
	public final void on_call_incoming(int call_id, String caller_disp,
			String caller_uri) {
		Log.d("VitimeEngine", "on_call_incoming--->" + call_id);
		Log.v("VitimeEngine", "on_call_incoming.caller_disp:" + caller_disp
				+ " caller_uri:" + caller_uri);
		Log.d("VitimeEngine", "mCallState===>" + manager.callState);
		// A second incoming call while another id is tracked gets no state change and no event.
		if (manager.callId == -1 || call_id == manager.callId) {
			int nextCallState = manager.nextState(manager.callState,
					CallEventType.ON_CALL_INCOMING.ordinal());
			if (nextCallState != -1) {
				Log.d("VitimeEngine", "--nextCallState---->" + nextCallState);
				// Cleared first so that a conference flag from an earlier call does not carry over
				// to an ordinary caller.
				manager.conferenceCall = false;
				manager.callId = call_id;
				Log.d("VitimeEngine", "on_call_incoming--->callId--->"
						+ manager.callId);
				manager.callState = nextCallState;
				manager.callerDisplay = caller_disp;
				manager.callerUri = caller_uri;
				// 从caller_disp中取出sip号码: 先匹配 "<sip:" "\d+" "@"，再取其中的数字

				String callerDisp = caller_disp;
				// Example: caller_disp "x <sip:1234@host>" matches "<sip:1234@" here and "1234" in
				// the second match, which becomes lastNumber. If either match fails, lastNumber
				// keeps its old value and the call is posted normally.
				Pattern p = Pattern.compile("<sip:\\d+@");// 正则表达式
				Matcher m = p.matcher(callerDisp);// 操作的字符串
				boolean b = m.find();
				Log.d("VitimeEngine", "第一次匹配:" + b);
				if (b) {
					String s = m.group(0);
					Log.d("VitimeEngine", "找到的sip段:" + s);
					p = Pattern.compile("\\d+");// 正则表达式
					m = p.matcher(s);// 操作的字符串
					b = m.find();
					Log.d("VitimeEngine", "找id号结果:" + b);
					if (b) {
						s = m.group(0);
						String callerDisp1 = s;// 接到的底层传上来的值
						manager.lastNumber = callerDisp1;
						// For every number except "80000", the video frame is set up at ring time,
						// before on_video_start sets it up again.
						if(!"80000".equals(manager.lastNumber)) {
							initVideoFrame(1);
						}
							Log.d("VitimeEngine", "callerDisp:" + callerDisp1
									+ " conferenceId:" + manager.conferenceId);
							// conferenceId is an int, so it is compared as its decimal text. Caller
							// "0042" does not match 42.
							if (callerDisp1.equals(String
									.valueOf(manager.conferenceId))) {
								// 来电的号码与会议号相同，直接接听
								Log.d("VitimeEngine",
										"来电的号码与会议号相同，是会议请求，直接接听。");
								// conferenceCall makes on_video_start skip its ON_VIDEO_START
								// event for this call.
								manager.conferenceCall = true;
								// Returning here means listeners get no ON_CALL_INCOMING event for
								// an auto-answered conference call.
								manager.answerCall();
								return;
							}
					}
				}

				NgnCallEventArgs args = new NgnCallEventArgs(
						CallEventType.ON_CALL_INCOMING, manager.callState, 0,
						0, manager.callerDisplay, manager.callerUri, null);
				manager.postCallEvent(args);
			}
		}
	}

	/**
	 * Hold and replace notifications are only logged; they change no state and post no event.
	 */
	@Override
	public final void on_call_localhold(int call_id) {
		Log.v("VitimeEngine", "on_call_localhold");

	}

	@Override
	public final void on_call_remotehold(int call_id) {
		Log.v("VitimeEngine", "on_call_remotehold");

	}

	@Override
	public final void on_call_replaced(int call_id, int to, String arg2,
			String arg3) {
		Log.d("VitimeEngine", "on_call_replaced.");

	}

	@Override
	public final void on_call_ringback(int call_id, int retries) {
		// There is no call_id check here. The engine's retries value is kept as ringbackType and
		// sent as the event's fourth argument.
		Log.d("VitimeEngine", "mCallState----->" + manager.callState);
		int nextCallState = manager.nextState(manager.callState,
				CallEventType.ON_CALL_RINGBACK.ordinal());
		if (nextCallState != -1) {
			Log.d("VitimeEngine", "nextCallState----->" + nextCallState);
			manager.callState = nextCallState;
			manager.ringbackType = retries;
			NgnCallEventArgs args = new NgnCallEventArgs(
					CallEventType.ON_CALL_RINGBACK, manager.callState, 0,
					manager.ringbackType, null, null, null);
			manager.postCallEvent(args);
		}
	}

	@Override
	public final void on_log_info(int level, String info, int len) {
		Log.d("VitimeEngine", "on_log_info:" + info);
	}

	@Override
	public final void on_page(String from_uri, String text) {
		Log.v("VitimeEngine", "on_page");
		// Pages bypass nextState and leave callState as it is, but they overwrite callerUri and
		// reason, which call events also use.
		manager.callerUri = from_uri;
		manager.reason = text;
		NgnCallEventArgs args = new NgnCallEventArgs(CallEventType.ON_PAGE,
				manager.callState, 0, 0, null, from_uri, text);
		manager.postCallEvent(args);
	}

	@Override
	public final void on_reg_state(int acc_id, int sucess) {
		Log.v("VitimeEngine", "on_register_state。acc_id=" + acc_id + " sucess:"
				+ sucess);
		// A value of 0 from the engine means success and any other value means failure.
		// registrationStatus becomes 1 or 0, and accountId changes only on success.
		if (sucess == 0) {
			manager.registrationStatus = 1;
			// Keeps the static AppContext copy equal to the engine's status.
			AppContext.loginState = manager.registrationStatus;
			Log.d("VitimeEngine", "注册帐户成功。");
			manager.accountId = acc_id;
			NgnRegistrationEventArgs args = new NgnRegistrationEventArgs(
					RegistrationState.REGISTRATION_OK, acc_id,
					manager.registrationStatus);
			manager.onRegistrationEvent(args);
		} else {
			manager.registrationStatus = 0;
			AppContext.loginState = manager.registrationStatus;
			Log.d("VitimeEngine", "注册帐户失败。");
			NgnRegistrationEventArgs args = new NgnRegistrationEventArgs(
					RegistrationState.REGISTRATION_NOK, acc_id,
					manager.registrationStatus);
			manager.onRegistrationEvent(args);
		}
	}

	@Override
	public final void on_remote_video_state(int acc_id,SWIGTYPE_p_unsigned_char videoStream,
			int size, FRAMESIZE frameSize) {
		Log.d("VitimeEngine", "on_remote_video_state.收到数据" + size
				+ " mCallState:" + manager.callState
				+ " isInConfFrame:>callId--->\"+acc_id");
		// Frames are dropped while callState is 6 or 0, or when the stream is null.
		if (manager.callState != 6
				&& manager.callState != 0 && videoStream != null) {
			// Each frame gets a new array of size bytes, which is passed with the native stream to
			// SpeedyEngine.MemCopy. The listener then receives it with the frame's width and
			// height.
			byte[] rawData = new byte[size];
			SpeedyEngine.MemCopy(rawData, videoStream);
			if (manager.videoCallback != null)
				manager.videoCallback.onVideoFrame(rawData, frameSize.getWidth(),frameSize.getHeight());
		}
	}

	@Override
	public final void on_video_start(int acc_id, int localQ, int remoteQ) {
		Log.d("VitimeEngine", "on_video_start.quality:" + remoteQ
				+ " accountId:" + acc_id + " isConference:"
				+ manager.conferenceCall);
		// The frame is set up again on every video start, and updateConferenceFrame runs for
		// conference and ordinary calls alike.
		initVideoFrame(remoteQ);
		manager.updateConferenceFrame();
		if (manager.conferenceCall) {
			Log.d("VitimeEngine", "是会议。");
		} else {
			// For ordinary calls, the remark carries remoteQ as decimal text.
			NgnCallEventArgs args = new NgnCallEventArgs(
					CallEventType.ON_VIDEO_START, manager.callState, 0, 0, null,
					null, String.valueOf(remoteQ));
			manager.postCallEvent(args);
		}
	}
}
