/*
 * Runs a single voice or video call screen. onStart reads the launching intent's direction, number
 * and media type, looks up the contact, dials outgoing calls through SpeedyService and shows a
 * waiting view. Call-state events arrive through SipEventReceiver or onIntent, pass through
 * handleSipEvent, and turn into runnables posted on uiHandler. viewState moves from ViewNone
 * through ViewTrying and ViewInCall to ViewTermwait, and each view loader checks it first so
 * repeated events do not rebuild the same view. When the call ends, disconnectCall picks the end
 * message from the result code, writes a call-log row and a conversation message from callSession,
 * releases both video paths and the wake lock, and shows the terminal view.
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
import com.jaltalin.microchat.R;
import com.jaltalin.microchat.SpeedApplication;
import com.jaltalin.microchat.SpeedyListener;
import com.jaltalin.microchat.SpeedyService;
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

/**
 * 视频通话界面。
 */
public class AVCallActivity  extends MicroChatBaseActivity implements
        SpeedyListener {
    /**
     * UI线程
     */
    Handler uiHandler;

    /**
     * 资源
     */
    Resources resources;

    /**
     * 时间定时器
     */
    Timer callTimer;

    /**
     * Audio controller built in onCreate. It is started when the call reaches the connected state
     * (5) in handleSipEvent and stopped in onDestroy.
     */
    CallAudioController callController;

    /**
     * 布局资源查看器
     */
    LayoutInflater inflater;

    /**
     * 主内容窗口
     */
    LinearLayout contentContainer;

    // 都统一初始化操作
    @Override
    protected final void initData() {
        // 布局充气机
        inflater = LayoutInflater.from(this);
        // 通话呼叫显示的布局
        contentContainer = (LinearLayout) findViewById(R.id.avcalling_rel);
    }

    /**
     * 通话中子界面，也就是语音、视频通话呼叫到有电话接通状态下的界面。
     */
    private View inCallView;

    /**
     * 通话中内容显示
     */
    FrameLayout localVideoContainer;
    /**
     * Remote video frame from the videocall layout. Like localVideoContainer, it stays null until
     * loadInCallVideoView inflates that layout, so startStopVideo, onPause and disconnectCall
     * check it for null before use.
     */
    FrameLayout remoteVideoContainer;

    /**
     * 通话中子界面上的控件
     */
    ImageView remoteImage;
    /**
     * These image buttons belong to the videocall layout and are bound once in
     * loadInCallVideoView. toggleSpeaker and toggleMicMute set icons on speakerImage and micImage,
     * so those methods expect the video view to have been loaded.
     */
    ImageView hangupImage;
    ImageView speakerImage;
    ImageView micImage;

    /**
     * Hang-up button of the phonereceive (in-call) layout, bound in loadInCallView.
     */
    ImageButton rejectButtonInCall;

    /**
     * Buttons of the phonereceive layout; loadInCallView looks them up again each time it runs
     * before attaching new listeners.
     */
    Button muteButton;
    Button handsfreeButton;
    Button showVideoButton;
    ImageView videoToggleImage;

    /**
     * 通话过程中的显示信息
     */
    TextView calleeNameText;
    TextView inCallPhrase;
    /**
     * Number and avatar views of the phonereceive layout; loadInCallView fills the number from
     * phoneNumber.
     */
    TextView phoneNumberInCall;
    ImageView calleeAvatar;
    /**
     * 通话各种状态的视图
     */
    private View tryingView;
    /**
     * Inflated once from callterminal by loadTerminalView and reused for every later terminal
     * display.
     */
    private View terminalView;
    /**
     * Inflated once by loadInCallVideoView. A non-null value means all the video-layout child
     * views have already been bound.
     */
    View videoCallView;

    /** 唤醒锁 **/
    private PowerManager.WakeLock wakeLock;
    /** 键盘锁 **/
    private KeyguardManager.KeyguardLock keyguardLock;

    /** 激活标识 **/
    private static boolean sActive = false;

    /**
     * 广播接收事件接收器
     */
    private BroadcastReceiver sipEventReceiver;

    /**
     * 当前通话的会话信息，用于保存通话记录。
     */
    SipSession callSession;

    /**
     * 主叫的名字
     */
    private String calleeName = null;
    /**
     * 主叫的号码
     */
    private String phoneNumber = null;

    /**
     * 远程的用户sip id。
     */
    private String remoteSipId = "";
    /**
     * 视频的类型
     */
    private int videoType = 0;
    /**
     * 上次状态。
     */
    private int lastCallState = -1;
    /**
     * 开始打电话的时间。
     */
    private long callStartedAt = 0;

    /**
     * Call direction read from the "call_type" extra in onStart: 4096 is outgoing, 4097 is
     * incoming, and -1 means not yet read or missing, in which case onStart shows the
     * unknown-parameter terminal view. It selects the waiting phrase, the 603 wording and the
     * call-log and message types.
     */
    private int callType = -1;

    private Uri pendingUri = null;

    /**
     * 客服呼叫标识。<br/>
     * 等于1，客服通话。<br/>
     * 否则不是客服通话。
     */
    int serviceCallFlag = 0;

    /**
     * Records which sub-view currently fills contentContainer. Each loader sets it after swapping
     * views. Checks against it prevent a second load of the same view, keep onStart from dialing
     * again once it has left ViewNone, and stop hangupAndClose and onDestroy from hanging up a
     * call already shown as ended.
     */
    CallState viewState = CallState.ViewNone;

    /**
     * 超时处理。
     */
    Runnable timeoutRunnable = new TimeoutRunnable(this);

    /**
     * 本地视频。
     */
    LocalVideoProducer localVideoProducer;

    /**
     * 远程视频。<br/>
     * 远程视频的预览。
     */
    RemoteVideoConsumer remotePreview;

    // 本地视频开关标识
    boolean localVideoShown = true;
    // 免提开关标识
    boolean speakerOn = true;
    // 静音开关标识
    boolean micMuted = true;
    // 视频界面已加载
    boolean videoReady = false;
    /**
     * Elapsed call time. It is reset to zero when the waiting timer starts, when the in-call view
     * loads, on connect and on disconnect.
     */
    long elapsedMillis = 0;
    /**
     * 如果是视频通话(无论是主叫还是被叫),都为true,如果是音频通话都为false
     */
    private boolean isVideoCall = false;

    // 每秒执行一次的定时任务
    TimerTask timerTask = new CallTimeoutTask(this);

    public AVCallActivity() {
        android.util.Log.d("AVCallActivity", "NgnLocalVideoProducer.width:144 height:144");
        // The local producer (built with 144) and the remote consumer are created with the
        // activity object, before onCreate, so every later method can use them without a null
        // check.
        localVideoProducer = new LocalVideoProducer(144);
        remotePreview = new RemoteVideoConsumer();
    }

    /**
     * 在联系人列表里查找所要主叫的电话号码
     */
    private final String lookupCallerName(final String calleePhoneNumber) {
        // 主叫的名字
        String calleeName = calleePhoneNumber;
        // The display name defaults to the number itself. It stays that way when no contact row
        // matches, and is set back to the number if the query throws; only the first matching row
        // is read.
        Cursor cursor = null;
        String remoteSipId1 = "";
        try {
            cursor = SqliteWrapper.queryContactByPhone(AVCallActivity.this,
                    calleePhoneNumber);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                calleeName = cursor.getString(cursor
                        .getColumnIndex("display_name"));
                remoteSipId1 = cursor.getString(cursor
                        .getColumnIndex("sip_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            calleeName = calleePhoneNumber;
        } finally {
            if (cursor != null) {
                // Closed in finally so the cursor is released on both the normal and the exception
                // path.
                cursor.close();
            }
        }
        // remoteSipId keeps its earlier value unless the contact has a real sip id; an empty value
        // or the literal text "null" counts as none. When remoteSipId is left empty,
        // disconnectCall uses the session's call id as remote_id instead.
        if (!TextUtils.isEmpty(remoteSipId1) && !"null".equals(remoteSipId1)) {
            remoteSipId = remoteSipId1;
        }
        Log.d("AVCallActivity", "需要查询号码对应的用户：" + calleePhoneNumber
                + " 名字：" + calleeName + " sipid:" + remoteSipId1);
        return calleeName;
    }

    /**
     * 显示呼叫等待界面
     *
     */
    private final void loadTryingView(int flag, String tel) {
        // flag picks the button set. onStart passes 1 for outgoing audio, 2 for outgoing video, 3
        // for incoming audio and 4 for incoming video; tel is the number onStart dialed or
        // received.
        android.util.Log.d("AVCallActivity", "loadTryingView2.type:" + flag);
        // 先更新通话界面的信息显示内容信息
        SpeedyService service = SpeedApplication.getService();
        // Without the service there is no call state to check, so no view is shown.
        if (service == null) {
            // 如果服务为空，也不处理。
            return;
        }
        int callState = service.getCallState();
        // State 5 is the connected state handled in handleSipEvent. If the connect arrived before
        // this view loaded, the screen goes straight to the in-call view.
        if (callState == 5) {
            android.util.Log
                    .d("AVCallActivity", "已经是连接状态，跳过等待，显示通话界面。");
            loadInCallView();
            return;
        }

        if (viewState == CallState.ViewTrying) {
            android.util.Log.d("AVCallActivity", "已经加载界面了，不再处理。");
            return;
        }
        // Inflated and bound only once; later calls reuse the same views and refresh only text,
        // visibility and listeners. calleeNameText, timerText and phraseText are also reassigned
        // by the other loaders, so they point at whichever layout bound them last.
        if (tryingView == null) {
            android.util.Log.d("AVCallActivity", "载入布局文件：calltrying");
            tryingView = inflater.inflate(R.layout.calltrying, null);

            calleeNameText = (TextView) tryingView
                    .findViewById(R.id.callee_name);
            timerText = (TextView) tryingView.findViewById(R.id.timer);
            hangButton = (Button) tryingView
                    .findViewById(R.id.calltrying_ibtn_hang);
            pickButton = (Button) tryingView
                    .findViewById(R.id.calltrying_ibtn_pick);

            // 静音
            muteButtonTrying = (Button) tryingView.findViewById(R.id.muteBtn);
            // 免提
            handsfreeButtonTrying = (Button) tryingView
                    .findViewById(R.id.handsfree);
            // 挂断
            rejectButtonTrying = (ImageButton) tryingView
                    .findViewById(R.id.reject);

            phraseText = (TextView) tryingView.findViewById(R.id.phrase);

            phoneNumberText = (TextView) tryingView
                    .findViewById(R.id.phonenumber);
        }

        // 当前正在呼叫等待中。取出名字，显示出这个呼叫。
        phoneNumberText.setText(phoneNumber);
        calleeNameText.setText(calleeName);
        String phone = tel;
        if (tel == null) {
            phone = phoneNumber;
        }
        phone = calleeName;
        TextView tv = phraseText;
        String text = "";
        // The text always uses calleeName, whatever tel holds. For an outgoing call the name is
        // wrapped in in_call and in_x; for an incoming call string_call_incoming is appended. Any
        // other callType leaves the phrase empty.
        if (callType == 4096) {
            text = resources.getString(R.string.in_call) + phone
                    + resources.getString(R.string.in_x);
        } else if (callType == 4097) {
            text = phone + resources.getString(R.string.string_call_incoming);
        }
        tv.setText(text);

        /* ********************* 音频、视频呼叫等待按钮处理 ********************** */
        if (flag == 1 || flag == 2) {
            // Outgoing calls (flags 1 and 2) show only the reject button, and incoming calls (3
            // and 4) show hang and pick. Any other flag leaves visibility as the layout or an
            // earlier call set it.
            hangButton.setVisibility(View.GONE);
            pickButton.setVisibility(View.GONE);
            rejectButtonTrying.setVisibility(View.VISIBLE);
        } else if (flag == 3 || flag == 4) {
            hangButton.setVisibility(View.VISIBLE);
            pickButton.setVisibility(View.VISIBLE);
            rejectButtonTrying.setVisibility(View.GONE);
        }

        // 拒绝
        rejectButtonTrying.setOnClickListener(new CallDismissClickListener(this));
        // 免提
        handsfreeButtonTrying.setOnClickListener(new SpeakerToggleListener(this));
        // 静音
        muteButtonTrying.setOnClickListener(new MicMuteToggleListener(this));
        pickButton.setOnClickListener(new CallStateClickListener(this));
        hangButton.setOnClickListener(new HangupClickListener(this));

        // 内容显示为呼叫等待视图
        contentContainer.removeAllViews();
        // removeAllViews before addView keeps exactly one sub-view in contentContainer. It also
        // avoids adding a view that is already attached there.
        contentContainer.addView(tryingView);
        viewState = CallState.ViewTrying;

        // 开启定时器，显示通话定时信息
        if (callTimer == null) {
            // Only one timer runs at a time. It is created when none exists and ticks every 1000
            // ms starting at once, and stopTimer nulls the field so the next waiting view can
            // start a fresh one. A new CallTimeoutTask is made each time because a cancelled
            // TimerTask cannot be scheduled again.
            elapsedMillis = 0;
            callTimer = new Timer();
            callTimer.scheduleAtFixedRate(timerTask = new CallTimeoutTask(this), 0, 1000);
        }
    }

    /**
     * Controls of the calltrying layout, bound once when loadTryingView first inflates it.
     */
    Button hangButton;
    Button pickButton;

    TextView phraseText;

    TextView phoneNumberText;

    Button muteButtonTrying;
    Button handsfreeButtonTrying;

    /**
     * Rebound by each layout that shows a duration (calltrying, phonereceive and videocall), so it
     * always targets the most recently bound one.
     */
    TextView timerText;
    ImageButton rejectButtonTrying;

    /**
     * Static wrapper that lets code holding only an activity reference feed an intent to the
     * private handleSipEvent.
     */
    static void dispatchSipEvent(AVCallActivity activity, Intent intent) {
        activity.handleSipEvent(intent);
    }

    /**
     * Static wrapper that exposes the private loadTerminalView in the same way.
     */
    static void showTerminalView(AVCallActivity activity, String phrase, int type) {
        activity.loadTerminalView(phrase, type);
    }

    /**
     * 加载结束通讯界面
     *
     * @param phrase
     *            信息内容
     * @param type
     *            类型
     */
    private final void loadTerminalView(String phrase, int type) {
        // 当结束状态显示的时候，赶快把定时器停了。
        stopTimer();
        // 先设置通话结束内容
        android.util.Log.d("AVCallActivity", "loadTerminalView。phrase:" + phrase
                + " type:" + type + " ori:" + getRequestedOrientation());
        // The timer is stopped before this check, so even a repeated call leaves it stopped. The
        // check itself keeps a second FinishCallRunnable from being posted.
        if (viewState == CallState.ViewTermwait) {
            android.util.Log.d("AVCallActivity", "已经是结束界面了。" + viewState);
            return;
        }
        // Set before any view work, so hangupAndClose, onDestroy and the idle case in
        // handleSipEvent all treat the call as over from this point.
        viewState = CallState.ViewTermwait;
        // 先加载结束界面的布局,
        if (terminalView == null) {
            android.util.Log.d("AVCallActivity", "加载布局文件：callterminal");
            terminalView = inflater.inflate(R.layout.callterminal, null);
            phraseText = (TextView) terminalView.findViewById(R.id.phrase);
        }
        terminalView.setBackgroundResource(R.drawable.grad_bkg_termwait);
        // A null or empty phrase falls back to string_call_terminated; type is used only in the
        // log line.
        if (TextUtils.isEmpty(phrase)) {
            phraseText.setText(getString(R.string.string_call_terminated));
        } else {
            phraseText.setText(phrase);
        }

        // The terminal view replaces whatever was shown, and FinishCallRunnable runs on uiHandler
        // 600 ms later.
        contentContainer.removeAllViews();
        contentContainer.addView(terminalView);
        // 显示结束界面，稍后自动处理。
        uiHandler.postDelayed(new FinishCallRunnable(this), 600);
    }

    /**
     * 开始或停止本地视频预览
     *
     */
    private final void startStopVideo(boolean start) {
        // The producer is paused first, so a stop leaves it paused and a start un-pauses it below.
        // If localVideoContainer is still null because the video layout was never loaded, nothing
        // else happens, and the wake lock is not touched either.
        android.util.Log.d("AVCallActivity", "startStopVideo(" + start + ")");
        localVideoProducer.setOnPause(true);
        if (localVideoContainer != null) {
            localVideoContainer.removeAllViews();
            if (start) {
                localVideoProducer.setOnPause(false);
                // 如果是要从camera开始预览图像,无论从头开始还是从暂停状态恢复.
                View effectiveVideoView = localVideoProducer
                        .getPreviewView(getApplicationContext());
                // When getPreviewView returns null, the container is still made visible for a
                // start, but it stays empty.
                if (effectiveVideoView != null) {
                    // 如果有上次的图像,先把上次的图像trash掉.
                    final ViewParent parent = effectiveVideoView.getParent();
                    // A view can have only one parent, and addView throws for a child that is
                    // still attached. The preview view is therefore detached from any earlier
                    // container before being added here.
                    if ((parent != null) && (parent instanceof ViewGroup)) {
                        ((ViewGroup) parent).removeView(effectiveVideoView);
                    }
                    if (effectiveVideoView instanceof SurfaceView) {
                        SurfaceView sv = (SurfaceView) effectiveVideoView;
                        sv.setZOrderOnTop(true);// 不会被系统添加的其他组件干扰。
                    }
                    // 显示出来。
                    localVideoContainer.addView(effectiveVideoView);
                    localVideoContainer.bringChildToFront(effectiveVideoView);
                }

                // Showing local video keeps the screen on, and stopping it releases the lock. Wake
                // locks count acquires by default, so the isHeld checks keep at most one hold,
                // which a single release frees.
                if (wakeLock != null && !wakeLock.isHeld()) {
                    android.util.Log.d("AVCallActivity", "mWakeLock.acquire().");
                    wakeLock.acquire();
                }
            } else {
                android.util.Log.d("AVCallActivity",
                        "mLocalVideoProducer.setOnPause");

                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                    android.util.Log.d("AVCallActivity", "mWakeLock.release().");
                }
            }
            // The container is hidden on stop and shown on start, then raised above its siblings
            // in the video layout.
            localVideoContainer.setVisibility(start ? View.VISIBLE : View.GONE);
            // 总是放在最前面
            localVideoContainer.bringToFront();
        }
    }

    /**
     * Returns the AppContext singleton.
     */
    static AppContext getAppContext() {
        return AppContext.getInstance();
    }

    /**
     * 处理所有打电话的信息、广播。
     *
     * @param intent
     */
    private final void handleSipEvent(final Intent intent) {
        // Only ACTION_CALL_EVENT intents that carry event args are handled; other actions and
        // missing args are ignored.
        final String action = intent.getAction();
        android.util.Log.d("AVCallActivity", "handleSipEvent:" + action);
        if (NgnCallEventArgs.ACTION_CALL_EVENT.equals(action)) {
            // 通话事件的参数。
            final NgnCallEventArgs args = intent
                    .getParcelableExtra(NgnCallEventArgs.EXTRA_KEY);
            if (args == null) {
                android.util.Log.e("AVCallActivity", "Invalid event args");
                return;
            }
            android.util.Log.d("AVCallActivity", "args:" + args);
            // A video-start event readjusts the local producer's size, then still falls through to
            // the call-state switch like any other event.
            if (args.getEventType() == CallEventType.ON_VIDEO_START) {
                String phrase = args.getPhrase();
                android.util.Log.d("AVCallActivity", "handleSipEvent,重新调整.width:176 height:144");
                localVideoProducer.adjustSize();
            }
            final int code = args.getCode();
            // handle event
            switch (args.getCallState()) {
                // An invalid state (-1) posts ConnectFailRunnable so the screen stops waiting.
                case -1: {
                    // 如果呼叫出现了故障。就不要在等了。
                    android.util.Log.d("AVCallActivity", "CSTATE_INVALID.");
                    uiHandler.post(new ConnectFailRunnable(this));
                }
                break;
                // 空闲状态
                case 0: {
                    // 直接关闭振动。
                    SpeedApplication.getService().stopVibration();
                    // The idle state can also arrive after a hang-up has already shown the
                    // terminal view; it is ignored then. Otherwise CallEventRetryRunnable handles
                    // it with the args and code.
                    if (viewState == CallState.ViewTermwait) {
                        android.util.Log
                                .d("AVCallActivity", "电话处于空闲状态，已经是结束界面了。");
                    } else {
                        uiHandler.post(new CallEventRetryRunnable(this, args, code));
                    }
                }
                break;

                // States 1 to 3 (ringback and dialing) only stop vibration, posted to the UI
                // thread.
                case 1:
                case 2:
                case 3:
                    android.util.Log.d("AVCallActivity",
                            "CSTATE_RINGBACK&CSTATE_DIALING:");
                    uiHandler
                            .post(new StopVibrationRunnable(this));
                    break;
                case 5: { /* Connection Established */
                    // callController.start and the session updates below run directly on the
                    // delivering thread, not through uiHandler.
                    this.callController.start();
                    android.util.Log.d("AVCallActivity", "CSTATE_CONNECT");
                    // callSession is null once disconnectCall has saved an earlier call, so a
                    // fresh session is made for this connection.
                    if (this.callSession == null) {
                        this.callSession = new SipSession(phoneNumber,
                                System.currentTimeMillis(),
                                System.currentTimeMillis());
                    }
                    // disconnectCall measures from connectStart for codes 0 and 200, so a normal
                    // end reports talk time rather than time since dialing.
                    this.callSession.setConnectStart(System.currentTimeMillis());
                    this.callSession.setCallerName(calleeName);

                    AppContext.getInstance().getEngine().start();
                    AppContext.getInstance().getEngine().stop();
                    SpeedApplication.getService().stopVibration();
                    // The elapsed count restarts at connect, before CallUpdateRunnable is posted
                    // to refresh the screen.
                    elapsedMillis = 0;
                    uiHandler.post(new CallUpdateRunnable(this));
                    /** 请求屏幕长亮 */
                    if (wakeLock != null && !wakeLock.isHeld()) {
                        android.util.Log
                                .d("AVCallActivity", "acquire.");
                        wakeLock.acquire();
                    }
                }
                    break;
                // Disconnect stops vibration and hands the args and code to
                // CallEventHandlerRunnable on the UI thread.
                case 6:
                    android.util.Log.d("AVCallActivity", "CSTATE_DISCONNECT.");
                    SpeedApplication.getService().stopVibration();
                    uiHandler.post(new CallEventHandlerRunnable(this, args, code));
                    break;
                // Any other state, including 4, is ignored.
                default:
                    break;
            }
        }
    }

    /**
     * 停止计时，挂断电话，稍后关闭界面。
     */
    static void hangupAndClose(AVCallActivity activity) {
        // The timer stops first, so the shown time freezes at the hang-up even when the check
        // below returns early.
        activity.stopTimer();
        if (activity.viewState == CallState.ViewTermwait) {
            android.util.Log.d("AVCallActivity", "已经是挂断界面了，不再挂断。");
            return;
        }
        // hangupCall returns false only when SpeedyService is missing. In that case one more
        // attempt is made, and its result is not checked.
        boolean started = activity.hangupCall();
        android.util.Log.d("AVCallActivity", "timeout:" + started);
        if (!started) {
            android.util.Log.d("AVCallActivity", "再次结束。");
            activity.hangupCall();
        }
        // The pending timeout is removed so it cannot fire after this point, and
        // CallTerminatedRunnable runs 1000 ms later.
        activity.uiHandler.removeCallbacks(activity.timeoutRunnable);
        activity.uiHandler.postDelayed(new CallTerminatedRunnable(activity), 1000);
    }

    /**
     * Static entry that shows the outgoing-audio waiting view (flag 1); with tel null, the phrase
     * comes from calleeName.
     */
    static void showAudioTryingView(AVCallActivity activity) {
        activity.loadTryingView(1, null);
    }

    /**
     * True only when the service exists and reports state 0 (idle). A missing service counts as
     * not idle.
     */
    static boolean isServiceIdle() {
        SpeedyService service = SpeedApplication.getService();
        return service != null && service.getCallState() == 0;
    }

    /**
     * 在后台线程中挂断电话。
     *
     * @return 服务存在并已开始挂断时为true
     */
    final boolean hangupCall() {
        // The end-call work runs on a new thread through EndCallRunnable. The return value only
        // says whether that thread was started, not whether the hang-up succeeded.
        SpeedyService service = SpeedApplication.getService();
        boolean started;
        if (service == null) {
            started = false;
        } else {
            new Thread(new EndCallRunnable(this, service)).start();
            started = true;
        }
        return started;
    }

    /**
     * 切换本地视频的显示。
     */
    final void toggleLocalVideo() {
        // localVideoShown holds the action to take next: true starts the preview and shows the
        // hide icon, and false stops it and shows the open icon. The flag flips afterwards.
        // Starting from true, the first call (from loadInCallVideoView) starts the preview and
        // leaves the flag false. videoToggleImage must already be bound by the video layout.
        videoToggleImage.setImageResource(localVideoShown ? R.drawable.view_hide
                : R.drawable.view_open);
        if (localVideoShown) {
            startStopVideo(true);
        } else {
            startStopVideo(false);
        }
        localVideoShown = !localVideoShown;
    }

    /**
     * 加载通话中界面。
     */
    final void loadInCallView() {
        android.util.Log.d("AVCallActivity", "loadInCallView()");
        // Returns at once when the state is already ViewInCall, which loadInCallVideoView also
        // sets.
        if (viewState == CallState.ViewInCall) {
            return;
        }
        SpeedyService service = SpeedApplication.getService();
        if (service == null) {
            return;
        }
        // Whether the call carries video is read from the service each time this view loads.
        isVideoCall = service.isVideoActive();
        android.util.Log.d("AVCallActivity", "isVideoCall:" + isVideoCall);
        // The audio in-call view draws no remote frames; onVideoFrame checks this flag, and only
        // loadInCallVideoView sets it back to true.
        videoReady = false;
        android.util.Log.d("AVCallActivity", "loadCallView.");
        if (inCallView == null) {
            inCallView = inflater.inflate(R.layout.phonereceive, null);
            phoneNumberInCall = (TextView) inCallView.findViewById(R.id.phonenumber);
            calleeAvatar = (ImageView) inCallView.findViewById(R.id.callee_avatar);
            calleeNameText = (TextView) inCallView.findViewById(R.id.callee_name);
            timerText = (TextView) inCallView.findViewById(R.id.timer);
            inCallPhrase = (TextView) inCallView.findViewById(R.id.phrase);
            handsfreeButton = (Button) inCallView.findViewById(R.id.handsfree);
            muteButton = (Button) inCallView.findViewById(R.id.muteBtn);
            showVideoButton = (Button) inCallView.findViewById(R.id.show_video);
            rejectButtonInCall = (ImageButton) inCallView.findViewById(R.id.reject);
        }
        calleeNameText.setText(calleeName);
        rejectButtonInCall.setOnClickListener(new AVCallHangupClickListener(this));
        handsfreeButton = (Button) inCallView.findViewById(R.id.handsfree);
        handsfreeButton.setOnClickListener(new SpeakerToggleListener(this));
        muteButton = (Button) inCallView.findViewById(R.id.muteBtn);
        muteButton.setOnClickListener(new MuteButtonClickListener(this));
        showVideoButton = (Button) inCallView.findViewById(R.id.show_video);
        showVideoButton.setOnClickListener(new CallControlClickListener(this));
        // 客服通话没有视频
        if (serviceCallFlag == 1) {
            showVideoButton.setVisibility(View.GONE);
        } else {
            showVideoButton.setVisibility(View.VISIBLE);
        }
        // The number comes from phoneNumber, which disconnectCall nulls, so it must be loaded
        // before the call ends.
        phoneNumberInCall.setText(phoneNumber);
        contentContainer.removeAllViews();
        contentContainer.addView(inCallView);
        viewState = CallState.ViewInCall;
        // The elapsed count restarts when the in-call view appears.
        elapsedMillis = 0;
    }

    static void switchLocalCamera(AVCallActivity activity) {
        // Switches the camera used by the local producer.
        activity.localVideoProducer.switchCamera();
    }

    /**
     * 加载远程视频预览，并注册视频帧回调。
     */
    final void loadVideoPreview() {
        // The listener is cleared before the remote view is replaced, so no frame callback reaches
        // onVideoFrame while the old view is removed and the new one added. It is set again only
        // when the consumer supplies a view; otherwise frames stay unrouted.
        SpeedyService service = SpeedApplication.getService();
        if (service != null) {
            service.setListener((SpeedyListener) null);
            android.util.Log.d("AVCallActivity", "先取消先前的回调方法。");
        }
        remotePreview.stop();
        // Requires remoteVideoContainer to be bound. onResume calls this only when videoReady is
        // set, and only loadInCallVideoView sets that flag after binding the container.
        remoteVideoContainer.removeAllViews();
        View view = remotePreview.getView(this);
        if (view != null) {
            final ViewParent parent = view.getParent();
            // As with the local preview, the view is detached from any earlier parent before being
            // added, because addView rejects an attached child.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            remoteVideoContainer.addView(view);
            if (service != null) {
                service.setListener(this);
            }
            android.util.Log.d("AVCallActivity", "loadVideoPreview.");
        }
    }

    static void toggleSpeaker(AVCallActivity activity) {
        // Acts only in the connected state (5); otherwise a tap does nothing. speakerOn is the
        // value to apply next and starts true, so the first tap turns the speakerphone on and
        // shows speaker_yes, and the next tap turns it off.
        if (SpeedApplication.getService().getCallState() == 5) {
            activity.speakerImage.setImageResource(activity.speakerOn ? R.drawable.speaker_yes
                    : R.drawable.speaker_no);
            ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
                    .setSpeakerphoneOn(activity.speakerOn);
            activity.speakerOn = !activity.speakerOn;
        }
    }

    /**
     * 停止通话计时器。
     */
    final void stopTimer() {
        // Cancels both the Timer and its task. A cancelled Timer cannot be reused, so the field is
        // nulled, which lets loadTryingView create a new one; repeated calls do nothing.
        if (callTimer != null) {
            callTimer.cancel();
            timerTask.cancel();
            callTimer = null;
        }
    }

    static void toggleMicMute(AVCallActivity activity) {
        // Works like toggleSpeaker. micMuted starts true, so the first tap in the connected state
        // mutes the microphone and shows mute_no, and the next tap unmutes it.
        if (SpeedApplication.getService().getCallState() == 5) {
            activity.micImage.setImageResource(activity.micMuted ? R.drawable.mute_no
                    : R.drawable.mute_yes);
            ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
                    .setMicrophoneMute(activity.micMuted);
            activity.micMuted = !activity.micMuted;
        }
    }

    /**
     * 加载视频通话界面。
     */
    static void loadInCallVideoView(AVCallActivity activity) {
        int orientation = activity.getRequestedOrientation();
        // videoReady is set before anything else, so onVideoFrame draws as soon as the preview is
        // attached, and onPause and onResume treat the screen as a video call.
        activity.videoReady = true;
        android.util.Log.d("AVCallActivity", "loadInCallVideoView():orientation:" + orientation);
        // The layout is inflated and its views bound only once; later entries reuse them.
        if (activity.videoCallView == null) {
            activity.videoCallView = activity.inflater.inflate(R.layout.videocall, null);
            activity.localVideoContainer = (FrameLayout) activity.videoCallView
                    .findViewById(R.id.vdeocall_frl_local_video);
            activity.remoteVideoContainer = (FrameLayout) activity.videoCallView
                    .findViewById(R.id.videocall_frl_remote_video);
            activity.hangupImage = (ImageView) activity.videoCallView
                    .findViewById(R.id.avcalling_img_callbutton);
            activity.speakerImage = (ImageView) activity.videoCallView
                    .findViewById(R.id.avcalling_img_speakbutton);
            activity.micImage = (ImageView) activity.videoCallView
                    .findViewById(R.id.avcalling_img_microphonebutton);
            activity.videoToggleImage = (ImageView) activity.videoCallView
                    .findViewById(R.id.avcalling_img_myvideobutton);
            activity.remoteImage = (ImageView) activity.videoCallView
                    .findViewById(R.id.videocall_img_remote);
            activity.timerText = (TextView) activity.videoCallView
                    .findViewById(R.id.audiocall_txt_duration);
        }
        // The video view replaces the current sub-view, and fresh listeners are attached to its
        // buttons.
        activity.contentContainer.removeAllViews();
        activity.contentContainer.addView(activity.videoCallView);
        activity.remoteImage.setOnClickListener(new RemoteImageListener(activity));
        activity.hangupImage.setOnClickListener(new AVCallHangupClickListener(activity));
        activity.speakerImage.setOnClickListener(new VideoSpeakerToggleListener(activity));
        activity.micImage.setOnClickListener(new VideoMicMuteListener(activity));
        activity.videoToggleImage.setOnClickListener(new LocalVideoToggleListener(activity));
        // This is the same ViewInCall state as the audio view; videoReady is what tells the two
        // apart.
        activity.viewState = CallState.ViewInCall;
        // The remote preview is attached first, then toggleLocalVideo flips the local preview. On
        // the first entry, with localVideoShown still true, that starts the camera; calling this
        // method again toggles the preview instead of restarting it.
        activity.loadVideoPreview();
        activity.toggleLocalVideo();
    }

    @Override
    public final void onIntent(final Intent intent) {
        // Events delivered through the SpeedyListener callback take the same path as broadcast
        // events.
        handleSipEvent(intent);
    }

    /**
     * 结束通话：生成结束提示，保存通话记录和会话消息，释放视频资源并显示结束界面。
     */
    final void disconnectCall(NgnCallEventArgs args, int code) {
        // Resets the count; phrase is built below from code and callSession.
        elapsedMillis = 0;
        args.getPhrase();
        String phrase;
        if (this.callSession != null) {
            // With a session, codes 0 and 200 give string_call_terminated plus the time since
            // connectStart. For example, code 200 with connectStart 65000 ms ago passes 65000 to
            // TimeFormatter.formatDuration. Code 487 gives the plain terminated text, 603 gives
            // decline for outgoing and hang_up_already otherwise, 486 and 480 give other_incall,
            // and 404 gives service_call_404_error.
            if (code == 0) {
                long duration = System.currentTimeMillis() - this.callSession.getConnectStart();
                phrase = resources.getString(R.string.string_call_terminated) + " "
                        + TimeFormatter.formatDuration(duration);
            } else if (code == 200) {
                long duration = System.currentTimeMillis() - this.callSession.getConnectStart();
                phrase = resources.getString(R.string.string_call_terminated) + " "
                        + TimeFormatter.formatDuration(duration);
            } else if (code == 487) {
                System.currentTimeMillis();
                this.callSession.getCallStart();
                phrase = resources.getString(R.string.string_call_terminated);
            } else if (code == 603) {
                phrase = callType == 4096 ? resources.getString(R.string.decline)
                        : resources.getString(R.string.hang_up_already);
                System.currentTimeMillis();
                this.callSession.getCallStart();
            } else if (code == 486) {
                phrase = resources.getString(R.string.other_incall);
                System.currentTimeMillis();
                this.callSession.getCallStart();
            } else if (code == 480) {
                phrase = resources.getString(R.string.other_incall);
                System.currentTimeMillis();
                this.callSession.getCallStart();
            } else if (code == 404) {
                phrase = resources.getString(R.string.service_call_404_error);
                System.currentTimeMillis();
                this.callSession.getCallStart();
            } else {
                // Any other code is timed from callStart instead of connectStart.
                long duration = System.currentTimeMillis() - this.callSession.getCallStart();
                phrase = resources.getString(R.string.string_call_terminated) + " "
                        + TimeFormatter.formatDuration(duration);
            }
            android.util.Log.d("AVCallActivity", "phrase:" + phrase);
            android.util.Log.d("AVCallActivity", "saveCallLog2." + this.callSession);
            // Records are written only when the session has a non-empty call id, which comes from
            // phoneNumber when the session is created. The work is synchronized on the session
            // object.
            if (this.callSession != null && !TextUtils.isEmpty(this.callSession.getCallId())) {
                if (this.callSession != null) {
                    synchronized (this.callSession) {
                        // 保存通话记录
                        if (callType == 4096) {
                            android.util.Log.d("AVCallActivity", "呼叫结束状态。");
                            ContentValues values = new ContentValues();
                            values.put("type", Integer.valueOf(2));
                            values.put("memo", Integer.valueOf(code));
                            values.put("phonenumber", this.callSession.getCallId());
                            values.put("member_name", this.callSession.getCallerName());
                            if (code != 200 && code != 0) {
                                values.put("call_type", Integer.valueOf(4));
                                values.put("begin_time", Long.valueOf(this.callSession.getCallStart()));
                                values.put("duration", Long.valueOf(System.currentTimeMillis()
                                        - this.callSession.getCallStart()));
                            } else {
                                android.util.Log.d("AVCallActivity", "正常退出。");
                                values.put("call_type", Integer.valueOf(3));
                                values.put("begin_time", Long.valueOf(this.callSession.getConnectStart()));
                                values.put("duration", Long.valueOf(System.currentTimeMillis()
                                        - this.callSession.getConnectStart()));
                            }
                            android.util.Log.d("AVCallActivity", "cv:" + values);
                            getContentResolver().insert(CallLogProvider.CONTENT_URI, values);
                        } else if (callType == 4097) {
                            android.util.Log.d("AVCallActivity", "被叫结束状态。");
                            ContentValues values = new ContentValues();
                            values.put("type", Integer.valueOf(1));
                            values.put("memo", Integer.valueOf(code));
                            values.put("phonenumber", this.callSession.getCallId());
                            values.put("member_name", this.callSession.getCallerName());
                            if (code != 200 && code != 0) {
                                values.put("call_type", Integer.valueOf(4));
                                values.put("begin_time", Long.valueOf(this.callSession.getCallStart()));
                                values.put("duration", Long.valueOf(System.currentTimeMillis()
                                        - this.callSession.getCallStart()));
                            } else {
                                values.put("call_type", Integer.valueOf(3));
                                values.put("begin_time", Long.valueOf(this.callSession.getConnectStart()));
                                values.put("duration", Long.valueOf(System.currentTimeMillis()
                                        - this.callSession.getConnectStart()));
                            }
                            getContentResolver().insert(CallLogProvider.CONTENT_URI, values);
                        }

                        // 保存会话消息
                        SipSession session = this.callSession;
                        // Conversation message for this call. one_sip_id comes from the config
                        // key, defaulting to an empty string. remote_id is the contact's sip id
                        // found by lookupCallerName when there is one, otherwise the call id.
                        String userId = AppContext.getInstance().getConfig()
                                .getString("IDENTITY_USERID.gaohongvitime", "");
                        ContentValues values = new ContentValues();
                        values.put("one_sip_id", userId);
                        String sessionNumber = session.getCallId();
                        values.put("remote_id", !TextUtils.isEmpty(remoteSipId) ? remoteSipId : sessionNumber);
                        String name = session.getCallId();
                        ContentResolver contentResolver = getContentResolver();
                        Cursor cursor = null;
                        try {
                            // The display name is looked up by sip_id equal to the call id. When
                            // no row matches or the query throws, the name stays as the call id.
                            cursor = contentResolver.query(ContactProvider.CONTENT_URI,
                                    null, "sip_id = ?", new String[]{name}, null);
                            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                                name = cursor.getString(cursor.getColumnIndex("display_name"));
                                android.util.Log.d("AVCallActivity", "发送消息的人员为：" + name);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        values.put("name", name);
                        resources.getString(R.string.call_to);
                        String content;
                        int messageCallType;
                        // Message types: an outgoing call gives 4 on failure and 3 on success,
                        // both with call_to. Any other direction gives 2 with call_from_fail on
                        // failure and 1 with call_from on success; success means code 0 or 200.
                        if (callType == 4096) {
                            content = resources.getString(R.string.call_to);
                            messageCallType = code != 200 && code != 0 ? 4 : 3;
                        } else if (code != 200 && code != 0) {
                            messageCallType = 2;
                            content = resources.getString(R.string.call_from_fail);
                        } else {
                            messageCallType = 1;
                            content = resources.getString(R.string.call_from);
                        }
                        values.put("msgcontent", content);
                        values.put("msgsendtime", Long.valueOf(System.currentTimeMillis()));
                        // The message is stored already read, with data_type 4.
                        values.put("msgread", Integer.valueOf(1));
                        values.put("data_type", Integer.valueOf(4));
                        values.put("call_type", Integer.valueOf(messageCallType));
                        getContentResolver().insert(MessageProvider.CONTENT_URI, values);
                        android.util.Log.d("AVCallActivity", "saveConversation。" + values);
                        // Clearing the session inside the lock means a second disconnect for this
                        // call finds no session, writes nothing, and takes the no-session phrase
                        // branch.
                        this.callSession = null;
                    }
                }
            } else {
                android.util.Log.d("AVCallActivity", "没有通话mSipSession。");
            }
        } else {
            android.util.Log.d("AVCallActivity", "会话为空。");
            // Without a session, no duration is shown for any code, and 487 gives hang_up_already
            // rather than the plain terminated text; the other codes map as above.
            if (code != 0 && code != 200) {
                if (code == 487) {
                    phrase = resources.getString(R.string.hang_up_already);
                } else if (code == 603) {
                    if (callType == 4096) {
                        phrase = resources.getString(R.string.decline);
                    } else {
                        phrase = resources.getString(R.string.hang_up_already);
                    }
                } else if (code == 486) {
                    phrase = resources.getString(R.string.other_incall);
                } else if (code == 480) {
                    phrase = resources.getString(R.string.other_incall);
                } else if (code == 404) {
                    phrase = resources.getString(R.string.service_call_404_error);
                } else {
                    phrase = resources.getString(R.string.string_call_terminated);
                }
            } else {
                phrase = resources.getString(R.string.string_call_terminated);
            }
        }
        // Cleared first so onVideoFrame stops drawing before the remote preview is stopped and
        // removed.
        videoReady = false;
        final long t1 = System.currentTimeMillis();
        android.util.Log.d("AVCallActivity", "disconnectCall.mViewRemoteVideoPreview:" + remoteVideoContainer);
        if (remoteVideoContainer != null) {
            remotePreview.stop();
            remoteVideoContainer.removeAllViews();
        }
        if (localVideoProducer != null) {
            // Camera capture stops here; startStopVideo then pauses the producer and hides the
            // local container.
            localVideoProducer.stopCapture(true);
        }
        // Also releases the wake lock, because startStopVideo(false) drops it.
        startStopVideo(false);
        android.util.Log.d("AVCallActivity", "结束摄像头时间：" + (System.currentTimeMillis() - t1));
        // The frame listener is removed so no further frames reach this activity.
        SpeedyService service = SpeedApplication.getService();
        if (service != null) {
            service.setListener((SpeedyListener) null);
            android.util.Log.d("AVCallActivity", "先取消先前的回调方法。");
        }
        AppContext.getInstance().getEngine().stop();
        // Number and name are cleared; onStart will not fill them again, because viewState has
        // already left ViewNone.
        phoneNumber = null;
        calleeName = null;
        // Released again here, because startStopVideo leaves the lock untouched when the video
        // layout was never loaded.
        if (wakeLock != null && wakeLock.isHeld()) {
            android.util.Log.d("AVCallActivity", "release.");
            wakeLock.release();
        }
        // Shows the result phrase in the terminal view, which stops the timer and posts the
        // delayed finish.
        loadTerminalView(phrase, 1);
    }

    @Override
    public final void onVideoFrame(byte[] buffer, int width, int height) {
        // Null or empty buffers are dropped. So are frames that arrive while videoReady is false:
        // in the audio view, before the video view loads, and after a disconnect.
        if (remotePreview != null && buffer != null && buffer.length > 0) {
            if (videoReady) {
                remotePreview.drawFrame(buffer, width, height);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉标题栏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 暂停音乐播放
        final Intent intent2 = new Intent("com.android.music.musicservicecommand");
        // Broadcasts a pause command on the music service action so playback stops for the call.
        intent2.putExtra("command", "pause");
        sendBroadcast(intent2);
        setContentView(R.layout.avcalling);
        // Handler() binds to the looper of the current thread, which is the main thread in
        // onCreate, so everything posted through uiHandler runs there.
        uiHandler = new Handler();
        resources = getResources();
        android.util.Log.d("AVCallActivity", "ui.thread:" + Thread.currentThread());
        callController = new CallAudioController(AVCallActivity.this);
        // initData runs after setContentView, because it finds avcalling_rel in that layout.
        initData();
        // 注册广播接收器
        sipEventReceiver = new SipEventReceiver(AVCallActivity.this);
        // The receiver is registered last, so events find uiHandler, resources and callController
        // ready. It only listens for ACTION_CALL_EVENT.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NgnCallEventArgs.ACTION_CALL_EVENT);
        registerReceiver(sipEventReceiver, intentFilter);
        android.util.Log.d("AVCallActivity", "volumeControlStream:"
                + getVolumeControlStream());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        final long t1 = System.currentTimeMillis();
        android.util.Log.d("AVCallActivity", "onDestroy()");
        final SpeedyService speedyService = SpeedApplication.getService();
        if (speedyService != null) {
            speedyService.stopVibration();
        }
        // Unregistered at most once; the field is nulled so a repeat does not unregister twice.
        if (sipEventReceiver != null) {
            unregisterReceiver(sipEventReceiver);
            sipEventReceiver = null;
        }

        if (wakeLock != null && wakeLock.isHeld()) {
            android.util.Log.d("AVCallActivity", "release.");
            wakeLock.release();
        }
        // The wake lock is dropped here; onStart builds a new one if the activity starts again.
        wakeLock = null;
        // A live in-call view still has to stop the local preview and release its camera view.
        if (viewState == CallState.ViewInCall) {
            android.util.Log.d("AVCallActivity", "在通话界面，需要结束预览。");
            startStopVideo(false);
        }
        // 关闭电话资源。
        if (viewState != CallState.ViewTermwait) {
            // Any call not yet shown as ended, whether dialing, ringing or connected, is hung up
            // when the screen is destroyed.
            android.util.Log.d("AVCallActivity", "mCurrentView!=ViewType.ViewTermwait");
            hangupCall();
        }
        // 移除各种事件
        uiHandler.removeCallbacks(timeoutRunnable);
        // The pending timeout, the timer and the audio controller are all stopped last.
        stopTimer();
        callController.stop();
        android.util.Log.d("AVCallActivity",
                "onDestroy:" + (System.currentTimeMillis() - t1));
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Returning true consumes home and back so they do not reach the default handling; every
        // other key goes to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME: // 禁用 home 键
            case KeyEvent.KEYCODE_BACK: // 禁用 back 键
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        android.util.Log.d("AVCallActivity", "onPause()");
        // The screen is not kept on while paused; onResume does not acquire the lock again.
        if (wakeLock != null && wakeLock.isHeld()) {
            android.util.Log.d("AVCallActivity", "release.");
            wakeLock.release();
        }
        // Only the video in-call view has streams to pause. The audio view and the other views
        // only release the wake lock.
        if (viewState == CallState.ViewInCall) {
            if (videoReady) {
                // localVideoShown holds the next toggle's state, so false means the preview is shown
                if (!localVideoShown) {
                    startStopVideo(false);
                }
                android.util.Log.d("AVCallActivity",
                        "onPause.false:" + remoteVideoContainer);
                // The remote preview is stopped and the service disabled; onResume re-enables it
                // and attaches the preview again.
                if (remoteVideoContainer != null) {
                    remotePreview.stop();
                    remoteVideoContainer.removeAllViews();
                    final SpeedyService service = SpeedApplication.getService();
                    service.setEnabled(false);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        android.util.Log.d("AVCallActivity", "onResume()."
                + "ori:" + getRequestedOrientation());
        if (viewState == CallState.ViewInCall) {
            if (videoReady) {
                // The local preview is restarted only if it was showing. loadVideoPreview then
                // re-attaches the remote view and the frame listener before the service is
                // enabled.
                if (!localVideoShown) {
                    startStopVideo(true);
                }
                loadVideoPreview();
                SpeedApplication.getService().setEnabled(true);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        android.util.Log.d("AVCallActivity", "onStart()");
        KeyguardManager keyguardManager = SpeedApplication.getKeyguardManager();
        if (keyguardManager != null) {
            // The keyguard lock is made once and kept. The keyguard is disabled only while it is
            // actually showing, and onStop re-enables it.
            if (keyguardLock == null) {
                keyguardLock = keyguardManager
                        .newKeyguardLock("AVCallActivity");
            }
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                keyguardLock.disableKeyguard();
            }
        }
        PowerManager powerManager = SpeedApplication.getPowerManager();
        // The wake lock is made once per activity instance: screen bright, waking the device on
        // acquire and staying lit briefly after release. It is acquired only when local video
        // starts or the call connects.
        if (null != powerManager && wakeLock == null) {
            wakeLock = powerManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE, "AVCallActivity");
        }

        // onStart runs again after each onStop. A state other than ViewNone means the call is
        // already set up, so the intent is not read again and nothing is dialed twice.
        if (viewState != CallState.ViewNone) {
            android.util.Log.d("AVCallActivity", "现在在通话状态。");
            return;
        }

        SpeedyService service = SpeedApplication.getService();
        if (service == null) {
            android.util.Log.d("AVCallActivity", "系统错误，service==null，无法呼叫。");
            loadTerminalView(
                    resources.getString(R.string.syserr_unable_call), 0);
            return;
        }
        // The service is enabled before the intent is read, so it is active even when the checks
        // below end on a terminal view.
        service.setEnabled(true);
        Intent intent = getIntent();
        if (intent == null) {
            android.util.Log.d("AVCallActivity", "系统错误，没有参数，无法呼叫。");
            loadTerminalView(
                    resources.getString(R.string.syserr_unable_call), 0);
            return;
        }
        // 获取视音频呼叫的类型。
        callType = intent.getIntExtra("call_type", -1);
        android.util.Log.d("AVCallActivity", "呼叫类型：" + callType);
        // A missing call_type extra (-1) ends on the unknown-parameter terminal view.
        if (-1 == callType) {
            android.util.Log.d("AVCallActivity", "系统错误，未知的参数类型。");
            loadTerminalView(
                    resources.getString(R.string.syserr_unknow_parameter), 1);
            return;
        }
        // 主被叫的名字，如果没有取到名字。会给填充上来。
        String callerName = intent
                .getStringExtra("caller_name");
        // 获取电话号码
        this.phoneNumber = intent
                .getStringExtra("phonenumber");
        // 获取视频类型 ，主要是视频还是语音通话
        this.videoType = intent.getIntExtra("video_type", 4099);
        // 通话号码
        final long now = System.currentTimeMillis();
        // The session is created with the same time for both starts, before any dialing.
        // disconnectCall therefore has a session even for a call that never connects.
        callSession = new SipSession(phoneNumber, now, now);
        // A caller name passed in the intent is used as is; only a missing or empty one triggers
        // the contact lookup.
        if (TextUtils.isEmpty(callerName)) {
            // 如果没有传入主叫人的名字，需要在联系人里面查询一下。
            callerName = lookupCallerName(phoneNumber);
        }
        this.calleeName = callerName;
        callSession.setCallerName(callerName);
        // 客服标识，默认不是客服。
        serviceCallFlag = 0;

        switch (callType) {
            // 呼出
            case 4096:
                intent.getIntExtra("state", -1);
                int videoType = this.videoType;
                android.util.Log.d("AVCallActivity",
                        "callTo.phonenumber:" + phoneNumber + " videoType:"
                        + videoType);
                // An empty number ends on the terminal view with type 2, before anything is
                // dialed.
                if (TextUtils.isEmpty(phoneNumber)) {
                    android.util.Log.d("AVCallActivity", "拨打的电话号码为空。");
                    loadTerminalView(
                            resources.getString(R.string.empty_num), 2);
                    return;
                }
                service = SpeedApplication.getService();
                if (service == null) {
                    android.util.Log.d("AVCallActivity", "SpeedyService 为空。");
                    return;
                }
                // 客服电话
                if (phoneNumber.equals("80000")) {
                    // The service number 80000 sets the flag. That hides the video button in the
                    // in-call view and dials with makeCall instead of makeVideoCall.
                    serviceCallFlag = 1;
                }
                // A video type other than 4098 or 4099 shows no waiting view, but the call is
                // still placed below.
                if (videoType == 4098) {
                    android.util.Log.d("AVCallActivity", "是音频拨号。");
                    loadTryingView(1, phoneNumber);
                } else if (videoType == 4099) {
                    android.util.Log.d("AVCallActivity", "是视频拨号。");
                    loadTryingView(2, phoneNumber);
                }
                int rec = -1;
                // 客服呼叫非0处理
                if (serviceCallFlag == 0) {
                    rec = service.makeVideoCall(phoneNumber);
                } else {
                    android.util.Log.d("AVCallActivity", "呼叫客服，没有视频。");
                    rec = service.makeCall(phoneNumber);
                }
                // A -1 from the first engine call triggers one attempt through makeCall. The
                // call fails on screen only if that also returns -1.
                if (rec == -1) {
                    android.util.Log.d("AVCallActivity", "视频呼叫失败。");
                    int rec2 = service.makeCall(phoneNumber);
                    if (rec2 == -1) {
                        android.util.Log.d("AVCallActivity", "音频呼叫失败。");
                        loadTerminalView(
                                resources
                                        .getString(R.string.call_failed),
                                0);
                    }
                }
                break;

            // The incoming branch only shows the waiting view, with pick and hang buttons; it
            // places no call.
            case 4097: // 呼入
                videoType = this.videoType;
                android.util.Log.d("AVCallActivity", "callFrom.phonenumber:"
                        + phoneNumber + " videoType:" + videoType);
                // An empty number ends on the terminal view with type 3.
                if (TextUtils.isEmpty(phoneNumber)) {
                    android.util.Log.d("AVCallActivity", "拨打的电话号码为空。");
                    loadTerminalView(
                            resources.getString(R.string.empty_num), 3);
                    return;
                }
                service = SpeedApplication.getService();
                if (service == null) {
                    android.util.Log.d("AVCallActivity", "SpeedyService 为空。");
                    return;
                }
                if (videoType == 4098) {
                    android.util.Log.d("AVCallActivity", "是音频拨号。");
                    loadTryingView(3, phoneNumber);
                } else if (videoType == 4099) {
                    android.util.Log.d("AVCallActivity", "是视频拨号。");
                    loadTryingView(4, phoneNumber);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        android.util.Log.d("AVCallActivity", "onStop()");
        // Re-enables the keyguard that onStart disabled. The lock object is kept for the next
        // onStart.
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
    }

}
