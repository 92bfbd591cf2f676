/*
 * Handles the result of requesting an SMS verification code. On success it tells the user to
 * expect the SMS, changes the confirm button text, locks the phone field and code button, starts
 * the resend countdown thread and shows the countdown text. Error codes show the message object,
 * and code 1 or any unknown code shows a generic failure toast.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jaltalin.microchat.R;

final class VerifyCodeHandler extends Handler
{
    final RegisterActivity activity;

    VerifyCodeHandler(RegisterActivity activity)
    {
        this.activity = activity;
    	
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
			Log.i("RegisterActivity", "操作失败" + message.obj);
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.opratefail), Toast.LENGTH_LONG).show();
            break;
        	case 0: //发送短信成功，写入验证码等待接收
				Toast.makeText(activity, this.activity.getResources().getString(R.string.check_sms_come), Toast.LENGTH_SHORT).show();
				
        		this.activity.confirmButton.setText(R.string.confirm);
                this.activity.authCodeInput.requestFocus();
                this.activity.telInput.setEnabled(false);
                // The code button stays disabled until the countdown handler sees 0, about 60
                // seconds later.
                this.activity.authButton.setEnabled(false);
                (new Thread(activity.countdownTask)).start();
                this.activity.infoView.setVisibility(View.VISIBLE);
                break;
        	case 1:
        		Log.i("RegisterActivity", "操作失败" + message.obj);
        		Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.opratefail), Toast.LENGTH_LONG).show();
                break;
              
        	// For -2, -4, -9 and -13 message.obj must be non-null, as its text becomes the toast.
        	case -2:

        	case -4:
        		Log.i("RegisterActivity", "验证码错误");
        		RegisterActivity.showToast(activity, message.obj.toString());
        		break;
        	case -13:

        	case -9:
        		Log.i("RegisterActivity", "验证码错误");
        		RegisterActivity.showToast(activity, message.obj.toString());
        		break;
        		
        }
    }
}
