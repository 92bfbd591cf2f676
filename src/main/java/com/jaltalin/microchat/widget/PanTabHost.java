/*
 * Pairs a list of TabInfo with the tab bar and a content frame. addTab appends to both in step, so
 * a position means the same tab in either. Selecting a tab goes through the widget's listener back
 * to onTabSelected, which starts or resumes the tab's activity under its tag and swaps that
 * activity's window into the frame. setup must run before any tab is added.
 */
package com.jaltalin.microchat.widget;

import android.app.LocalActivityManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jaltalin.microchat.R;

import java.util.ArrayList;

/**
 * 标签页容器：内容区 (pan_tabcontent) 显示当前标签的 Activity，标签栏 (pan_tabs) 在下方。
 */
public class PanTabHost extends LinearLayout implements OnTabSelectListener {
	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	private LocalActivityManager activityManager;
	private FrameLayout content;
	private PanTabWidget tabWidget;
	private View currentView;

	public PanTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setup(LocalActivityManager manager) {
		this.activityManager = manager;
		this.content = (FrameLayout) findViewById(R.id.pan_tabcontent);
		this.tabWidget = (PanTabWidget) findViewById(R.id.pan_tabs);
		this.tabWidget.listener = this;
	}

	PanTabWidget getTabWidget() {
		return this.tabWidget;
	}

	public TabInfo newTabSpec(String tag, String title, int iconRes, int selectedIconRes) {
		return new TabInfo(tag, title, iconRes, selectedIconRes);
	}

	public void addTab(TabInfo info) {
		this.tabs.add(info);
		this.tabWidget.addTab(info);
	}

	/**
	 * Restyles the tabs first, then records the index and notifies the listener, which ends in
	 * onTabSelected here.
	 */
	public void setCurrentTab(int index) {
		this.tabWidget.selectTab(index);
		this.tabWidget.dispatchTabSelected(index);
	}

	/**
	 * 启动（或取回）该标签的 Activity，把它的窗口放进内容区。
	 */
	public void onTabSelected(int index) {
		TabInfo info = this.tabs.get(index);
		// With an unchanged tag and intent, the manager can hand back the window of the activity
		// already running, so switching back keeps its state.
		View view = this.activityManager.startActivity(info.tag, info.content).getDecorView();
		if (view != this.currentView) {
			this.content.removeAllViews();
			// A view can have only one parent, so a window still attached elsewhere is detached
			// before being added.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			this.content.addView(view, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			this.currentView = view;
		}
		view.setVisibility(View.VISIBLE);
		view.setFocusableInTouchMode(true);
		((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		this.tabWidget.focusView = view;
	}
}
