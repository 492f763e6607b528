/*
 * Robolectric tests for the barcode scanner screen, driving its camera through Robolectric's
 * camera shadow. A white preview frame, optionally with a Code 128 image painted into it, is
 * handed to the scanner. The test then waits for the decode thread to post its answer to the main
 * looper, runs that answer, and checks whether the activity finished and what it returned. open
 * and close play the preview surface's created and destroyed callbacks. scanFrame and
 * focusRequested reach the camera through CameraManager's singleton, so they belong between an
 * open and its close, and both poll through waitFor, mixing real sleeps with advances of the main
 * looper.
 */
package com.dalbevio.merchant.scanner.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.order.SendOutGoodsActivity;
import com.dalbevio.merchant.common.Constants;
import com.dalbevio.merchant.scanner.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	/**
	 * Size of each fake preview frame: scanFrame allocates 640 * 480 * 3 / 2 = 460800 bytes, the
	 * size of a YUV 4:2:0 frame, and draws only in the first 307200 bytes, the luminance plane.
	 */
	private static final int WIDTH = 640, HEIGHT = 480;

	/**
	 * Full round trip: the send-out screen starts the scanner for a result with the start type
	 * from Constants. A blank frame leaves the scanner open and brings a fresh focus request, a
	 * frame showing the tracking number finishes it with result code 1000, and handing that result
	 * back fills the delivery number field.
	 */
	@Test
	public void scannedCodeFillsTrackingNumber() throws Exception {
		SendOutGoodsActivity sendOut = Robolectric.buildActivity(SendOutGoodsActivity.class).setup().get();
		sendOut.findViewById(R.id.send_out_delivery_num_scanner).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(sendOut).getNextStartedActivityForResult();
		assertEquals(Constants.START_CAPTURE_FORM_OTHER, scan.intent.getIntExtra("startCaptureType", 0));

		CaptureActivity capture = open(scan.intent);
		assertFalse(scanFrame(capture, null));
		assertTrue("a frame with no code is retried", focusRequested());
		assertTrue(scanFrame(capture, "SF1234567890"));
		assertEquals(1000, shadowOf(capture).getResultCode());
		close(capture);

		// receiveResult finds the request code by matching this intent against the recorded
		// startActivityForResult call, then passes the scanner's result intent to the send-out
		// screen's onActivityResult.
		shadowOf(sendOut).receiveResult(scan.intent, 1000, shadowOf(capture).getResultIntent());
		assertEquals("SF1234567890", ((EditText) sendOut.findViewById(R.id.send_out_delivery_num)).getText().toString());
	}

	/**
	 * The scanner is started with an empty Intent, so it has no startCaptureType extra. A prefixed
	 * code with 1 in its middle field finishes it, and one with 2 keeps it open and brings no new
	 * focus request within the 2 s window. A URL or the bare prefix keeps it open, shows the hint
	 * popup and lets focusing resume.
	 */
	@Test
	public void otherStartTypesTakeOnlyOwnCodes() throws Exception {
		CaptureActivity capture = open(new Intent());
		assertTrue("a non-store code closes the scanner", scanFrame(capture, "com.dalbevio_1_42"));
		close(capture);

		capture = open(new Intent());
		assertFalse("a store code keeps it open", scanFrame(capture, "com.dalbevio_2_42"));
		// hasRequestedAutoFocus only sees a request made after scanFrame answered the previous
		// one, so false here means the scanner stopped asking for focus.
		assertFalse("and stops scanning", focusRequested());
		close(capture);

		for (String invalid : new String[] {"http://example.com", "com.dalbevio"}) {
			capture = open(new Intent());
			assertFalse(scanFrame(capture, invalid));
			// The hint is not among the activity's views, so it is found through the application
			// shadow's latest popup window, by R.id.indication.
			TextView hint = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
					.getContentView().findViewById(R.id.indication);
			assertEquals("这不是合法的商户门店识别码", hint.getText().toString());
			assertTrue("and scanning goes on", focusRequested());
			close(capture);
		}
	}

	/**
	 * Counts are taken relative to before because the other tests only close the preview surface
	 * and never destroy their activities, so their decode threads may still be alive in this JVM.
	 */
	@Test
	public void leavingTheScannerEndsItsDecodeThread() {
		int before = decodeThreads();
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
		assertEquals(before + 1, decodeThreads());
		controller.pause().stop().destroy();
		assertEquals(before, decodeThreads());
	}

	/**
	 * Threads are matched by the simple class name DecodeThread and only live ones count; if that
	 * class were renamed every count would be zero and the plus-one assertion would fail.
	 */
	private static int decodeThreads() {
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && thread.getClass().getSimpleName().equals("DecodeThread")) {
				count++;
			}
		}
		return count;
	}

	/** Starts the scanner screen and its camera surface. */
	private CaptureActivity open(Intent intent) {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview);
		// Robolectric's fake surface holder only records the callbacks, so calling surfaceCreated
		// on each is what makes the activity react as if its preview surface had appeared.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		// Runs what the activity posted to the main looper while starting, before any frame is
		// fed.
		shadowOf(Looper.getMainLooper()).idle();
		return capture;
	}

	private void close(CaptureActivity capture) {
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(preview.getHolder());
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The camera the scanner opened; the host's camera shadow gives no other handle on it. */
	private static Camera camera() {
		// Reads CameraManager's private field named camera by reflection; renaming that field
		// breaks every helper that calls camera().
		return ReflectionHelpers.getField(CameraManager.get(), "camera");
	}

	/** Waits up to 2 s of scanner time for the next auto-focus request. */
	private static boolean focusRequested() throws Exception {
		// 20 tries, each advancing the main looper's clock by 100 ms, give the 2 s of scanner
		// time; the real time spent is at most 20 sleeps of 50 ms in waitFor, 1 s.
		return waitFor(new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return shadowOf(camera()).hasRequestedAutoFocus();
			}
		}, 20);
	}

	/**
	 * Focuses, hands the camera a frame showing the given Code 128 text (blank for null), waits for
	 * the decode and returns whether the scanner closed.
	 */
	private static boolean scanFrame(CaptureActivity capture, String text) throws Exception {
		ShadowCamera camera = shadowOf(camera());
		// Answers the pending auto-focus request as successful. Robolectric's camera shadow throws
		// if no request is pending, so every call needs the scanner to have asked for focus first,
		// as it has after open and after an unreadable frame.
		camera.invokeAutoFocusCallback(true, camera());
		shadowOf(Looper.getMainLooper()).idle();
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		// 255 is white in the luminance plane, so a null text leaves a blank frame with nothing to
		// decode.
		Arrays.fill(frame, (byte) 255);
		if (text != null) {
			BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, 400, 100);
			for (int y = 0; y < code.getHeight(); y++) {
				for (int x = 0; x < code.getWidth(); x++) {
					if (code.get(x, y)) {
						// The 400 by 100 code is centered: (640 − 400) / 2 = 120 and (480 − 100) /
						// 2 = 190, so code pixel (0, 0) lands at byte 190 * 640 + 120 = 121720,
						// and each dark module becomes 0, black.
						frame[(y + 190) * WIDTH + x + 120] = 0;
					}
				}
			}
		}
		// Hands the frame to the preview callback the scanner registered; decoding then happens
		// off the main thread.
		camera.invokePreviewCallback(frame);
		// The decode thread answers on the main looper.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !shadowOf(Looper.getMainLooper()).isIdle();
			}
		}, 100);
		shadowOf(Looper.getMainLooper()).idle();
		// True only if running the decode result made the activity call finish.
		return capture.isFinishing();
	}

	/**
	 * Returns true as soon as condition does, sleeping 50 ms of real time after each false; after
	 * tries attempts it returns false, and exceptions from condition propagate.
	 */
	private static boolean waitFor(Callable<Boolean> condition, int tries) throws Exception {
		for (int i = 0; i < tries; i++) {
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
