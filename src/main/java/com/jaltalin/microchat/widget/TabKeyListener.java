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
		// 0 is KeyEvent.ACTION_DOWN; other actions skip handling and return true, so they are
		// consumed.
		if (event.getAction() == 0 ) {
			switch (key) {
			// 左方向键
			case 21:
				if (widget.currentIndex > 0) {
					widget.selectTab(widget.currentIndex -1);
					widget.dispatchTabSelected(widget.currentIndex - 1);
				}
				break;
			// 右方向键
			case 22:
				if (widget.currentIndex < widget.lastIndex + 1) {
					widget.selectTab(widget.currentIndex + 1);
					widget.dispatchTabSelected(widget.currentIndex + 1);
				}
				break;
			default:
				// 2 is View.FOCUS_FORWARD; focusView's result decides whether the key is consumed.
				widget.focusView.requestFocus(2);
				bool = widget.focusView.dispatchKeyEvent(event);
				break;
			}
			
		}
		return bool;
	}

}
