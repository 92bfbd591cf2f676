/*
 * Runs the screen for one audio or video call, from dialing or ringing through the live call to
 * the end message. onStart reads the launching intent, creates the SipSession and either places an
 * outgoing call through CallManager or shows the incoming-call controls. Call events reach
 * handleSipEvent through onIntent, and most screen changes are posted to uiHandler as runnables.
 * Each screen swaps in a layout that is inflated once and kept, as the only child of rootLayout.
 * viewState records which layout is shown and stops the loaders and the end-of-call path from
 * running twice. When a call ends, handleCallTerminated picks the message, writes call-log and
 * message rows through content providers, releases video, the wake lock and the proximity
 * listener, and then loads the terminal view.
 */
package com.jaltalin.microchat.activity;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalin.microchat.AppContext;
import com.jaltalin.microchat.CallManager;
import com.jaltalin.microchat.R;
import com.jaltalin.microchat.SpeedApplication;
import com.jaltalin.microchat.SpeedyListener;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;
import com.jaltalin.microchat.data.SqliteWrapper;
import com.jaltalin.microchat.data.TimeFormatter;
import com.jaltalin.microchat.events.CallEventType;
import com.jaltalin.microchat.events.NgnCallEventArgs;
import com.jaltalin.microchat.providers.CallLogProvider;
import com.jaltalin.microchat.providers.ContactProvider;
import com.jaltalin.microchat.providers.MessageProvider;
import com.jaltalin.microchat.video.LocalVideoProducer;
import com.jaltalin.microchat.video.RemoteVideoConsumer;

import java.util.Timer;
import java.util.TimerTask;

public class AVCallActivity2 extends MicroChatBaseActivity implements SpeedyListener{
	private static boolean sInstanceActive = false;
	
	/**
	 * Created in initData and used by every loader that inflates a layout the first time it is
	 * needed.
	 */
	LayoutInflater inflater;
	
	/**
	 * These four layouts are inflated once and then reused; only one of them is attached to
	 * rootLayout at a time.
	 */
	private View tryingView;
	private View terminalView;
	private View receiveView;
	private View videoCallView;
	
	//载入视频通话相关控件
	private FrameLayout mViewLocalVideo;
	/**
	 * Stays null until loadInCallVideoView inflates the video layout, so code that can run before
	 * then checks it for null first.
	 */
	private FrameLayout mViewRemoteVideo;
	View mScreenView;
	/**
	 * Created once in onStart, disabled only while the keyguard restricts input, and re-enabled in
	 * onStop.
	 */
	private KeyguardManager.KeyguardLock keyguardLock;
	private ProximitySensorListener proximityListener;
	private BroadcastReceiver callEventReceiver;
	/**
	 * Created in onStart as a bright-screen lock that wakes the device. It is acquired on connect,
	 * on the terminal view and when the preview starts, released on pause, on the proximity cover,
	 * when the preview stops and on termination, and set to null in onDestroy.
	 */
	PowerManager.WakeLock mWakeLock;
	CallAudioController callController;
	/**
	 * Built in onStart from the intent, or on connect if still null. handleCallTerminated branches
	 * on it and sets it back to null after saving the rows, so the rows are written once per
	 * session.
	 */
	SipSession callSession;
	private boolean isVideoCall = false;  //是否正在进行可视对话  
	/**
	 * Set to true by loadInCallVideoView and cleared on termination. It decides whether incoming
	 * frames are drawn and whether onPause and onResume touch the video views.
	 */
	boolean inCallVideoShown = false;  //是否正在显示通话视频布局
	/**
	 * Posted when the trying view appears. It is removed on connect, in hangUpAndClose and in
	 * onDestroy, so it only runs while no one has answered.
	 */
	Runnable timeoutRunnable = new CallTimeoutRunnable(this);

	/**
	 * 是否显示本地摄像头预览
	 */
	boolean isPreviewVisible = true;		
	/**
	 * Holds the value the next click applies, not the current state. toggleSpeaker flips it after
	 * applying it.
	 */
	boolean nextSpeakerOn = true; //下次点击时是否打开免提
	/**
	 * Same pattern for muting: true means the next click mutes.
	 */
	boolean nextMicMute = true; //下次点击时是否静音
	private String calleeName = null;   //被叫方名字
	private String phoneNumber = null; //对方手机号码
	/**
	 * Stays empty unless queryDisplayName finds a contact with a usable sip_id. When set, it
	 * replaces the call id as remote_id in the message row.
	 */
	private String remoteSipId = ""; //被叫方的sipId。
	
	TextView timerView;
	/**
	 * A null value means no duration timer is running. loadInCallView only creates one when this
	 * is null.
	 */
	Timer timer;

	TextView phoneNumberView;
	TextView calleeNameView;
	ImageView calleeAvatarView;
	
	ImageView speakerButtonImage;
	ImageView microphoneButtonImage;
	
	//载入播出或呼入时相关的view
	Button hangUpButton;
	Button pickUpButton;
	TextView terminalPhraseView;
	Button tryingMuteButton; //播出电话时静音
	Button tryingHandsFreeButton; //播出电话时免提按钮
	ImageButton tryingRejectButton; //呼入时的拒接按钮。
	Button receiveHandsFreeButton;//呼入电话时的免提按钮。
	ImageButton receiveRejectButton;
	Button phoneMuteButton; //通话中静音按钮
	TextView receivePhoneNumberView; //呼入时的电话号码
	TextView receivePhraseView;
	Button showVideoButton;
	/**
	 * Set to zero on connect, when the in-call view loads and at termination.
	 */
	long callTickCount = 0; //通话计时
	/**
	 * Replaced with a new DurationTimerTask each time loadInCallView creates a Timer, because a
	 * TimerTask that has been cancelled cannot be scheduled again.
	 */
	TimerTask durationTask = new DurationTimerTask(this);
	/**
	 * Created in onCreate and bound to that thread's looper. Call-state changes post their screen
	 * updates through it.
	 */
	Handler uiHandler;

	LocalVideoProducer localVideoProducer;      //本地摄像头视频采集对象
	RemoteVideoConsumer remoteVideoConsumer;  //远程视频展示对象。
	private ImageView remoteImage;
	private ImageView callButtonImage;   //挂断电话图标
	private ImageView myVideoButtonImage; //是否显示自己视频图标

	Resources resources; //用于获取字符串资源
	LinearLayout rootLayout;
	
	/**
	 * 4098 takes the audio branch and 4099 the video branch in onStart. It defaults to 4099 when
	 * the intent has no video_type extra.
	 */
	private int videoType = 0; //视频类型
	private int unusedState = -1;
	private long unusedTimestamp = 0L;
	/**
	 * 4096 takes the outgoing path and 4097 the incoming path. It stays -1 when the intent has no
	 * call_type extra, and onStart then shows the unknown-parameter message.
	 */
	private int callType = -1; //拨打UA的类型，呼入或者呼出。 
	private Uri unusedUri = null;
	/**
	 * Set to 1 in onStart only for the number "80000". It makes the call audio-only and hides the
	 * show-video button in the in-call view.
	 */
	int serviceCallFlag = 0; //判断是否是呼叫客服，0代表普通呼叫，1代表呼叫客服

	/**
	 * Every loader checks and sets this, so loading the same screen twice is skipped and the
	 * termination path runs only once.
	 */
	CallViewState viewState = CallViewState.ViewNone;
	
	/**
	 * The video objects are built here, before onCreate, so every lifecycle callback and
	 * handleSipEvent can use them without null checks. The log reports a 176 by 144 size.
	 */
	public AVCallActivity2() {
		//设置视频大小
		Log.d("AVCallActivity2", "NgnLocalVideoProducer.width:" + 176 + " height:" + 144);
		localVideoProducer = new LocalVideoProducer(176);
		remoteVideoConsumer = new RemoteVideoConsumer();
	}
	
	@Override
	protected final void initData() {
		inflater = LayoutInflater.from(this);
		rootLayout = (LinearLayout) findViewById(R.id.avcalling_rel);
	}
	
	  /**
      * 通过电话号码查询用户的名字。 
      */
     private String queryDisplayName(String phone){
 		Cursor cursor =  null;
 		String calleeNumber = phone;
 		String sipId = "";
 		try {
 			//查询本地联系人
 			cursor = SqliteWrapper.queryContactByPhone(AVCallActivity2.this, phone);
 			if(cursor!=null && cursor.getCount()>0){
 				cursor.moveToFirst();
 				calleeNumber = cursor.getString(cursor.getColumnIndex("display_name"));
 				sipId = cursor.getString(cursor.getColumnIndex("sip_id"));
 			}
 		} catch (Exception e) {
 			e.printStackTrace();
 			calleeNumber = phone;
 		}finally{
 			if(cursor!=null){
 				cursor.close();
 			}
 		}
 		
 		// A sip_id column holding the literal text "null" counts as no id, just like an empty one.
 		if(!TextUtils.isEmpty(sipId) && !"null".equals(sipId)){
 			remoteSipId = sipId;
 		}
 		Log.d("AVCallActivity2", "需要查询号码对应的用户：" + phone + " 名字：" + calleeNumber + " sipid:" + sipId);
 		return calleeNumber;
 	}

	 /**
     * 载入拨打语音或视频通话界面。 此界面用户等待被叫方接听
     * @param type
     */
    private void loadTryingView(int type,String calleeNumber){
		Log.d("AVCallActivity2", "loadTryingView2.type:" + type);
		CallManager service = CallManager.getInstance(getApplicationContext());
		if(service!=null){
			if(service.getCallState() == 5){ //已经接通了。
				Log.d("AVCallActivity2", "已经是连接状态，跳过等待，显示通话界面。");
				loadInCallView();
			}else{
				if(viewState == CallViewState.ViewTrying){
					Log.d("AVCallActivity2", "已经加载界面了，不再处理。");
				}else{
					// The widgets are looked up only on the first inflate; later calls reuse the
					// same fields.
					if(tryingView == null){
						Log.d("AVCallActivity2", "载入布局文件：calltrying");
						tryingView = inflater.inflate(R.layout.calltrying, null);
						calleeNameView = (TextView) tryingView.findViewById(R.id.callee_name);
						timerView = (TextView) tryingView.findViewById(R.id.timer);
						hangUpButton = (Button) tryingView.findViewById(R.id.calltrying_ibtn_hang);
						pickUpButton = (Button) tryingView.findViewById(R.id.calltrying_ibtn_pick);
						tryingMuteButton = (Button)tryingView.findViewById(R.id.muteBtn);
						tryingHandsFreeButton = (Button) tryingView.findViewById(R.id.handsfree);
						tryingRejectButton = (ImageButton) tryingView.findViewById(R.id.reject);
						terminalPhraseView = (TextView) tryingView.findViewById(R.id.phrase);
						phoneNumberView = (TextView) tryingView.findViewById(R.id.phonenumber);
					}
					// Outgoing calls show only the reject button. Incoming calls show answer and
					// hang-up instead.
					if(type==1 || type ==2){  //呼出
						hangUpButton.setVisibility(View.GONE);
						pickUpButton.setVisibility(View.GONE);
						tryingRejectButton.setVisibility(View.VISIBLE);
					}else if(type ==3 || type ==4){  //呼入
						hangUpButton.setVisibility(View.VISIBLE);
						pickUpButton.setVisibility(View.VISIBLE);
						tryingRejectButton.setVisibility(View.GONE);
					}
					
					timerView.setVisibility(View.GONE);
					phoneNumberView.setText(phoneNumber);
					calleeNameView.setText(calleeName);
					if(calleeNumber==null){
						calleeNumber = phoneNumber;
					}
					String displayName = calleeName;
					TextView phraseView = terminalPhraseView;
					String phrase = "";
					// The message depends on callType, not on type. Any callType other than 4096
					// or 4097 leaves it empty.
					if(callType  == 4096){  //主叫
						phrase = resources.getString(R.string.in_call) + displayName  + resources.getString(R.string.in_x);
					}else if(callType  == 4097){  //被叫
						phrase = displayName  + resources.getString(R.string.string_call_incoming);
					}
					phraseView.setText(phrase);
					tryingRejectButton.setOnClickListener(new TryingRejectListener(this));
					tryingHandsFreeButton.setOnClickListener(new TryingHandsFreeListener(this));
					tryingMuteButton.setOnClickListener(new TryingMuteListener(this));
					pickUpButton.setOnClickListener(new TryingPickListener(this));
					hangUpButton.setOnClickListener(new TryingHangUpListener(this));
					
					// Removing all children first keeps exactly one screen inside rootLayout.
					rootLayout.removeAllViews();
					rootLayout.addView(tryingView);
					viewState = CallViewState.ViewTrying;
					// 无人接听时超时挂断（CallTimeoutRunnable 每秒一次，接通时移除）
					uiHandler.postDelayed(timeoutRunnable, 1000);
				}
			}

		}
		
	}

	/**
	 * Static shortcut to the AppContext singleton.
	 */
	static AppContext getAppContext(){
		return AppContext.getInstance();
	}
    
	/**
	 * 处理SIP发送过来的事件。
	 * @param intent
	 */
	void handleSipEvent(final Intent intent){
		final String action = intent.getAction();
		Log.d("AVCallActivity2", "handleSipEvent:" + action);
		if(NgnCallEventArgs.ACTION_CALL_EVENT.equals(action) == false){
			return;
		}
				
		// Get Event Args
		final NgnCallEventArgs args = intent.getParcelableExtra(NgnCallEventArgs.EXTRA_KEY);
		if(args == null){
			Log.e("AVCallActivity2", "Invalid event args");
			return;
		}
		Log.d("AVCallActivity2", "args:" + args);
		if(args.getEventType() == CallEventType.ON_VIDEO_START){
			args.getPhrase();
			Log.d("AVCallActivity2", "handleSipEvent,重新调整.width:" + 176 + " height:" + 144);
			// On a video-start event, the local capture is resized before the state switch runs.
			localVideoProducer.adjustSize();
		}
		final int statusCode = args.getCode();
		switch (args.getCallState()) {
			case -1: //无效状态。
				Log.d("AVCallActivity2", "CSTATE_INVALID.");
				uiHandler.post(new InvalidStateRunnable(this));
				break;
			case 0: //通话结束状态。
				stopVibration();
				// If the terminal view is already shown, the idle state posts nothing, so a second
				// end event does not repeat the termination path.
				if(viewState == CallViewState.ViewTermwait){
					Log.d("AVCallActivity2", "电话处于空闲状态，已经是结束界面了。");
				}else{
					uiHandler.post(new DisconnectTerminatedRunnable(this,args,statusCode));
				}
				break;
			case 1: //电话等待的阶段。(未被接听之前的响铃阶段)
			case 2:
			case 3:
				Log.d("AVCallActivity2", "CSTATE_RINGBACK&CSTATE_DIALING:");
				uiHandler.post(new RingingRunnable(this));
				break;
			case 5: //电话已经被接通。 接下来进入通话状态。
				// Starting audio and removing the timeout must happen on connect, or the
				// unanswered-call timeout would still end a live call.
				callController.start();
				uiHandler.removeCallbacks(timeoutRunnable);
				if(proximityListener == null){
					proximityListener = new ProximitySensorListener(this);
				}
				Log.d("AVCallActivity2", "CSTATE_CONNECT");
				// The session can be null here when onStart found the call already connected,
				// because that path skips creating it.
				if(callSession==null){
					callSession = new SipSession(phoneNumber, System.currentTimeMillis(), System.currentTimeMillis());
				}
				// handleCallTerminated subtracts this connect time for normally ended calls, so it
				// marks the start of the talk time.
				callSession.setConnectStart(System.currentTimeMillis());
				callSession.setCallerName(calleeName);
				AppContext.getInstance().getService().resetAudio();
				AppContext.getInstance().getService().resetVideo();
				stopVibration();   //停止振动。然后接通。
				callTickCount = 0;
				uiHandler.post(new ConnectedRunnable(this));
				// Keeps the screen on for the live call. The lock is acquired only if it is not
				// already held.
				if(mWakeLock != null && mWakeLock.isHeld() == false){
	                Log.d("AVCallActivity2", "acquire.");
		            mWakeLock.acquire();
	            }
				break;
			case 6: //通话断开。
				Log.d("AVCallActivity2", "CSTATE_DISCONNECT.");
				//停止振动。
				stopVibration();
				uiHandler.post(new DisconnectedRunnable(this,args,statusCode));	
                break;
			default:
				break;
		}
	}

	/**
	 * 超时或挂断后结束通话，并延时载入结束界面。
	 */
	void hangUpAndClose(){
		cancelDurationTimer();
		if(viewState == CallViewState.ViewTermwait){
			Log.d("AVCallActivity2", "已经是挂断界面了，不再挂断。");
		}else{
			hangUp();
			Log.d("AVCallActivity2", "timeout:true");
			uiHandler.removeCallbacks(timeoutRunnable);
			uiHandler.postDelayed(new TimeoutFinishRunnable(this), 1000);
		}
	}

	/**
	 * 通话中贴近距离传感器时，显示遮挡界面。
	 */
	void loadProxSensorView(){
		if(mWakeLock!=null && mWakeLock.isHeld()){
			mWakeLock.release();
		}
		if(viewState == CallViewState.ViewInCall && viewState != CallViewState.ViewProxSensor){
			Log.d("AVCallActivity2", "loadProxSensorView()");
			if(mScreenView == null){
				mScreenView = inflater.inflate(R.layout.videocall_proxsensor, null);
			}
			rootLayout.removeAllViews();
			rootLayout.addView(mScreenView);
			viewState = CallViewState.ViewProxSensor;
		}
	}

	/**
	 * 如果当前不是通话界面，则载入通话界面。
	 */
	void showInCallView(){
		if(viewState != CallViewState.ViewInCall){
			Log.d("AVCallActivity2", "前面是，通话界面");
			loadInCallView();
		}
	}

	/**
	 * Loads the outgoing audio trying view; the null callee makes loadTryingView fall back to
	 * phoneNumber.
	 */
	void loadAudioTryingView(){
		loadTryingView(1, null);
	}

	/**
	 * 接听来电：停止振动，然后应答。接通事件随后载入通话界面。
	 */
	static void handlePickClick(AVCallActivity2 activity){
		activity.stopVibration();
		CallManager.getInstance(activity.getApplicationContext()).answerCall();
	}

	/**
	 * Delegates to the local producer, which owns the camera choice.
	 */
	void switchCamera(){
		localVideoProducer.switchCamera();
	}

	/**
	 * 切换免提。
	 */
	void toggleSpeaker(){
		if(CallManager.getInstance(getApplicationContext()).getCallState() == 5){
			speakerButtonImage.setImageResource(nextSpeakerOn ? R.drawable.speaker_yes : R.drawable.speaker_no);
			((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(nextSpeakerOn);
			nextSpeakerOn = !nextSpeakerOn;
		}
	}

	/**
	 * 切换静音。
	 */
	void toggleMicrophone(){
		if(CallManager.getInstance(getApplicationContext()).getCallState() == 5){
			microphoneButtonImage.setImageResource(nextMicMute ? R.drawable.mute_no : R.drawable.mute_yes);
			((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setMicrophoneMute(nextMicMute);
			nextMicMute = !nextMicMute;
		}
	}

	/**
	 * True only when CallManager reports state 0.
	 */
	boolean isCallIdle(){
		return CallManager.getInstance(getApplicationContext()).getCallState() == 0;
	}
		 
	@Override
	public final void onIntent(Intent intent) {
		handleSipEvent(intent);
	}
	
	/**
	 * 处理终止通话。用户主动 发起   或   远程服务器主动结束通话。
	 * @param args
	 * @param statusCode
	 */
	final void handleCallTerminated(NgnCallEventArgs args,int statusCode){
		//做基础处理   此时处于通话结束阶段
		callTickCount = 0;
		String phrase = args.getPhrase();
		if(null!=callSession){
			// Codes 0 and 200 count as a normal end, so the duration is measured from the connect
			// time. For example, connect at 10,000 ms and end at 75,000 ms gives 65,000 ms for
			// TimeFormatter.formatDuration.
			if(statusCode==0){  //正常完成
				//获取通话持续时间。
				long now = System.currentTimeMillis();
				long connectAt = callSession.getConnectStart();
				long d = now - connectAt;
				phrase = resources.getString(R.string.string_call_terminated) + " " + TimeFormatter.formatDuration(d);;
			}else if(statusCode == 200){
				long now = System.currentTimeMillis();
				long connectAt = callSession.getConnectStart();
				long d = now - connectAt;
				phrase = resources.getString(R.string.string_call_terminated) + " " + TimeFormatter.formatDuration(d);;
			}else if(statusCode == 487){ //呼叫被取消。
				long now = System.currentTimeMillis();
				long connectStart = callSession.getCallStart();
				phrase = resources.getString(R.string.string_call_terminated);
			}else if(statusCode == 603){  //被对方拒绝通话或被对方挂断。
				// 603 reads as declined when this side dialed out, and as already hung up when the
				// call was incoming.
				if(callType==4096){
					phrase = resources.getString(R.string.decline);
				}else{
					phrase = resources.getString(R.string.hang_up_already);
				}
				long now = System.currentTimeMillis();
				long callStart = callSession.getCallStart();
			}else if(statusCode == 486){//对方忙线中
				phrase = resources.getString(R.string.other_incall);
				long now = System.currentTimeMillis();
				long callStart = callSession.getCallStart();
			}else if(statusCode == 480){ //对方暂时无法接听，或是不在线
				phrase = resources.getString(R.string.other_incall);
				long now = System.currentTimeMillis();
				long callStart = callSession.getCallStart();
			}else if(statusCode == 404){ //号码不存在
				phrase = resources.getString(R.string.service_call_404_error);
				long now = System.currentTimeMillis();
				long callStart = callSession.getCallStart();
			}else{
				long now = System.currentTimeMillis();
				long callStart = callSession.getCallStart();
				long d = now - callStart;
				phrase = resources.getString(R.string.string_call_terminated) + " " + TimeFormatter.formatDuration(d);;
			}
		
			Log.d("AVCallActivity2", "phrase:" + phrase);
			//此处要做  主叫、被叫的  创建会话、通话记录  操作。
			Log.d("AVCallActivity2", "saveCallLog2." + callSession);
			// Rows are only written when the session has a non-empty call id. Without one, the
			// session is not cleared here.
			if(callSession!=null && !TextUtils.isEmpty(callSession.getCallId())){
				if (callSession != null) {
					// The session object is used as the lock while both rows are built and
					// inserted.
					synchronized(callSession){
						ContentResolver resolver = null;
						ContentValues cv = null;
						//存储通话记录
						if(callType  == 4096){  //主叫
							Log.d("AVCallActivity2", "呼叫结束状态。");
							resolver = getContentResolver();
							cv = new ContentValues();
							// The call-log type is 2 for outgoing and 1 for incoming.
							cv.put("type", 2);
							cv.put("memo", statusCode);
							cv.put("phonenumber", callSession.getCallId());
							cv.put("member_name", callSession.getCallerName());
							// A normal end gives call_type 3, timed from the connect time.
							// Otherwise call_type is 4, timed from the call start. For example, an
							// outgoing call rung from 1,000 to 9,000 ms and then declined with 603
							// is saved with call_type 4, begin_time 1,000 and duration 8,000.
							if((statusCode == 200 || statusCode == 0)){  //正常通话结束。
								Log.d("AVCallActivity2", "正常退出。");
								cv.put("call_type", 3);
								cv.put("begin_time", callSession.getConnectStart());
								cv.put("duration", System.currentTimeMillis()-callSession.getConnectStart());
							}else{  //未接通。 被叫未接听。
								cv.put("call_type", 4);
								cv.put("begin_time", callSession.getCallStart());
								cv.put("duration", System.currentTimeMillis()-callSession.getCallStart());
							}
							Log.d("AVCallActivity2", "cv:" + cv);
							resolver.insert(CallLogProvider.CONTENT_URI, cv);
						}else if(callType == 4097){
							Log.d("AVCallActivity2", "被叫结束状态。");
							cv = new ContentValues();
							cv.put("type", 1);
							cv.put("memo", statusCode);
							cv.put("phonenumber", callSession.getCallId());
							cv.put("member_name", callSession.getCallerName());
							if((statusCode == 200 || statusCode == 0)){  //正常通话结束。
								cv.put("call_type", 3);
								cv.put("begin_time", callSession.getConnectStart());
								cv.put("duration", System.currentTimeMillis()-callSession.getConnectStart());
							}else{  //未接通。 被叫未接听。
								cv.put("call_type", 4);
								cv.put("begin_time", callSession.getCallStart());
								cv.put("duration", System.currentTimeMillis()-callSession.getCallStart());
							}
							getContentResolver().insert(CallLogProvider.CONTENT_URI, cv);
						}
						// The local user id comes from shared preferences, and is an empty string
						// if not stored.
						String myId = AppContext.getInstance().getPreferences().getString("IDENTITY_USERID.gaohongvitime", "");
						ContentValues values = new ContentValues();
						values.put("one_sip_id", myId);
						String remoteId = callSession.getCallId();
						// The sip_id found by queryDisplayName, when there is one, takes priority
						// over the call id as the remote side.
						if(!TextUtils.isEmpty(remoteSipId)){
							remoteId = remoteSipId;
						}
						
						values.put("remote_id", remoteId);
						//记录通话会话。 根据Id 查询用户名字。 如果查询不到，就是用ID做名字。 
						String sipId = callSession.getCallId();
						ContentResolver contentResolver = getContentResolver();
						Cursor cursor = null;
						try {
							cursor = contentResolver.query(ContactProvider.CONTENT_URI, null, "sip_id = ?", new String[]{sipId}, null);
							if(cursor!=null && cursor.getCount()>0 && cursor.moveToFirst()){
								sipId = cursor.getString(cursor.getColumnIndex("display_name"));
								Log.d("AVCallActivity2", "发送消息的人员为："+sipId);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							if(cursor!=null){
								cursor.close();
							}
						}
						values.put("name", sipId);
						String phone = resources.getString(R.string.call_to);
						// This local callType hides the field, so the field is read as
						// this.callType. Outgoing calls give 3 for answered and 4 for not
						// answered. Incoming calls give 1 for answered and 2 for not answered,
						// each with its own message text.
						int callType = 0;
						if(4096 == this.callType){
							phone = resources.getString(R.string.call_to);
							callType = 3;
							if((statusCode == 200 || statusCode == 0)){  //正常通话结束。
								callType = 3;
							}else{
								callType = 4;
							}
						}else{
							if((statusCode == 200 || statusCode == 0)){  //正常通话结束。
								phone = resources.getString(R.string.call_from);
								callType = 1;
							}else{
								phone = resources.getString(R.string.call_from_fail);
								callType = 2;
							}
						}
						values.put("msgcontent", phone);
						values.put("msgsendtime", System.currentTimeMillis());
						
						// The row is stored as already read, with data_type 4 for a call entry.
						values.put("msgread", 1);
						
						values.put("data_type", 4);
						values.put("call_type", callType);
						
						getContentResolver().insert(MessageProvider.CONTENT_URI, values);
						Log.d("AVCallActivity2", "saveConversation。" + values);
						// Clearing the session here means a later termination takes the no-session
						// branch and writes no more rows.
						callSession = null; 
					}
				}
			}else{
				Log.d("AVCallActivity2", "没有通话mSipSession。");
			}
		}else{
			// With no session, only the message is chosen. Here 487 reads as already hung up,
			// while with a session it reads as terminated.
			Log.d("AVCallActivity2", "会话为空。");
			//此处，未接通的电话。
			if(statusCode == 0 || statusCode == 200){  //正常通话结束。
				phrase = resources.getString(R.string.string_call_terminated);
			}else{
				if(statusCode==487){
					phrase = resources.getString(R.string.hang_up_already);
				}else if(statusCode==603){
					if(callType==4096){
						phrase = resources.getString(R.string.decline);
					}else{
						phrase = resources.getString(R.string.hang_up_already);
					}
				}else if(statusCode==486){
					phrase = resources.getString(R.string.other_incall);
				}else if(statusCode==480){
					phrase = resources.getString(R.string.other_incall);
				}else if(statusCode == 404){ //号码不存在
					phrase = resources.getString(R.string.service_call_404_error);
				}else{  //其他原因。
					phrase = resources.getString(R.string.string_call_terminated);
				}
			}
		}

		//刷新界面。释放一部分资源。
		inCallVideoShown = false;
		final long t = System.currentTimeMillis();
		Log.d("AVCallActivity2", "disconnectCall.mViewRemoteVideoPreview:" + mViewRemoteVideo);
		if(mViewRemoteVideo!=null){
			remoteVideoConsumer.stop();
			mViewRemoteVideo.removeAllViews();
		}
		if(localVideoProducer!=null){
			localVideoProducer.stopCapture(true);
		}
		//关闭本地视频预览
		startStopVideo(false);
		Log.d("AVCallActivity2", "结束摄像头时间：" + (System.currentTimeMillis()-t));
		CallManager.getInstance(getApplicationContext()).setVideoCallback(null);
		AppContext.getInstance().getService().resetVideo();
		// Clearing the number and name keeps a later screen from showing the last caller.
		phoneNumber = null;
		calleeName = null;					
		if(mWakeLock!=null && mWakeLock.isHeld()){
     		Log.d("AVCallActivity2", "release.");
     		mWakeLock.release();
    	}
		if(proximityListener != null){
			proximityListener.unregister();
			proximityListener = null;
		}

		// The second argument is only written to the log by loadTerminalView.
		loadTerminalView(phrase,1);  //载入结束界面。
	}
	
	/**
	 * 载入通话结束界面。已经是结束界面时不再重复加载。
	 * @param text
	 * @param type
	 */
	void loadTerminalView(String text,int type){
		//暂停定时器。
		cancelDurationTimer();
		Log.d("AVCallActivity2", "loadTerminalView。phrase:" + text + " type:" + type + " ori:" + getRequestedOrientation());
		if(viewState == CallViewState.ViewTermwait){
			Log.d("AVCallActivity2", "已经是结束界面了。" + viewState);
		}else{
			viewState = CallViewState.ViewTermwait;
			if(terminalView==null){
				Log.d("AVCallActivity2", "加载布局文件：callterminal");
				terminalView = inflater.inflate(R.layout.callterminal, null);
				terminalPhraseView = (TextView) terminalView.findViewById(R.id.phrase);
			}
			terminalView.setBackgroundResource(R.drawable.grad_bkg_termwait);
			// An empty or null message falls back to the terminated string.
			terminalPhraseView.setText(TextUtils.isEmpty(text)?getString(R.string.string_call_terminated):text);
			rootLayout.removeAllViews();
			rootLayout.addView(terminalView);
			if(mWakeLock!=null  && mWakeLock.isHeld() == false){
                Log.d("AVCallActivity2", "mWakeLock.acquire().");
	            mWakeLock.acquire();
            }
			uiHandler.postDelayed(new TerminalDismissRunnable(this), 600);
		}
	}
	
	/**
	 * 关闭计时器，取消任务。 置空任务。 
	 */
	final void cancelDurationTimer(){
		// A cancelled Timer cannot be rescheduled. Nulling it lets loadInCallView create a new
		// one.
		if(timer!=null){
			timer.cancel();
			durationTask.cancel();
			timer = null;
		}
	}

	@Override
	public final void onVideoFrame(byte[] buff, int width, int height) {
		//populate video data
		if (remoteVideoConsumer != null
				&& buff != null
				&& buff.length > 0
				&& inCallVideoShown) {
				remoteVideoConsumer.drawFrame(buff, width, height);
		}
	}	
	/**
	 * 开启或关闭视频预览
	 * @param flag
	 */
	private void startStopVideo(boolean flag){
		Log.d("AVCallActivity2", "startStopVideo(" + flag + ")");
		localVideoProducer.setOnPause(true);
		if(mViewLocalVideo != null){
			mViewLocalVideo.removeAllViews();
			if(flag){
				localVideoProducer.setOnPause(false);
                View preview = localVideoProducer.getPreviewView(getApplicationContext());
                if(preview !=null){
    				// A view can have only one parent, so the preview is removed from any earlier
    				// container before it is added here.
    				ViewParent parent = preview.getParent();
    				if(parent!=null && parent instanceof ViewGroup){
    					((ViewGroup)parent).removeView(preview);
    				}
    				// Puts the camera surface above the remote video surface in the same window.
    				if(preview instanceof SurfaceView){
    					((SurfaceView)preview).setZOrderOnTop(true);
    				}
    				mViewLocalVideo.addView(preview);
    				mViewLocalVideo.bringChildToFront(preview);
                }
                // Showing the preview acquires the wake lock and hiding it releases the lock, so
                // the video path shares the lock with the call states.
                if(mWakeLock != null && mWakeLock.isHeld() == false){
                    Log.d("AVCallActivity2", "mWakeLock.acquire().");
                    mWakeLock.acquire();
                }
            }
            else{
    			Log.d("AVCallActivity2", "mLocalVideoProducer.setOnPause");
                if(mWakeLock != null && mWakeLock.isHeld()) {
                        mWakeLock.release();
                    Log.d("AVCallActivity2", "mWakeLock.release().");
                }
			}
            mViewLocalVideo.setVisibility(flag ? View.VISIBLE : View.GONE);
            mViewLocalVideo.bringToFront();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		//停止播放音频
		Intent commandIntent = new Intent("com.android.music.musicservicecommand");
		commandIntent.putExtra("command", "pause");
		sendBroadcast(commandIntent);
		setContentView(R.layout.avcalling);
		uiHandler = new Handler();
		resources = getResources();
		Log.d("AVCallActivity2", "ui.thread:" + Thread.currentThread());
		callController = new CallAudioController(this);
		CallManager.getInstance(getApplicationContext());
		initData();
		callEventReceiver  = new CallEventReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(NgnCallEventArgs.ACTION_CALL_EVENT);
		registerReceiver(callEventReceiver, intentFilter);
		
		Log.d("AVCallActivity2", "volumeControlStream:" + getVolumeControlStream());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		long startAt = System.currentTimeMillis();
		Log.d("AVCallActivity2", "onDestroy()");
		stopVibration(); //取消振动
		cancelDurationTimer();
		if(callEventReceiver!=null){
			unregisterReceiver(callEventReceiver);
			callEventReceiver = null;
		}
		
		if(mWakeLock!=null && mWakeLock.isHeld()){
        	Log.d("AVCallActivity2", "release.");
            mWakeLock.release();
        }
        mWakeLock = null;
		if(viewState==CallViewState.ViewInCall){
			Log.d("AVCallActivity2", "在通话界面，需要结束预览。");
			startStopVideo(false);
		}
		if(viewState!=CallViewState.ViewTermwait){
			Log.d("AVCallActivity2", "mCurrentView!=ViewType.ViewTermwait");
			hangUp();
		}
		uiHandler.removeCallbacks(timeoutRunnable);
		callController.stop();
		long onDestroy = System.currentTimeMillis()- startAt;
		Log.d("AVCallActivity2", "onDestroy:" + onDestroy);
	}


    //屏蔽返回键和Home键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		switch(keyCode){
		// Returning true consumes back and home so they do not leave the call screen.
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_HOME:
			b = true;
			break;
		default:
			b = super.onKeyDown(keyCode, event);
			break;
		}
		return b;
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("AVCallActivity2", "onPause()");
		if(mWakeLock!=null && mWakeLock.isHeld()){
        	Log.d("AVCallActivity2", "release.");
            mWakeLock.release();
        }
		if(viewState==CallViewState.ViewInCall && inCallVideoShown){
			// release the camera; isPreviewVisible holds the next toggle's state, so false means shown
			if (!isPreviewVisible) {
				startStopVideo(false);
			}
			Log.d("AVCallActivity2", "onPause.false:" + this.mViewRemoteVideo);
			if(mViewRemoteVideo != null){
				remoteVideoConsumer.stop();
				mViewRemoteVideo.removeAllViews();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("AVCallActivity2", "onResume().ori:" + getRequestedOrientation());
		if(viewState==CallViewState.ViewInCall && inCallVideoShown){
			// show local video if it was shown when paused
			if(!isPreviewVisible){
				startStopVideo(true);
			}
			loadVideoPreview();
		}
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();

		Log.d("AVCallActivity2", "onStart()");
		//disable keyguard if we're inside the in-call app
		KeyguardManager kgm = SpeedApplication.getKeyguardManager();
		if(kgm != null){
			if(keyguardLock == null){
				keyguardLock = kgm.newKeyguardLock("AVCallActivity2");
			}
			if(kgm.inKeyguardRestrictedInputMode()){
				keyguardLock.disableKeyguard();
			}
		}
		
		//disable auto lock
		PowerManager pm = SpeedApplication.getPowerManager();
		if(pm != null){
			if(mWakeLock == null){
                mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                		| PowerManager.ON_AFTER_RELEASE,
                		"AVCallActivity2");
			}
		}
		
		if(viewState != CallViewState.ViewNone){
			Log.d("AVCallActivity2", "现在在通话状态。");
		}else{
			CallManager service = CallManager.getInstance(getApplicationContext());
			//获取服务失败
			if(service == null){
				Log.d("AVCallActivity2", "系统错误，service==null，无法呼叫。");
				loadTerminalView(resources.getString(R.string.syserr_unable_call),0);
			}else{ //获取服务成功
				if(service.getCallState() == 5){
					loadInCallVideoView();
				}else{
					Intent intent = getIntent();
					if(intent==null){
						Log.d("AVCallActivity2", "系统错误，没有参数，无法呼叫。");
						loadTerminalView(resources.getString(R.string.syserr_unable_call),0);
					}else{
						callType = intent.getIntExtra("call_type", -1);
						Log.d("AVCallActivity2", "呼叫类型：" + callType);
						if(-1==callType){
							Log.d("AVCallActivity2", "系统错误，未知的参数类型。");
							loadTerminalView(resources.getString(R.string.syserr_unknow_parameter),1);
						}else{
							String name = intent.getStringExtra("caller_name");
							String phone = intent.getStringExtra("phonenumber");
							phoneNumber = phone;
							videoType = intent.getIntExtra("video_type", 4099);
							// Call start and connect start both begin as the launch time. The
							// connect time is overwritten when state 5 arrives.
							long connectStart = System.currentTimeMillis();
							long callStart = connectStart;
							callSession = new SipSession(phone, connectStart, callStart);
							// A missing caller_name is resolved from contacts, falling back to the
							// raw number.
							if(TextUtils.isEmpty(name)){
								name = queryDisplayName(phone);
							}
							calleeName = name;
							callSession.setCallerName(name);
							serviceCallFlag = 0;
							switch(callType){
								case 4096: //本机呼出
									intent.getIntExtra("state", -1);
									
									//呼叫对象
									Log.d("AVCallActivity2", "callTo.phonenumber:" + phone + " videoType:" + videoType);
									if(TextUtils.isEmpty(phone)){
										Log.d("AVCallActivity2", "拨打的电话号码为空。");
										loadTerminalView(resources.getString(R.string.empty_num),2);
									}else{
										// The number "80000" sets serviceCallFlag. That call then
										// uses makeCall instead of makeVideoCall, and the in-call
										// view hides the video button.
										if(phone.equals("80000")){   //如果是拨打客服，则无视频呼叫。 只有语音呼叫。
											serviceCallFlag = 1;
										}
										if(videoType==4098){
											Log.d("AVCallActivity2", "是音频拨号。");
											loadTryingView(1,phone);
										}else if(videoType==4099){
											Log.d("AVCallActivity2", "是视频拨号。");
											loadTryingView(2,phone);
										}
										int n =-1;
										CallManager callManager = CallManager.getInstance(getApplicationContext());
										if(serviceCallFlag==0){
											n = callManager.makeVideoCall(phone);
										}else{
											Log.d("AVCallActivity2", "呼叫客服，没有视频。");
											n = callManager.makeCall(phone);
										}
										// A -1 result triggers one more audio attempt with
										// makeCall. Only if that also returns -1 does the failure
										// screen load. For a number that already used makeCall,
										// this means two audio attempts.
										if(n==-1){
											Log.d("AVCallActivity2", "视频呼叫失败。");
											if(callManager.makeCall(phone)==-1){
												Log.d("AVCallActivity2", "音频呼叫失败。");
												loadTerminalView(resources.getString(R.string.call_failed),0);
											}
										}
									}
									break;
								case 4097: //别人呼入 本机。
									Log.d("AVCallActivity2", "callFrom.phonenumber:" + phone + " videoType:" + videoType);
									if(TextUtils.isEmpty(phone)){
										Log.d("AVCallActivity2", "拨打的电话号码为空。");
										// An incoming call only shows the ringing view. Answering
										// waits for the user through handlePickClick.
										loadTerminalView(resources.getString(R.string.empty_num),3);
									}else{
										if(videoType==4098){
											Log.d("AVCallActivity2", "是音频拨号。");
											loadTryingView(3,phone);
										}else if(videoType==4099){
											Log.d("AVCallActivity2", "是视频拨号。");
											loadTryingView(4,phone);
										}
									}
									break;
								default:
									break;
							}
						}
					}			
				}

			}

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("AVCallActivity2", "onStop()");
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
		}
	}
	
	/**
	 * 载入远程视频显示view
	 */
	private void loadVideoPreview(){
		CallManager service = CallManager.getInstance(getApplicationContext());
		service.setVideoCallback(null);
		remoteVideoConsumer.stop();
		this.mViewRemoteVideo.removeAllViews();
		View display = remoteVideoConsumer.getView(this);
		if(display!=null){
			ViewParent parent = display.getParent();
			if(parent!=null && parent instanceof ViewGroup){
				((ViewGroup)parent).removeView(display);
			}
			mViewRemoteVideo.addView(display);
			service.setVideoCallback(this);
			Log.d("AVCallActivity2", "loadVideoPreview.");
		}
	}
	
	/**
	 * 载入通话界面，分为视频和语音。 
	 */
	final void loadInCallView(){
		Log.d("AVCallActivity2", "loadInCallView()");
		//视频通话，然后加载界面。
		if(viewState!=CallViewState.ViewInCall){ //如果已经是通话中了。 直接退出。
				CallManager service = CallManager.getInstance(getApplicationContext());
				isVideoCall = service.isCallInProgress();
				Log.d("AVCallActivity2", "isVideoCall:" + isVideoCall);
				
				boolean flag = true;
				//加载通话中界面
				if(flag){
					//表示之前已经显示的是视频界面
					if(inCallVideoShown){
						loadInCallVideoView();
					}else{
						inCallVideoShown = false;
						Log.d("AVCallActivity2", "loadCallView.flag:" + flag);
						if(receiveView==null){
							receiveView = inflater.inflate(R.layout.phonereceive,null);
							receivePhoneNumberView = (TextView) receiveView.findViewById(R.id.phonenumber);
							calleeAvatarView = (ImageView) receiveView.findViewById(R.id.callee_avatar);
							calleeNameView = (TextView) receiveView.findViewById(R.id.callee_name);
							timerView = (TextView) receiveView.findViewById(R.id.timer);
							receivePhraseView = (TextView) receiveView.findViewById(R.id.phrase);
							receiveHandsFreeButton = (Button) receiveView.findViewById(R.id.handsfree);
							phoneMuteButton = (Button) receiveView.findViewById(R.id.muteBtn);
							showVideoButton = (Button) receiveView.findViewById(R.id.show_video);
							receiveRejectButton = (ImageButton) receiveView.findViewById(R.id.reject);
						}
						callTickCount = 0L;
						if(timer==null){
							callTickCount = 0L;
							timer = new Timer();
							timer.scheduleAtFixedRate(durationTask = new DurationTimerTask(this), 0, 1000); 
						}
						timerView.setVisibility(View.VISIBLE);
						calleeNameView.setText(calleeName);
						receiveRejectButton.setOnClickListener(new ReceiveRejectListener(this));
						receiveHandsFreeButton = (Button) receiveView.findViewById(R.id.handsfree);
						receiveHandsFreeButton.setOnClickListener(new ReceiveHandsFreeListener(this));
						phoneMuteButton = (Button) receiveView.findViewById(R.id.muteBtn);
						phoneMuteButton.setOnClickListener(new ReceiveMuteListener(this));
						showVideoButton = (Button) receiveView.findViewById(R.id.show_video);
						showVideoButton.setOnClickListener(new ReceiveShowVideoListener(this));
						// Calls marked as service calls hide the button that would switch to
						// video.
						if(serviceCallFlag == 1){  //如果是呼叫客服，则不能使用视频功能
							showVideoButton.setVisibility(View.GONE);
						}else{
							showVideoButton.setVisibility(View.VISIBLE);
						}

						receivePhoneNumberView.setText(phoneNumber);
						rootLayout.removeAllViews(); 
						rootLayout.addView(receiveView);
						viewState = CallViewState.ViewInCall;
					}
				}
		}
	}
	
	/**
	 * Marks video as shown and inflates the layout once. Listeners are attached again on every
	 * call, and viewState becomes in-call before the remote view is attached. It ends with
	 * toggleLocalVideo, which flips isPreviewVisible. Because the flag starts as true, the first
	 * load shows the local preview.
	 */
	final void loadInCallVideoView(){
		int ori = this.getRequestedOrientation();
		inCallVideoShown = true;
		Log.d("AVCallActivity2", "loadInCallVideoView():orientation:" + ori);
        if(videoCallView == null){
        	videoCallView = inflater.inflate(R.layout.videocall,null);
        	mViewLocalVideo = (FrameLayout) videoCallView.findViewById(R.id.vdeocall_frl_local_video);
	        mViewRemoteVideo = (FrameLayout) videoCallView.findViewById(R.id.videocall_frl_remote_video);
	        callButtonImage = (ImageView) videoCallView.findViewById(R.id.avcalling_img_callbutton);
	        speakerButtonImage = (ImageView) videoCallView.findViewById(R.id.avcalling_img_speakbutton);
	        microphoneButtonImage = (ImageView) videoCallView.findViewById(R.id.avcalling_img_microphonebutton);
	        myVideoButtonImage = (ImageView)videoCallView.findViewById(R.id.avcalling_img_myvideobutton);
	        remoteImage = (ImageView) videoCallView.findViewById(R.id.videocall_img_remote);
	        timerView = (TextView) videoCallView.findViewById(R.id.audiocall_txt_duration);
        }
        rootLayout.removeAllViews();
        rootLayout.addView(videoCallView);
        remoteImage.setOnClickListener(new RemoteImageClickListener(this));
        callButtonImage.setOnClickListener(new VideoHangUpListener(this));
        //设置免提
        speakerButtonImage.setOnClickListener(new VideoSpeakerListener(this));
        microphoneButtonImage.setOnClickListener(new VideoMicListener(this));
        myVideoButtonImage.setOnClickListener(new VideoPreviewToggleListener(this));
		viewState = CallViewState.ViewInCall;

		loadVideoPreview();
		// show/hide local preview
		toggleLocalVideo();
	}
	
	/**
	 * 拨打电话过程中取消拨打电话   或   来电时点击拒绝来电。
	 */
	final boolean hangUp() {
		CallManager service = CallManager.getInstance(getApplicationContext());
		new Thread(new HangUpThread(this,service)).start();
		return true;
	}

	/**
	 * 释放通话相关的资源
	 */
	void stopVibration(){
		//停止手机振动
		CallManager.getInstance(getApplicationContext()).stopVibration();
	}
	
	/**
	 * 切换本地预览的显示与隐藏。 
	 */
	final void toggleLocalVideo(){
		myVideoButtonImage.setImageResource(isPreviewVisible?R.drawable.view_hide:R.drawable.view_open);			
		if(isPreviewVisible){
			startStopVideo(true);
		}else{
			startStopVideo(false);
		}
		isPreviewVisible = !isPreviewVisible;
	}

}
