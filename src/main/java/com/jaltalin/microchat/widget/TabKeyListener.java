package com.jaltalin.microchat.widget;

import android.view.KeyEvent;
import android.view.View;

//键盘事件
final class TabKeyListener implements View.OnKeyListener {

	/**
	 * Key events are handled for the given tab widget; left and right keys move the selection, and
	 * other keys go to its focusView.
	 */
	final PanTabWidget widget;
	TabKeyListener(PanTabWidget widget){
		this.widget = widget;
	}
	@Override
	public final boolean onKey(View view, int key, KeyEvent event) {
		boolean bool = true;
		// Other actions skip handling and return true, so they are consumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (key) {
			// 左方向键
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (widget.currentIndex > 0) {
					widget.selectTab(widget.currentIndex -1);
					widget.dispatchTabSelected(widget.currentIndex - 1);
				}
				break;
			// 右方向键
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (widget.currentIndex < widget.lastIndex + 1) {
					widget.selectTab(widget.currentIndex + 1);
					widget.dispatchTabSelected(widget.currentIndex + 1);
				}
				break;
			default:
				// focusView's result decides whether the key is consumed.
				widget.focusView.requestFocus(View.FOCUS_FORWARD);
				bool = widget.focusView.dispatchKeyEvent(event);
				break;
			}
			
		}
		return bool;
	}

}
