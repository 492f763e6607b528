/*
 * Hosts the barcode camera preview. onCreate wires the preview surface's callbacks, initialises
 * CameraManager and builds the CaptureActivityHandler, which starts the decode thread. Once the
 * surface exists, surfaceCreated opens the camera on it, starts preview and sends DECODE to begin
 * the handler's focus-and-decode loop. surfaceDestroyed stops preview, closes the camera and posts
 * QUIT. The handler must exist before any surface callback fires, which holds because it is built
 * in onCreate.
 */
package com.dalbevio.merchant.scanner.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.base.HasJSONRequestActivity;
import com.dalbevio.merchant.common.Constants;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;
import com.dalbevio.merchant.entity.response.CommonResponseHeader;
import com.dalbevio.merchant.scanner.DecodingConstants;
import com.dalbevio.merchant.scanner.camera.CameraManager;
import com.dalbevio.merchant.scanner.decoding.CaptureActivityHandler;
import com.dalbevio.merchant.view.Title;

import java.io.IOException;

public class CaptureActivity extends HasJSONRequestActivity implements						
        View.OnClickListener, SurfaceHolder.Callback,SurfaceHolder.Callback2{
	
	private Title mTitle = null;

	private SurfaceHolder mSurfaceHolder = null;
	
	private CaptureActivityHandler handler = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.scanner_layout);
        
        SurfaceView previewSurface = (SurfaceView) findViewById(R.id.preview);
        mSurfaceHolder = previewSurface.getHolder();
        mSurfaceHolder.addCallback(this);
        // Before Honeycomb a camera preview needs a push-buffers surface; later versions set this
        // type by themselves.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        	mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

		// Runs before any surface callback, and those callbacks rely on CameraManager.get().
		CameraManager.init(this);

        // 启动时的扫描类型，默认为1
        int startType = getIntent().getIntExtra("startCaptureType", Constants.START_CAPTURE_FORM_MAIN);
		// Scanning starts in PREVIEW state; a start type of START_CAPTURE_FORM_OTHER makes any
		// decoded text go back to the caller instead of being checked.
		handler = new CaptureActivityHandler(this, null, "utf-8",startType);
        // Keeps the preview surface below the window, so views drawn over it, such as the scanner
        // mask, stay visible.
        previewSurface.setZOrderOnTop(false);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the decode thread. surfaceDestroyed's QUIT only reaches this screen's handler, and
		// the surface comes back when the screen resumes.
		handler.quitSynchronously();
	}

	@Override
	protected int getRootLayoutId() {
		return R.id.scanner_root_layout;
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void handleTitleInflated(Title title) {
		mTitle = title;
		
		mTitle.setTitleName("扫描");
		mTitle.setLButtonDrawableResoure(R.drawable.back_vector);
		mTitle.setLButtonOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void handleSuccessResponse(CommonResponseHeader responseHeader, BaseResponseEntity responseEntity) {
	}


	@Override
	public void onClick(View v) {
	}

	@Override
	public void surfaceRedrawNeeded(SurfaceHolder holder) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// init camera
		CameraManager cameraManager = CameraManager.get();
		try {
			// Opening the camera and starting preview must come before DECODE, because the
			// handler's focus requests act on the running camera; if opening throws, DECODE is
			// never sent and no scan runs.
			cameraManager.openDriver(mSurfaceHolder);
			cameraManager.startPreview();
			handler.sendEmptyMessage(DecodingConstants.DECODE);// 启动自动聚焦
					
		} catch (IOException e) {
			e.printStackTrace();
			showPopupHint("无法打开相机");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		CameraManager cameraManager = CameraManager.get();
		cameraManager.stopPreview();// 停止预览
		cameraManager.closeDriver();// 关闭相机
		handler.sendEmptyMessage(DecodingConstants.QUIT);// 退出解码
	}
}
