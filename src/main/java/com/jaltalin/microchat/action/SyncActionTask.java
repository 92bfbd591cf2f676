package com.jaltalin.microchat.action;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class SyncActionTask extends AsyncActionTask {

	private ProgressDialog progressDialog = null;
	public Handler handler = null;
	private Context context3 ;

	public SyncActionTask(Context context2, Action action, String message) {
		super(context2, action);
		context3 = context2;
		progressDialog = new ProgressDialog(context3);
		progressDialog.setMessage(message);
	}

	@Override
	protected ActionResult executeAction(Object... params) {
		handler = ((Handler) params[params.length - 1]);
		ActionResult result = action.executeAction(context3, params);
		return result;
	}

	@Override
	protected void onPostExecute(Object theResult) {
		ActionResult result = (ActionResult) theResult;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		int rescode = result.getResultCode();
		Log.d("SyncActionTask", "onPostExecute.rescode:" + rescode);
		Message msg = handler.obtainMessage(rescode, result.getResultMessage());
		handler.sendMessage(msg);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

}
