/*
 * Asks the server to reset the password for a phone number and uses the state in the JSON reply as
 * the result code; every state value is passed through unchanged. A null or empty reply, including
 * after a CodedException, gives code 1 with a localized message. Unparsable JSON also gives code
 * 1, with the raw reply appended to the message.
 */
package com.jaltalin.microchat.action;

import android.content.Context;

import com.jaltalin.microchat.CodedException;
import com.jaltalin.microchat.R;
import com.jaltalin.microchat.data.NetUtils;

import org.json.JSONObject;

public final class FindPasswordAction implements Action {

	@Override
	public final ActionResult executeAction(Context context, Object... params) {
		String _telno = (String)params[0];
		ActionResult result = new ActionResult();
		String res = null;
		try {
			res = NetUtils.getInstance().forgetPassword(_telno);
		} catch (CodedException e) {
			e.printStackTrace();
		}
		if(res == null || "".equals(res)){
			result.setResultMessage(context.getResources().getString(R.string.http_response_error));
			result.setResultCode(1);
		}else{
			JSONObject json;
			try {
				json = new JSONObject(res);
				int state = json.getInt("state");
				switch (state) {
				case 0:
					result.setResultCode(0);
					break;
				case -6:
					result.setResultCode(-6);
					break;
				default:
					result.setResultCode(state);
					break;
				}
			} catch (Exception e) {
				result.setResultCode(1);
				result.setResultMessage(context.getResources().getString(R.string.find_pwd_error)+res);
			}
		}
		return result;
	}

}
