package com.dalbevio.merchant.scanner.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalbevio.merchant.scanner.DecodingConstants;
import com.dalbevio.merchant.scanner.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames. Its handler takes DECODE with a frame (bytes as obj,
 * width as arg1, height as arg2) and answers the activity's handler with DECODE_SUCCESS and the
 * Result, or DECODE_FAILED; QUIT ends the thread.
 */
final class DecodeThread extends Thread {

	private final CaptureActivity activity;
	private final Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	private Handler handler;

	/**
	 * Null formats let the reader try every format it knows.
	 */
	DecodeThread(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
			ResultPointCallback resultPointCallback) {
		this.activity = activity;
		if (decodeFormats != null) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
	}

	/**
	 * Waits until the thread has made its handler.
	 */
	Handler getHandler() {
		try {
			handlerInitLatch.await();
		} catch (InterruptedException e) {
			// continue
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		final MultiFormatReader multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case DecodingConstants.DECODE:
					decode(multiFormatReader, (byte[]) message.obj, message.arg1, message.arg2);
					break;
				case DecodingConstants.QUIT:
					Looper.myLooper().quit();
					break;
				}
			}
		};
		handlerInitLatch.countDown();
		Looper.loop();
	}

	/**
	 * Decodes the whole frame, read as its luminance plane.
	 */
	private void decode(MultiFormatReader multiFormatReader, byte[] data, int width, int height) {
		Result rawResult = null;
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// no code in this frame
		} finally {
			multiFormatReader.reset();
		}

		if (rawResult != null) {
			Message.obtain(activity.getHandler(), DecodingConstants.DECODE_SUCCESS, rawResult).sendToTarget();
		} else {
			Message.obtain(activity.getHandler(), DecodingConstants.DECODE_FAILED).sendToTarget();
		}
	}
}
