/*
 * Creates a conference on the server, records its id with the call engine listener, and then
 * registers the caller's phone as a member. The member request runs only after creation returned a
 * non-negative id. The result is code 0 only when both steps succeed. Otherwise it is the negative
 * id as the code, or code 1 with a message.
 */
package com.jaltalin.microchat.action;

import android.content.Context;
import android.util.Log;

import com.jaltalin.microchat.CodedException;
import com.jaltalin.microchat.R;
import com.jaltalin.microchat.CallManager;
import com.jaltalin.microchat.data.NetUtils;

/**
 * <p>
 * 新建一个会议，并添加自己为会议成员
 * </p>
 * 
 */
public final class RegConferenceAction implements Action {

	@Override
	public ActionResult executeAction(Context context, Object... args) {
		// args are the conference account number, the preset password and the caller's phone, all
		// Strings, in that order.
		String cnumber = (String) args[0];
		String presetpwd = (String) args[1];
		String phone = (String) args[2];
		Log.d("RegConferenceAction", "发起会议微谈id:" + cnumber + " phone:" + phone);
		// Stays -1 when the creation reply is not a parsable integer, so that case is returned as
		// result code -1.
		int ret = -1;
		String callme = null;
		ActionResult res = new ActionResult();
		String serverAddress = "http://www.conference-service.example/wap/newconfo.php?acctid=";
		try {
			callme = NetUtils.getInstance().getRegister(serverAddress, cnumber,
					presetpwd);
		} catch (CodedException e1) {
			e1.printStackTrace();
		}
		if (callme == null) {
			res.setResultCode(1);
			res.setResultMessage(context.getResources().getString(
					R.string.http_response_error));
		} else {
			try {
				// Integer.decode also accepts "0x"/"#" hex and leading-zero octal, so a reply of
				// "010" decodes to 8, not 10.
				ret = Integer.decode(callme).intValue();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			Log.d("RegConferenceAction", "conferenceId:" + ret);
			if (ret < 0) {
				res.setResultCode(ret);
			} else {
				// The id is stored as the result object even if adding the caller as a member
				// fails later.
				res.setResultObject(ret);
				// When getInstance returns null, no member is added and the result is code 1 with
				// the literal message "error!".
				if(CallManager.getInstance(context)!=null){
				CallManager.getEngineListener().setConferenceId(ret);
				Log.d("RegConferenceAction","设置会议的id:"+ret);
				int memberIndex = -1;
				Log.d("RegConferenceAction","开始添加自己为会议成员。");
				String addResult = null;
				try {
					// The undecoded creation reply callme, not ret, is sent as the conference id
					// in the member request.
					addResult = NetUtils.getInstance().addConference("http://www.conference-service.example/wap/addmeetm.php?acctid=", cnumber, presetpwd, callme, phone);
				} catch (CodedException e) {
					e.printStackTrace();
				}
				if(addResult == null){
					Log.d("RegConferenceAction","callme is null");
					res.setResultCode(1);
					res.setResultMessage(context.getResources().getString(
							R.string.conference_add_me_error));
				}else{
					try {
						// An unparsable member reply leaves memberIndex at -1, which the check
						// below treats as failure.
						memberIndex = Integer.decode(addResult).intValue();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					Log.d("RegConferenceAction","我的会议序号:"+memberIndex);
					if(memberIndex < 0){
						res.setResultMessage(context.getResources().getString(R.string.conference_add_me_error1));
						res.setResultCode(1);
					}else{
						res.setResultCode(0);
						res.setResultMessage(context.getResources().getString(R.string.conference_add_me_suc));
					}
				}
				}else{
					res.setResultCode(1);
					res.setResultMessage("error!");
				}
			}
		}
		return res;
	}
}
