/*
 * Backs the registration screen. The constructor creates one click listener, a countdown runnable
 * and several handlers, each given this activity. onCreate binds the confirm button, the protocol
 * link and the agreement checkbox to that one listener. Package-visible fields and the two static
 * helpers expose the views and the agreed flag to other code in this package; the helpers copy the
 * checkbox state into agreed and open MicroChatActivity.
 */
package com.jaltalin.microchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalin.microchat.AppContext;
import com.jaltalin.microchat.MicroChatActivity;
import com.jaltalin.microchat.R;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;

import java.util.regex.Pattern;

public class RegisterActivity extends MicroChatBaseActivity
{

    /**
     * Runs before onCreate, so the listener and handlers exist before the views do; agreed starts
     * as true until updateAgreement reads the checkbox.
     */
    public RegisterActivity()
    {
        charPattern = Pattern.compile("(\\d|\\w)");
        agreed = true;
        clickListener = new RegisterClickListener(this);
        handler = new RegisterCountdownHandler(this);
        countdownTask = new CountdownRunnable(this);
        verifyCodeHandler = new VerifyCodeHandler(this);
        registerHandler = new RegisterResultHandler(this);
        loginHandler = new LoginResultHandler(this);
    }

    // Mirrors the protocol checkbox state
    static void updateAgreement(RegisterActivity activity)
    {
        // agreed copies isChecked, so after each call it matches the checkbox.
        if(activity.agreeCheck.isChecked())
            activity.agreed = true;
        else
            activity.agreed = false;
    }

    static void startMainActivity(RegisterActivity activity)
    {
        // finish removes the registration screen, so going back from MicroChatActivity does not
        // return here.
        activity.startActivity(new Intent(activity, MicroChatActivity.class));
        activity.finish();
    }

    @Override
    protected final void initData()
    {
        pwdInput = (EditText)findViewById(R.id.register_edt_pwd);
        telInput = (EditText)findViewById(R.id.register_edt_telnumber);
        confirmButton = (Button)findViewById(R.id.register_btn_confirm);
        authCodeInput = (EditText)findViewById(R.id.register_edt_authcode);
        authButton = (Button)findViewById(R.id.register_btn_auth);
        infoView = (TextView)findViewById(R.id.register_info);
        protocolView = (TextView)findViewById(R.id.read_protocol);
        // The text is wrapped in <u> and parsed by Html.fromHtml so it shows underlined.
        protocolView.setText(Html.fromHtml("<u>" + getText(R.string.read_protocol).toString() + "</u>"));
        agreeCheck = (CheckBox)findViewById(R.id.agree_protocol);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.register);
        // Must follow setContentView because initData looks up views in this layout.
        initData();
        appManager = AppContext.getInstance();
        confirmButton.setOnClickListener(clickListener);
        protocolView.setOnClickListener(clickListener);
        agreeCheck.setOnClickListener(clickListener);
    }

    Button authButton;
    EditText authCodeInput;
    Handler registerHandler;
    boolean agreed;
    CheckBox agreeCheck;
    AppContext appManager;
    /**
     * Matches one digit or word character.
     */
    Pattern charPattern;
    Button confirmButton;
    Runnable countdownTask;
    private View.OnClickListener clickListener;
    Handler handler;
    EditText pwdInput;
    private Handler verifyCodeHandler;
    TextView infoView;
    private TextView protocolView;
    EditText telInput;
    Handler loginHandler;
}
