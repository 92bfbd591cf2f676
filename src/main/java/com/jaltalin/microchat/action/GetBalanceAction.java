/*
 * Fetches a user's account balance over the network and packs it into an ActionResult. Code 0
 * carries the balance string as the message. A nonzero server "state" is passed through as the
 * code. A failed request or an unparsable reply gives code 1 with a localized error.
 */
package com.jaltalin.microchat.action;

import android.content.Context;

import com.jaltalin.microchat.CodedException;
import com.jaltalin.microchat.R;
import com.jaltalin.microchat.data.NetUtils;

import org.json.JSONObject;

/**
 * <p>
 * 
 * 通过接口获取余额
 * </p>
 * 
 */
public final class GetBalanceAction implements Action {

	@Override
	public ActionResult executeAction(Context context, Object... args) {
		// args must hold the username at index 0 and the phone number at index 1, both Strings;
		// anything else throws before the request is made.
		String username = (String) args[0];
		String phone = (String) args[1];
		ActionResult res = new ActionResult();
		String responseText = null;
		try {
			responseText = NetUtils.getInstance().getUserInfo(username,
					phone);
		} catch (CodedException e1) {
			// A CodedException is only logged, which leaves responseText null so the
			// empty-response branch below reports it as code 1.
			e1.printStackTrace();
		}	
		if (responseText == null || "".equals(responseText)) {
			res.setResultCode(1);
			res.setResultMessage(context.getResources().getString(
					R.string.http_response_error));
		} else
			try {
				JSONObject jsonObject = new JSONObject(responseText);
				int responseCode = jsonObject.getInt("state");
				switch (responseCode) {
				case 0:
					res.setResultCode(0);
					// On state 0 the balance is the "acct_money" field of the first element of the
					// "data" array. An empty array or a missing field throws and lands in the
					// catch below; for example {"state":0,"data":[]} ends as code 1.
					JSONObject accountJson = jsonObject.getJSONArray("data")
							.getJSONObject(0);
					res.setResultMessage(accountJson.getString("acct_money"));
					break;
				default:
					// For nonzero states no message is set, so callers get only the code.
					res.setResultCode(responseCode);
				}
			} catch (Exception e) {
				res.setResultCode(1);
				// The raw response text is appended to the parse-error message.
				res.setResultMessage(context.getResources().getString(
						R.string.parse_json_error)
						+ responseText);
			}
		return res;
	}
}
