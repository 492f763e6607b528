/*
 * Tests the login screen as the start screen launches it, against a BackendServer on
 * BackendServer.PORT. setUp starts the server, runs SplashActivity until it has stored the update
 * flag, advances the looper by a second, and builds the login screen from the intent the start
 * screen fired. Each test then fills the two fields and clicks the button. It checks input and
 * network hints through the latest popup window, and success through the stored session, the
 * started push service and the main screen.
 */
package com.dalbevio.merchant.activity.start;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.main.DalbevioMainActivity;
import com.dalbevio.merchant.common.Constants;
import com.dalbevio.merchant.common.utils.Utils;
import com.dalbevio.merchant.push.InAppPushService;
import com.dalbevio.merchant.push.PushServiceBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in, from the start screen on, against the stand-in back end.
 */
@RunWith(RobolectricTestRunner.class)
public class DalbevioLoginActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test, so each test gets its own server object.
	 */
	private final BackendServer server = new BackendServer(BackendServer.PORT);
	private DalbevioLoginActivity login;

	@Before
	public void setUp() throws Exception {
		server.start();
		Robolectric.setupActivity(SplashActivity.class);
		// The update flag appearing in shared preferences shows that the start screen finished its
		// update check.
		SplashActivityTest.waitUntil(() -> app.getSharedPreferences(Constants.SHARED_PREFERENCE_FILENAME,
				Context.MODE_PRIVATE).contains(Constants.SP_UPDATE_AVAILABLE));
		// One second of looper time lets the start screen's delayed work run, so its next started
		// activity is available.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		login = Robolectric.buildActivity(DalbevioLoginActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void signIn(String name, String password) {
		((EditText) login.findViewById(R.id.account_edittext)).setText(name);
		((EditText) login.findViewById(R.id.password_edittext)).setText(password);
		login.findViewById(R.id.login_button).performClick();
	}

	private void assertHint(int textId) {
		TextView hint = (TextView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.indication);
		assertEquals(app.getString(textId), hint.getText().toString());
	}

	@Test
	public void missingInputOrNetworkGivesItsHint() {
		// Each missing field gives its own popup hint before any request is sent.
		signIn("", "123456");
		assertHint(R.string.popup_hint_username_null);
		signIn("manager", "");
		assertHint(R.string.popup_hint_password_null);
		// With no active network info, the screen reports a network problem instead of calling the
		// server.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		signIn("manager", "123456");
		assertHint(R.string.popup_hint_network_problem);
		// None of the three attempts opened another screen.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void signInSavesTheSessionStartsPushAndOpensMain() throws Exception {
		signIn("manager", "123456");
		SplashActivityTest.waitUntil(() -> login.isFinishing());

		// After success, the token is stored, the login name is saved, the three handling
		// permissions are granted to this account, and the logged-in flag is set in shared
		// preferences.
		assertFalse(Utils.getUserToken(app).isEmpty());
		assertEquals("manager", Utils.getSavedLoginName(app));
		assertTrue(Utils.hasHandlingDeliveryOrderAuth() && Utils.hasHandlingPickupOrderAuth()
				&& Utils.hasHandlingRechargeOrderAuth());
		assertTrue(app.getSharedPreferences(Constants.SHARED_PREFERENCE_FILENAME, Context.MODE_PRIVATE)
				.getBoolean(Constants.SP_ISLOGIN, false));
		// The push service is started with ACTION_CONNECT and the user name taken from the saved
		// login response.
		Intent push = shadowOf(app).getNextStartedService();
		assertEquals(InAppPushService.ACTION_CONNECT, push.getAction());
		assertEquals(Utils.getLoginResponse().getOpenfireUser(), push.getStringExtra(PushServiceBase.OPENFIRE_USERNAME));
		assertEquals(DalbevioMainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsTheServerErrorAndClearsThePassword() throws Exception {
		// An existing token is saved first, so the empty token at the end shows that a failed
		// sign-in clears it.
		Utils.saveUserToken(app, "an old token");
		signIn("manager", "654321");
		// The server's error shows in a dialog whose text starts with the server's error code.
		SplashActivityTest.waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ind_text) != null
				&& ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ind_text)).getText().toString()
						.startsWith("200213:"));
		// The password field is emptied after the refusal.
		assertEquals("", ((EditText) login.findViewById(R.id.password_edittext)).getText().toString());
		assertTrue(Utils.getUserToken(app).isEmpty());
	}
}
