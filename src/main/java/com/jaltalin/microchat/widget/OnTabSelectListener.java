package com.jaltalin.microchat.widget;

/**
 * Callback for tab selection; the index is zero-based, with 0 the first tab.
 */
interface OnTabSelectListener {
	/**
	 * 当tab被选中时调用
	 * @param index 选中Tab的索引
	 */
	void onTabSelected(int index);  
}
