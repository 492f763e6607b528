package com.dalbevio.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;
import standin.PushServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: runs the stand-in back end and push server, then launches the manifest's launcher activity
 * (with the manifest's Application) in Robolectric and follows the screens it opens, printing
 * each one. Not part of the test suite: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendServer server = new BackendServer(BackendServer.PORT);
		server.start();
		PushServer push = PushServer.startFor(server, PushServer.PORT);
		try {
			Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity screen = null;
			while (intent != null) {
				screen = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.setup().get();
				System.out.println("Screen: " + screen.getClass().getSimpleName());
				intent = null;
				long end = System.currentTimeMillis() + 5000;
				while (intent == null && System.currentTimeMillis() < end) {
					Thread.sleep(100);
					shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
					intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				}
			}
			System.out.println("Reached: " + (screen == null ? "nothing" : screen.getClass().getSimpleName()));
		} finally {
			push.stop();
			server.stop();
		}
	}
}
