/*
 * Runs a SIP call session on top of a native engine wrapper. App requests (dial, video dial,
 * answer, hang up) and engine callbacks (incoming, ringback, connect, end, video, registration)
 * all pass through a seven-state transition table indexed by event ordinal. Each accepted
 * transition updates callState and is reported to the owning SpeedyService through onCallEvent or
 * onRegistrationEvent. The engine id of the current call is shared with the service in
 * service.callId, which is -1 when no call is held. Answer, end and the end callback all key on
 * that field. Dialing passes accountId, which stays -1 until on_reg_state reports success after
 * setAccount.
 */
package com.jaltalin.microchat;

import android.content.SharedPreferences;
import android.util.Log;

import com.jaltalin.EngineWrap.CSpeedyEngine;
import com.jaltalin.EngineWrap.EngineConfig;
import com.jaltalin.EngineWrap.FRAMESIZE;
import com.jaltalin.EngineWrap.MSpeedyEngineCallBack;
import com.jaltalin.EngineWrap.SWIGTYPE_p_unsigned_char;
import com.jaltalin.EngineWrap.SpeedyEngine;
import com.jaltalin.microchat.events.NgnCallEventArgs;
import com.jaltalin.microchat.events.NgnRegistrationEventArgs;
import com.jaltalin.microchat.events.CallEventType;
import com.jaltalin.microchat.events.RegistrationState;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理来电、去电、接听、挂断及注册状态的引擎回调
 */
public final class SpeedyCallHandler extends MSpeedyEngineCallBack {
	
	//当前电话状态（0:NONE 1:INCOMING 2:PROCEEDING 3:RINGING 4:CALL_ANSWERING 5:CONNECTED 6:TERMINATED）
	public int callState = 0;
	// 状态迁移表，-1 表示无效迁移
	int[][] transitionTable = new int[7][CallEventType.EVENT_COUNT.ordinal()];

	// 注册成功的帐户ID
	int accountId = -1;		
	// 注册状态
	int registerState = 0;
	// 通话者号码
	String peerNumber = "";		
	// 拨打号码
	public String dialedNumber;
	// 通话者显示名
	String callerDisplay;
	// 通话者URI
	String callerUri;
	// 通话结束原因
	private String reason;
	// 通话错误码
	private int statusCode;
	
	/**
	 * The owner whose callId, listener, enabled, engine and resources fields this handler reads
	 * and writes while events flow through it.
	 */
	final SpeedyService service;
    /**
     * Created by initEngine. The request methods return -2 when it is null, but delAccount,
     * release and onNetworkChange use it without a check.
     */
    CSpeedyEngine engine;

	/**
	 * The engine is created before the table is filled. Row 6 (TERMINATED) is never given an
	 * entry, so every event in that state is invalid. That is why both end paths reset 6 back to
	 * 0.
	 */
	public SpeedyCallHandler(SpeedyService service) {
		this.service = service;
		initEngine();

	    // 将迁移表初始化为全-1（无效）。
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < CallEventType.EVENT_COUNT.ordinal(); j++)  {
		    	transitionTable[i][j] = -1;
		    }
		 }

		// 根据状态图设置状态迁移
		// NONE(0)
		transitionTable[0][CallEventType.ON_CALL_INCOMING.ordinal()] = 1;
		// A dial is accepted only from NONE. For example, NONE plus REQUEST_MAKECALL gives 2
		// (PROCEEDING), and a second dial in any other state gets -1 and is rejected.
		transitionTable[0][CallEventType.REQUEST_MAKECALL.ordinal()] = 2;
		transitionTable[0][CallEventType.REQUEST_MAKEVIDEOCALL.ordinal()] = 2;
		//下面几个事件在NONE状态下保持NONE
		transitionTable[0][CallEventType.REQUEST_SENDIM.ordinal()] = 0;
		transitionTable[0][CallEventType.ON_PAGE.ordinal()] = 0;
		// Ends arriving in NONE are accepted and keep NONE, so endCall() still calls CallEnd with
		// whatever service.callId holds.
		transitionTable[0][CallEventType.ON_CALL_END.ordinal()] = 0;
		transitionTable[0][CallEventType.REQUEST_ENDCALL.ordinal()] = 0;
	    
	    // INCOMING(1)
	    transitionTable[1][CallEventType.REQUEST_ENDCALL.ordinal()] = 6;
	    transitionTable[1][CallEventType.ON_CALL_END.ordinal()] = 6;
	    // Answering is accepted only from INCOMING, where it leads to 4 (CALL_ANSWERING). The
	    // engine's connect callback then moves the call to 5.
	    transitionTable[1][CallEventType.REQUEST_ANSWERCALL.ordinal()] = 4;
	    transitionTable[1][CallEventType.REQUEST_SENDIM.ordinal()] = 1;
	    transitionTable[1][CallEventType.ON_PAGE.ordinal()] = 1;
	    
		// PROCEEDING(2)
	    transitionTable[2][CallEventType.ON_CALL_RINGBACK.ordinal()] = 3;
	    transitionTable[2][CallEventType.ON_CALL_CONNECT.ordinal()] = 5;
	    transitionTable[2][CallEventType.ON_CALL_END.ordinal()] = 6;
	    transitionTable[2][CallEventType.REQUEST_ENDCALL.ordinal()] = 6;
	    transitionTable[2][CallEventType.REQUEST_SENDIM.ordinal()] = 2;
	    transitionTable[2][CallEventType.ON_PAGE.ordinal()] = 2;
	    
		// RINGING(3)
	    transitionTable[3][CallEventType.ON_CALL_CONNECT.ordinal()] = 5;
	    transitionTable[3][CallEventType.ON_CALL_END.ordinal()] = 6;
	    transitionTable[3][CallEventType.REQUEST_ENDCALL.ordinal()] = 6;
	    transitionTable[3][CallEventType.REQUEST_SENDIM.ordinal()] = 3;
	    transitionTable[3][CallEventType.ON_PAGE.ordinal()] = 3;
	    
		// CALL ANSWERING(4)
	    transitionTable[4][CallEventType.ON_CALL_CONNECT.ordinal()] = 5;
	    transitionTable[4][CallEventType.REQUEST_ENDCALL.ordinal()] = 6;
	    transitionTable[4][CallEventType.ON_CALL_END.ordinal()] = 6;
	    transitionTable[4][CallEventType.REQUEST_SENDIM.ordinal()] = 4;
	    transitionTable[4][CallEventType.ON_PAGE.ordinal()] = 4;
	    
		// CONNECTED(5)
	    transitionTable[5][CallEventType.REQUEST_ENDCALL.ordinal()] = 6;
	    transitionTable[5][CallEventType.ON_CALL_END.ordinal()] = 6;
	    transitionTable[5][CallEventType.REQUEST_SENDIM.ordinal()] = 5;
	    transitionTable[5][CallEventType.ON_PAGE.ordinal()] = 5;
	    // DTMF is accepted only while CONNECTED, and it leaves the state unchanged.
	    transitionTable[5][CallEventType.REQUEST_SENDDTMF.ordinal()] = 5;
	}

	/**
	 * No bounds check: curState must be 0..6 and event a valid ordinal below EVENT_COUNT, or array
	 * indexing throws.
	 */
	final int nextState(int curState, int event) {
		return (transitionTable[curState][event]);
	}

	/**
	 * Returns -2 with no engine and -1 when the state forbids dialing; otherwise it returns the
	 * engine's result. Example: from NONE the engine returns 0, so callState becomes 2 and a
	 * REQUEST_MAKECALL event is sent. If the engine returns 3 instead, callId is put back to -1,
	 * callState stays 0, a CALL_FAILED event with state -1 is sent, and 3 is returned.
	 */
	int makeCall(String number) {
		int ret = -1;
		Log.d("SpeedyService", "CallMake.mCallState:" + callState);
		if (engine == null) {
			Log.d("SpeedyService", "mSipEngine is null.");
			ret = -2;
		} else {
			int callnext = nextState(callState, CallEventType.REQUEST_MAKECALL.ordinal());
			if (callnext == -1) {
				Log.d("SpeedyService", "CSTATE_INVALID");
			} else {
				ret = engine.CallMake(accountId, number);
				// The engine's return value is the current call id; a failed dial leaves -1 (no
				// call). answerCall, endCall and on_call_end all key on service.callId.
				service.callId = ret;
				Log.d("SpeedyService", "CallMake.ret:" + ret + " nextCallState:" + callnext);
				if (ret == 0) {
					Log.d(callTag, "CallMake-->callid--->" + service.callId);
					callState = callnext;
					dialedNumber = number;
					peerNumber = number;
					videoActive = true;
					conferenceCall = false;
					NgnCallEventArgs e = new NgnCallEventArgs(CallEventType.REQUEST_MAKECALL,
							callState, 0, 0, callerDisplay, callerUri, null);
					service.onCallEvent(e);
				} else {
					service.callId = -1;
					dialedNumber = number;
					videoActive = false;
					conferenceCall = false;
					NgnCallEventArgs e = new NgnCallEventArgs(CallEventType.CALL_FAILED,
							-1, 0, 0, callerDisplay, callerUri, "未能拨出。");
					Log.d("SpeedyService", "拨号失败，发出失败的广播。");
					service.onCallEvent(e);
				}
			}
		}
		return ret;
	}

	/**
	 * A previously registered account is deleted first, so only one is held. accountId is set later
	 * by on_reg_state, not here. When the engine was null, a new one is created and nothing is
	 * deleted.
	 */
	int setAccount(String sipServer, String sipPort, String userID,
			String sipSbc, String passWord, String displayName) {
		// setAccount is the one request that recreates a missing engine rather than returning -2.
		if (engine == null) {
			initEngine();
		} else if (accountId != -1) {
			engine.DelAccount(accountId);
		}
		int ret = engine.SetAccount(sipServer, sipPort, userID, sipSbc, passWord, displayName);
		Log.d("SpeedyService", "添加帐户。" + ret);
		return ret;
	}
	
	/**
	 * remoteQuality is only logged. The engine is always given a 352 by 288 frame with the third
	 * argument fixed at 2.
	 */
	private void initVideoFrame(int remoteQuality) {
		Log.d("SpeedyService", "initVideoFrame." + "width:352 height:288 remoteQuality:" + remoteQuality);	
		// 固定使用352*288
		int decodeFrame = 352;
		int height = 288;
		engine.InitVideoFrame(decodeFrame, height, 2);
	}

	void delAccount() {
		engine.DelAccount(accountId);
		// Resetting to -1 lets release, onNetworkChange and setAccount tell that no account is
		// held.
		accountId = -1;
	}

	/**
	 * Returns -2 with no engine and -1 for a forbidden state. It returns 0 when the engine returns
	 * 0 or 1, and the engine's value otherwise. Example: an engine result of 1 leaves
	 * service.callId at 1 and callState at 2, yet returns 0. A result of 7 resets callId to -1 and
	 * returns 7 with no event sent.
	 */
	int makeVideoCall(String number) {
		int ret = 0;
		if (engine == null) {
			ret = -2;
		} else {
			int callnext = nextState(callState, CallEventType.REQUEST_MAKEVIDEOCALL.ordinal());
			if (callnext == -1) {
				ret = -1;
			} else {
				int result = engine.VideoCallMake(accountId, number);
				service.callId = result;
				Log.d(callTag, "VideoCallMake--->callid-->" + service.callId);
				Log.d("SpeedyService", "VideoCallMake.ret:" + result);
				if (result != 1 && result != 0) {
					ret = result;
					service.callId = -1;
				} else {
					callState = callnext;
					dialedNumber = number;
					peerNumber = number;
					videoActive = false;
					conferenceCall = false;
					NgnCallEventArgs e = new NgnCallEventArgs(CallEventType.REQUEST_MAKEVIDEOCALL,
							callState, 0, 0, callerDisplay, callerUri, null);
					service.onCallEvent(e);
				}
			}
		}
		return ret;
	}
	
	final EngineConfig initEngine() { 
		EngineConfig engineConfig = SpeedyService.createEngineConfig();
		// Passes this handler as the callback target, so every engine event arrives in the on_*
		// methods below. The engine it replaces is not deleted here.
		engine = new CSpeedyEngine(this, engineConfig);
		return engineConfig;
	}

	/**
	 * Returns -2 with no engine, -1 outside INCOMING, and otherwise the engine's CallAnswer
	 * result. On a non-zero result it hangs up through endCall, taking INCOMING to 6 and then back
	 * to 0.
	 */
	final int answerCall() {
		Log.d("SpeedyService", "CallAnswer.");

		if (engine == null) {
			return -2;
		}
		
		int callnext = nextState(callState, CallEventType.REQUEST_ANSWERCALL.ordinal());
		
		if (callnext == -1) {
			// 当前状态不允许接听
			return -1;
		}
		
		int ret = engine.CallAnswer(service.callId);
		Log.d(callTag, "CallAnswer--->callid--->"+service.callId+"---return---->"+ret);
		
		if (ret == 0) {
			Log.d(callTag, "CallAnswer--->callid--->" + "+success---->" + service.callId);
			this.callState = callnext;
		} else {
			endCall();
		}

		return ret;
	}

	final int endCall() {
		Log.d("SpeedyService", "CallEnd." + callState);

		if (callState == -1) {
			return -1;
		}
		
		if (engine == null) {
			return -2;
		}

		// This local shadows the field and holds the proposed next state. The field only changes
		// once the engine confirms the hang-up.
		int callState = nextState(this.callState, CallEventType.REQUEST_ENDCALL.ordinal());

		if (callState != -1) {
			
			Log.d(callTag, "callEnd--->callid--->" + service.callId);
			int ret = engine.CallEnd(service.callId);
			Log.d(callTag, "callEnd--->ret--->" + ret);
			
			// Only a zero result clears callId and moves the state. Example: CONNECTED (5) plus
			// REQUEST_ENDCALL gives 6, which is reset to 0 before the event is sent, so listeners
			// see 0. A non-zero result changes nothing and is returned as is.
			if (ret == 0) {
				Log.d(callTag, "callEnd--->callid--->" + service.callId + "success下面要变为-1");
				service.callId = -1;
				this.callState = callState;
				if (this.callState == 6) {
					this.callState = 0;
				}
				// 通知界面
				NgnCallEventArgs e = new NgnCallEventArgs(CallEventType.REQUEST_ENDCALL,
						this.callState, 0,
						0, callerDisplay,
						callerUri, null);
				service.onCallEvent(e);
			}

			return ret;
		}

		return -1;

	}

	/**
	 * 释放引擎：有帐户时先删除帐户，再释放底层引擎。调用者随后把本对象置空。
	 */
	final void release() {
		// The account must be deleted before engine.delete, because delAccount itself calls into
		// the engine.
		if (accountId != -1) {
			delAccount();
		}
		engine.delete();
	}

	public final void onNetworkChange() {
		// The engine is told about the network change first, and then the registered account is
		// dropped. Re-registering is therefore up to a later setAccount call.
		engine.NetWorkChange();
		// delAccount leaves -1, so a later setAccount does not delete the same account again.
		if (accountId >= 0) {	// 有帐户时先删除帐户
			delAccount();
		}
	}

	@Override
	public final void on_buddy_state(String buddy, int status) {
		Log.v("SpeedyService", "on_buddy_state");
		Log.d("SpeedyService", "buddy:" + buddy + " status:" + status);
	}

	@Override
	public final void on_call_connect(int call_id) {
		
		Log.d(callTag, "on_call_connect---->" + call_id);
		
		Log.v("SpeedyService", "on_call_connect");
		 
		Log.d("tablestate", "----on_call_connect--- start----");
		Log.d("tablestate", "on_call_connect---> mCallState--->"+callState);
		
		// Accepted from PROCEEDING, RINGING or CALL_ANSWERING, each moving to 5. In other states
		// the callback is ignored. call_id is not compared with service.callId here.
		int nextcallState = nextState(callState, CallEventType.ON_CALL_CONNECT.ordinal());
		
		if (nextcallState != -1) {
			Log.d("tablestate", "on_call_connect---> nextCallState--->"+nextcallState);
			Log.d("tablestate", "----on_call_connect-- end-- --");
			callState = nextcallState;
			// 通知界面
			NgnCallEventArgs e = new NgnCallEventArgs(CallEventType.ON_CALL_CONNECT,
					callState, 0,
					0, null, null, null);

			service.onCallEvent(e);
		}
	}

	@Override
	public final void on_call_end(int call_id, int code, String reason) {
		// Ends for any call other than the one held in service.callId are ignored. A second
		// incoming call that was skipped while busy therefore cannot end the current call.
		if (call_id != service.callId) {
			Log.d("SpeedyService", "call_id!= callid:" + call_id);
			return;
		}
		Log.d(callTag, "on_call_end---->" + call_id);
		
		Log.v("SpeedyService", "on_call_end:code:" + code + " reason:" + reason);
		// Example: CONNECTED (5) goes to 6. The event carries 6, the SIP code and the message. The
		// state is reset to 0 only after onCallEvent returns.
		int nextcallState = nextState(callState, CallEventType.ON_CALL_END.ordinal());
		if (nextcallState != -1) {
			
			service.callId = -1;
			callState = nextcallState;
			statusCode = code;
			this.reason = reason;
			// 404 时使用本地化的提示文字
			String message = statusCode == 404
					? service.getResources().getString(R.string.service_call_404_error) : reason;
			// 通知界面
			NgnCallEventArgs e = new NgnCallEventArgs(CallEventType.ON_CALL_END,
					callState, statusCode,
					0, null, null, message);
			service.onCallEvent(e);

			if (callState == 6) {
				callState = 0;
			}
			
			// Clearing the listener stops on_remote_video_state from handing frames to the ended
			// call's receiver.
			service.listener = null;
			
		}
	}

	@Override
	public final void on_call_incoming(int call_id, String caller_disp,
			String caller_uri) {
		Log.d(callTag, "on_call_incoming--->"+call_id);
		Log.v("SpeedyService", "on_call_incoming." + "caller_disp:" + caller_disp + " caller_uri:" + caller_uri);
		Log.d("oncallincoming", "callincoming");
		
		Log.d(stateTag, "--on_call_incoming----start---");
		Log.d(stateTag, "mCallState===>" + callState);

		// A call is already active because service.callId holds its id. A further incoming call
		// is dropped without a state change or a UI event.
		if (service.callId != -1) {
			return;
		}

		// Only NONE accepts an incoming call, which leads to INCOMING (1). In other states the
		// call is dropped without any event.
		int nextcallState = nextState(callState, CallEventType.ON_CALL_INCOMING.ordinal());
		
		if (nextcallState != -1) {

			Log.d(stateTag, "--nextCallState---->" + nextcallState);
			Log.d(stateTag, "--on_call_incoming----end---");

			// The id is stored before the number is parsed, so the conference auto-answer below
			// can pass it to CallAnswer.
			service.callId = call_id;
			Log.d(callTag, "on_call_incoming--->callid--->"+service.callId);
			
			callState = nextcallState;
			callerDisplay = caller_disp;
			callerUri = caller_uri;
			//缓存来电者
			SharedPreferences prefs = service.getSharedPreferences("name", 0);
			SharedPreferences.Editor editor = prefs.edit();
            // commit writes synchronously. The raw display string is stored, not the parsed
            // number.
            editor.putString("Incoming_call_num", callerDisplay);
            editor.commit();
            
            // 从 caller_disp 的 "<sip:号码@" 段中取出号码
			Pattern pattern = Pattern.compile("<sip:\\d+@");
			// Example: a display of "\"x\" <sip:1234@host>" first matches "<sip:1234@". The second
			// pattern then takes the digit run "1234" from it as peerNumber.
			Matcher matcher = pattern.matcher(caller_disp);
			boolean find = matcher.find();
			Log.d("SpeedyService", "第一次匹配:" + find);
			if (find) {
				String callerDisp = matcher.group(0);
				Log.d("SpeedyService", "找到的sip段:" + callerDisp);
				pattern = Pattern.compile("\\d+");
				matcher = pattern.matcher(callerDisp);
				find = matcher.find();
				Log.d("SpeedyService", "找id号结果:" + find);

				if (find) {
					callerDisp = matcher.group(0);
					peerNumber = callerDisp;
					// 号码80000不初始化视频帧
					if (!"80000".equals(peerNumber)) {
						int remoteQuality = 1;
						initVideoFrame(remoteQuality);
					}
					
					Log.d("SpeedyService", "callerDisp:" + callerDisp + " conferenceId:" + conferenceId);
					// conferenceId defaults to -1. Its string "-1" can never equal a run of
					// digits, so auto-answer only happens after a real conference number is set.
					if (callerDisp.equals(String.valueOf(conferenceId))) {
						Log.d("SpeedyService", "来电的号码与会议号相同，是会议请求，直接接听。");
						// callState is already 1 at this point, so the answer request is accepted.
						// The return skips the incoming event, and the call is answered without
						// prompting the user.
						service.engine.answerCall();
						conferenceCall = true;
						return;
					}
				}
			} else {
				pattern = Pattern.compile("<sip:\\d+@");
				matcher = pattern.matcher(caller_disp);
				find = matcher.find();
				Log.d("SpeedyService", "第二次匹配:" + find);
				if (find) {
					String callerDisp = matcher.group(0);
					Log.d("SpeedyService", "callerDisp:" + callerDisp);
					pattern = Pattern.compile("\\d+");
					matcher = pattern.matcher(callerDisp);
					find = matcher.find();
					Log.d("SpeedyService", "find:" + find);

					if (find) {
						callerDisp = matcher.group(0);
						peerNumber = callerDisp;
						// 号码80000不初始化视频帧
						if (!"80000".equals(peerNumber)) {
							int remoteQuality = 1;
							initVideoFrame(remoteQuality);
						}
						
						Log.d("SpeedyService", "callerDisp:" + callerDisp + " conferenceId:" + conferenceId);
						if (callerDisp.equals(String.valueOf(conferenceId))) {
							Log.d("SpeedyService", "来电的号码与会议号相同，是会议请求，直接接听。");
							service.engine.answerCall();
							conferenceCall = true;
							return;
						}
					}
				}
			}
			// 通知界面
			NgnCallEventArgs e = new NgnCallEventArgs(CallEventType.ON_CALL_INCOMING,
					callState, 0,
					0, callerDisplay,
					callerUri, null);
			// Sent only when no conference auto-answer happened. This includes displays with no
			// parsable number.
			service.onCallEvent(e);
		}
	}

	@Override
	public final void on_call_localhold(int call_id) {
		Log.v("SpeedyService", "on_call_localhold");
	}

	@Override
	public final void on_call_remotehold(int call_id) {
		Log.v("SpeedyService", "on_call_remotehold");
	}

	@Override
	public final void on_call_replaced(int old_call_id, int new_call_id,
			String caller_disp, String caller_uri) {
		Log.d("SpeedyService", "on_call_replaced.");
	}

	@Override
	public final void on_call_ringback(int call_id, int ringback) {
		
		Log.d(callTag, "on_call_ringback---->" + call_id);
		Log.v("SpeedyService", "on_call_ringback " + ringback);
		
		Log.d(stateTag, "--on_call_ringback----start---");
		Log.d(stateTag, "mCallState----->" + callState);
		// Only PROCEEDING accepts ringback, moving to RINGING. The engine's ringback value is kept
		// and passed on as the event's fourth argument.
		int nextcallState = nextState(callState, CallEventType.ON_CALL_RINGBACK.ordinal());
		
		if (nextcallState != -1) {

			Log.d(stateTag, "nextCallState----->"
					+ nextcallState);
			Log.d(stateTag, "--on_call_ringback----end---");

			callState = nextcallState;
			ringbackType = ringback;
			// 通知界面
			NgnCallEventArgs e = new NgnCallEventArgs(CallEventType.ON_CALL_RINGBACK,
					callState, 0,
					ringbackType, null, null, null);
			service.onCallEvent(e);
		}
	}

	@Override
	public final void on_log_info(int level, String msg, int msg_size) {
		Log.d("SpeedyService", "on_log_info:" + msg);
	}

	@Override
	public final void on_page(String uri, String caller) {
		Log.v("SpeedyService", "on_page");
		// This callback does not consult the transition table. It overwrites callerUri and reason,
		// and reports the current state unchanged.
		callerUri = uri;
		reason = caller;
		NgnCallEventArgs e = new NgnCallEventArgs(CallEventType.ON_PAGE, callState,
				0, 0, null, uri, caller);
		service.onCallEvent(e);
	}

	@Override
	public final void on_reg_state(int nAccountId, int success) {

		Log.v("SpeedyService", "on_register_state。acc_id=" + nAccountId + " sucess:" + success);

		// success == 0 means registered. On failure accountId keeps the previous account id.
		if (success == 0) {
			// loginState in AppContext mirrors registerState: 1 after a successful registration
			// and 0 after a failed one.
			registerState = 1;
			AppContext.loginState = registerState;
			Log.d("SpeedyService", "注册帐户成功。");
			accountId = nAccountId;
			NgnRegistrationEventArgs e = new NgnRegistrationEventArgs(
					RegistrationState.REGISTRATION_OK, nAccountId, registerState);
			service.onRegistrationEvent(e);

		} else {
			registerState = 0;
			AppContext.loginState = registerState;
			Log.d("SpeedyService", "注册帐户失败。");
			NgnRegistrationEventArgs e = new NgnRegistrationEventArgs(
					RegistrationState.REGISTRATION_NOK, nAccountId, registerState);
			service.onRegistrationEvent(e);
		}

	}
	
	String callTag = "callid";
	String stateTag = "tablestate";
	final int idleValue = 0;
	final int invalidValue = -1;
	final int engineNullCode = -2;
	final int noneValue = -1;
	
	boolean videoActive = false;
	private int ringbackType;

	boolean conferenceCall;
	final int noneId = -1;
	/**
	 * -1 means no conference. A caller whose parsed number equals this value is auto-answered in
	 * on_call_incoming.
	 */
	int conferenceId = noneId;


	/*
	 * 视频启动后通知上层，会议时不通知
	 */
	@Override
	public final void on_video_start(int callId, int width, int height) {
		Log.d(callTag, "on_video_start--->callid--->" + callId);
		
		Log.d("SpeedyService", "on_video_start." + "quality:" + height);
		// The frame height arrives as remoteQuality, which initVideoFrame only logs. The frame
		// size stays 352 by 288.
		initVideoFrame(height);
		
		videoActive = true;
		// videoActive is set before this check, so a conference call is still marked as having
		// video even though no event is sent.
		if (conferenceCall) {
			Log.d("SpeedyService", "是会议。");
			return;
		}

		NgnCallEventArgs e = new NgnCallEventArgs(CallEventType.ON_VIDEO_START,
				callState, 0,
				0, null, null, String.valueOf(height));
		service.onCallEvent(e);

	}
	
	/*
	 * 通话中且会议画面开启时，把远端帧数据交给监听者
	 */
	@Override
	public final void on_remote_video_state(int callId, SWIGTYPE_p_unsigned_char yuvData,
			int length, FRAMESIZE frameSize) {
		Log.d(callTag, "on_remote_video_state---->" + callId);
		
		Log.d("SpeedyService", "on_remote_video_state." + "收到数据"+ length + " mCallState:" + this.callState + " isInConfFrame:" + service.enabled);
		// Frames arriving in NONE or TERMINATED are dropped. This covers frames that come after
		// on_call_end has reset the state.
		if (this.callState == 6 || this.callState == 0) {
			return;
		}
		if (yuvData != null && service.enabled) {
				// Each frame is copied from the native buffer into a new Java array of length
				// bytes before it reaches the listener, along with the width and height of the
				// frame size.
				byte[] data = new byte[length];
				SpeedyEngine.MemCopy(data, yuvData);
				if (service.listener != null) {
					service.listener.onVideoFrame(data, frameSize.getWidth(), frameSize.getHeight());
				}
		}
	}
}
