package com.dalbevio.merchant.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.dalbevio.merchant.common.utils.Utils;

/**
 * 下载完成广播接收器. Only the download whose id Utils saved (the APK update) is reported, to the
 * listener bound last.
 */
public class DownloadReceiver extends BroadcastReceiver {

	private static UpdateApkListener sListener = null;

	public static void bindListener(UpdateApkListener listener) {
		sListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			return;
		}
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
		if (id == -1L || id != Utils.getTempDownloadApkID(context) || sListener == null) {
			return;
		}

		// The path of a successful download, or null when it failed or is unknown.
		String path = null;
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor c = dm.query(new DownloadManager.Query().setFilterById(id));
		if (c != null) {
			if (c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
					== DownloadManager.STATUS_SUCCESSFUL) {
				String localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				if (localUri != null) {
					path = Uri.parse(localUri).getPath();
				}
			}
			c.close();
		}

		if (path != null) {
			sListener.downloadSuccess(path);
		} else {
			sListener.downloadFailed();
		}
	}
}
