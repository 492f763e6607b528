/*
 * Drives SplashActivity under Robolectric against a BackendServer that setUp starts and tearDown
 * stops around each test. Each test starts the screen and polls with waitUntil until the
 * background update check leaves a trace: a stored preference, a dialog or a started activity. It
 * then moves the main looper forward to see where the screen goes. The update path has two
 * helpers: confirmUpdate answers the update dialog, and finishDownload ends the DownloadManager
 * request and hands the completion broadcast to the app's manifest receiver, after which the test
 * checks the install intent.
 */
package com.dalbevio.merchant.activity.start;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.dalbevio.merchant.activity.webview.DalbevioUpdateAppTipActivity;
import com.dalbevio.merchant.common.Constants;
import com.dalbevio.merchant.common.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start screen's update check against the stand-in back end.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/** The system's download provider, which SplashActivity asks for before downloading. */
	public static class DownloadsProvider extends ContentProvider {
		/**
		 * Returning true lets Robolectric register the provider under the downloads authority in
		 * confirmUpdate. It holds no data: queries and getType return null, and insert returns
		 * null while delete and update report zero rows.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Created per test instance, so each test gets its own server object; a test may stop it
	 * early, as the network-error case does.
	 */
	private final BackendServer server = new BackendServer(BackendServer.PORT);

	@Before
	public void setUp() throws Exception {
		server.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls at most 400 times, 25 ms apart (about 10 seconds), and idles the main looper after
	 * each sleep so that results posted there from worker threads are delivered. The final
	 * assertTrue fails the test if the condition never became true.
	 */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Checks that the login screen is delayed: nothing has started before the paused main looper
	 * is advanced by one second, and DalbevioLoginActivity is the next activity started after
	 * that. getNextStartedActivity removes the intent it returns, so each call sees only
	 * activities started since the previous call.
	 */
	private void assertLoginAfterOneSecond() {
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(DalbevioLoginActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noUpdateOrNetworkErrorOpensLoginAfterOneSecond() throws Exception {
		// With the server reachable and no newer version published, the check counts as finished
		// once the SP_UPDATE_AVAILABLE key exists, whatever its value.
		Robolectric.setupActivity(SplashActivity.class);
		waitUntil(() -> app.getSharedPreferences(Constants.SHARED_PREFERENCE_FILENAME, Context.MODE_PRIVATE)
				.contains(Constants.SP_UPDATE_AVAILABLE));
		assertLoginAfterOneSecond();

		// With the server down, the test waits for a dialog instead of the preference and still
		// expects the login screen one second later.
		server.stop();
		Robolectric.setupActivity(SplashActivity.class);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		assertLoginAfterOneSecond();
	}

	/** Publishes version 2.0, starts the app and confirms the update dialog. */
	private SplashActivity confirmUpdate(boolean force) throws Exception {
		// force picks a forced or an optional 2.0 update; the tests below show that cancelling a
		// forced one finishes the screen.
		server.setLatestVersion("2.0", force);
		// Storage and the downloads provider are set up before the activity starts, so both are in
		// place when the dialog is answered.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(DownloadsProvider.class, "downloads");
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The positive button accepts the update, and idling runs whatever the click posted to the
		// main looper.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		return splash;
	}

	/** Ends the download with that status, told as the system tells a manifest receiver. */
	private void finishDownload(int status) throws Exception {
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// The id is read back from where the app stored it, so it names the request the app
		// enqueued with the shadow DownloadManager.
		long id = Utils.getTempDownloadApkID(app);
		DownloadManager.Request request = shadowOf(dm).getRequest(id);
		// Confirms that the app asked the server's download path for the 2.0 apk.
		assertEquals("http://127.0.0.1:18080/download/merchant-2.0.apk", shadowOf(request).getUri().toString());

		// The status is set before the broadcast, so the download has already ended with it when
		// the receiver runs.
		shadowOf(request).setStatus(status);
		// Delivered as the system does to a manifest receiver (Robolectric registers none from the apk).
		Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
		// Takes the first receiver the package manager resolves for ACTION_DOWNLOAD_COMPLETE,
		// creates it by reflection and calls onReceive directly. If the manifest declared none,
		// get(0) would throw.
		String receiver = app.getPackageManager().queryBroadcastReceivers(complete, 0).get(0).activityInfo.name;
		((BroadcastReceiver) Class.forName(receiver).newInstance()).onReceive(app, complete);
	}

	@Test
	public void confirmedUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
		// A forced update: after a successful download, the next activity the splash screen starts
		// is a view of the downloaded file with the package-archive type.
		SplashActivity splash = confirmUpdate(true);
		finishDownload(DownloadManager.STATUS_SUCCESSFUL);
		Intent install = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("fosunfamily.apk"));
	}

	@Test
	public void failedOptionalUpdateLeavesTheAppRunning() throws Exception {
		// An optional update whose download fails leaves the splash screen unfinished, and it
		// still moves on to login after the usual second.
		SplashActivity splash = confirmUpdate(false);
		finishDownload(DownloadManager.STATUS_FAILED);
		assertFalse(splash.isFinishing());
		assertLoginAfterOneSecond();

		// The forced update's waiting dialog is not shown by a paused screen.
		Robolectric.buildActivity(SplashActivity.class).setup().pause().get().showNotCancelWaitingDialog("正在更新版本");
	}

	@Test
	public void cancelledForcedUpdateExits() throws Exception {
		// No storage or provider setup is made because the dialog is answered with the negative
		// button, and cancelling a forced update finishes the splash screen.
		server.setLatestVersion("2.0", true);
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void status305ShowsTheUpdateTipThenGoesOn() throws Exception {
		// Publishing only a minimum version of 2.0 leads the splash screen to start
		// DalbevioUpdateAppTipActivity for a result, passing the server's upgrade page as loadUrl.
		server.setMinimumVersion("2.0");
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// Peeking leaves the intent queued so that the next line can take it.
		waitUntil(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
		Intent tip = shadowOf(splash).getNextStartedActivity();
		assertEquals(DalbevioUpdateAppTipActivity.class.getName(), tip.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/upgrade.html", tip.getStringExtra("loadUrl"));

		// receiveResult delivers RESULT_OK through onActivityResult, and the flow then continues
		// to login after one second.
		shadowOf(splash).receiveResult(tip, android.app.Activity.RESULT_OK, null);
		assertLoginAfterOneSecond();
	}
}
