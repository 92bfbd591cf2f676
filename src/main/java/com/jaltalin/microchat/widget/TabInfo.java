/*
 * Built by PanTabHost.newTabSpec and completed with setContent, which returns the same object for
 * chaining. The intent has to be set before the tab is selected, because the host starts it at
 * that point.
 */
package com.jaltalin.microchat.widget;

import android.content.Intent;

/**
 * 一个标签：标记、标题、图标和内容 Activity 的 Intent。
 */
public final class TabInfo {
	final String tag;
	private final String title;
	private final int iconRes;
	final int selectedIconRes;
	Intent content;

	TabInfo(String tag, String title, int iconRes, int selectedIconRes) {
		this.tag = tag;
		this.title = title;
		this.iconRes = iconRes;
		this.selectedIconRes = selectedIconRes;
	}

	public TabInfo setContent(Intent intent) {
		this.content = intent;
		return this;
	}

	public String getTitle() {
		return this.title;
	}

	public int getIconRes() {
		return this.iconRes;
	}
}
