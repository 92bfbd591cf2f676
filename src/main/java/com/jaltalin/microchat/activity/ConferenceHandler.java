/*
 * Handles replies to conference actions on the UI thread. msg.what is 0 for success and 1 for
 * failure, and msg.obj carries an ActionResult whose text tells ending the whole conference apart
 * from acting on one member.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.action.ActionResult;

final class ConferenceHandler extends Handler
{
    private final ConferenceActivity activity;

    ConferenceHandler(ConferenceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // busy is cleared for every reply, whatever its what value.
        this.activity.busy = false;
        ActionResult actionResult = (ActionResult)msg.obj;
        // The result message is the echoed id: "-1" for kicking all, else the member's id.
        String threadId = actionResult.getResultMessage();

        Log.d("ConferenceActivity", "threadId:" + threadId + " what:" + msg.what);
        switch (msg.what) {
        case 0:
            if ("-1".equals(threadId)) {
                // "-1" is the reply to kickAll: the conference has ended.
                if (this.activity.ending) {
                    this.activity.onConferenceEnded();
                    this.activity.ending = false;
                    this.activity.currentMember = null;
                    this.activity.pendingMember = null;
                }
            } else {
                Log.d("ConferenceActivity", "查询剔出的人员.");
                ConferenceActivity.showToast(this.activity, this.activity.resources.getString(R.string.jiekou_succes));
            }
            break;
        case 1:
            Log.d("ConferenceActivity", "剔出会议人员失败。");
            // A failed end shows a toast and returns, skipping super.handleMessage.
            if ("-1".equals(threadId)) {
                ConferenceActivity.showToast(this.activity, "结束会议失败", Toast.LENGTH_SHORT);
                return;
            } else {
                Integer returnCode = msg.arg1;

                // Only codes -9 and 1 remove the member. For example, a failure with arg1 = 1 for
                // id "12" calls removeMemberById("12"); any other code keeps the member.
                if ((returnCode != null) && ((returnCode.intValue() == -9) || (returnCode.intValue() == 1))) {
                    Log.d("ConferenceActivity", "对方木有接听哦");
                    this.activity.removeMemberById(threadId);
                }
            }
            break;
        default:
            // Any what other than 0 or 1 shows the generic failure toast.
            ConferenceActivity.showToast(this.activity, this.activity.resources.getString(R.string.opratefail));
        }

        super.handleMessage(msg);
    }
}
