/*
 * Handles the register screen's confirm, read-protocol and agree buttons. Confirm requires the
 * agreement flag, then checks phone and password in order, stopping at the first failure with a
 * toast and focus on the bad field. When all checks pass it clears the stored identity and runs
 * RegisterAction in a progress task, whose result goes to registerHandler.
 */
package com.jaltalin.microchat.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.action.RegisterAction;
import com.jaltalin.microchat.action.SyncActionTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RegisterClickListener
	implements android.view.View.OnClickListener
{

	public String phoneRegex;
	public Pattern phonePattern;
	final RegisterActivity activity;

	RegisterClickListener(RegisterActivity activity)
	{
		this.activity = activity;
		
		//电话号码验证正则表达式
		this.phoneRegex = "^(\\+86)?1(3[0-9]|5[0-35-9]|8[025-9])\\d{8}$";
		this.phonePattern = Pattern.compile(this.phoneRegex);
	}

	public final void onClick(View view)
	{
		// Both fields are read on every click, including the protocol buttons.
		String tel = this.activity.telInput.getText().toString();
		String pwd = this.activity.pwdInput.getText().toString();
		Log.d("RegisterActivity", "view.id:" + view.getId());
        
		switch (view.getId())
		{
			case R.id.register_btn_confirm:
			
				if (this.activity.agreed)
				{
					Log.d("RegisterActivity", "button confirm clicked");					
					if (tel.equals(""))
					{
						Toast.makeText(this.activity, this.activity.getResources().getString(R.string.checkedt_telnumber_null), Toast.LENGTH_SHORT).show();
						this.activity.telInput.requestFocus();
						return;
					}
					// The ^ and $ anchors make find() match the whole text.
					if (!this.phonePattern.matcher(tel).find())
					{
						Toast.makeText(this.activity, this.activity.getResources().getString(R.string.tel_formate_error), Toast.LENGTH_SHORT).show();
						this.activity.telInput.requestFocus();
						return;
					}
					if (pwd.equals(""))
					{
						Toast.makeText(this.activity, this.activity.getResources().getString(R.string.checkedt_pwd_null), Toast.LENGTH_SHORT).show();
						this.activity.pwdInput.requestFocus();
						return;
					}
					
					// Lengths 6 to 25 inclusive pass; 5 or 26 characters are rejected.
					if(pwd.length() < 6 || pwd.length() > 25){
						Toast.makeText(activity.getBaseContext(), R.string.psw_len_error, Toast.LENGTH_LONG).show();
						this.activity.pwdInput.requestFocus();

						return;
					}
					
					// find() needs only one match of charPattern anywhere in the password, not a
					// full match.
					Matcher chkMatcher = this.activity.charPattern.matcher(pwd);
					if(!chkMatcher.find()){
						Toast.makeText(activity.getBaseContext(), R.string.password_error, Toast.LENGTH_LONG).show();
						this.activity.pwdInput.requestFocus();
						

						return;
					}
					
					//在执行注册动作之前，我们先清除已经存储的用户身份id(tel)
					this.activity.appManager.getSettings().putString("IDENTITY_TEL.gaohongvitime", "");
					
					SyncActionTask verifyTask = new SyncActionTask(this.activity, new RegisterAction(), this.activity.getResources().getString(R.string.registerprogress));
					// Parameters are phone, password, an empty string, then the handler that
					// receives the outcome.
					Object params[] = {
						tel, pwd, "", this.activity.registerHandler
					};
					verifyTask.execute(params);
				}
				else
				{
					RegisterActivity.showToast(this.activity, this.activity.getText(R.string.protocol_warning).toString());
				}
				break;
				
			case R.id.read_protocol:
			
				Intent intent = new Intent(this.activity, ProtocolActivity.class);
				this.activity.startActivity(intent);
				break;
			
			case R.id.agree_protocol:
			
				RegisterActivity.updateAgreement(this.activity);
				break;								
						
		}
	}
}
