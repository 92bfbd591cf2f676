/*
 * Lets a list row act as Checkable by delegating to its first child, which must implement
 * Checkable or the cast throws.
 */
package com.jaltalin.microchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * 列表行的根布局，第一个子视图是 CheckBox；选中状态转给它。
 * 列表在调用 OnItemClickListener 之前就设置选中状态，而各监听器读的是点击前的 CheckBox，
 * 所以 CheckBox 在监听器之后才更新。
 */
public class ChkLinearLayout extends LinearLayout implements Checkable {

	public ChkLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Checkable getCheckable() {
		return (Checkable) getChildAt(0);
	}

	public boolean isChecked() {
		return getCheckable().isChecked();
	}

	/**
	 * Posting defers the change to a later turn of the UI loop, so isChecked still returns the old
	 * state until the runnable runs.
	 */
	public void setChecked(final boolean checked) {
		post(new Runnable() {
			public void run() {
				getCheckable().setChecked(checked);
			}
		});
	}

	public void toggle() {
		getCheckable().toggle();
	}
}
