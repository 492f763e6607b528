/*
 * Each test starts SplashActivity, whose startup sends a checkUpdate request, against a loopback
 * port the test controls. That port is served by a BackendServer, by a bare HttpServer fixture
 * with a chosen status, by a socket that never answers, or by nothing. launchSplash waits for a
 * new network_log row, so each request has finished before the test reads the log or the latest
 * dialog. tearDown closes whichever listener a test left open, which frees BackendServer.PORT for
 * the next test.
 */
package com.dalbevio.merchant.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.main.DalbevioMainActivity;
import com.dalbevio.merchant.activity.start.DalbevioLoginActivity;
import com.dalbevio.merchant.activity.start.SplashActivity;
import com.dalbevio.merchant.db.DatabaseHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.BackendServer;

/**
 * Requests through the real queue from the start and main screens: the request log, the message of
 * each transport failure, and session expiry.
 */
@RunWith(RobolectricTestRunner.class)
public class HasJSONRequestActivityTest {
	/**
	 * At most one of these holds the port at a time, because each test stops one listener before
	 * binding the next.
	 */
	private BackendServer backend;
	private HttpServer fixture;
	private ServerSocket silent;

	@After
	public void tearDown() throws IOException {
		if (backend != null) backend.stop();
		if (fixture != null) fixture.stop(0);
		if (silent != null) silent.close();
	}

	@Test
	public void everyAnswerAndTransportErrorIsLogged() throws Exception {
		backend = new BackendServer(BackendServer.PORT);
		backend.start();
		launchSplash();
		// The second launch gets the server's answer with this raised minimum version in place.
		backend.setMinimumVersion("99.0");
		launchSplash();
		// With the server stopped, the third request fails in transport.
		backend.stop();
		launchSplash();

		// Rows are read newest first, so the three expected results follow the three launches in
		// reverse order.
		Cursor c = logDb().rawQuery("SELECT result, request_id, finger_print, message FROM network_log"
				+ " ORDER BY _id DESC LIMIT 3", null);
		String[] results = {"error", "server_exception", "success"};
		for (String result : results) {
			assertTrue(c.moveToNext());
			assertEquals(result, c.getString(0));
			assertTrue(c.getString(2).endsWith("/version/checkUpdate.do"));
		}
		// The middle row comes from the second launch, and it must carry the request id and the
		// message.
		c.moveToPosition(1);
		assertEquals("checkUpdate", c.getString(1));
		assertTrue(c.getString(3).startsWith("http"));
		c.close();
	}

	@Test
	public void eachTransportFailureShowsItsMessage() throws Exception {
		// Nothing is bound to the port yet, so the connection is refused.
		launchSplash();
		assertEquals("没有连接，请稍后重试", shownHint());

		// The status is held in an array so the handler lambda sees the value the test changes
		// later.
		final int[] status = {500};
		fixture = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), BackendServer.PORT), 0);
		fixture.createContext("/", exchange -> {
			byte[] body = "<html>busy</html>".getBytes("UTF-8");
			// Status 500 with an HTML body gives one hint. The same body with 200 gives another,
			// because it cannot be parsed as JSON.
			exchange.sendResponseHeaders(status[0], body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		fixture.start();
		launchSplash();
		assertEquals("服务暂时不可用，请稍后重试", shownHint());
		status[0] = 200;
		launchSplash();
		assertEquals("服务器返回了不能解析的数据，请稍后重试", shownHint());
		fixture.stop(0);
		fixture = null;

		// Accepts connections but never answers. On Wi-Fi the stack waits 4 s, and once more on retry.
		silent = new ServerSocket();
		// Reuse lets this socket bind the port that the fixture has just released.
		silent.setReuseAddress(true);
		silent.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), BackendServer.PORT));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reporting an active Wi-Fi network puts the stack on its Wi-Fi wait, so both tries finish
		// within waitFor's limit.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		launchSplash();
		assertEquals("操作超时，请稍后重试", shownHint());
	}

	@Test
	public void expiredSessionLogsOutToLogin() throws Exception {
		backend = new BackendServer(BackendServer.PORT);
		backend.start();
		launchSplash();
		// Advances the main looper's clock by a second so work the splash screen scheduled, such
		// as starting the login screen, gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		DalbevioLoginActivity login = Robolectric.buildActivity(DalbevioLoginActivity.class,
				nextStarted(DalbevioLoginActivity.class)).setup().get();
		((EditText) login.findViewById(R.id.account_edittext)).setText("manager");
		((EditText) login.findViewById(R.id.password_edittext)).setText("123456");
		login.findViewById(R.id.login_button).performClick();
		// Waits until the login answer has started the main screen.
		Intent main = waitFor(() -> nextStarted(DalbevioMainActivity.class));

		// Sessions are expired after login, so the main screen's first request receives the
		// expired-session answer.
		backend.expireSessions();
		Robolectric.buildActivity(DalbevioMainActivity.class, main).setup();
		AlertDialog relogin = waitFor(ShadowAlertDialog::getLatestAlertDialog);
		assertEquals("您的登录已经过期", shadowOf(relogin).getTitle().toString());
		// Confirming the dialog must lead back to the login screen.
		relogin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(nextStarted(DalbevioLoginActivity.class) != null);
	}

	/** The next started activity of the given class, skipping others; null when none. */
	private static Intent nextStarted(Class<?> activity) {
		Intent next;
		do {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (next != null && !activity.getName().equals(next.getComponent().getClassName()));
		return next;
	}

	private static SQLiteDatabase logDb() {
		return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), DatabaseHelper.NETWORK_LOG)
				.getReadableDatabase();
	}

	/** Starts the launcher, which sets up the queue and sends checkUpdate, and waits for its log row. */
	private static void launchSplash() {
		// Counting rows first makes the wait below end on this launch's own row, not on an older
		// one.
		final long before = DatabaseUtils.queryNumEntries(logDb(), "network_log");
		Robolectric.buildActivity(SplashActivity.class).setup();
		// waitFor only stops on a non-null value, so a false check is turned into null.
		waitFor(() -> DatabaseUtils.queryNumEntries(logDb(), "network_log") > before ? true : null);
	}

	private static String shownHint() {
		// Assumes the newest dialog is the app's hint dialog containing ind_text.
		Dialog hint = ShadowDialog.getLatestDialog();
		return ((TextView) hint.findViewById(R.id.ind_text)).getText().toString();
	}

	/** Runs the main looper until the condition gives a value, for at most 15 s. */
	private static <T> T waitFor(Callable<T> condition) {
		try {
			// Each round idles the main looper so responses posted from network threads are
			// delivered, then checks the condition. 300 rounds with 50 ms sleeps give the limit.
			for (int i = 0; i < 300; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				T value = condition.call();
				if (value != null) return value;
				Thread.sleep(50);
			}
		} catch (Exception e) {
			// Checked exceptions from the condition or from the sleep fail the test as unchecked
			// ones.
			throw new RuntimeException(e);
		}
		throw new AssertionError("timed out");
	}
}
