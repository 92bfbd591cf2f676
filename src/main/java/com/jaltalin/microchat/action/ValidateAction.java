/*
 * Changes an account's password, given the account id, old password and new password, and maps the
 * JSON reply's state to success or failure. State 0 gives code 0. Any other state gives code 1,
 * with the state as an Integer result object and as message text. A null or empty reply, or a
 * parse error, gives code 1 with a localized message; the parse case appends the raw reply.
 */
package com.jaltalin.microchat.action;

import android.content.Context;

import com.jaltalin.microchat.CodedException;
import com.jaltalin.microchat.R;
import com.jaltalin.microchat.data.NetUtils;

import org.json.JSONObject;

/**
 * 用于密码的修改
 * 
 */
public final class ValidateAction implements Action {

	@Override
	public final ActionResult executeAction(Context context, Object... params) {
		String acctId = (String) params[0];
		String oldPassword = (String) params[1];
		String newPassword = (String) params[2];
		ActionResult result = new ActionResult();
		String res = null;
		try {
			res = NetUtils.getInstance().changePassword(acctId, oldPassword, newPassword);
		} catch (CodedException e) {
			e.printStackTrace();
		}
		if(res == null || "".equals(res)){
			result.setResultCode(1);
			result.setResultMessage(context.getResources().getString(R.string.http_response_error));
		}else{
			try {
				JSONObject json = new JSONObject(res);
				int state = json.getInt("state");
				switch (state) {
				case 0:
					result.setResultCode(0);
					break;
				default:
					result.setResultCode(1);
					result.setResultObject(state);
					result.setResultMessage(String.valueOf(state));
					break;
				}
			} catch (Exception e) {
				result.setResultCode(1);
				result.setResultMessage(context.getResources().getString(R.string.parse_json_error)+res);
			}
		}
		return result;
	}

}
