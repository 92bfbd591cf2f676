/*
 * Logs in with a phone number and password. On success, account details from the reply are stored
 * in the shared ConfigStore. The JSON state picks the outcome: 0 saves the details and gives code
 * 0. -6, -5 and every other state give code 1, with the state as text in the result object and a
 * matching localized message.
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

import org.json.JSONObject;

public final class LoginAction implements Action {

	@Override
	public final ActionResult executeAction(Context context, Object... params) {
		String _telno = (String) params[0];
		String password = (String) params[1];
		ActionResult result = new ActionResult();
		String res = null;
		try {
			res = NetUtils.getInstance().login(_telno, password);
		} catch (CodedException e) {
			// Only code 503 returns at once. Any other CodedException falls through with res null
			// and is handled as an empty reply.
			e.printStackTrace();
			if(e.getCode() == 503) {
				result.setResultMessage(context.getResources().getString(R.string.http_connect_error));
				result.setResultCode(1);
				return result;
			}
		}
		Log.d("LoginAction", "res:" + res);
		if(res == null || "".equals(res)){
			result.setResultMessage(context.getResources().getString(R.string.http_response_error));
			result.setResultCode(1);
			// "-10" in the result object marks the no-reply case, alongside the state strings set
			// below.
			result.setResultObject("-10");
		}else{
			JSONObject json;
			try {
				Log.d("LoginAction", "res--->" + res);
				json = new JSONObject(res);
				int state = json.getInt("state");
				// Starts as failure, so each non-zero branch only sets its object and message.
				result.setResultCode(1);
				switch (state) {
				case -6:
					Log.d("LoginAction", "登录失败.登录账号或者密码错误");
					result.setResultObject("-6");
					result.setResultMessage(context.getResources().getString(R.string.login_error1));
					break;
				case -5:
					Log.d("LoginAction", "登录失败.账号密码格式错误");
					result.setResultObject("-5");
					result.setResultMessage(context.getResources().getString(R.string.login_error2));
					break;
				case 0: //登录成功
					// Only the first element of the reply's data array is read. A missing field
					// throws a JSONException, caught below, after earlier puts but before commit
					// is reached.
					ConfigStore cfgstore = AppContext.getInstance().getConfigStore();
					result.setResultCode(0);
					//解析data
					JSONObject jsondata = json.getJSONArray("data").getJSONObject(0);
					//保存帐号
					cfgstore.putString("IDENTITY_TEL.gaohongvitime", _telno);
					//保存用户名
					cfgstore.putString("IDENTITY_USERID.gaohongvitime", jsondata.getString("name"));
					//保存绑定电话号码
					cfgstore.putString("IDENTITY_BINDTEL.gaohongvitime", jsondata.getString("acct_bindhao"));
					Log.d("LoginAction", "keyname;" + jsondata.getString("name"));
					//保存用户密码
					cfgstore.putString("IDENTITY_PASSWORD.gaohongvitime", TextCodec.encode(password));
					//保存ip
					cfgstore.putString("NETWORK_PCSCF_HOST.gaohongvitime", jsondata.getString("ip"));// 网络ip
					Log.d("LoginAction", "keyip;" + jsondata.getString("ip"));
					//保存port
					cfgstore.putInt("NETWORK_PCSCF_PORT.gaohongvitime", jsondata.getInt("port"));
					Log.d("LoginAction", "keyport;" + jsondata.getString("port"));
					// A failed commit is only logged, and the result stays at code 0.
					if (!cfgstore.commit()) {
						Log.e("", "Failed to commit() configuration");
					}
					result.setResultCode(0);
					break;
				default:
					result.setResultObject(String.valueOf(state));
					result.setResultMessage(context.getResources().getString(R.string.login_error3));
					break;
				}
			} catch (Exception e) {
				// Any parse error, including a missing state, gives code 1 with the raw reply
				// appended to the message.
				Log.e("LoginAction", "帐户验证异常");
				result.setResultCode(1);
				result.setResultMessage(context.getResources().getString(R.string.parse_json_error)+res);
			}
		}
		return result;
	}

}
