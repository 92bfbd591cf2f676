/*
 * Sends a conference command for an account through NetUtils and turns the reply text into a
 * result code. The params are account id, conference id, phone number, requestor number, a command
 * name given to data.ConferenceAction.valueOf, and a Long. Every outcome echoes that Long as its
 * message text.
 */
package com.jaltalin.microchat.action;

import android.content.Context;
import android.util.Log;

import com.jaltalin.microchat.CodedException;
import com.jaltalin.microchat.data.NetUtils;

/**
 * 会议通话
 * 
 */
public final class ConferenceAction implements Action {

	@Override
	public final ActionResult executeAction(Context context, Object... params) {
		String acctId = (String) params[0];
		String confId = (String) params[1];
		String _telno = (String) params[2];
		String requestorTel = (String) params[3];
		String cmd = (String) params[4];
		Long date = (Long) params[5];
		ActionResult result = new ActionResult();
		String res = null;
		try {
			res = NetUtils.getInstance().conferenceAction("http://www.service.example/wap/actionconfo.php?acctid=", acctId, confId, _telno, requestorTel, com.jaltalin.microchat.data.ConferenceAction.valueOf(cmd));
		} catch (CodedException e) {
			e.printStackTrace();
		}
		// A CodedException leaves res null, so it ends up here too, with code 1.
		if(res == null) {
			result.setResultCode(1);
			result.setResultMessage(String.valueOf(date));
			return result;
		}
		// Integer.decode reads "-3" or "0x1F". Non-numeric text is a failed request, as above.
		// Negative codes pass through and all others become 0.
		int resultCode;
		try {
			resultCode = Integer.decode(res);
		} catch (NumberFormatException e) {
			result.setResultCode(1);
			result.setResultMessage(String.valueOf(date));
			return result;
		}
		Log.d("ActionConferenceAction", "ActionConferenceAction:" + resultCode);
		if(resultCode < 0){
			result.setResultCode(resultCode);
			result.setResultMessage(String.valueOf(date));
		}else{
			result.setResultCode(0);
			result.setResultMessage(String.valueOf(date));
		}
		return result;
	}

}
