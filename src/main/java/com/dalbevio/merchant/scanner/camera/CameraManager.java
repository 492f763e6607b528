package com.dalbevio.merchant.scanner.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Owns the camera for the scanner: opens it on the preview surface, runs the preview, and hands
 * focus results and preview frames to the handlers that ask for them.
 */
public final class CameraManager {

	private static CameraManager cameraManager = null;

	private Camera camera = null;
	private boolean previewing = false;

	/**
	 * Creates the single manager on the first call; later calls keep it. The camera takes no settings
	 * from the context.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager() {
	}

	/**
	 * Opens the back camera and shows its preview on the given surface.
	 *
	 * @throws IOException when there is no camera or the surface cannot take the preview
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("No camera");
			}
			camera.setPreviewDisplay(holder);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * Focuses the camera, then sends the given message to the handler with the focus result as a
	 * Boolean.
	 */
	public void requestAutoFocus(final Handler handler, final int message) {
		if (camera != null && previewing) {
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					handler.obtainMessage(message, Boolean.valueOf(success)).sendToTarget();
				}
			});
		}
	}

	/**
	 * Sends the next preview frame to the handler in the given message: the frame's bytes as obj,
	 * its width as arg1 and its height as arg2.
	 */
	public void requestPreviewFrame(final Handler handler, final int message) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					Camera.Size size = camera.getParameters().getPreviewSize();
					handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}
}
