/*
 * Shows the remote side's frames in a lazily created ImageView. drawFrame may run off the UI
 * thread, so it builds the bitmap on the calling thread and posts only the setImageBitmap call to
 * the view.
 */
package com.jaltalin.microchat.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.nio.ByteBuffer;

/**
 * 远程视频显示：把引擎送来的每一帧画到自己的 view 上。帧可以从引擎线程送来。
 * 帧为 RGB565（每像素 2 字节，引擎以 InitVideoFrame(w, h, 2) 设定）。
 */
public class RemoteVideoConsumer {
	private Context context;
	private ImageView view;

	public RemoteVideoConsumer() {
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * 返回显示远程视频的 view（stop 之前每次返回同一个）。
	 */
	public View getView(Context context) {
		if (view == null) {
			view = new ImageView(context != null ? context : this.context);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		return view;
	}

	/**
	 * 丢掉 view，以后的帧不再显示，直到再取 view。
	 */
	public void stop() {
		view = null;
	}

	public void drawFrame(byte[] data, int width, int height) {
		// Reads the field once, so a concurrent stop cannot null it between the check and the
		// post.
		final ImageView target = view;
		// Needs 2 bytes per pixel: a 176x144 frame requires at least 50688 bytes, and shorter
		// buffers are dropped.
		if (target == null || data == null || width <= 0 || height <= 0
				|| data.length < width * height * 2) {
			return;
		}
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data, 0, width * height * 2));
		target.post(new Runnable() {
			@Override
			public void run() {
				target.setImageBitmap(bitmap);
			}
		});
	}
}
