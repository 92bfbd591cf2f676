/*
 * Owns the native call engine and the call state machine for the whole process, and is the entry
 * point for dialing, answering, hanging up, instant messages, video frames and account setup. Each
 * call action looks up the next state in transitionTable and calls the engine only when that move
 * is allowed, then records the call id and the new state. Call events go through postCallEvent
 * onto a Handler, where CallEventDispatcher reacts on the thread that created the instance.
 * Registration results arrive through onRegistrationEvent. Use getInstance first; the native
 * library is loaded when the class is first used.
 */
package com.jaltalin.microchat;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import com.jaltalin.EngineWrap.CSpeedyEngine;
import com.jaltalin.EngineWrap.EngineConfig;
import com.jaltalin.microchat.config.ConfigStore;
import com.jaltalin.microchat.events.CallEventType;
import com.jaltalin.microchat.events.NgnCallEventArgs;
import com.jaltalin.microchat.events.NgnRegistrationEventArgs;
import com.jaltalin.microchat.events.RegistrationState;

/**
 * Single instance that owns the native engine and a 7-state call state machine. callState holds
 * the state (0..6) and callId holds the engine's id for the current call.
 */
public final class CallManager {


	static final String TAG = "VitimeEngine";
	/**
	 * Created once by getInstance; later calls return it and ignore their context argument.
	 */
	private static CallManager instance = null;
	/**
	 * Static, so the callback and the engine are created once per process, and later constructor
	 * runs reuse them.
	 */
	private static VitimeEngineCallback engineListener = null;
	static CSpeedyEngine engine = null;
	Context context;
	/**
	 * Set by setVideoCallback and cleared by CallEventDispatcher after it delivers an end-of-call
	 * intent.
	 */
	SpeedyListener videoCallback = null;
	SoundPool soundPool;
	int soundId;
	public static boolean initialized = false;
	public int callId = -1;

	public int callState = 0;

	public String remoteNumber;
	/**
	 * Rows are the seven states 0..6 and columns the CallEventType ordinals below EVENT_COUNT;
	 * each cell holds the next state, or -1 when the event is not allowed.
	 */
	int transitionTable[][] = new int[7][CallEventType.EVENT_COUNT.ordinal()]; // state
																				// vs.
																				// event
	int accountId = -1;

	String reason;
	String callerDisplay;
	String callerUri;
	int statusCode;
	int ringbackType;

	/**
	 * Read by getRegistrationStatus and reset to 0 by release.
	 */
	int registrationStatus = 0;

	static {
		// Runs when the class is first loaded, before any instance exists; a missing native
		// library ends the process with status 1 rather than failing at the first native call.
		try {
			Log.v("SpeedyService", "loading libspeedyengine.so.");

			System.loadLibrary("speedyengine");
		} catch (UnsatisfiedLinkError e) {
			Log.v("SpeedyService", "Native code library failed to load. " + e);
			System.exit(1);
		}
	}

	/**
	 * Instance fields such as handler and keepAliveTask are already set here because field
	 * initializers run before the constructor body.
	 */
	private CallManager(Context context) {
		if (engineListener == null) {
			engineListener = new VitimeEngineCallback(this);
		}
		this.context = context;

		if (engine == null) {
			VitimeEngineCallback callback = engineListener;
			Context _context = this.context;

			// Logging and STUN are switched off, and codec options are left at 0; cpuLevel is read
			// and logged.
			EngineConfig config = new EngineConfig();
			config.setEnable_log(0);
			config.setEnable_stun(0);
			config.setLog_level(4);
			config.setVideo_codec_options(0);
			config.setVoice_codec_options(0);
			
			int  cpuLevel = SpeedApplication.getCpuLevel();
			config.setLocal_video_quality(1);
			Log.d("VitimeEngine", "initEndine:"+cpuLevel);
			engine = new CSpeedyEngine(callback, config);

		}

		initTransitionTable();

		// Up to two streams on the ring stream. load is asynchronous, so soundId may not be
		// playable right away.
		this.soundPool = new SoundPool(2, AudioManager.STREAM_RING, 0);
		this.soundId = this.soundPool.load(context, R.raw.msg, 0);
	}

	public static CallManager getInstance(Context context) {
		if (instance == null) {
			instance = new CallManager(context);
		}
		return instance;
	}

	public static VitimeEngineCallback getEngineListener() {
		return engineListener;
	}

	void postCallEvent(NgnCallEventArgs args) {
		if (args == null) {
			Log.e(TAG, "Invalid event args");
			return;
		}

		// The event is not handled inline: it runs later on the Handler's thread, in posting
		// order, so callers such as makeCall return before any reaction.
		this.handler.post(new CallEventDispatcher(CallManager.this, args));
	}

	/**
	 * 处理注册状态事件：更新通知图标，注册失败时稍后重新保活账户。
	 */
	void onRegistrationEvent(NgnRegistrationEventArgs args) {
		if (args == null) {
			Log.e(TAG, "Invalid event args");
			return;
		}

		AppContext appContext = AppContext.getInstance();
		RegistrationState type = args.getRegistrationState();
		switch (type) {
		case REGISTRATION_OK:
		case REGISTRATION_NOK:
		case REGISTRATION_INPROGRESS:
		case UNREGISTRATION_OK:
		case UNREGISTRATION_NOK:
		case UNREGISTRATION_INPROGRESS: {
			boolean trying = type == RegistrationState.REGISTRATION_INPROGRESS
					|| type == RegistrationState.UNREGISTRATION_INPROGRESS;
			Log.d(TAG, "bTrying:" + trying + " type:" + type + " regState:"
					+ args.getReasonCode());
			// Reason code 1 counts as success. The icon shows online unless the state is one of
			// the two in-progress ones, and the autostart flag is saved. Any other code, in all
			// six states, shows offline, schedules a keep-alive in 30 s and notifies
			// SpeedApplication.
			if (args.getReasonCode() == 1) {
				appContext.setNotificationIcon(trying ? R.drawable.service_offline
						: R.drawable.serviceonline, this.context);
				ConfigStore configService = appContext
						.getConfigurationService();
				configService.putBoolean("GENERAL_AUTOSTART.gaohongvitime", true);
				configService.commit();
				break;
			}
			appContext.setNotificationIcon(R.drawable.service_offline, this.context);
			// keepAliveTask reads accountId when it runs, not when it is posted.
			this.handler.postDelayed(this.keepAliveTask, 30000L);
			Log.d(TAG, "KeepAccountAlive(mProxy.accountId):" + this.accountId);
			SpeedApplication.onRegistrationFailed();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 初始状态机， 0 无状态 1 收到邀请 2 发送呼叫 3 响应 4 接受呼叫 5 正在通话 6 中止状态 初始表示 idle
	 * 
	 */
	private void initTransitionTable() {
		// Every cell starts at -1, so any pair not listed below is rejected.
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < CallEventType.EVENT_COUNT.ordinal(); j++) {
				transitionTable[i][j] = -1;
			}
		}

		// Outgoing trace: 0 -REQUEST_MAKECALL-> 2 -ON_CALL_RINGBACK-> 3 -ON_CALL_CONNECT-> 5
		// -REQUEST_ENDCALL-> 6, which endCall folds back to 0. Incoming trace: 0 -> 1,
		// REQUEST_ANSWERCALL -> 4, connect -> 5.
		transitionTable[idleState][CallEventType.ON_CALL_INCOMING.ordinal()] = 1;
		transitionTable[idleState][CallEventType.REQUEST_MAKECALL.ordinal()] = 2;
		transitionTable[idleState][CallEventType.REQUEST_MAKEVIDEOCALL
				.ordinal()] = 2;
		// Messages and pages map states 0..5 to themselves, so IM does not change the call state.
		// Row 6 gets no entries, so every event there yields -1.
		transitionTable[idleState][CallEventType.REQUEST_SENDIM.ordinal()] = 0;
		transitionTable[idleState][CallEventType.ON_PAGE.ordinal()] = 0;
		transitionTable[idleState][CallEventType.ON_CALL_END.ordinal()] = 0;
		transitionTable[idleState][CallEventType.REQUEST_ENDCALL.ordinal()] = 0;

		transitionTable[1][CallEventType.REQUEST_ENDCALL.ordinal()] = 6; // EVENT_CALL_END
																			// 结束通话
		transitionTable[1][CallEventType.ON_CALL_END.ordinal()] = 6;
		transitionTable[1][CallEventType.REQUEST_ANSWERCALL.ordinal()] = 4; // EVENT_CALL_CONNECT
																			// 接通
		transitionTable[1][CallEventType.REQUEST_SENDIM.ordinal()] = 1;
		transitionTable[1][CallEventType.ON_PAGE.ordinal()] = 1;

		transitionTable[2][CallEventType.ON_CALL_RINGBACK.ordinal()] = 3; // EVENT_CALL_RINGBACK
																			// 回铃
		transitionTable[2][CallEventType.ON_CALL_CONNECT.ordinal()] = 5;
		transitionTable[2][CallEventType.ON_CALL_END.ordinal()] = 6; // EVENT_CALL_END
																		// 结束通话
		transitionTable[2][CallEventType.REQUEST_ENDCALL.ordinal()] = 6;
		transitionTable[2][CallEventType.REQUEST_SENDIM.ordinal()] = 2;
		transitionTable[2][CallEventType.ON_PAGE.ordinal()] = 2;

		transitionTable[3][CallEventType.ON_CALL_CONNECT.ordinal()] = 5;
		transitionTable[3][CallEventType.ON_CALL_END.ordinal()] = 6;
		transitionTable[3][CallEventType.REQUEST_ENDCALL.ordinal()] = 6;
		transitionTable[3][CallEventType.REQUEST_SENDIM.ordinal()] = 3;
		transitionTable[3][CallEventType.ON_PAGE.ordinal()] = 3;

		transitionTable[4][CallEventType.ON_CALL_CONNECT.ordinal()] = 5;
		transitionTable[4][CallEventType.ON_CALL_END.ordinal()] = 6;
		transitionTable[4][CallEventType.REQUEST_ENDCALL.ordinal()] = 6;
		transitionTable[4][CallEventType.REQUEST_SENDIM.ordinal()] = 4;
		transitionTable[4][CallEventType.ON_PAGE.ordinal()] = 4;

		transitionTable[5][CallEventType.REQUEST_ENDCALL.ordinal()] = 6;
		transitionTable[5][CallEventType.ON_CALL_END.ordinal()] = 6;
		transitionTable[5][CallEventType.REQUEST_SENDIM.ordinal()] = 5;
		transitionTable[5][CallEventType.ON_PAGE.ordinal()] = 5;
		// DTMF is allowed only in state 5.
		transitionTable[5][CallEventType.REQUEST_SENDDTMF.ordinal()] = 5;

	}

	/**
	 * No bounds check: curState must be 0..6 and event below EVENT_COUNT, or the array access
	 * throws.
	 */
	public final int nextState(int curState, int event) {
		return transitionTable[curState][event];
	}

	private Runnable keepAliveTask = new KeepAliveTask(this);
	/**
	 * new Handler() binds to the Looper of the thread that first calls getInstance; dispatched
	 * events and keep-alives run there.
	 */
	private Handler handler = new Handler();
	Vibrator vibrator;

	/**
	 * Returns -2 without an engine, and -1 from any state but idle. Otherwise it returns the
	 * CallMake result, where only 0 moves the state to 2 and posts REQUEST_MAKECALL.
	 */
	public final int makeCall(String number) {
		int ret = -1;
		Log.d(TAG, "CallMake.mCallState:" + this.callState);

		if (engine == null) {
			Log.d(TAG, "mSipEngine is null.");
			ret = -2;
		} else {
			int nextState = nextState(this.callState,
					CallEventType.REQUEST_MAKECALL.ordinal());

			if (nextState != -1) {
				ret = engine.CallMake(this.accountId, number);

				// A failed dial leaves no call id, so on_call_incoming still accepts the next caller.
				this.callId = ret;

				Log.d(TAG, "CallMake.ret:" + ret + " nextCallState:"
						+ nextState);

				if (ret == 0) {
					Log.d(TAG, "CallMake-->callId--->" + this.callId);
					this.callState = nextState;
					this.remoteNumber = number;
					this.lastNumber = this.remoteNumber;
					this.callInProgress = true;
					this.conferenceCall = false;
					NgnCallEventArgs ev = new NgnCallEventArgs(
							CallEventType.REQUEST_MAKECALL, this.callState, 0,
							0, this.callerDisplay, this.callerUri, null);
					postCallEvent(ev);
				} else {
					// On failure a CALL_FAILED event with state -1 and a fixed message is posted,
					// so listeners can report the dial error.
					this.remoteNumber = number;
					this.callInProgress = false;
					this.conferenceCall = false;
					this.callId = -1;

					NgnCallEventArgs ev = new NgnCallEventArgs(
							CallEventType.CALL_FAILED, -1, 0, 0, this.callerDisplay,
							this.callerUri, "未能拨出。");
					Log.d(TAG, "拨号失败，发出失败的广播。");
					postCallEvent(ev);
				}

			} else {
				Log.d(TAG, "CSTATE_INVALID");
			}
		}

		return ret;
	}

	/**
	 * 发送即时消息.
	 */
	public final int sendIm(String remoteUri, String message) {
		// Does not consult the state table, so a message can be sent whatever the call state.
		int ret = -1;
		if (this.accountId == -1) {
			Log.d(TAG, "accountId is invalid account;");
		} else {
			ret = engine.SendIM(this.accountId, remoteUri, message);
		}

		return ret;

	}

	public final int addAccount(String sipServer, String sipPort,
			String userID, String sipSbc, String passWord, String displayName) {

		// 如果已经有账户了，则 删除原有账户。
		if (engine != null && this.accountId != -1) {
			engine.DelAccount(this.accountId);
		}

		int ret = engine.SetAccount(sipServer, sipPort, userID, sipSbc,
				passWord, displayName);

		Log.d(TAG, "添加帐户。" + ret + " sipSvr:" + sipServer + " sipId:" + userID);
		return ret;
	}

	/**
	 * Uses the current callId, which makeVideoCall sets and endCall resets to -1.
	 */
	public final int sendVideoFrame(byte[] data, int dataOfs, int dataLen,
			int Index) {
		int ret = 0;

		ret = engine.SendVideoFrame(this.callId, data, dataOfs, dataLen,
				Index);

		return ret;
	}

	public final synchronized void setVideoCallback(SpeedyListener vb) {
		videoCallback = vb;
	}

	/**
	 * Same checks as makeCall, but engine results 0 and 1 both count as success, and the method
	 * then returns 0. Example: VideoCallMake returns 1, state 0 becomes 2, REQUEST_MAKEVIDEOCALL
	 * is posted, and 0 is returned. Other results are returned as they are, and callId is cleared.
	 */
	public final int makeVideoCall(String number) {
		int ret = 0;

		if (engine == null) {
			ret = -2;
		} else {
			int nextState = nextState(this.callState,
					CallEventType.REQUEST_MAKEVIDEOCALL.ordinal());

			if (nextState == -1) {
				ret = -1;// STATE_INVALID;
			} else {
				int callRet = engine.VideoCallMake(this.accountId, number);

				this.callId = callRet;
				Log.d(TAG, "VideoCallMake--->callId-->" + this.callId);

				Log.d(TAG, "VideoCallMake.ret:" + callRet);
				if ((callRet == 1) || (callRet == 0)) {
					this.callState = nextState;
					this.remoteNumber = number;
					this.lastNumber = this.remoteNumber;
					this.callInProgress = true;
					this.conferenceCall = false;
					NgnCallEventArgs ev = new NgnCallEventArgs(
							CallEventType.REQUEST_MAKEVIDEOCALL, this.callState,
							0, 0, this.callerDisplay, this.callerUri, null);
					postCallEvent(ev);
				} else {
					ret = callRet;
					this.callId = -1;
				}
			}
		}

		return ret;
	}

	public final void onNetworkChanged() {
		// The engine is told first, then the current account is deleted and accountId reset to -1.
		engine.NetWorkChange();
		// Only ids >= 0 are deleted; removeAccount leaves -1, so addAccount deletes nothing again.
		if (this.accountId >= 0) {
			removeAccount();
		}

	}

	/**
	 * Allowed only from state 1, and success moves to state 4. A non-zero engine result calls
	 * endCall, which returns to idle through state 6 if CallEnd succeeds. Returns -1 when not
	 * allowed and -2 without an engine.
	 */
	public final int answerCall() {
		int ret = -1;
		Log.d(TAG, "CallAnswer.");
		if (engine == null) {
			ret = -2;
		} else {
			int nextState = nextState(this.callState,
					CallEventType.REQUEST_ANSWERCALL.ordinal());

			if (nextState != -1) {
				ret = engine.CallAnswer(this.callId);
				Log.d(TAG, "CallAnswer--->callId--->" + this.callId
						+ "---return---->" + ret);
				if (0 == ret) {
					Log.d(TAG, "CallAnswer--->callId--->+success---->"
							+ this.callId);
					this.callState = nextState;
				} else {
					endCall();
				}
			}

		}
		return ret;
	}

	/**
	 * The state changes only when CallEnd returns 0. callId then becomes -1, states 1..5 map to 6,
	 * and 6 is folded to idle so a new call can start. The posted REQUEST_ENDCALL event carries
	 * state 0. From idle the table also gives 0, so the engine is still asked to end the current
	 * callId.
	 */
	public final int endCall() {
		int ret = -1;
		Log.d(TAG, "CallEnd." + this.callState);
		if (this.callState != -1) {
			if (engine == null) {
				ret = -2;
			} else {
				int nextState = nextState(this.callState,
						CallEventType.REQUEST_ENDCALL.ordinal());

				if (nextState != -1) {
					ret = engine.CallEnd(this.callId);
					if (ret == 0) {
						Log.d(TAG, "callEnd--->callId--->"
								+ this.callId + "下面要变为-1");
						this.callId = -1;
						this.callState = nextState;

						if (this.callState == 6) {
							this.callState = 0;
						}

						NgnCallEventArgs ev = new NgnCallEventArgs(
								CallEventType.REQUEST_ENDCALL, this.callState,
								0, 0, this.callerDisplay, this.callerUri, null);

						postCallEvent(ev);
					}

				}

			}
		}
		return ret;
	}

	public final int getCallState() {
		return callState;
	}

	boolean callInProgress = false;
	String lastNumber = "";
	/**
	 * Row index of the idle state in transitionTable.
	 */
	final int idleState = 0;
	final int invalidState = -1;
	final int failedCode = -2;
	final int noAccountId = -1;
	final int noCallId = -1;
	int conferenceId = -1;
	/**
	 * Cleared on each successful outgoing dial; CallEventDispatcher shows the in-call notification
	 * on connect only while it is false.
	 */
	boolean conferenceCall = false;
	/**
	 * Set by muteSound; while true, the incoming-message sound is not played.
	 */
	boolean soundMuted = false;

	public final boolean isCallInProgress() {
		return this.callInProgress;
	}

	public final void removeAccount() {
		// Leaves accountId at -1, which sendIm and onNetworkChanged treat as no account.
		engine.DelAccount(this.accountId);
		this.accountId = -1;
	}

	public final void keepAccountAlive() {
		// Run by KeepAliveTask, 30 s after a failed registration.
		engine.KeepAccountAlive(this.accountId);
	}

	/**
	 * 注销：注册状态回到未注册（帐户由随后的 AppContext.disconnect 删除）。engine 保留，重新登录时
	 * getInstance 返回同一实例。
	 */
	public final void release() {
		this.registrationStatus = 0;
	}

	/**
	 * 会议画面由 setVideoCallback 注册的监听者接收，这里只记录日志。
	 */
	void updateConferenceFrame() {
		Log.d(TAG, "updateConferenceFrame.");
	}

	public final int getRegistrationStatus() {
		return this.registrationStatus;
	}

	public final void muteSound() {
		this.soundMuted = true;
	}

	public final void stopVibration() {
		// vibrator is set only when an incoming call vibrated, so it is null before that.
		if(this.vibrator == null)
			return;
		// Cancelled whatever the preference says now: it may have been turned off while ringing.
		this.vibrator.cancel();
	}

}
