/*
 * Runs an Action off the main thread and hands its ActionResult to a Handler passed as the last
 * execute argument. The Message's what is the result code and its obj is the result.
 */
package com.jaltalin.microchat.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public final class ActionTask extends AsyncActionTask {

	public Handler handler = null;

	public ActionTask(Context context,Action action){
		super(context,action);
	}
	
	@Override
	protected final ActionResult executeAction(Object... params) {
		// the last parameter is the handler that receives the result
		handler = (Handler) params[params.length - 1];
		// The whole params array, handler included, is passed on to the action.
		return action.executeAction(context, params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ActionResult resultData = (ActionResult) result;
		Message msg = handler.obtainMessage(resultData.getResultCode(), resultData);
		handler.sendMessage(msg);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
