/*
 * Shows the about screen with a back button and the app's version name, read from the package
 * manager.
 */
package com.jaltalin.microchat.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;

/**
 * 关于我们界面
 * 
 */
public class AboutActivity extends MicroChatBaseActivity {

	private Button backButton;
	TextView versionText;

	@Override
	protected void initData() {
		backButton = (Button) this.findViewById(R.id.about_button_back);
		// contentLayout is a field not declared in this class; here it is bound to the adsence_frm
		// frame.
		contentLayout = (FrameLayout) this.findViewById(R.id.adsence_frm);
		versionText = (TextView) this.findViewById(R.id.textView3);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about_layout);
		// initData must run before the listener is attached, because it looks up the views used
		// below.
		initData();
		backButton.setOnClickListener(new AboutBackListener(this));
		PackageManager packageManager = getPackageManager();
		try {
			// Flags 0 ask for basic package info only; of it, just versionName is displayed.
			PackageInfo packageInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			String name = packageInfo.packageName;
			int versionCode = packageInfo.versionCode;
			String version = packageInfo.versionName;
			// If the lookup throws NameNotFoundException, the exception is swallowed and the text
			// view keeps whatever the layout gave it.
			versionText.setText(version);
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

}
