/*
 * Shows one toast for each outcome of ImportContactActivity's import work on the UI thread. What 1
 * and 2 carry an ActionResult for the two import stages. A result code of 0 means success, and any
 * other code shows the result message and calls scheduleRetry. What 3 and 4 hide the second
 * progress bar.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jaltalin.microchat.action.ActionResult;

final class ImportContactHandler extends Handler
{

	final ImportContactActivity activity;

	ImportContactHandler(ImportContactActivity importcontactactivity)
	{
		activity = importcontactactivity;
	}

	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		case 1:
		{
			// obj must be an ActionResult, or the cast fails.
			ActionResult actionresult = (ActionResult)message.obj;
			if(actionresult.getResultCode() == 0)
			{
				// This break skips the failure path below, so a success never calls scheduleRetry.
				ImportContactActivity.showToast(activity, "\u5B8C\u6210\u5BFC\u5165\u8054\u7CFB\u4EBA", Toast.LENGTH_SHORT);
				break;
			}
			Log.d("ImportContactActivity", "\u5BFC\u5165\u8054\u7CFB\u4EBA\u5931\u8D25\u3002");
			ImportContactActivity.showToast(activity, "\u5BFC\u5165\u8054\u7CFB\u4EBA\u5931\u8D25\uFF1A" + actionresult.getResultMessage(), Toast.LENGTH_SHORT);
			activity.scheduleRetry();
			break;
		}
		case 2:
		{
			ActionResult actionresult1 = (ActionResult)message.obj;
			if(actionresult1.getResultCode() == 0)
			{
				ImportContactActivity.showToast(activity, "\u5BFC\u5165\u53F7\u7801\u6210\u529F\u3002", Toast.LENGTH_SHORT);
				break;
			}
			Log.d("ImportContactActivity", "\u5BFC\u5165\u8054\u7CFB\u4EBA\u53F7\u7801\u5931\u8D25\u3002");
			ImportContactActivity.showToast(activity, "\u5BFC\u5165\u53F7\u7801\u5931\u8D25\uFF1A" + actionresult1.getResultMessage(), Toast.LENGTH_SHORT);
			activity.scheduleRetry();
			break;
		}
		// What 3 hides the second progress bar and still calls scheduleRetry
		// after success.
		case 3:
			ImportContactActivity.showToast(activity, "\u5BFC\u5165\u6210\u529F", Toast.LENGTH_SHORT);
			activity.progressBar2.setVisibility(View.GONE);
			activity.scheduleRetry();
			break;
		case 4:
			// The toast text is obj's toString, so obj must be non-null. Unlike what 3, this case
			// does not call scheduleRetry.
			ImportContactActivity.showToast(activity, message.obj.toString(), Toast.LENGTH_SHORT);
			activity.progressBar2.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
