/*
 * Works like SyncActionTask, but the Message carries the whole ActionResult as obj and reduces the
 * code to two values. what is 0 on success and 1 on any failure, while arg1 always holds the real
 * code. The Handler must again be the last argument to execute.
 */
package com.jaltalin.microchat.action;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class SyncGetActionTask extends AsyncActionTask {
  private ProgressDialog progressDialog;
  public Handler handler = null;

  public SyncGetActionTask(Context context, Action action, String message) {
	  
    super(context, action);
    progressDialog = new ProgressDialog(context);
    progressDialog.setMessage(message);
  }

  @Override
  protected ActionResult executeAction(Object... params) {
    handler = ((Handler)params[params.length - 1]);
    return action.executeAction(context, params);
  }

  @Override
protected void onPostExecute(Object theResult) {
    ActionResult result = (ActionResult)theResult;
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.cancel();
    int i = result.getResultCode();
    Message msg;
    // For example, a balance reply with state 3 gives what=1 and arg1=3. A receiver can branch on
    // what and still read the detailed code.
    switch (i) {
    case 0:
      msg = this.handler.obtainMessage(i, result);
      Log.d("SyncGetActionTask", "sysGetAction:" + result.getResultMessage());
      msg.arg1 = i;
      this.handler.sendMessage(msg);
      break;
    default:
      Log.d("SyncGetActionTask", "rescode:" + i);
      msg = this.handler.obtainMessage(1, result);
      msg.arg1 = i;
      Log.d("SyncGetActionTask", "sysGetAction:" + result.getResultMessage());
      this.handler.sendMessage(msg);
    }
    // Unlike SyncActionTask, this also runs the superclass post-execute step, after the handler
    // message has been sent.
    super.onPostExecute(result);
  }

  @Override
protected void onPreExecute() {
    super.onPreExecute();
    // Shown without an isShowing check, unlike the sibling task.
    this.progressDialog.show();
  }
}
