/*
 * Runs the login screen: onCreate inflates the layout, binds views through initData, attaches one
 * LoginClickListener per clickable view and pre-fills the fields from saved settings. The static
 * helpers take the activity as an argument, so the listener and handler classes that hold it can
 * validate input, show a one-button dialog or move to the main screen. doLogin starts a
 * LoginRunnable on a new thread and only then asks AppContext to connect if it is not logged in.
 * onDestroy cancels loginTask while taskRunning is set and marks the activity destroyed.
 */
package com.jaltalin.microchat.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltalin.microchat.AppContext;
import com.jaltalin.microchat.CallManager;
import com.jaltalin.microchat.MicroChatActivity;
import com.jaltalin.microchat.R;
import com.jaltalin.microchat.TextCodec;
import com.jaltalin.microchat.action.SyncActionTask;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;

import java.util.regex.Pattern;

public class LoginActivity extends MicroChatBaseActivity {


	private Button confirmButton, registerButton;// 登陆注册按钮
	EditText passwordEdit, telEdit;// 用于输入电话号码和密码
	TextView forgetPasswordText, remindText;

	SyncActionTask loginTask;
	Handler countdownHandler = new LoginCountdownHandler(this);
	Handler loginHandler = new LoginHandler(this);
	Handler recoverHandler = new LoginRecoverHandler(this);
	/**
	 * taskRunning decides whether onDestroy cancels loginTask; destroyed is set true there before
	 * super.onDestroy runs.
	 */
	boolean taskRunning = false;
	Boolean destroyed = false;

	static Dialog createDialog(LoginActivity activity, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.appname);
		builder.setMessage(message);
		builder.setPositiveButton(activity.getResources().getString(R.string.dialog_ok), new LoginDialogCancelListener(activity));
		return builder.create();
	}

	/*
	 * 校验电话号码：为空时提示并聚焦输入框，格式错误时生成提示对话框
	 */
	static Boolean checkTelNumber(LoginActivity activity, String tel) {
		// The pattern takes an optional +86 prefix, a 1, a second and third digit from the listed
		// sets, then exactly eight digits. For example, 13812345678 passes, while 14012345678 and
		// 15412345678 fail on the second or third digit.
		Pattern pattern = Pattern.compile("^(\\+86)?1(3[0-9]|5[0-35-9]|8[025-9])\\d{8}$");
		Boolean valid;
		// An empty entry only shows a toast and moves focus back to the field; no dialog is shown.
		if (tel.equals("")) {
			Toast.makeText(activity.getBaseContext(), R.string.checkedt_telnumber_null, Toast.LENGTH_LONG).show();
			activity.telEdit.requestFocus();
			valid = false;
		} else if (!pattern.matcher(tel).find()) {
			createDialog(activity, activity.getResources().getString(R.string.tel_formate_error)).show();
			valid = false;
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Calling finish after startActivity takes the login screen off the back stack.
	 */
	static void goToMain(LoginActivity activity) {
		activity.startActivity(new Intent(activity, MicroChatActivity.class));
		activity.finish();
	}

	@Override
	protected final void initData() {
		passwordEdit = (EditText) this.findViewById(R.id.login_edt_password);
		telEdit = (EditText) this.findViewById(R.id.login_edt_telnumber);
		confirmButton = (Button) this.findViewById(R.id.login_btn_confirm);
		forgetPasswordText = (TextView) this.findViewById(R.id.login_txt_getpswback);
		remindText = (TextView) this.findViewById(R.id.remind_txt);
		registerButton = (Button) this.findViewById(R.id.register_btn_confirm);
	}

	String savedTel, savedPassword;

	/*
	 * 启动登录线程，未连接时先建立连接
	 */
	final void doLogin() {
		Log.d("LoginActivity", "doLogin:");
		CallManager callManager = CallManager.getInstance(this.getApplicationContext());
		new Thread(new LoginRunnable(this, callManager)).start();
		AppContext ac = AppContext.getInstance();
		if (!ac.isLoggedIn())
			ac.connect();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.login);

		// initData must run first, because the listener calls below use the views it assigns.
		initData();

		confirmButton.setOnClickListener(new LoginClickListener(LoginActivity.this));
		forgetPasswordText.setOnClickListener(new LoginClickListener(LoginActivity.this));
		registerButton.setOnClickListener(new LoginClickListener(LoginActivity.this));

		// Both fields are pre-filled from settings, and the password is passed through
		// TextCodec.decode first.
		telEdit.setText(AppContext.getInstance().getSettings().getString("IDENTITY_TEL.gaohongvitime", ""));
		passwordEdit.setText(TextCodec.decode(
				AppContext.getInstance().getSettings().getString("IDENTITY_PASSWORD.gaohongvitime", "")));
	}

	@Override
	protected void onDestroy() {
		if (taskRunning) {
			loginTask.cancel(true);
		}
		destroyed = true;
		super.onDestroy();
	}


}
