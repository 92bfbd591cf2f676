/*
 * Runs a multi-party video conference screen: it builds a participant list, starts and ends the
 * conference on a server, and keeps video, audio and participant state in step. The participant
 * list `members` is shared by every path, and the local user's own entry, `selfMember`, is always
 * at index 0, so most loops start at 1. Participants can be typed in, picked from contacts or
 * loaded from history. Server actions go through `SyncGetActionTask` or `NetUtils`, and their
 * results come back through Handlers bound to this activity. Poll results update each member's
 * online and mute flags, and ending the conference writes a log row through `SqliteWrapper`, then
 * resets the list to just `selfMember`.
 */
package com.jaltalin.microchat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltalin.microchat.AppContext;
import com.jaltalin.microchat.CallManager;
import com.jaltalin.microchat.R;
import com.jaltalin.microchat.CodedException;
import com.jaltalin.microchat.SpeedApplication;
import com.jaltalin.microchat.SpeedyListener;
import com.jaltalin.microchat.TextCodec;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;
import com.jaltalin.microchat.config.ConfigStore;
import com.jaltalin.microchat.action.ConferenceAction;
import com.jaltalin.microchat.action.RegConferenceAction;
import com.jaltalin.microchat.action.SyncGetActionTask;
import com.jaltalin.microchat.action.Action;
import com.jaltalin.microchat.data.NetUtils;
import com.jaltalin.microchat.data.SqliteWrapper;
import com.jaltalin.microchat.data.TimeFormatter;
import com.jaltalin.microchat.video.LocalVideoProducer;
import com.jaltalin.microchat.video.RemoteVideoConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements `SpeedyListener` so that `CallManager` can push remote video frames into
 * `onVideoFrame` after `loadVideoPreview` registers this activity as the video callback.
 */
public class ConferenceActivity extends MicroChatBaseActivity implements SpeedyListener {
	private String displayName;
	/**
	 * `userId` and `password` are read from preferences in `onCreate`. They are sent with every
	 * conference action.
	 */
	String userId;
	String password;
	/**
	 * Stays null until a conference is created, and `onConferenceEnded` sets it back to null.
	 * `muteMember` and `kickMember` do nothing on the server while it is null or empty.
	 */
	String conferenceId = null;
	/**
	 * Set only by `markInConference` and cleared in `onConferenceEnded`. It decides whether
	 * `beginOrEndConference` starts or ends a conference, and whether a kick goes to the server or
	 * just edits the local list.
	 */
	boolean inConference = false;
	boolean ending = false;
	/**
	 * Chooses between two numbering schemes. When true, members need 6-character IDs and `userId`
	 * is the uid. When false, members need mobile numbers and the bound phone from preferences is
	 * the uid.
	 */
	boolean isIdMode = true;

	boolean pendingDelete = false;
	boolean deleteMode = false;
	/**
	 * Holds Integer list positions ticked while delete mode is on. `toggleSelection` fills it, and
	 * `toggleEditMode` uses it when leaving delete mode.
	 */
	List selectedPositions = new ArrayList(); // ListView被点击的位置,整型
	int hangupCount = 0;
	boolean videoMuted = false;
	boolean speakerOn = false; // 扬声器的状态
	boolean cameraOn = false;
	boolean micMuted = false;
	/**
	 * When true, `processState` calls `lockConference` as soon as the polled list contains
	 * `selectedTel`.
	 */
	boolean lockedByPeer = false;
	long timeoutMs = 10000L;
	boolean conferenceStarted = false;
	LinearLayout conferenceMainLayout;
	TextView statusText;
	ProgressDialog beginProgressDialog;

	ListView memberList;
	private ListView conframeList;

	// 在与会人员列表上面的头像
	private ImageView headImage;
	private Button addButton;

	Button editButton;
	private Button backToConfButton;
	EditText telEdit;
	int pendingState = -1;
	boolean busy = false;
	/**
	 * These Handlers are created during construction, on the main thread. `kickHandler` receives
	 * the results of the kick actions sent by `kickAll` and `kickMember`.
	 */
	Handler kickHandler = new ConferenceHandler(this);
	/**
	 * Receives the result of the lock action sent by `lockConference`.
	 */
	private Handler lockHandler = new ConferenceStateHandler(this);

	private Handler muteHandler = new ConferenceKickHandler(this);

	private Handler contactHandler = new ConferenceAddHandler(this);
	/**
	 * Receives the result of the conference registration started in `beginOrEndConference`.
	 */
	Handler taskHandler = new ConferenceRegisterHandler(this);

	/**
	 * The main-thread target for worker results. Message 1 carries {result, member id} for an
	 * added member, 3 carries a list of {username, muted} pairs, and 4 carries a failure text. It
	 * also runs the countdown and the list-refresh runnables.
	 */
	Handler uiHandler = new ConferenceMemberHandler(this);

	/**
	 * Cleared at the start of each `addMembers` run, so it only ever holds results from the
	 * current batch.
	 */
	List addResults = new ArrayList();
	Runnable refreshRunnable = new ConferenceStatePollRunnable(this);
	View.OnTouchListener touchListener = new ConferenceControlTouchListener(this);
	View.OnClickListener clickListener = new ConferenceButtonClickListener(this);

	SyncGetActionTask currentTask;
	Thread addThread;
	Thread workerThread;
	private Button recordButton;
	PowerManager.WakeLock wakeLock;
	LocalVideoProducer localVideoProducer;
	RemoteVideoConsumer videoPreview;
	private Button hangUpButton;
	FrameLayout localFrame;
	// 会议时，中间显示远端视频的
	FrameLayout conferenceFrame;

	ImageView loudspeakerButton;
	ImageView toggleCameraButton;
	ImageView controlCameraButton;
	ImageView controlMuteButton;
	RelativeLayout beginConferenceLayout;
	InputMethodManager inputMethodManager;
	Button backToConframeButton;
	Button beginButton;
	Resources resources;
	/**
	 * Index 0 is always `selfMember`. `onCreate` puts it there, and `onConferenceEnded` clears the
	 * list and adds it back.
	 */
	List<ConferenceMember> members;

	VideoConferenceAdapter gridAdapter;
	String selectedTel;
	AlertDialog.Builder dialogBuilder;
	ConferenceListAdapter memberListAdapter; // ListView的适配器
	/**
	 * Passed to `SqliteWrapper.insertConferenceLog` as the conference key when the conference
	 * ends.
	 */
	long confId;
	long lastTime;

	ConferenceMember currentMember;

	ConferenceMember pendingMember;

	/**
	 * Created with id "-1". It is never removed by `mergeMembers` or `addContacts`, because those
	 * only add numbers that are not already in the list.
	 */
	ConferenceMember selfMember;

	private Button inputButton;

	/**
	 * A one-shot flag. When set, the next configuration change restarts local video, rebuilds the
	 * remote preview and cancels `beginProgressDialog`, which must therefore be non-null.
	 */
	boolean pendingReconfig = false;

	/**
	 * 倒计时
	 */
	TextView countdownText;

	/**
	 * 会议持续时间。
	 */
	long elapsedMs = 0L;

	/**
	 * 手动添加的与会者的编号。
	 */
	int idCounter = 100;

	/**
	 * 控制音频的对象
	 */
	AudioManager audioManager = null;


	/**
	 * Looks up every view once. It must run after `setContentView`, which `onCreate` guarantees;
	 * any earlier call would leave all these fields null.
	 */
	@Override
	protected final void initData() {
		conferenceMainLayout = (LinearLayout) findViewById(R.id.conference_main_lnr);
		statusText = (TextView) findViewById(R.id.conference_txt_status);

		headImage = (ImageView) findViewById(R.id.conference_img_head);
		// 与会人员列表
		memberList = (ListView) findViewById(R.id.conference_lsv);
		// 添加按钮
		addButton = (Button) findViewById(R.id.conference_bt_add);
		// 广告布局
		contentLayout = (FrameLayout) findViewById(R.id.adsence_frm);
		// 开始会议按钮
		beginButton = (Button) findViewById(R.id.conference_btn_beginconference);
		// 输入电话号码的布局
		telEdit = (EditText) findViewById(R.id.conference_edt_telnum);
		inputButton = (Button) findViewById(R.id.conference_bt_input);
		editButton = (Button) findViewById(R.id.conference_edit);
		// 录音按钮
		recordButton = (Button) findViewById(R.id.conference_btn_record);

		conframeList = (ListView) findViewById(R.id.conframe_list);

		// 开始会议布局
		beginConferenceLayout = (RelativeLayout) findViewById(R.id.begin_conference_lnr);

		// 本地视频画面
		localFrame = (FrameLayout) findViewById(R.id.conf_localframe);
		// 远程视频画面
		conferenceFrame = (FrameLayout) findViewById(R.id.conference_frame);
		hangUpButton = (Button) findViewById(R.id.hang_up);
		backToConfButton = (Button) findViewById(R.id.back_to_conf);
		backToConframeButton = (Button) findViewById(R.id.back_to_conframe);

		loudspeakerButton = (ImageView) findViewById(R.id.loudspeaker);
		toggleCameraButton = (ImageView) findViewById(R.id.toggle_camera);
		controlCameraButton = (ImageView) findViewById(R.id.control_camera);
		controlMuteButton = (ImageView) findViewById(R.id.control_mute);

		// 会议倒计时
		countdownText = (TextView) findViewById(R.id.countdown);
	}

	/**
	 * Covers every member, including self. The adapter refresh is posted to `uiHandler` so it runs
	 * on the main thread; this path is reached when a state poll returns -1.
	 */
	final void markAllOffline() {
		for (Object memberobj : members) {
			ConferenceMember member = (ConferenceMember) memberobj;
			member.onlineState = 0;
		}
		uiHandler.post(new ConferenceNotifyRunnable(this));
	}

	/**
	 * Each call resets the elapsed time to zero. Removing any pending `countdownRunnable` before
	 * posting keeps only one countdown chain alive, so repeated calls do not make the clock tick
	 * faster.
	 */
	final void startCountdown() {
		elapsedMs = 0;
		uiHandler.removeCallbacks(countdownRunnable);
		uiHandler.postDelayed(countdownRunnable, 0);
	}

	/**
	 * Stops the remote preview, then sends a lock action for `selectedTel` with thread id -1;
	 * `lockHandler` gets the result. `busy` marks that a server action is in progress.
	 */
	final void lockConference() {
		if (videoPreview != null) {
			videoPreview.stop();
		}

		busy = true;
		currentTask = new SyncGetActionTask(this, new ConferenceAction(), resources.getString(R.string.selectvideosource));
		currentTask.execute(userId, password, conferenceId, selectedTel, com.jaltalin.microchat.data.ConferenceAction.lock.toString(), -1l, lockHandler);
	}

	/**
	 * Returns true only if there is an active network and it reports available. When there is
	 * none, it shows a confirm/cancel dialog and returns false, which makes
	 * `addMemberToConference` skip its failure message.
	 */
	final boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		boolean is3g = (cm.getActiveNetworkInfo() != null ? cm.getActiveNetworkInfo().isAvailable() : false);
		if (!is3g) {
			AlertDialog.Builder build = new AlertDialog.Builder(this)
					.setTitle(	getText(R.string.appname))
					.setMessage(getText(R.string.connect_fail));
			build.setPositiveButton(getText(R.string.is_confirm),
					new ConferenceNoOpClickListener(this));
			build.setNeutralButton(getText(R.string.cancel),
					new ConferenceCancelClickListener(this)).create();
			build.show();
		}
		return is3g;
	}

	/**
	 * In ID mode it switches back to portrait first. The server kick, with target "all" and thread
	 * id -1, is sent only while `inConference` is true, so calling it before the conference exists
	 * only changes the orientation.
	 */
	final void kickAll() {
		if (isIdMode) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (inConference) {
			busy = true;
			currentTask = new SyncGetActionTask(
					this,
					new ConferenceAction(),
					resources
							.getString(R.string.kickactionprogress));
			currentTask.execute(userId, password, conferenceId, "all", com.jaltalin.microchat.data.ConferenceAction.kick.toString(), -1l, kickHandler);
		}
	}

	/**
	 * Builds a new `RemoteVideoConsumer` on every call and always clears `conferenceFrame`. The
	 * remote view is attached only once `conferenceStarted` is true.
	 */
	final void loadVideoPreview() {
		Log.d("ConferenceActivity", "loadVideoPreview");
		CallManager callManager = CallManager.getInstance(getApplicationContext());
		videoPreview = new RemoteVideoConsumer();
		videoPreview.init(getApplicationContext());
		conferenceFrame.removeAllViews();
		if (conferenceStarted) {
			View view = videoPreview.getView(this);
			if (view != null) {
				// A view can have only one parent, so it is detached from any earlier container
				// before `addView`; otherwise Android throws `IllegalStateException`.
				ViewParent parent = view.getParent();
				if (parent != null && parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(view);
				}
				conferenceFrame.addView(view);
				if (callManager != null) {
					callManager.setVideoCallback(this);
				}
				Log.d("ConferenceActivity", "loadVideoPreview.");
			}
		}
	}

	/**
	 * Frames that are null or empty are dropped. The log shows 0 as the length for a null frame.
	 */
	@Override
	public final void onVideoFrame(byte[] data, int previewWidth, int previewHeight) {
		Log.d("ConferenceActivity", "data:" + (data != null ? data.length : 0));
		if (videoPreview != null && data != null && data.length > 0) {
			videoPreview.drawFrame(data, previewWidth, previewHeight);
		}
	}

	final void releaseEngine() {
		CallManager.getInstance(getApplicationContext());
	}

	/**
	 * Only RESULT_OK results are handled. Request code 19871210 comes from `selectContacts`, and
	 * its picked contacts are merged through `addContacts`. Request 19871212 passes `his_id` to
	 * `ConferenceLoadTask`.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("ConferenceActivity", "onActivityResoult" + requestCode);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 19871210) {
				if (data != null) {
					Log.d("ConferenceActivity", "processData:"
							+ data.getExtras());
					ArrayList result = data
							.getParcelableArrayListExtra("com.jaltalin.microchat.contactresoult");
					Log.d("ConferenceActivity", "result:" + result.size() + " "
							+ result);
					// `addContacts` skips numbers already in the list, so the same contact picked
					// twice is added only once.
					addContacts(result);
					memberListAdapter.notifyDataSetChanged();
				}
			} else if (requestCode == 19871212) {
				int hisId = data.getExtras().getInt("his_id");
				Log.d("ConferenceActivity", "addContactFromHistory.");
				new ConferenceLoadTask(this).execute(new Integer[] { hisId }); // 添加到与会者列表
			}
		}
	}

	/**
	 * 刷新界面
	 */

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The flag is cleared first, so later configuration changes, such as another rotation, do
		// not restart the video again.
		if (pendingReconfig) {
			pendingReconfig = false;
			startStopVideo(true);
			loadVideoPreview();
			beginProgressDialog.cancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.conference);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	 
		initData();
		ConfigStore sPreferences = AppContext.getInstance()
				.getPreferences();
		this.displayName = sPreferences.getString(
				"IDENTITY_DISPLAY_NAME.gaohongvitime", "");

		this.userId = sPreferences.getString("IDENTITY_USERID.gaohongvitime", ""); 
		// The password is stored encoded in preferences and decoded by `TextCodec` before it is
		// used in server actions.
		this.password = TextCodec.decode(sPreferences.getString(
				"IDENTITY_PASSWORD.gaohongvitime", ""));
		selfMember = new ConferenceMember("-1", displayName, userId, 1, 1);
		currentMember = selfMember;
		members = new ArrayList();
		// 加入自己
		members.add(selfMember);
		resources = getResources();
		createLocalVideoProducer();
		memberListAdapter = new ConferenceListAdapter(this, this);// 与会人员列表的自定义适配器
		gridAdapter = new VideoConferenceAdapter(this, this);
		memberList.setAdapter(memberListAdapter);
		conframeList.setAdapter(gridAdapter);

		addButton.setOnClickListener(clickListener);
		beginButton.setOnClickListener(clickListener);
		inputButton.setOnClickListener(clickListener);
		editButton.setOnClickListener(clickListener);
		recordButton.setOnClickListener(clickListener);
		backToConframeButton.setOnClickListener(clickListener);

		memberList.setItemsCanFocus(false);
		// Multiple-choice mode lets delete mode tick several rows at once. The ticked positions
		// are also tracked in `selectedPositions`.
		memberList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		loudspeakerButton.setOnTouchListener(touchListener);
		toggleCameraButton.setOnTouchListener(touchListener);
		controlCameraButton.setOnTouchListener(touchListener);
		controlMuteButton.setOnTouchListener(touchListener);
		memberList.setOnItemClickListener(new ConferenceItemClickListener(this));

		conframeList.setItemsCanFocus(false);
		conframeList.setFocusableInTouchMode(false);
		conframeList.setChoiceMode(ListView.CHOICE_MODE_NONE);
		backToConfButton.setOnClickListener(clickListener);
		hangUpButton.setOnClickListener(clickListener);

		headImage.setImageResource(R.drawable.touxiang);
		PowerManager pm = SpeedApplication.getPowerManager();
		// The wake lock is only created here. `acquireWakeLock` takes it, and it is released when
		// the conference ends or the activity is destroyed. The flags keep the screen bright, wake
		// it on acquire, and keep it on briefly after release.
		if (pm != null && wakeLock == null) {
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "ConferenceActivity");
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only dialog id 1, the identity-switch list, is built. Any other id returns null.
		Dialog dialog = null;
		switch (id) {
		case 1: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(R.string.confhistory_item);
			builder.setItems(R.array.switch_item, new ConferenceIdentityClickListener(this));
			dialog = builder.create();
		}
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d("ConferenceActivity", "onCreateOptionsMenu");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Video is stopped and the wake lock released only when the conference layout is still
	 * showing. After a normal end, `onConferenceEnded` has already released the lock.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseEngine();
		if (beginConferenceLayout.getVisibility() == View.VISIBLE) {
			startStopVideo(false);
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
			}
			wakeLock = null;
		}
	}

	@Override
	public final void onIntent(Intent intent) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("ConferenceActivity", "onPause");
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// During a conference the menu is cleared but true is returned, so an empty menu is shown.
		// Outside a conference the base class decides.
		Log.d("ConferenceActivity", "onPrepareOptionsMenu." + menu.size());
		boolean visible;
		if (inConference) {
			menu.clear();
			visible = true;
		} else {
			visible = super.onPrepareOptionsMenu(menu);
		}
		return visible;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// In phone-number mode, and only before a conference, the self entry picks up a bound
		// phone number that changed elsewhere. The list is redrawn only when the value actually
		// differs.
		if (!isIdMode && !inConference) {
			ConfigStore sPreferences = AppContext.getInstance()
					.getPreferences();
			String bindTel = sPreferences.getString(
					"IDENTITY_BINDTEL.gaohongvitime", "");
			if (!TextUtils.isEmpty(bindTel)
					&& !bindTel.equals(members.get(0).phoneNumber)) {
				members.get(0).phoneNumber = bindTel;
				memberListAdapter.notifyDataSetChanged();
			}
		}
		CallManager.getInstance(getApplicationContext());
	}

	/**
	 * Sends a `close_tab_widget` broadcast with a boolean `visible` extra. `beginOrEndConference`
	 * hides the tabs on start and `onConferenceEnded` shows them again.
	 */
	void setTabWidgetVisible(Boolean isVisible) {
		Intent intent = new Intent();
		intent.setAction("close_tab_widget");
		intent.putExtra("visible", isVisible);
		sendBroadcast(intent);

	}
	
	 /**
	  * Entries whose number is null or the literal text "null" are skipped. Because `members`
	  * grows inside the loop, two picks with the same number in one result list also produce only
	  * one member.
	  */
	 private void addContacts(List result) {
	 for (int i = 0; i < result.size(); i++) {
	 boolean skip = false;
	 ResultBean resultBean = (ResultBean) result.get(i);
	 if (resultBean.number == null
	 || "null".equals(resultBean.number)) {
	      Log.d("ConferenceActivity", "取到空号联系人。" +resultBean.name+ " "+resultBean.number);
	      continue;
	     
	 }
	 for (Object item : members) {
	 ConferenceMember member = (ConferenceMember) item;
	 if (resultBean.number
	 .equals(member.phoneNumber)) {
	 skip = true; 
	 Log.d("ConferenceActivity", "已经选过的联系人："+resultBean);
	 break;
	 }
	 }
	 if (skip) {
	 continue;
	 }
	
	 // Contacts keep their own numeric id as a string, unlike typed numbers, whose ids start with
	 // "n". `muteMember` and `kickMember` handle both forms.
	 ConferenceMember member = new ConferenceMember(String.valueOf(resultBean.id),
	 resultBean.name, resultBean.number,
	  resultBean.type, resultBean.status);
	 members.add(member);
	  	
	 }
	 }

	/**
	 * Turns the `data` array into {username, muted} pairs and sends them to `uiHandler` as message
	 * 3. Any `JSONException`, even in a single item, drops the whole update without a message.
	 */
	private void handleMemberList(JSONObject aData) {
		try {
			JSONArray data = aData.getJSONArray("data");
			int theSize = data.length();
			List membersdata = new ArrayList();
			for (int i = 0; i < theSize; ++i) {
				JSONObject item = data.getJSONObject(i);
				Object[] internal = new Object[] { item.getString("username"),
						item.getInt("muted") };
				membersdata.add(internal);
			}
			Message message = new Message();
			message.what = 3;
			message.obj = membersdata;
			uiHandler.sendMessage(message);
		} catch (JSONException ignore) {
		}
	}

	/**
	 * Always pauses the producer and empties `localFrame` first. Starting or stopping only takes
	 * effect after `conferenceStarted`, but the frame's visibility follows `start` in every case.
	 */
	private void startStopVideo(boolean start) {
		Log.d("ConferenceActivity", "startStopVideo(" + start + ")");
		if (localVideoProducer != null) {
			localVideoProducer.setOnPause(true);
		}
		if (localFrame != null) {
			localFrame.removeAllViews();
			if (conferenceStarted) {
				if (start) {
					if (localVideoProducer == null) {
						createLocalVideoProducer();
					}
					localVideoProducer.setOnPause(false);
					View view = localVideoProducer.getPreviewView(this);
					if (view != null) {
						ViewParent parent = view.getParent();
						if (parent != null && parent instanceof ViewGroup) {
							((ViewGroup) parent).removeView(view);
						}
						// While the conference layout is visible, the local `SurfaceView` is put
						// on top so the preview is drawn over the remote video surface.
						if (view instanceof SurfaceView) {
							((SurfaceView) view)
									.setZOrderOnTop(beginConferenceLayout
											.getVisibility() == View.VISIBLE);
						}
						localFrame.addView(view);
						localVideoProducer.startPreview();
					}
				} else {
					if (localVideoProducer != null) {
						localVideoProducer.setOnPause(true);
					}
					// Stopping throws the producer away, so the next start builds a fresh one
					// through `createLocalVideoProducer`.
					localVideoProducer = null;
					Log.d("ConferenceActivity", "mLocalVideoProducer.setOnPause");
				}
			}
			localFrame.setVisibility(start ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Only the width, 176, is passed to the constructor; the height of 144 appears only in the
	 * log.
	 */
	private void createLocalVideoProducer() {
		int videoWidth  = 176;
		int videoHeight = 144;
 	  	Log.d("ConferenceActivity", "NgnLocalVideoProducer.width:" + videoWidth
				+ " height:" + videoHeight);
		localVideoProducer = new LocalVideoProducer(videoWidth);
	}

	/**
	 * 禁言或者取消禁言
	 */
	private void muteMember(int index, int messageId, String actionName) {
		// `index` is a position in `members`. The method returns without a server call when there
		// is no conference id or the member has no number.
		ConferenceMember member = members.get(index);
		Log.d("ConferenceActivity", "muteOrUnMute:" + member);
		if (conferenceId == null || conferenceId.equals("")) {
			return;
		}
		String tel = member.phoneNumber;
		if (TextUtils.isEmpty(tel)) {
			return;
		}
		Handler handler = new Handler(new ConferenceJoinCallback(ConferenceActivity.this,
				index));
		Log.d("resultBeanthreadId","threadid------>"+member.id);
		Long threadId;
		// Typed entries have ids like "n101", so the leading "n" is cut off to give thread id 101.
		// Contact ids such as "57" are parsed as they are, and self's "-1" becomes -1.
		if (member.id.contains("n")) {threadId=Long.valueOf(member.id.substring(1));}else {
			threadId=Long.valueOf(member.id);
		}
		

		// Each call gets its own Handler wrapping a `ConferenceJoinCallback` bound to `index`, so
		// the result is applied to the row that was acted on.
		SyncGetActionTask getAction = new SyncGetActionTask(ConferenceActivity.this,
				new ConferenceAction(), resources.getString(messageId));
		getAction.execute(userId, password, conferenceId, tel, actionName, threadId,
				handler);

	}

	/**
	 * 插入会议记录
	 */
	final void insertIntoConfLog() {
		// Self, at index 0, is left out of the log. Members with no name get their number as a
		// name, which also changes the in-memory entry.
		Log.d("ConferenceActivity", "insertIntoConfLog.");
		ArrayList<Map<String, String>> membersList = new ArrayList<Map<String, String>>();
		StringBuilder ids = new StringBuilder();
		for (int i = 1; i < members.size(); i++) {
			Map<String, String> idMap = new HashMap<String, String>();
			ConferenceMember member = members.get(i);

			if (members.get(i).name == null) {
				members.get(i).name = members
						.get(i).phoneNumber;
			}
			Log.d("ConferenceActivity", "name------>" + member.name + "tel------>"
					+ member.phoneNumber);
			// Names starting with "n" are stored as the number instead. For example, members
			// Ann/13812345678 and null/123456 give the header text "Ann,123456".
			idMap.put("members_name",
					member.name.startsWith("n") ? member.phoneNumber
							: member.name);
			idMap.put("phonenumber", member.phoneNumber);
			/**
			 * 把联系人的名字拼接起来，作为多方通话的名字，一起存入历史记录。
			 */
			if (ids.length() > 0) {
				ids.append(",");
			}
			ids.append(members.get(i).name);
			membersList.add(idMap);

		}
		// `elapsedMs` must still hold the conference length when this runs, which is why
		// `onConferenceEnded` calls it before clearing the counter.
		long duration = elapsedMs;
		Log.d("ConferenceActivity", "持续时间为--->" + elapsedMs);

		SqliteWrapper.insertConferenceLog(this, ids.toString(),
				userId, membersList, confId, duration);
	}

	void toggleMute() {
		// Works only while the call state is 5; in any other state the tap is ignored and the icon
		// does not change. `AudioManager` is fetched on first use, because `onConferenceEnded`
		// sets it back to null.
		if (CallManager.getInstance(getApplicationContext()).getCallState() == 5) {
			micMuted = !micMuted;
			controlMuteButton.setImageResource(micMuted ? R.drawable.meeting_mic_over
					: R.drawable.meeting_mic_nor);
			if (audioManager == null) {
				audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			}
			audioManager.setMicrophoneMute(micMuted);
		}
	}

	void toggleSpeaker() {
		// Follows the same call-state-5 rule and lazy `AudioManager` fetch as `toggleMute`, but
		// switches speakerphone routing.
		if (CallManager.getInstance(getApplicationContext()).getCallState() == 5) {
			speakerOn = !speakerOn;
			loudspeakerButton.setImageResource(speakerOn ? R.drawable.meeting_loudspeaker_over
					: R.drawable.meeting_loudspeaker_nor);
			if (audioManager == null) {
				audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			}
			audioManager.setSpeakerphoneOn(speakerOn);
		}
	}

	void exitDeleteMode() {
		deleteMode = false;
	}

	/**
	 * 开始会议；会议中时结束所有会议
	 */
	void beginOrEndConference() {
		// Checks run in order: more than 50 members is refused, then an unregistered
		// `CallManager`, and only then does the start-or-end logic run.
		if (members.size() > 50) {
			showToast(this, resources.getString(R.string.exceed_max_num));
		} else if (CallManager.getInstance(getApplicationContext()).getRegistrationStatus() == 0) {
			String text = resources.getString(R.string.fail_to_lauchmeeting);
			showToast(this, text, Toast.LENGTH_SHORT);
			Log.d("ConferenceActivity", text);
		} else {
			String uid;
			if (isIdMode) {
				uid = userId;
			} else {
				uid = AppContext.getInstance().getPreferences().getString("IDENTITY_BINDTEL.gaohongvitime", "");
			}
			if (!inConference) {
				Log.d("ConferenceActivity", "\u5f00\u59cb\u4f1a\u8bae:userId;" + userId + " uid:" + uid);
				// A start needs self plus at least one other member, all in the right format for
				// the current mode.
				if (members != null && members.size() >= 2) {
					if (isIdMode && !checkIdPattern()) {
						showToast(this, resources.getString(R.string.conf_id_pattern_error));
					} else if (!isIdMode && !checkNumberPattern()) {
						showToast(this, resources.getString(R.string.conf_num_pattern_error));
					} else {
						busy = true;
						// Registration uses the mode's uid, and its result goes to `taskHandler`.
						// The switch to the landscape conference layout happens at once, without
						// waiting for that result, and `conferenceStarted` makes sure it happens
						// only once.
						currentTask = new SyncGetActionTask(this, new RegConferenceAction(),
								resources.getString(R.string.addactionprogress));
						currentTask.execute(userId, password, uid, taskHandler);
						if (!conferenceStarted) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							Log.d("ConferenceActivity", "showConferenceFrame");
							setTabWidgetVisible(false);
							beginConferenceLayout.setVisibility(View.VISIBLE);
							conferenceMainLayout.setVisibility(View.GONE);
							gridAdapter.notifyDataSetChanged();
							conferenceStarted = true;
						}
					}
				} else {
					Toast.makeText(getApplicationContext(),
							resources.getString(R.string.add_meeting_num), Toast.LENGTH_SHORT).show();
				}
			} else {
				Log.d("ConferenceActivity", "\u7ed3\u675f\u6240\u6709\u4f1a\u8bae");
				// To end the conference, local and remote video are paused, then `kickAll` removes
				// everyone on the server. `ending` marks that the end was requested here.
				ending = true;
				if (localVideoProducer != null) {
					localVideoProducer.setOnPause(true);
				}
				if (videoPreview != null) {
					videoPreview.stop();
				}
				startStopVideo(false);
				kickAll();
			}
		}
	}

	/**
	 * 添加输入的号码
	 */
	void addInputNumber() {
		// Entries shorter than 6 characters are refused with a toast. A number already in the list
		// is logged and not added again.
		String tel = telEdit.getEditableText().toString();
		Cursor cursor = null;
		if (tel.length() < 6) {
			Toast.makeText(getApplicationContext(), R.string.add_confid_length, Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(tel)) {
			boolean exists = false;
			for (Object item : members) {
				ConferenceMember member = (ConferenceMember) item;
				Log.d("ConferenceActivity", "cb.telAndSipId:" + member.phoneNumber);
				if (member.phoneNumber != null && member.phoneNumber.equals(tel)) {
					exists = true;
					break;
				}
			}
			if (exists) {
				Log.d("ConferenceActivity", "\u5df2\u7ecf\u5b58\u5728\u7684\u53f7\u7801\uff1a" + tel);
			} else {
				String name;
				try {
					cursor = SqliteWrapper.queryContactByPhone(this, tel);
					// The contact's display name is used when the number is found. If there is no
					// match or any error occurs, the number itself becomes the name, and the
					// cursor is always closed.
					name = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("display_name")) : tel;
				} catch (Exception e) {
					name = tel;
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				Log.d("ConferenceActivity", "\u6dfb\u52a0\u65b0\u7684\u53f7\u7801:" + tel);
				// The counter starts at 100, so the first typed entry gets id "n101". The counter
				// only grows, so ids are not reused while the activity lives.
				idCounter++;
				ConferenceMember member = new ConferenceMember("n" + idCounter, name, tel, 0, 0);
				members.add(member);
				memberListAdapter.notifyDataSetChanged();
			}
			// The keyboard is hidden after any valid entry, whether or not it was a duplicate.
			inputMethodManager.hideSoftInputFromWindow(telEdit.getWindowToken(), 0);
		}
	}

	void selectContacts() {
		// Passes the current mode to the picker. The chosen contacts come back to
		// `onActivityResult` under request code 19871210.
		Intent intent = new Intent(this, SelectContactActivity.class);
		intent.putExtra("isIDDial", isIdMode);
		startActivityForResult(intent, 19871210);
	}

	/**
	 * 切换编辑状态，退出编辑时删除选中的与会者
	 */
	void toggleEditMode() {
		// Leaving delete mode removes the ticked members.
		if (deleteMode) {
			deleteMode = false;
			editButton.setText(R.string.edit);
			if (selectedPositions.size() != 0) {
				for (int i = 0; i < members.size(); i++) {
					System.out.println(String.valueOf(i) + "----->"
							+ members.get(i).phoneNumber);
				}
				// The ticked members are collected as objects first and removed together, because
				// removing by index one at a time would shift later positions and remove the wrong
				// rows.
				List removed = new ArrayList();
				for (int i = 0; i < selectedPositions.size(); i++) {
					int position = (Integer) selectedPositions.get(i);
					removed.add(members.get(position));
				}
				members.removeAll(removed);
				memberListAdapter.notifyDataSetChanged();
				return;
			}
			memberListAdapter.notifyDataSetChanged();
		} else if (members.size() != 1) {
			deleteMode = true;
			selectedPositions.clear();
			memberList.clearChoices();
			editButton.setText(R.string.delete);
			memberListAdapter.notifyDataSetChanged();
		}
	}

	List prepareBean(Cursor cursor) {
		Log.d("ConferenceActivity", "prepareBean.");
		ArrayList list = new ArrayList();
		// Uses do/while, so the cursor must have at least one row. Every row becomes a typed-style
		// member with a new "n" id and zeroed state flags.
		cursor.moveToFirst();
		do {
			String name = cursor.getString(cursor.getColumnIndex("members_name"));
			String tel = cursor.getString(cursor.getColumnIndex("phonenumber"));
			cursor.getInt(cursor.getColumnIndex("clog_id"));
			list.add(new ConferenceMember("n" + ++idCounter, name, tel, 0, 0));
		} while (cursor.moveToNext());
		return list;
	}

	/**
	 * 会议结束后恢复界面和状态
	 */
	void onConferenceEnded() {
		// The countdown is stopped first so `elapsedMs` stays fixed. The log is then written
		// before `members` is cleared, since `insertIntoConfLog` reads both.
		uiHandler.removeCallbacks(countdownRunnable);
		conferenceStarted = false;
		long duration = elapsedMs;
		Log.d("ConferenceActivity", "\u4f1a\u8bae\u6301\u7eed\u65f6\u95f4\uff1a" + duration);
		insertIntoConfLog();
		conferenceId = null;
		setTabWidgetVisible(true);
		beginButton.setText(R.string.confernce_begin);
		inConference = false;
		selectedTel = null;
		statusText.setText(R.string.confernce_status_pre);
		videoMuted = false;
		speakerOn = false;
		cameraOn = false;
		micMuted = false;
		controlMuteButton.setImageResource(R.drawable.meeting_mic_nor);
		controlCameraButton.setImageResource(R.drawable.meeting_camera_nor);
		toggleCameraButton.setImageResource(R.drawable.meeting_switching_shot_nor);
		loudspeakerButton.setImageResource(R.drawable.meeting_loudspeaker_nor);
		selfMember.onlineState = 0;
		backToConframeButton.setVisibility(View.GONE);
		audioManager = null;
		// Resets the list to just self, matching how `onCreate` sets it up.
		members.clear();
		members.add(selfMember);
		gridAdapter.notifyDataSetChanged();
		memberListAdapter.notifyDataSetChanged();
		releaseEngine();
		currentMember = null;
		pendingMember = null;
		showToast(this, resources.getString(R.string.string_call_terminated) + " "
				+ TimeFormatter.formatDuration(duration));
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		editButton.setVisibility(View.VISIBLE);
		elapsedMs = 0L;
		if (localFrame != null) {
			localFrame.removeAllViews();
		}
		if (conferenceFrame != null) {
			conferenceFrame.removeAllViews();
			countdownText.setText("00:00:00");
		}
	}

	/**
	 * 显示对与会者的操作列表
	 */
	void showMemberActions(int position) {
		// One builder is reused for every tap, and its item list is replaced each time.
		if (dialogBuilder == null) {
			dialogBuilder = new AlertDialog.Builder(this).setTitle(R.string.appname);
		}
		currentMember = members.get(position);
		String[] items;
		// An offline member always gets the `confer_action6` items. Otherwise the mute state picks
		// between two arrays: 4 or 3 in number mode, 1 or 2 in ID mode.
		if (currentMember.onlineState == 0) {
			items = resources.getStringArray(R.array.confer_action6);
		} else if (!isIdMode) {
			items = currentMember.muteState == 0 ? resources.getStringArray(R.array.confer_action4)
					: resources.getStringArray(R.array.confer_action3);
		} else {
			items = currentMember.muteState == 0 ? resources.getStringArray(R.array.confer_action1)
					: resources.getStringArray(R.array.confer_action2);
		}
		dialogBuilder.setItems(items, new ConferenceActionClickListener(this, position));
		dialogBuilder.show();
	}

	void toggleSelection(RelativeLayout layout, int position) {
		// An unchecked box adds the position and a checked one removes it. `Integer.valueOf` makes
		// `remove` take an Object and drop that value, not the element at that index.
		if (!((CheckBox) layout.findViewById(R.id.checkbox_conference)).isChecked()) {
			selectedPositions.add(Integer.valueOf(position));
		} else {
			selectedPositions.remove(Integer.valueOf(position));
		}
	}

	/**
	 * 把与会者加入会议
	 */
	void addMemberToConference(ConferenceMember member) {
		// Calls `NetUtils.addConference` synchronously. A `CodedException` leaves `result` null,
		// which falls through to the failure branch.
		String result = null;
		String sessionId = conferenceId;
		try {
			NetUtils.getInstance();
			result = NetUtils.addConference("http://www.conference.example/wap/addmeetm.php?acctid=", userId, password,
					sessionId, member.phoneNumber);
		} catch (CodedException e) {
			e.printStackTrace();
		}
		// Success, meaning any non-empty result other than the text "null", posts message 1 with
		// {result, member id} to `uiHandler`.
		if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
			Log.d("ConferenceActivity",
					"\u52a0\u5165\u4f1a\u8bae\u7684\u6210\u5458\uff1a" + member.name + " \u53f7\u7801\uff1a"
							+ member.phoneNumber + " \u7ed3\u679c\uff1a" + result);
			Message message = new Message();
			message.what = 1;
			message.obj = new String[] { result, member.id };
			uiHandler.sendMessage(message);
		} else if (!isIdMode && inConference && checkNetwork()) {
			Message message = new Message();
			message.what = 4;
			Log.d("ConferenceActivity",
					"\u6dfb\u52a0\u4f1a\u8bae\u6210\u5458\u5931\u8d25\u3002" + member.name + " sid:"
							+ member.phoneNumber);
			message.obj = resources.getString(R.string.fail_to_add_meetingnum) + member.name + " sid:"
					+ member.phoneNumber;
			uiHandler.sendMessage(message);
		}
	}

	void removeMemberById(String id) {
		// Only the first member with the id is removed. The loop breaks right after `remove`,
		// because continuing to iterate a modified list would throw
		// `ConcurrentModificationException`.
		for (Object item : members) {
			ConferenceMember member = (ConferenceMember) item;
			if (member.id.equals(id)) {
				Log.d("ConferenceActivity", "\u5c06\u4f1a\u8bae\u4eba\u5458\u5254\u51fa\uff1a" + member);
				members.remove(member);
				memberListAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * 根据服务器返回的号码和禁言状态更新与会者，未返回的与会者置为离线
	 */
	void processState(List list) {
		// One timestamp marks every member seen in this poll. Afterwards, any member without that
		// timestamp is set offline. For example, a list holding only {"13812345678",0} leaves that
		// member online and unmuted, and sets self and everyone else offline.
		long now = System.currentTimeMillis();
		for (int i = 0; i < list.size(); i++) {
			Object[] state = (Object[]) list.get(i);
			String tel = (String) state[0];
			Integer muted = (Integer) state[1];
			Log.d("telString", "server---->" + lockedByPeer + "---telnum--->" + selectedTel + "---telstring---->" + tel);
			try {
				// A listed number matching `selectedTel` while `lockedByPeer` is set closes the
				// progress dialog and sends a lock action. A null `selectedTel` is caught here.
				if (lockedByPeer && tel.equals(selectedTel)) {
					dismissProgressDialog();
					lockConference();
				}
			} catch (NullPointerException e) {
				Log.d("processState", "null");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Members are matched by phone number, and only the first match is updated.
			for (Object item : members) {
				ConferenceMember member = (ConferenceMember) item;
				if (!member.phoneNumber.equals(tel)) {
					continue;
				}
				member.onlineState = 1;
				member.muteState = muted;
				member.updateTime = now;
				member.updated = true;
				Log.d("ConferenceActivity", "\u5904\u7406\u72b6\u6001\uff0c\u53f7\u7801\uff1a" + member.phoneNumber);
				break;
			}
		}
		for (Object item : members) {
			ConferenceMember member = (ConferenceMember) item;
			Log.d("online", "tel" + member.phoneNumber + "---online---" + member.onlineState);
			if (member.updateTime != now) {
				member.onlineState = 0;
				continue;
			}
			Log.d("ConferenceActivity", "\u72b6\u6001\u521a\u66f4\u65b0\uff0c\u53f7\u7801\u4e3a\uff1a" + member.phoneNumber);
		}
		memberListAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
	}

	void toggleMemberMute(int position) {
		// Sends mute when the member is unmuted and unmute otherwise. The local flag is flipped
		// later by `processMute`, not here.
		if (members.get(position).muteState == 0) {
			muteMember(position, R.string.muteactionprogress, com.jaltalin.microchat.data.ConferenceAction.mute.toString());
		} else {
			muteMember(position, R.string.unmuteactionprogress, com.jaltalin.microchat.data.ConferenceAction.unmute.toString());
		}
	}

	void kickMember(ConferenceMember member) {
		Log.d("ConferenceActivity", "kick:" + member.id);
		// During a conference the kick goes to the server. Before a conference, the member is just
		// removed from the local list.
		if (inConference && conferenceId != null && !conferenceId.equals("")) {
			String tel = member.phoneNumber;
			if (tel != null && !tel.equals("")) {
				if (members.size() <= 1) {
					Log.d("ConferenceActivity",
							"\u4f1a\u8bae\u6210\u5458\u4eba\u6570\u5c0f\u4e8e\u7b49\u4e8e1\u4e2a\u3002");
				}
				// When there is no "n", `indexOf` returns -1 and `substring(0)` keeps the whole
				// id. So "n101" gives 101 and "57" gives 57.
				new SyncGetActionTask(this, new ConferenceAction(),
						resources.getString(R.string.kickactionprogress))
						.execute(userId, password, conferenceId, tel, com.jaltalin.microchat.data.ConferenceAction.kick.toString(),
								Long.valueOf(member.id.substring(member.id.indexOf('n') + 1)), kickHandler);
			}
		} else {
			members.remove(member);
			memberListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 加入列表中还没有的号码
	 */
	void mergeMembers(List list) {
		// Adds only numbers not already present, compared by phone number. Duplicates within
		// `list` itself are also skipped, because `members` grows during the loop.
		for (Object item : list) {
			ConferenceMember member = (ConferenceMember) item;
			boolean exists = false;
			for (int i = 0; i < members.size(); i++) {
				if (member.phoneNumber.equals(members.get(i).phoneNumber)) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				members.add(member);
			}
		}
	}

	static ConfigStore getPreferencesManager() {
		return AppContext.getInstance().getPreferences();
	}

	/**
	 * 处理查询会议状态返回的结果
	 */
	void handleStateResult(String result) {
		// `optInt` returns 0 when "state" is missing, so a reply without a state is handled as an
		// active conference. Text that is not JSON is ignored.
		try {
			Log.d("ConferenceActivity", "\u67e5\u8be2\u72b6\u6001\u8fd4\u56de\u7684\u7ed3\u679c\uff1a" + result);
			JSONObject object = new JSONObject(result);
			int state = object.optInt("state");
			switch (state) {
			// -1 sets everyone offline. 0 restarts the countdown in number mode and hands the
			// member list to `handleMemberList`. Any other value is only logged.
			case -1:
				markAllOffline();
				break;
			case 0:
				if (!isIdMode) {
					startCountdown();
				}
				handleMemberList(object);
				return;
			default:
				break;
			}
			Log.d("ConferenceActivity", "state:" + state + " json:" + object);
		} catch (JSONException e) {
		}
	}

	void processMute(String threadId) {
		// Accepts either form of id, "57" or "n57", and flips the mute flag of the first match
		// only. The lists are not redrawn here.
		Log.d("ConferenceActivity", "processMute.threadId:" + threadId);
		if (!TextUtils.isEmpty(threadId)) {
			for (Object item : members) {
				ConferenceMember member = (ConferenceMember) item;
				if (member.id.equals(threadId) || member.id.equals("n" + threadId)) {
					member.muteState = member.muteState == 0 ? 1 : 0;
					return;
				}
			}
		}
	}

	/**
	 * 除自己外的号码是否都是6位
	 */
	final Boolean checkIdPattern() {
		// Skips self. Every other number must be exactly 6 characters; for example "123456" passes
		// and "12345" fails.
		Boolean valid = true;
		for (int i = 1; i < members.size(); i++) {
			if (members.get(i).phoneNumber.length() != 6) {
				valid = false;
				break;
			}
		}
		return valid;
	}

	/**
	 * 除自己外的号码是否都是手机号码
	 */
	final Boolean checkNumberPattern() {
		// Needs 11 digits starting with 13x, 15x (except 154) or 18x (0, 2, 5–9), with optional
		// "+00" and "+86" prefixes. "13812345678" and "+8613812345678" pass; "14712345678" fails.
		// Self is skipped.
		Boolean valid = true;
		for (int i = 1; i < members.size(); i++) {
			if (!members.get(i).phoneNumber
					.matches("^(\\+00)?(\\+86)?1(3[0-9]|5[0-35-9]|8[025-9])\\d{8}$")) {
				valid = false;
			}
		}
		return valid;
	}

	void showLoading() {
		// With no current member, self is shown as offline before the loading dialog appears.
		if (currentMember == null) {
			selfMember.onlineState = 0;
			memberListAdapter.notifyDataSetChanged();
			gridAdapter.notifyDataSetChanged();
		}
		showProgressDialog(R.string.loading);
	}

	void markInConference() {
		inConference = true;
	}

	/**
	 * 会议创建后刷新与会者列表并打开本地视频
	 */
	void refreshConferenceViews() {
		memberListAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
		startStopVideo(true);
	}

	void acquireWakeLock() {
		// Checking `isHeld` first stops repeated calls from stacking acquisitions on the lock.
		if (wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	/**
	 * 在后台线程把除自己外的与会者加入会议
	 */
	void addMembers() {
		Log.d("ConferenceActivity", "addMember.");
		// Does nothing when only self is present.
		if (members.size() > 1) {
			ArrayList list = new ArrayList();
			// The worker thread gets a copy of every member except self, so the main thread can
			// keep changing `members` while the additions run.
			list.addAll(members.subList(1, members.size()));
			showProgressDialog(R.string.deal_meeting_num);
			addResults.clear();
			Log.d("threadid", "addmember---->" + Thread.currentThread().getId());
			busy = true;
			addThread = new Thread(new ConferenceAddMemberRunnable(this, list));
			addThread.start();
		} else {
			Log.d("ConferenceActivity", "\u4f1a\u8bae\u6210\u5458\u4eba\u6570\u4e3a0.");
		}
	}

	/**
	 * Field initializers run in source order during construction, so this is set before any method
	 * can post it, even though it is declared last.
	 */
	Runnable countdownRunnable = new ConferenceCountDownRunnable(this);

}
