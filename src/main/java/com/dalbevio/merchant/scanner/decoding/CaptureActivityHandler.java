/*
 * Drives the scan loop on the main thread as a small state machine. DECODE asks CameraManager for
 * autofocus, passing this handler and AUTO_FOCUS. An AUTO_FOCUS message carries a Boolean: true
 * hands the next preview frame to the decode thread's handler, and false focuses again. A
 * DECODE_SUCCESS with usable text either returns it to the caller or finishes the screen, while
 * failed or rejected results fall back to PREVIEW and schedule DECODE one second later.
 * quitSynchronously stops preview and joins the decode thread.
 */
package com.dalbevio.merchant.scanner.decoding;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dalbevio.merchant.common.Constants;
import com.dalbevio.merchant.scanner.DecodingConstants;
import com.dalbevio.merchant.scanner.activity.CaptureActivity;
import com.dalbevio.merchant.scanner.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.Vector;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 *
 */
public final class CaptureActivityHandler extends Handler {

    private static final String TAG = CaptureActivityHandler.class.getName();
    
    // 门店二维码类型
    private static final String SCANN_RESULT_STORE = "2";
    
    private CaptureActivity activity = null;
    private DecodeThread decodeThread = null;
    /**
     * Only PREVIEW lets requestAutoFocus and requestFrameAndDecode act, so SUCCESS or DECODING
     * halts the loop until a branch sets PREVIEW again.
     */
    private State state = null;

    private static final int RESTART_DECODE_INTERVAL_MS = 1000;

    /** 启动时候的扫描类型 */
    private int mStartType = 0;
    
    private enum State {

        PREVIEW, DECODING, FAILED, SUCCESS
    }

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet, int startType) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet, new ResultPointCallback() {
			@Override
			public void foundPossibleResultPoint(ResultPoint aPoint) {
			}});
        // The decode thread runs from construction on, so quitSynchronously must be called to end
        // it.
        decodeThread.start();
        state = State.PREVIEW;

        mStartType = startType;
    }

    @Override
    public void handleMessage(Message message) {
        // Codes not listed here, QUIT among them, are ignored by this handler.
        switch (message.what) {
        case DecodingConstants.DECODE:
        	requestAutoFocus();
            break;
        case DecodingConstants.DECODE_SUCCESS:
        	{
	            // Set first, so nothing rescans unless a branch below returns to PREVIEW.
	            state = State.SUCCESS;
	            Result result = (Result)message.obj;
		        if(result != null){
		            final String rawString = result.getText();
		            // 类型2：将扫描结果返回给调用方
		            if (rawString != null
		            		&& mStartType == Constants.START_CAPTURE_FORM_OTHER) {
		            	// With START_CAPTURE_FORM_OTHER, any non-null text, whatever its form,
		            	// goes back to the caller under codeResult with result code 1000.
		            	Intent data = new Intent();
		            	data.putExtra("codeResult", rawString);
		            	activity.setResult(1000, data);
		            	activity.finish();
		            } else if (rawString != null && rawString.startsWith("com.dalbevio")
		            		&& rawString.split("_").length > 1) {
		                // Expects text like com.dalbevio_<type>_...; the type is the second field
		                // split on "_". Text with no type is not a valid code.
		                String decodeArray[] = rawString.split("_");
		                // Example: a prefixed text ending in _2_x has 2 as its second field, the
		                // store type, so nothing happens here and state stays SUCCESS with no
		                // retry; a text ending in _5 finishes the screen and stops decoding.
		                String type = decodeArray[1];
		                //非扫店
		                if (!SCANN_RESULT_STORE.equals(type)) {
		                	activity.finish();
					        quitSynchronously();
		                }
		            } else {
		            	// Text that fails both checks shows a hint and retries after
		            	// RESTART_DECODE_INTERVAL_MS.
		            	activity.showPopupHint("这不是合法的商户门店识别码");
		            	state = State.PREVIEW;
			            this.sendEmptyMessageDelayed(DecodingConstants.DECODE, RESTART_DECODE_INTERVAL_MS);
		            }
		        } else {
		        	state = State.PREVIEW;
		            this.sendEmptyMessageDelayed(DecodingConstants.DECODE, RESTART_DECODE_INTERVAL_MS);
		        }
        	}
            break;
        case DecodingConstants.DECODE_FAILED:
            // When one decode fails, start another after a short delay.
            state = State.PREVIEW;
            this.sendEmptyMessageDelayed(DecodingConstants.DECODE, RESTART_DECODE_INTERVAL_MS);
            break;
        case DecodingConstants.AUTO_FOCUS:
        	{
	            // A null flag schedules nothing and leaves the loop idle; false refocuses at once,
	            // with no delay.
	            Boolean focusFlag = (Boolean)message.obj;
	        	if (focusFlag != null) {
	        		if (focusFlag) {
	        			requestFrameAndDecode();
	        		} else {
	                	requestAutoFocus();
	        		}
	        	}
        	}
        }
    }

    public void quitSynchronously() {
        // Set to SUCCESS first, so a late AUTO_FOCUS or DECODE on this handler no longer starts
        // focusing or requests a frame.
        state = State.SUCCESS;
        CameraManager.get().stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), DecodingConstants.QUIT);
        quit.sendToTarget();
        try {
            // Blocks the calling thread until the decode thread ends; an interrupt just stops the
            // wait.
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }
    }
    
    
    /**
     * 自动聚焦
     */
    private void requestAutoFocus() {
        if (state == State.PREVIEW) {
        	CameraManager.get().requestAutoFocus(this, DecodingConstants.AUTO_FOCUS);
        }
    }
    
    /**
     * 扫描并解码当前预览
     */
    private void requestFrameAndDecode() {
        if (state == State.PREVIEW) {
            // Moving to DECODING before requesting a frame keeps a second true AUTO_FOCUS from
            // requesting another frame while one is still decoding.
            state = State.DECODING;
            // The frame goes to the decode thread's handler with DECODE, the same code that on
            // this handler means start focusing.
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DecodingConstants.DECODE);
        }
    }
}
