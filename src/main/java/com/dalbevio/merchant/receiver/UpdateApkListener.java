/*
 * Callback for an APK download: success receives the saved file's path, failure receives nothing.
 */
package com.dalbevio.merchant.receiver;

/**
 * 
 * APK更新回调接口
 * 
 *
 */
public interface UpdateApkListener {

	public void downloadSuccess(String apkFilePath);

	public void downloadFailed();
	
}
