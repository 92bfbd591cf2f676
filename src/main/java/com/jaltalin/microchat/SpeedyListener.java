package com.jaltalin.microchat;

import android.content.Intent;

/**
 * 应用需要实现的回调接口
 */
public interface SpeedyListener {
	/**
	 * 收到远端视频帧数据时调用
	 */
	void onVideoFrame(final byte[] frame, final int width, final int height);
	
	/**
	 * 收到需要应用处理的intent时调用
	 */
	void onIntent(final Intent intent);
}
