/*
 * Activity group that hosts the custom tab bar. getTabHost looks the host up once, wires it to
 * this group's local activity manager and caches it, so it must be called after the content view
 * is set.
 */
package com.jaltalin.microchat.widget;

import android.app.ActivityGroup;
import android.view.ViewGroup;

import com.jaltalin.microchat.R;

/**
 * 标签页 Activity：布局 main 中的 PanTabHost 用本 Activity 的 LocalActivityManager 启动各标签的 Activity。
 */
public class PanTabActivity extends ActivityGroup {
	private PanTabHost tabHost;

	public PanTabHost getTabHost() {
		if (this.tabHost == null) {
			this.tabHost = (PanTabHost) findViewById(R.id.pan_tabhost);
			this.tabHost.setup(getLocalActivityManager());
		}
		return this.tabHost;
	}

	public PanTabWidget getTabWidget() {
		return getTabHost().getTabWidget();
	}

	public ViewGroup getRootLayout() {
		return (ViewGroup) findViewById(R.id.pan_root);
	}
}
