/*
 * Runs an Action in the background behind a progress dialog. It then sends the ActionResult to a
 * Handler as a Message whose what is the result code and whose obj is the result message string.
 * The Handler must be the last argument to execute. The whole argument array, Handler included, is
 * still passed on to the action.
 */
package com.jaltalin.microchat.action;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class SyncActionTask extends AsyncActionTask {

	private ProgressDialog progressDialog = null;
	public Handler handler = null;

	public SyncActionTask(Context context, Action action, String message) {
		super(context, action);
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
	}

	@Override
	protected ActionResult executeAction(Object... params) {
		// Set on the worker thread and read later in onPostExecute on the UI thread.
		handler = ((Handler) params[params.length - 1]);
		return action.executeAction(context, params);
	}

	@Override
	protected void onPostExecute(Object theResult) {
		ActionResult result = (ActionResult) theResult;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		int rescode = result.getResultCode();
		Log.d("SyncActionTask", "onPostExecute.rescode:" + rescode);
		// obtainMessage binds the message to this handler, so sendMessage delivers it to that
		// handler's handleMessage.
		Message msg = handler.obtainMessage(rescode, result.getResultMessage());
		handler.sendMessage(msg);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is shown only if it is not already showing.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

}
