/*
 * Turns a click on one tab into a selection on its owning widget: the tab's position is selected
 * first, then dispatched to listeners.
 */
package com.jaltalin.microchat.widget;

import android.view.View;

//项点击事件
final class TabClickListener implements View.OnClickListener {
	private final TabItemView tabView;
	final PanTabWidget widget;

	TabClickListener(PanTabWidget widget, TabItemView view) {
		this.widget = widget;
		tabView = view;
	}

	@Override
	public final void onClick(View v) {
		this.widget.selectTab(tabView.getPosition());
		this.widget.dispatchTabSelected(tabView.getPosition());
		
	}

}
