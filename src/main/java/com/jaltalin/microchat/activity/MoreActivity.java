/*
 * Drives the settings menu screen: onCreate binds every row and checkbox through initData and
 * sends all their clicks to the single onClick switch on view id. Sound and vibrate choices are
 * kept as "on"/"off" strings in the private "audio" preferences. They are loaded into the
 * checkboxes at start and written back with commit on each change. Other rows open further
 * activities or a browser. The logout button opens a confirm dialog whose listeners receive this
 * activity, and logout is a static helper, taking the activity, that tears the session down.
 */
package com.jaltalin.microchat.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.jaltalin.microchat.AppContext;
import com.jaltalin.microchat.CallManager;
import com.jaltalin.microchat.R;
import com.jaltalin.microchat.TextCodec;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;

public class MoreActivity extends MicroChatBaseActivity implements View.OnClickListener{
	private RelativeLayout changeAccountLayout;
	private RelativeLayout profilesLayout;//修改个人资料
	private RelativeLayout rechargeLayout;//充值
	private RelativeLayout aboutLayout;//关于
	private RelativeLayout callLogLayout;//通话记录
	private CheckBox soundCheckBox;
	private CheckBox vibrateCheckBox;
	private RelativeLayout soundLayout;//声音开关
	private RelativeLayout vibrateLayout;//震动开关
	private RelativeLayout protocolLayout;//服务协议
	private Button logoutButton;//退出当前账号
	/**共享参数 */
	private SharedPreferences prefs;
	/**共享参数Editor */
	private SharedPreferences.Editor prefsEditor;
	/**
	 * userId is read once at construction; a missing user id stays null and is passed as-is in the
	 * profile intent.
	 */
	String userId = AppContext.getInstance().getSettings().getString("IDENTITY_USERID.gaohongvitime", null);
	/**
	 * The password is read at construction and read again on the profile click, so a password
	 * changed elsewhere is picked up.
	 */
	String password = TextCodec.decode(AppContext.getInstance().getSettings().getString("IDENTITY_PASSWORD.gaohongvitime", ""));
	private Handler defaultHandler = new Handler();
	private Handler updateHandler = new MoreUpdateHandler(this);
	private Handler logoutHandler = new MoreLogoutHandler(this);

	/*
	 * 注销：释放通话管理，断开连接，通知关闭并结束当前页面
	 */
	static void logout(MoreActivity activity) {
		// The order is: release the call manager, disconnect, broadcast the close action to any
		// registered receivers, then finish this screen.
		CallManager callManager = CallManager.getInstance(activity.getApplicationContext());
		if (callManager != null) {
			callManager.release();
		}
		AppContext.getInstance().disconnect();
		activity.sendBroadcast(new Intent("com.jaltalin.microchat.closemicrochat"));
		activity.finish();
	}
	
	@Override
	protected final void initData() {
		//布局部分
		changeAccountLayout = (RelativeLayout)findViewById(R.id.mor_changeacc);
		profilesLayout = (RelativeLayout)findViewById(R.id.mor_profiles);
		soundLayout = (RelativeLayout) findViewById(R.id.sound_control_layout);
		vibrateLayout = (RelativeLayout) findViewById(R.id.vibrate_control_layout);
		protocolLayout = (RelativeLayout) findViewById(R.id.mor_protocol);
		rechargeLayout = (RelativeLayout)findViewById(R.id.mor_recharge);
		aboutLayout = (RelativeLayout)findViewById(R.id.mor_about);
		logoutButton = (Button)findViewById(R.id.more_btn_logout);
		callLogLayout = (RelativeLayout)findViewById(R.id.call_rl);
		soundCheckBox = (CheckBox) findViewById(R.id.sound_control);
		vibrateCheckBox = (CheckBox) findViewById(R.id.vibrate_control);
		prefs = MoreActivity.this.getSharedPreferences("audio", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Missing keys default to sound on and vibrate off; any stored value other than "on"
		// leaves the box unchecked.
		if(prefs.getString("user_sound", "on").equals("on")){
			soundCheckBox.setChecked(true);
		}else{
			soundCheckBox.setChecked(false);
		}		
		if(prefs.getString("user_vibrate", "off").equals("on")){
			vibrateCheckBox.setChecked(true);
		}else{
			vibrateCheckBox.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the account, protocol and about rows use this shared intent; the other cases build
		// their own.
		Intent tmpIntent = new Intent();
		switch(v.getId()){
			// Clicking the row does not toggle the checkbox by itself, so it is flipped here first
			// and the new state is then saved.
			case R.id.sound_control_layout:
				soundCheckBox.setChecked(soundCheckBox.isChecked() ? false : true);
				if (soundCheckBox.isChecked()) {
					prefsEditor.putString("user_sound", "on");
					// commit writes synchronously, so the choice is stored before the next click
					// is handled.
					prefsEditor.commit();

				} else {
					prefsEditor.putString("user_sound", "off");
					prefsEditor.commit();


				}
				break;
			// A direct checkbox click has already toggled its state before onClick runs, so only
			// the current state is saved.
			case R.id.sound_control:
				if (soundCheckBox.isChecked()) {
					prefsEditor.putString("user_sound", "on");
					Log.d("MoreActivity", "user_sound.on:");
					prefsEditor.commit();

				} else {
					prefsEditor.putString("user_sound", "off");
					prefsEditor.commit();
					Log.d("MoreActivity", "user_sound.off:");


				}
				break;
			case R.id.vibrate_control_layout:
				vibrateCheckBox.setChecked(vibrateCheckBox.isChecked() ? false : true);
				if (vibrateCheckBox.isChecked()) {
					prefsEditor.putString("user_vibrate", "on");
					prefsEditor.commit();

				} else {
					prefsEditor.putString("user_vibrate", "off");
					prefsEditor.commit();


				}
				break;
			case R.id.vibrate_control:
				if (vibrateCheckBox.isChecked()) {
					prefsEditor.putString("user_vibrate", "on");
					prefsEditor.commit();

				} else {
					prefsEditor.putString("user_vibrate", "off");
					prefsEditor.commit();


				}
				break;
			case R.id.mor_changeacc:
				tmpIntent.setClass(getBaseContext(), ModPwdActivity.class);
				startActivity(tmpIntent);
				break;
			case R.id.mor_profiles:
				// 密码可能已在修改密码页面改过，重新读取
				password = TextCodec.decode(AppContext.getInstance().getSettings().getString("IDENTITY_PASSWORD.gaohongvitime", ""));
				Intent intent =new Intent();
				intent.setClass(MoreActivity.this, ProfileActivity.class);
				// The profile screen receives the user id and the freshly read password under the
				// USERNAME and PASSWORD extras.
				intent.putExtra("USERNAME", userId);
				intent.putExtra("PASSWORD", password);
				startActivity(intent);
				break;
			case R.id.mor_recharge:
				Uri uri = Uri.parse("http://www.payportal.example/pay_list.php");
				// ACTION_VIEW hands the link to whichever installed app handles it.
				Intent intentRe = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intentRe);
				break;
			case R.id.call_rl:
				Intent intentNew = new Intent(MoreActivity.this, CallsLogActivity.class);
				startActivity(intentNew);
				break;
			case R.id.mor_protocol:
				tmpIntent.setClass(getBaseContext(), ProtocolActivity.class);
				startActivity(tmpIntent);
				break;
			case R.id.mor_about:
				tmpIntent.setClass(getBaseContext(), AboutActivity.class);
				startActivity(tmpIntent);
				break;

			case R.id.more_btn_logout:
			// Logout does not run here; the confirm and cancel listeners receive this activity and
			// decide what follows.
			new AlertDialog.Builder(MoreActivity.this)
			.setMessage("注销会清空您手机上的数据，但该账号以后任然可以登陆")
			.setPositiveButton(getResources().getString(R.string.confirm), new LogoutConfirmListener(this))
			.setNegativeButton(getResources().getString(R.string.cancel), new LogoutCancelListener(this))
			.show();
			break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.more);

		// initData has to run before the listener calls, which use the views it finds.
		initData();
		changeAccountLayout.setOnClickListener(this);
		profilesLayout.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		callLogLayout.setOnClickListener(this);
		// Each checkbox and its surrounding row are both registered, which is why onClick handles
		// both ids.
		soundCheckBox.setOnClickListener(this);
		vibrateCheckBox.setOnClickListener(this);
		soundLayout.setOnClickListener(this);
		vibrateLayout.setOnClickListener(this);
		protocolLayout.setOnClickListener(this);
	}
	
}
