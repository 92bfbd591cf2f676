/*
 * Builds one tab as a vertical pair of icon over title, filled from a TabInfo, and keeps its
 * position so TabClickListener can hand it to PanTabWidget. Only the tab at position 0 starts with
 * the selected look.
 */
package com.jaltalin.microchat.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalin.microchat.R;

final class TabItemView extends LinearLayout {
	private String title;
	private int iconRes;
	private int position;

	final PanTabWidget widget;
	
	public TabItemView(PanTabWidget widget, Context context, final int position, TabInfo info) {
		super(context);
		this.widget = widget;
		this.position = position;
		title = info.getTitle();
		iconRes = info.getIconRes();

		// Zero width with weight 1 lets a horizontal parent LinearLayout share its width evenly
		// among the tabs.
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT);

		tabParams.weight = 1.0F;
		tabParams.gravity = Gravity.CENTER;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(tabParams);

		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER;
		this.setOrientation(LinearLayout.VERTICAL);

		ImageView localIcon = new ImageView(this.widget.context);
		localIcon.setImageResource(iconRes);

		TextView localTitle = new TextView(this.widget.context);
		titleParams.gravity = Gravity.CENTER;
		localTitle.setLayoutParams(titleParams);
		localTitle.setText(title);

		// The explicit indexes place the icon above the title.
		this.addView(localIcon, 0);
		this.addView(localTitle, 1);
		// 第一个标签默认选中
		if (position == 0) {
			// The first tab gets the on background with an unpressed icon, while every other tab
			// gets the normal background with a pressed icon.
			localIcon.setPressed(false);
			this.setBackgroundResource(R.drawable.tab_on);
		} else {
			this.setBackgroundResource(R.drawable.tab_nor);
			localIcon.setPressed(true);
		}
	}

	public int getPosition() {
		return position;
	}
}
