/*
 * Splash screen that first builds the shared HTTP request queue and then asks the server whether a
 * newer app version exists. The reply leads to one of three outcomes: an update dialog, a
 * system-upgrade page for status 305, or, after a 1 s delay, the login screen. NavigationHandler
 * performs the delayed navigation through a weak reference, and onDestroy drops its pending
 * messages. An accepted update is downloaded with DownloadManager. DownloadReceiver reports the
 * outcome back through the UpdateApkListener methods, which install the package, retry the
 * download, or exit on a forced update.
 */
package com.dalbevio.merchant.activity.start;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.base.HasJSONRequestActivity;
import com.dalbevio.merchant.activity.webview.DalbevioUpdateAppTipActivity;
import com.dalbevio.merchant.app.DalbevioFamilyApplication;
import com.dalbevio.merchant.common.Constants;
import com.dalbevio.merchant.common.utils.Utils;
import com.dalbevio.merchant.entity.request.version.CheckUpdateRequest;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;
import com.dalbevio.merchant.entity.response.CommonResponseHeader;
import com.dalbevio.merchant.entity.response.version.CheckUpdateResponse;
import com.dalbevio.merchant.receiver.DownloadReceiver;
import com.dalbevio.merchant.receiver.UpdateApkListener;
import com.dalbevio.merchant.view.Title;
import com.dalbevio.merchant.volleywrapper.PropertyHelper;
import com.dalbevio.merchant.volleywrapper.ScaledSOTimeoutHttpClientStack;
import com.dalbevio.merchant.volleywrapper.VolleyWrapper;

import java.io.File;
import java.lang.ref.WeakReference;

import org.apache.http.client.HttpClient;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.json.JSONObject;

public class SplashActivity extends HasJSONRequestActivity implements
		UpdateApkListener {

	private final String TAG = "SplashActivity";

	private final boolean LOG = true;

	/**
	 * Created in onCreate and set to null in onDestroy; goNextPage checks for null before posting
	 * to it.
	 */
	private NavigationHandler mHandler = null;

	private String showFirstStartVersion = "";

	private boolean isFirstStart = false;

	/**
	 * Request code for the upgrade-tip page; onActivityResult continues to the login screen
	 * whatever code and result arrive.
	 */
	private final int UpdateAppCode = 91;
	// 声明意图启动类型
	private int mIntentStartType = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate Enter|");

		setContentView(R.layout.splash);

		// Builds the request queue before the update check below is issued.
		globalInitialise();

		mHandler = new NavigationHandler(this);
		
		// Reads the stored first-start flag, which startGuideActivity writes.
		showFirstStartVersion = Utils.getFirstStartFlag(this);

		CheckUpdateRequest body = new CheckUpdateRequest();
		body.setOs(Constants.OS_ANDROID);

		// The reply to this request comes back in handleSuccessResponse, handleExceptionResponse
		// or handleVolleyError, and each of those eventually decides where navigation goes.
		makeJSONRequest(body);

		// PUSH服务用 保存前一个Activity的来源标识，用于强制下线情况
		mIntentStartType = getIntent().getIntExtra(
				"StartActivityType", -1);
		Log.d(TAG, "onCreate Leave|mIntentStartType = " + mIntentStartType);
	}

	/**
	 * Posts message 1, so the login screen opens 1000 ms later; when isFirstStart is true, nothing
	 * is scheduled.
	 */
	private void goNextPage(boolean isFirstStart) {
		if (!isFirstStart && mHandler != null) {
			mHandler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void globalInitialise() {
		// Properties are loaded before the client and queue are built.
		PropertyHelper.initialise(getApplicationContext());
		// The servers are plain http (assets/properties), so only http is registered. Compression is
		// handled by GzipJSONRequest and ScaledSOTimeoutHttpClientStack, not by the client.
		Registry<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		// The pooling manager only knows the "http" scheme from the registry, so a URL with any
		// other scheme finds no socket factory for its connection.
		HttpClient httpClient = HttpClients.custom()
				.setConnectionManager(new PoolingHttpClientConnectionManager(schemes))
				.disableContentCompression().build();
		VolleyWrapper.initQueue(new RequestQueue(
				new ScaledSOTimeoutHttpClientStack(httpClient, getApplicationContext())));
	}

	@Override
	protected void handleSuccessResponse(CommonResponseHeader header,
			BaseResponseEntity body) {
		dismissWaitingDialog();
		// Only the "checkUpdate" request id is handled here; other ids just dismiss the waiting
		// dialog.
		if ("checkUpdate".equals(header.getRequestId())) {
			CheckUpdateResponse checkUpdateResponse = (CheckUpdateResponse) body;
			Utils.saveUpdateInfo(DalbevioFamilyApplication.instance()
					.getApplicationContext(), checkUpdateResponse);
			showUpdateInfo(checkUpdateResponse);
		}
	}

	@Override
	protected boolean handleExceptionResponse(CommonResponseHeader header,
			JSONObject response) {

		// On the exception path, status OK is still read as update info from the reply's "body"
		// object, 305 opens the upgrade-tip page, and any other status goes on to login after the
		// delay.
		switch (header.getStatus()) {
		// 检查更新  发现新版本，展示页面
		case Constants.OK:
			CheckUpdateResponse checkUpdateResponse = new CheckUpdateResponse();
			checkUpdateResponse.fromJSONObject(response
					.optJSONObject("body"));

			Utils.saveUpdateInfo(DalbevioFamilyApplication.instance()
					.getApplicationContext(), checkUpdateResponse);
			showUpdateInfo(checkUpdateResponse);

			break;

		case 305:
			Intent intent = new Intent(this, DalbevioUpdateAppTipActivity.class);
			intent.putExtra("WebViewTitle", "系统升级");
			intent.putExtra("loadUrl", header.getExeption());
			// The page's result lands in onActivityResult, which resumes navigation.
			startActivityForResult(intent, UpdateAppCode);

			break;

		default:
			dismissWaitingDialog();
			goNextPage(isFirstStart);
			break;
		}

		return true;
	}

	@Override
	protected void handleVolleyError(VolleyError err) {

		super.handleVolleyError(err);

		// A network failure on the update check still moves on to login after 1 s.
		mHandler.sendEmptyMessageDelayed(1, 1000);
	}

	@Override
	protected int getRootLayoutId() {
		return R.id.splash_layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mHandler != null) {
			// Both message kinds are removed so a queued delayed navigation cannot fire for a
			// destroyed activity.
			mHandler.removeMessages(0);
			mHandler.removeMessages(1);
			mHandler = null;
		}
	}

	// 启动引导
	private void startGuideActivity() {
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
		// The flag is saved before finishing, so it is already stored when the guide screen runs.
		Utils.saveFirstStartFlag(this, "0.8.0");
		finish();
	}

	/**
	 * Static and holding only a weak reference, so delayed messages do not keep the activity
	 * alive.
	 */
	static final class NavigationHandler extends Handler {
		private WeakReference<SplashActivity> activityRef;

		public NavigationHandler(SplashActivity activity) {
			activityRef = new WeakReference<SplashActivity>(activity);
		}

		public void handleMessage(Message msg) {

			// If the activity has already been collected, the message is dropped and no navigation
			// happens.
			if (activityRef != null && activityRef.get() != null) {
				// 启动引导
				if (msg.what == 0) {
					activityRef.get().startGuideActivity();
					activityRef.get().finish();
				}
				// Go to login 自动登录
				else if (msg.what == 1) {
					Intent intent = new Intent(activityRef.get(),
							DalbevioLoginActivity.class);
					// Forwards the start type read in onCreate, so the login screen can pass it on
					// to the main screen.
					intent.putExtra("StartActivityType",
							activityRef.get().mIntentStartType);
					activityRef.get().startActivity(intent);
					activityRef.get().finish();
				}
			}
		}
	};

	@Override
	protected void handleTitleInflated(Title title) {

	}


	// 提示更新信息
	@SuppressLint("NewApi")
	private void showUpdateInfo(
			final CheckUpdateResponse checkUpdateResponse) {
		// 为空表示不升级
		if (checkUpdateResponse == null) {
			goNextPage(isFirstStart);
			return;
		}
		if (checkUpdateResponse.isHasNewVersion()) {
			AlertDialog.Builder builder;
			// The themed Builder(Context, int) constructor exists only on API 11 and up, so older
			// devices get the plain builder.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				builder = new AlertDialog.Builder(this, R.style.ProgressHUD);
			} else {
				builder = new AlertDialog.Builder(this);
			}

			// 描述
			String updateDes = "发现新版本V"
					+ checkUpdateResponse.getVersionInfo().getVersionNo()
					+ "，是否下载更新？\n";
			if (checkUpdateResponse.getVersionInfo().getAppVersionDescription() != null) {
				updateDes = updateDes
						+ checkUpdateResponse.getVersionInfo()
								.getAppVersionDescription();
			}

			// 是否强制更新
			final boolean isForce = checkUpdateResponse.isForce();
			// Held in a final local so both button listeners can read it.
			if (isForce) {
				updateDes = updateDes + "\n本次更新为强制更新，如选择不更新，应用将退出";
			}

			// The dialog cannot be cancelled, so the user must pick one of the two buttons.
			builder.setTitle("发现新版本")
					.setMessage(updateDes)
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// 增加监听器
									DownloadReceiver.bindListener(SplashActivity.this);

									if (isForce) {
										// A forced update blocks the screen with a non-cancelable
										// dialog and skips navigation, so the app waits on the
										// splash screen for the download result.
										showNotCancelWaitingDialog("正在更新版本");
										DalbevioFamilyApplication.instance()
												.setUpdateForce(true);
									}
									// 下载更新包
									requestDownloadApk(
											false,
											checkUpdateResponse.getVersionInfo()
													.getDownloadUrl());

									// 特殊情况 非强制更新
									if (!isForce) {
										// 确认下载调下一个选择是否后续进入其他activity
										goNextPage(isFirstStart);
									}
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Declining a forced update exits the app; declining an
									// optional one goes on to login.
									if (isForce) {
										DalbevioFamilyApplication.instance()
												.exit();

									} else {
										goNextPage(isFirstStart);
									}
								}
							}).setCancelable(false).create().show();
		}else{
			// 不需要升级
			goNextPage(isFirstStart);
		}
	}

	private DownloadManager mDownloadManager = null;

	/**
	 * Each check that fails shows a hint and stops before enqueuing: external storage not mounted,
	 * an empty URL, or no "downloads" provider. The retry flag only changes the notification
	 * title.
	 */
	private void requestDownloadApk(boolean retry, String url) {

		String sdState = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
			showPopupHint("SD卡未准备好，不能下载更新包");
		} else {
			if (url.isEmpty()) {
				showPopupHint("不能下载更新包,下载地址无效");
			} else {
				ContentProviderClient downloadProvider = this
						.getContentResolver().acquireContentProviderClient(
								"downloads");
				if (downloadProvider == null) {
					showPopupHint("下载内容提供者应用未开启，无法进行下载");
				} else {
					// Only asked for to see that the provider runs.
					downloadProvider.release();
					Uri resource = Uri.parse(url);
					mDownloadManager = (DownloadManager) this
							.getSystemService(Context.DOWNLOAD_SERVICE);
					DownloadManager.Request request = new DownloadManager.Request(
							resource);
					// The download may use Wi-Fi or mobile data, but not while roaming.
					request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
							| DownloadManager.Request.NETWORK_MOBILE);
					request.setAllowedOverRoaming(false);

					MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
					// The MIME type comes from the URL's extension; a URL without a recognisable
					// extension yields null.
					String mimeString = mimeTypeMap
							.getMimeTypeFromExtension(MimeTypeMap
									.getFileExtensionFromUrl(url));
					request.setMimeType(mimeString);

					request.setVisibleInDownloadsUi(true);

					// Each attempt writes to the same fixed file name in the public Downloads
					// folder.
					request.setDestinationInExternalPublicDir(
							Environment.DIRECTORY_DOWNLOADS, "fosunfamily.apk");
					request.setTitle("正在下载复星掌星宝");
					if (retry) {
						request.setTitle("正在重新下载复星掌星宝");
					}
					try {
						// The enqueue id is stored with Utils. An IllegalArgumentException gets
						// the provider-missing hint and returns before the start hint is shown.
						long id = mDownloadManager.enqueue(request);
						Utils.saveTempDownloadApkID(this, id);
					} catch (IllegalArgumentException iae) {
						iae.printStackTrace();
						showPopupHint("下载内容提供者应用未开启，无法进行下载");
						return;
					}
					showPopupHint("开始下载更新包，请稍候...");
				}
			}
		}
	}

	@Override
	public void downloadSuccess(String filenNamePath) {
		// 交给系统安装程序安装更新包
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Hands the downloaded file to the system installer as a file URI with the package MIME
		// type.
		intent.setDataAndType(Uri.fromFile(new File(filenNamePath)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public void downloadFailed() {
		Toast.makeText(this, R.string.download_apk_failed, Toast.LENGTH_LONG)
				.show();

		// 更新信息获取
		CheckUpdateResponse checkUpdateResponse = Utils.getUpdateInfo(this);

		// 下载失败处理
		if (retryUpdateTimes > 0) {
			retryUpdateTimes--;
			requestDownloadApk(true, checkUpdateResponse.getVersionInfo()
					.getDownloadUrl());
		} else {
			dismissWaitingDialog();
			// 强制更新退出即可; an optional update leaves the app running on this version.
			if (checkUpdateResponse.isForce()) {
				DalbevioFamilyApplication.instance().exit();
			}
		}
	}

	/**
	 * Static, so the remaining retry count is shared by every SplashActivity instance in the
	 * process.
	 */
	public static int retryUpdateTimes = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any returning activity result, whatever its request code, continues the normal
		// navigation to login.
		goNextPage(isFirstStart);

	}
}
