/*
 * Registers a new account with a phone number, password and verification code, and maps the JSON
 * state to a result code and message. On success it stores the account settings and starts the app
 * in the background. The known failure states -11, -10, -4, -3, -2 and -1 keep their value as the
 * code with a localized message. Other non-zero states keep their value but get no message. A null
 * reply, including after a CodedException, gives code 1 with a localized message.
 */
package com.jaltalin.microchat.action;

import android.content.Context;
import android.util.Log;

import com.jaltalin.microchat.AppContext;
import com.jaltalin.microchat.CodedException;
import com.jaltalin.microchat.R;
import com.jaltalin.microchat.TextCodec;
import com.jaltalin.microchat.data.NetUtils;
import com.jaltalin.microchat.config.ConfigStore;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterAction implements Action {

	@Override
	public final ActionResult executeAction(Context context, Object... params) {
		String _telno = (String) params[0];
		String password = (String) params[1];
		String code = (String) params[2];
		ActionResult result = new ActionResult();
		String res = null;
		try {
			res = NetUtils.getInstance().register(_telno, password, code);
		} catch (CodedException e) {
			e.printStackTrace();
		}
		
		//解析返回的json，根据返回的状态码为业务赋值。
		if (res == null) {
			result.setResultCode(1);
			result.setResultMessage(context.getResources().getString(R.string.jiekou_fail));
		} else {
			try {
				JSONObject json = new JSONObject(res);
				int state = json.getInt("state");
				Log.d("RegAction", "regaction"+state);
				switch (state) {
				case -11:
					Log.d("RegAction", "注册失败");
					result.setResultCode(-11);
					result.setResultMessage(context.getResources().getString(R.string.jiekou_fail));
					break;
				case -10:
					Log.d("RegAction", "验证码错误");
					result.setResultCode(-10);
					result.setResultMessage(context.getResources().getString(R.string.jiekou_error_10));
					break;
				case -4:
					Log.d("RegAction", "用户名已经存在");
					result.setResultCode(-4);
					result.setResultMessage(context.getResources().getString(R.string.reg_name_exists));
					break;
				case -3:
					Log.d("RegAction", "密码格式错误");
					result.setResultCode(-3);
					result.setResultMessage(context.getResources().getString(R.string.reg_pass_fmt_error));
					break;
				case -2:
					Log.d("RegAction", "用户名格式错误");
					result.setResultCode(-2);
					result.setResultMessage(context.getResources().getString(R.string.reg_name_fmt_error));
					break;
				case -1:
					Log.d("RegAction", ".未知错误");			
					result.setResultCode(-1);
					result.setResultMessage(context.getResources().getString(R.string.login_error3));
					break;
				case 0: //注册成功
					// Unlike LoginAction, this stores the reply's id field as the user id, not
					// name.
					ConfigStore cfgstore = AppContext.getInstance().getConfigStore();
					result.setResultCode(0);
					//解析data
					JSONObject jsondata = json.getJSONArray("data").getJSONObject(0);
					//保存密码
					cfgstore.putString("IDENTITY_PASSWORD.gaohongvitime", TextCodec.encode(password));
					//保存帐号
					cfgstore.putString("IDENTITY_TEL.gaohongvitime", _telno);
					//保存用户名
					cfgstore.putString("IDENTITY_USERID.gaohongvitime", jsondata.getString("id"));
					//保存ip和端口
					cfgstore.putString("NETWORK_PCSCF_HOST.gaohongvitime", jsondata.getString("ip"));//register ip
					cfgstore.putInt("NETWORK_PCSCF_PORT.gaohongvitime", jsondata.getInt("port"));//register port
					// A failed commit is only logged; the background start below still runs.
					if (!cfgstore.commit()) {
						Log.e("", "Failed to commit() configuration");
					}
					// Thread.start returns at once, so the result is returned without waiting for
					// AppContext.start. BackgroundStartRunnable skips the start when the app is
					// already started.
					final AppContext app = AppContext.getInstance();
					//登录
					Thread loginthread =new Thread(new BackgroundStartRunnable(this, app));
					loginthread.setPriority(Thread.MAX_PRIORITY);
					loginthread.start();
					break;
				default:
                     //注册失败
					result.setResultCode(state);
					break;
				}
			} catch (JSONException e) {
				// Malformed JSON, or a missing state or data field, gives code 1 with no message.
				e.printStackTrace();
				result.setResultCode(1);
			}
		}
		return result;
	}

}
