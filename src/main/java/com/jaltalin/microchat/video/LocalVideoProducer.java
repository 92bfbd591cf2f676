/*
 * Captures frames from the device camera for an outgoing video call. getPreviewView creates one
 * SurfaceView, registers for its surface events and starts the preview. Camera frames then arrive
 * in onPreviewFrame, which forwards them, with the frame size actually in use, to CallManager or
 * SpeedyService. Surface callbacks attach or stop the preview as the display comes and goes, while
 * stopCapture, switchCamera and adjustSize stop and restart the camera; all of them share the
 * camera and paused fields.
 */
package com.jaltalin.microchat.video;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.jaltalin.microchat.CallManager;
import com.jaltalin.microchat.SpeedApplication;
import com.jaltalin.microchat.SpeedyService;

import java.util.List;

/**
 * 本地摄像头视频采集：预览显示在 SurfaceView 中，每一帧（未暂停时）送给引擎发往对方。
 * 先用前置摄像头，预览尺寸取最接近 width x 144 的一种。
 */
public class LocalVideoProducer implements Camera.PreviewCallback, SurfaceHolder.Callback {
	private static final String TAG = "LocalVideoProducer";
	private static final int HEIGHT = 144;

	/**
	 * Target width used for size matching; frameWidth and frameHeight hold what the camera really
	 * delivers and are sent with each frame.
	 */
	private int width;
	private int frameWidth;
	private int frameHeight;
	private Context context;
	private SurfaceView preview;
	private boolean surfaceReady = false;
	private Camera camera;
	private boolean paused = false;
	private boolean frontCamera = true;

	public LocalVideoProducer(int width) {
		this.width = width;
		this.frameWidth = width;
		this.frameHeight = HEIGHT;
	}

	/**
	 * 暂停时摄像头帧不再发送。
	 */
	public void setOnPause(boolean pause) {
		paused = pause;
	}

	/**
	 * 返回本地预览的 view（每次返回同一个），并开始采集。
	 */
	public View getPreviewView(Context context) {
		// Keeps only the application context for onPreviewFrame, so the calling screen is not held
		// here; the view itself is built with the given context.
		this.context = context.getApplicationContext();
		if (preview == null) {
			preview = new SurfaceView(context);
			preview.getHolder().addCallback(this);
		}
		startPreview();
		return preview;
	}

	/**
	 * 打开摄像头（如果还没打开）并开始预览和采集。
	 */
	public void startPreview() {
		if (camera == null) {
			openCamera();
		}
		// openCamera leaves camera null when opening fails, so this check returns without touching
		// the preview.
		if (camera == null) {
			return;
		}
		try {
			// The display cannot be attached before surfaceCreated; surfaceCreated calls back into
			// this method once the surface exists.
			if (surfaceReady) {
				camera.setPreviewDisplay(preview.getHolder());
			}
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			Log.e(TAG, "startPreview: " + e);
		}
	}

	/**
	 * 视频开始时调用：采集尺寸恢复为 176x144。
	 */
	public void adjustSize() {
		// Matching a new preview size needs the preview stopped; with no camera open, the new
		// width applies at the next open.
		width = 176;
		if (camera != null) {
			camera.stopPreview();
			applyPreviewSize();
			startPreview();
		}
	}

	/**
	 * 前后摄像头切换。
	 */
	public void switchCamera() {
		frontCamera = !frontCamera;
		if (camera != null) {
			// Releasing and reopening is how the other facing gets picked, since openCamera reads
			// frontCamera.
			closeCamera();
			startPreview();
		}
	}

	/**
	 * 停止采集；release 为 true 时关闭摄像头。
	 */
	public void stopCapture(boolean release) {
		// Setting paused also blocks frames already in flight; startPreview does not clear it, so
		// sending resumes only after setOnPause(false).
		paused = true;
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			if (release) {
				closeCamera();
			}
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (paused || data == null || context == null) {
			return;
		}
		// CallManager 正在通话时发给它的引擎，否则发给 SpeedyService 的引擎。
		CallManager callManager = CallManager.getInstance(context);
		if (callManager.getCallState() == 5) {
			callManager.sendVideoFrame(data, frameWidth, frameHeight, data.length);
		} else {
			SpeedyService service = SpeedApplication.getService();
			if (service != null) {
				service.sendVideoFrame(data, frameWidth, frameHeight, data.length);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		if (camera != null) {
			camera.stopPreview();
		}
	}

	private void openCamera() {
		int facing = frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT
				: Camera.CameraInfo.CAMERA_FACING_BACK;
		int id = -1;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				id = i;
				break;
			}
		}
		try {
			// With no camera of the wanted facing, this falls back to Camera.open(), which opens
			// the first back-facing camera.
			camera = id >= 0 ? Camera.open(id) : Camera.open();
			if (camera != null) {
				applyPreviewSize();
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "open camera: " + e);
			camera = null;
		}
	}

	private void applyPreviewSize() {
		try {
			Camera.Parameters parameters = camera.getParameters();
			List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
			Camera.Size best = null;
			if (sizes != null) {
				for (Camera.Size size : sizes) {
					// Distance is the sum of the width and height gaps. With width 176, 176x144
					// scores 0 and 320x240 scores 240; on a tie the size listed first stays.
					if (best == null || Math.abs(size.width - width) + Math.abs(size.height - HEIGHT)
							< Math.abs(best.width - width) + Math.abs(best.height - HEIGHT)) {
						best = size;
					}
				}
			}
			if (best != null) {
				parameters.setPreviewSize(best.width, best.height);
				camera.setParameters(parameters);
			}
			// Reads back the size actually in effect, which also covers a null size list or a
			// rejected setting.
			Camera.Size size = camera.getParameters().getPreviewSize();
			frameWidth = size.width;
			frameHeight = size.height;
		} catch (RuntimeException e) {
			Log.e(TAG, "preview size: " + e);
		}
		Log.d(TAG, "capture " + frameWidth + "x" + frameHeight);
	}

	/**
	 * Callers check camera for null first; the callback is cleared before release so that no
	 * further frames arrive.
	 */
	private void closeCamera() {
		camera.setPreviewCallback(null);
		camera.release();
		camera = null;
	}
}
