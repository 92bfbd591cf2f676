/*
 * Sets up the change-password screen: onCreate inflates the layout, and initData binds the three
 * password fields and sets the header button and title text. Clicks on that button go to a
 * ModPwdClickListener that is given this activity. The stored password is decoded once, when the
 * activity object is built, so it reflects settings as of that moment. context, resources and
 * inputMethodManager are only set at the end of onCreate.
 */
package com.jaltalin.microchat.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalin.microchat.AppContext;
import com.jaltalin.microchat.R;
import com.jaltalin.microchat.TextCodec;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;

public class ModPwdActivity extends MicroChatBaseActivity{
	private Button saveButton;
	EditText oldPasswordEdit, newPasswordEdit, repeatPasswordEdit;
	String oldPasswordText, newPasswordText, repeatPasswordText;
	Context context;
	Resources resources;
	InputMethodManager inputMethodManager;
	String password = TextCodec.decode(AppContext.getInstance().getSettings().getString("IDENTITY_PASSWORD.gaohongvitime", ""));
	Handler handler =new ModPwdHandler(this);

	@Override
	protected final void initData() {
		//页头部分
		saveButton = (Button) findViewById(R.id.chat_btn_edit);
		// The header button's text is replaced with the save label.
		saveButton.setText(R.string.save);

		//布局部分
		oldPasswordEdit = (EditText) findViewById(R.id.changepsw_editText_curpsw);
		newPasswordEdit = (EditText) findViewById(R.id.changepsw_editText_newpsw);
		repeatPasswordEdit = (EditText) findViewById(R.id.changepsw_editText_repnewpsw);

		((TextView)findViewById(R.id.toptile_txt_title)).
			setText(R.string.key_changepsw);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.more_changepsw_layout);

		initData();

		// These fields stay null until this point, so anything that reads them must run after
		// onCreate.
		context = this;
		saveButton.setOnClickListener(new ModPwdClickListener(this));
		resources = super.getResources();
		inputMethodManager = (InputMethodManager)super.getSystemService(Context.INPUT_METHOD_SERVICE);

	}


}
