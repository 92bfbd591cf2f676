/*
 * Builds the tab bar one tab at a time. Each added tab becomes a TabItemView with click and key
 * listeners and a sequential index, and lastIndex tracks the highest index. selectTab restyles the
 * tabs and dispatchTabSelected records and reports the choice; PanTabHost.setCurrentTab calls them
 * in that order.
 */
package com.jaltalin.microchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltalin.microchat.R;

/**
 * 标签栏：横向排列的 TabItemView。选中的标签背景为 tab_on、图标不按下，其余为 tab_nor、图标按下。
 */
public class PanTabWidget extends LinearLayout {
	Context context;
	int currentIndex = 0;
	/**
	 * -1 means there are no tabs; after three addTab calls it is 2, the upper bound for both range
	 * checks.
	 */
	int lastIndex = -1;
	View focusView;
	OnTabSelectListener listener;

	public PanTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
	}

	void addTab(TabInfo info) {
		this.lastIndex++;
		TabItemView item = new TabItemView(this, this.context, this.lastIndex, info);
		item.setFocusable(true);
		item.setOnClickListener(new TabClickListener(this, item));
		item.setOnKeyListener(new TabKeyListener(this));
		addView(item);
	}

	/**
	 * 只改变各标签的外观，currentIndex 由 dispatchTabSelected 设置。
	 */
	void selectTab(int index) {
		if (index < 0 || index > this.lastIndex) {
			return;
		}
		// Relies on the children being exactly the added TabItemViews, each with its icon as its
		// first child.
		for (int i = 0; i <= this.lastIndex; i++) {
			TabItemView item = (TabItemView) getChildAt(i);
			ImageView icon = (ImageView) item.getChildAt(0);
			if (i == index) {
				item.setBackgroundResource(R.drawable.tab_on);
				icon.setPressed(false);
			} else {
				item.setBackgroundResource(R.drawable.tab_nor);
				icon.setPressed(true);
			}
		}
	}

	void dispatchTabSelected(int index) {
		if (index < 0 || index > this.lastIndex) {
			return;
		}
		this.currentIndex = index;
		if (this.listener != null) {
			this.listener.onTabSelected(index);
		}
	}
}
