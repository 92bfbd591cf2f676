/*
 * Runs a dial pad. Each key press plays a short tone when a tone generator exists and appends its
 * character to numberDisplay, and the delete key trims the last character. Two call buttons act on
 * the typed text. The dial button hands the text to the system phone app as a tel URI, while
 * vtime_btn checks the text and, for a mobile number, first looks up a sip id through
 * ContactProvider before starting AVCallActivity2. onResume creates the shared toneGenerator and
 * onPause releases it and sets it to null, so every handler that sounds a key checks it for null
 * first.
 */
package com.jaltalin.microchat.activity;

import android.content.Intent;
import android.database.Cursor;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;
import com.jaltalin.microchat.providers.ContactProvider;

import java.util.regex.Pattern;

/**
 * Acts as the single click listener for every button it registers, and the view id picks the
 * branch in onClick.
 */
public class PhoneActivity extends MicroChatBaseActivity
  implements View.OnClickListener
{

    /**
     * Left empty; onCreate does the view lookups and listener wiring itself.
     */
    @Override
    protected final void initData()
    {
    }

    @Override
    public void onClick(View view)
    {
        // Every keypad branch follows one pattern: sound the key, then append its character only
        // while the text is at most DIAL_MAX_NUM characters long.
        switch(view.getId())
        {
        case R.id.button_0:
            // toneGenerator is null after onPause or when its construction in onResume threw, and
            // then the key still types but makes no sound.
            if(null != toneGenerator)
            {
                toneGenerator.startTone(0);
                toneGenerator.stopTone();
            }
            if(numberDisplay.getText().toString().length() <= DIAL_MAX_NUM)
                numberDisplay.setText(numberDisplay.getText() + "0");
            break;

        case R.id.button_1:
            if(null != toneGenerator)
            {
                toneGenerator.startTone(1);
                toneGenerator.stopTone();
            }
            if(numberDisplay.getText().toString().length() <= DIAL_MAX_NUM)
                numberDisplay.setText(numberDisplay.getText() + "1");
            break;

        case R.id.button_2:
            if(null != toneGenerator)
            {
                toneGenerator.startTone(2);
                toneGenerator.stopTone();
            }
            if(numberDisplay.getText().toString().length() <= DIAL_MAX_NUM)
                numberDisplay.setText(numberDisplay.getText() + "2");
            break;

        case R.id.button_3:
            if(null != toneGenerator)
            {
                toneGenerator.startTone(3);
                toneGenerator.stopTone();
            }
            if(numberDisplay.getText().toString().length() <= DIAL_MAX_NUM)
                numberDisplay.setText(numberDisplay.getText() + "3");
            break;

        case R.id.button_4:
            if(null != toneGenerator)
            {
                toneGenerator.startTone(4);
                toneGenerator.stopTone();
            }
            if(numberDisplay.getText().toString().length() <= DIAL_MAX_NUM)
                numberDisplay.setText(numberDisplay.getText() + "4");
            break;

        case R.id.button_5:
            if(null != toneGenerator)
            {
                toneGenerator.startTone(5);
                toneGenerator.stopTone();
            }
            if(numberDisplay.getText().toString().length() <= DIAL_MAX_NUM)
                numberDisplay.setText(numberDisplay.getText() + "5");
            break;

        case R.id.button_6:
            if(null != toneGenerator)
            {
                toneGenerator.startTone(6);
                toneGenerator.stopTone();
            }
            if(numberDisplay.getText().toString().length() <= DIAL_MAX_NUM)
                numberDisplay.setText(numberDisplay.getText() + "6");
            break;

        case R.id.button_7:
            if(null != toneGenerator)
            {
                toneGenerator.startTone(7);
                toneGenerator.stopTone();
            }
            if(numberDisplay.getText().toString().length() <= DIAL_MAX_NUM)
                numberDisplay.setText(numberDisplay.getText() + "7");
            break;

        case R.id.button_8:
            if(null != toneGenerator)
            {
                toneGenerator.startTone(8);
                toneGenerator.stopTone();
            }
            if(numberDisplay.getText().toString().length() <= DIAL_MAX_NUM)
                numberDisplay.setText(numberDisplay.getText() + "8");
            break;

        case R.id.button_9:
            if(null != toneGenerator)
            {
                toneGenerator.startTone(9);
                toneGenerator.stopTone();
            }
            if(numberDisplay.getText().toString().length() <= DIAL_MAX_NUM)
                numberDisplay.setText(numberDisplay.getText() + "9");
            break;

        case R.id.button_star:
            if(null != toneGenerator)
            {
                toneGenerator.startTone(10);
                toneGenerator.stopTone();
            }
            if(numberDisplay.getText().toString().length() <= DIAL_MAX_NUM)
                numberDisplay.setText(numberDisplay.getText() + "*");
            break;

        case R.id.button_jin:
            if(null != toneGenerator)
            {
                toneGenerator.startTone(11);
                toneGenerator.stopTone();
            }
            if(numberDisplay.getText().toString().length() <= DIAL_MAX_NUM)
                numberDisplay.setText(numberDisplay.getText() + "#");
            break;

        // The braces give this case's locals their own scope; without them its `intent` would sit
        // in the switch scope and clash with the `intent` declared in the dial branch.
        case R.id.vtime_btn:
        {
            Log.d(TAG, "vtime_btn.");
            String number = numberDisplay.getText().toString();
            // Empty text does nothing, and text shorter than 4 characters also ends here without a
            // call.
            if(TextUtils.isEmpty(number))
                break;
            if(number.length() < 4)
            {
                Log.d(TAG, "\u53f7\u7801\u5c0f\u4e8e4\u4f4d\uff0c\u4e0d\u662f\u6709\u6548\u7684sipid");
                break;
            }
            String callNumber;
            // The tests run in order: exactly "80000", then any 6-character text, are called as
            // typed, so "123456" never reaches the mobile check. Text matching the mobile pattern,
            // such as "13812345678" or "+8613812345678", is looked up. Anything else, for example
            // "12345", ends without a call.
            if(number.equals("80000"))
            {
                Log.d(TAG, "\u8ba4\u4e3a\u662f\u5ba2\u670did\u3002" + number);
                callNumber = number;
            } else
            if(number.length() == 6)
            {
                Log.d(TAG, "\u8ba4\u4e3a\u662f\u5fae\u8c08id\uff0c\u76f4\u63a5\u547c\u53eb\u3002" + number);
                callNumber = number;
            } else
            if(number.matches("^((\\+86)?1(3[0-9]|5[0-9]|8[0-9]|4[0-9])\\d{8})$"))
            {
                // A mobile number has to be resolved to its sip id first
                Log.d(TAG, "\u662f\u624b\u673a\u53f7\u7801\uff0c\u9700\u8981\u67e5\u8be2\u662f\u5426\u5fae\u8c08\u3002");
                Cursor cursor = null;
                try
                {
                    // Rows are matched on sip_tel, and the first row's sip_id becomes the number
                    // to call.
                    cursor = getContentResolver().query(ContactProvider.CONTENT_URI, null, "sip_tel=" + number, null, null);
                    // No cursor, no rows or an empty sip_id ends the case without a call; break
                    // leaves the switch, but the finally block still closes the cursor.
                    if(cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst())
                        break;
                    cursor.moveToFirst();
                    callNumber = cursor.getString(cursor.getColumnIndex("sip_id"));
                    Log.d(TAG, "\u627e\u5230\u7684sipId\uff1a" + callNumber);
                    if(TextUtils.isEmpty(callNumber))
                        break;
                }
                catch(Exception exception)
                {
                    // A failed query falls back to calling the typed number itself, unlike an
                    // empty result, which calls nothing.
                    exception.printStackTrace();
                    callNumber = number;
                }
                finally
                {
                    if(cursor != null)
                        cursor.close();
                }
            } else
            {
                Log.d(TAG, "\u53f7\u7801\u4e0d\u662f\u624b\u673a\u53f7\uff1a" + number);
                break;
            }
            Log.d(TAG, "\u6700\u7ec8\u7684\u53f7\u7801\uff1a" + callNumber);
            // The started screen gets the resolved number under phonenumber, together with fixed
            // call_type and video_type values, and runs with FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent(this, AVCallActivity2.class);
            intent.putExtra("call_type", 4096);
            intent.putExtra("phonenumber", callNumber);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("video_type", 4099);
            startActivity(intent);
            break;
        }

        case R.id.dial:
            // With empty text the dial button does nothing.
            if(numberDisplay.getText().toString().length() > 0)
            {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // fromParts encodes the number, so '#' stays part of it instead of starting a fragment.
                intent.setData(Uri.fromParts("tel", numberDisplay.getText().toString(), null));
                startActivity(intent);
            }
            break;

        case R.id.button_delete:
            if(null != toneGenerator)
            {
                toneGenerator.startTone(14);
                toneGenerator.stopTone();
            }
            // Removes the last character, so "1234" becomes "123"; on empty text the key only
            // sounds.
            if(numberDisplay.getText().toString().length() > 0)
            {
                StringBuffer buffer = new StringBuffer(numberDisplay.getText().toString());
                // deleteCharAt changes the buffer in place and returns that same buffer, so
                // shortened and buffer are one object.
                StringBuffer shortened = buffer.deleteCharAt(buffer.length() - 1);
                numberDisplay.setText(shortened.toString());
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // All 13 keypad buttons, plus vtime_btn and dial, route to onClick, and numberDisplay is
        // the view with id title.
        super.onCreate(bundle);
        setContentView(R.layout.dialpad);
        Button button = (Button)findViewById(R.id.button_1);
        Button button1 = (Button)findViewById(R.id.button_2);
        Button button2 = (Button)findViewById(R.id.button_3);
        Button button3 = (Button)findViewById(R.id.button_4);
        Button button4 = (Button)findViewById(R.id.button_5);
        Button button5 = (Button)findViewById(R.id.button_6);
        Button button6 = (Button)findViewById(R.id.button_7);
        Button button7 = (Button)findViewById(R.id.button_8);
        Button button8 = (Button)findViewById(R.id.button_9);
        Button button9 = (Button)findViewById(R.id.button_0);
        Button button10 = (Button)findViewById(R.id.button_star);
        Button button11 = (Button)findViewById(R.id.button_jin);
        Button button12 = (Button)findViewById(R.id.button_delete);
        button.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        button10.setOnClickListener(this);
        button12.setOnClickListener(this);
        button11.setOnClickListener(this);
        numberDisplay = (TextView)findViewById(R.id.title);
        vtimeButton = (Button)findViewById(R.id.vtime_btn);
        vtimeButton.setOnClickListener(this);
        ((Button)findViewById(R.id.dial)).setOnClickListener(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Releasing frees the generator's resources while the screen is hidden, and the null lets
        // onResume build a fresh one.
        if(null != toneGenerator)
        {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Builds a generator only when none exists. A RuntimeException from the constructor leaves
        // it null, so the keypad stays silent instead of crashing.
        if(null == toneGenerator)
            try
            {
                toneGenerator = new ToneGenerator(3, 80);
                // Passes the same stream value the generator uses, so the volume keys on this
                // screen adjust that stream.
                setVolumeControlStream(3);
            }
            catch(RuntimeException runtimeexception)
            {
                toneGenerator = null;
            }
    }

    /**
     * Compared with <= before appending, so the display can reach DIAL_MAX_NUM + 1 = 18
     * characters: with 17 shown one more is appended, and with 18 a press only sounds.
     */
    private static final int DIAL_MAX_NUM = 17;
    private static final String TAG = "PhoneActivity";
    /**
     * Holds the same rule as the string used in the vtime_btn branch: an optional +86, then 1, a
     * second digit of 3, 4, 5 or 8, any digit, and 8 more digits, for 11 digits in all.
     */
    public static final Pattern phonePattern = Pattern.compile("^(\\+86)?1(3[0-9]|5[0-9]|8[0-9]|4[0-9])\\d{8}$");
    /**
     * The typed text lives only here; every key handler reads it and writes it back.
     */
    TextView numberDisplay;
    Button vtimeButton;
    /**
     * Exists only between a successful onResume and the next onPause.
     */
    private ToneGenerator toneGenerator = null;
}
