/*
 * Tests InAppPushService in two ways. The first test runs the whole path: BackendServer and
 * PushServer on their fixed ports, the splash screen, a login, and the push service built from the
 * intent the login starts. Order changes and a message are then made on the server side and
 * checked as notifications, order-status broadcasts and stored messages. The other tests build the
 * service directly, optionally set the top running activity through the shadow ActivityManager,
 * and pass DalbevioPushMessage objects parsed from JSON to onPushMessage.
 */
package com.dalbevio.merchant.push;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.order.OrderDetailBaseActivity;
import com.dalbevio.merchant.activity.order.OrderListActivity;
import com.dalbevio.merchant.activity.order.detail.OfflineOrderDetailActivity;
import com.dalbevio.merchant.activity.order.detail.StandardOrderDetailActivity;
import com.dalbevio.merchant.activity.start.DalbevioLoginActivity;
import com.dalbevio.merchant.activity.start.SplashActivity;
import com.dalbevio.merchant.common.Constants;
import com.dalbevio.merchant.db.DatabaseHelper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.BackendServer;
import standin.PushServer;

/**
 * Pushes after sign-in, then how InAppPushService routes a push.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppPushServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow of this manager counts and lists the posted notifications the asserts read.
	 */
	private final NotificationManager notifications = (NotificationManager) app
			.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * The same polling as in the other tests: at most 400 rounds of 25 ms with the main looper
	 * idled each round, then an assert that fails if the condition is still false.
	 */
	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Keeps only broadcasts with the order-status action, in the order they were sent.
	 */
	private List<Intent> orderBroadcasts() {
		List<Intent> found = new java.util.ArrayList<Intent>();
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (OrderDetailBaseActivity.ACTION_ORDER_STATUS_MIGHT_CHANGE.equals(i.getAction()))
				found.add(i);
		return found;
	}

	/**
	 * Returns the intent saved in the notification's content PendingIntent, that is, the screen a
	 * tap would open.
	 */
	private static Intent opens(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void pushesReachTheAppAfterSignIn() throws Exception {
		BackendServer backend = new BackendServer(BackendServer.PORT);
		backend.start();
		PushServer push = PushServer.startFor(backend, PushServer.PORT);
		// Stays null until the login gets far enough to start the service, so finally destroys it
		// only in that case.
		ServiceController<InAppPushService> service = null;
		try {
			// As in the splash tests, once the update preference exists, one second of main looper
			// time starts the login screen, and its intent is used to build that screen here.
			Robolectric.setupActivity(SplashActivity.class);
			waitUntil(() -> app.getSharedPreferences(Constants.SHARED_PREFERENCE_FILENAME, Context.MODE_PRIVATE)
					.contains(Constants.SP_UPDATE_AVAILABLE));
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
			DalbevioLoginActivity login = Robolectric.buildActivity(DalbevioLoginActivity.class,
					shadowOf(app).getNextStartedActivity()).setup().get();
			((EditText) login.findViewById(R.id.account_edittext)).setText("manager");
			((EditText) login.findViewById(R.id.password_edittext)).setText("123456");
			login.findViewById(R.id.login_button).performClick();
			// The login starts a service; resolving the intent confirms it is InAppPushService
			// before the service is built from that same intent.
			waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
			Intent connect = shadowOf(app).getNextStartedService();
			assertEquals(InAppPushService.class.getName(),
					app.getPackageManager().resolveService(connect, 0).serviceInfo.name);
			service = Robolectric.buildService(InAppPushService.class, connect).create().startCommand(0, 1);

			// A standard order waiting for delivery is moved to waiting for receipt, which must
			// give one notification and one broadcast carrying the order id and the new status.
			String orderId = String.valueOf(backend.findOrder(InAppPushService.ORDER_TYPE_STANDARD, 0, InAppPushService.ORDER_STATUS_WAIT_FOR_DELIVER));
			backend.changeOrderStatus(orderId, InAppPushService.ORDER_STATUS_WAIT_FOR_RECEIVE);
			waitUntil(() -> shadowOf(notifications).size() == 1);
			Intent changed = orderBroadcasts().get(0);
			assertEquals(Long.parseLong(orderId), changed.getLongExtra("OrderStatusChangeBroadcast_OrderId", 0));
			assertEquals(InAppPushService.ORDER_STATUS_WAIT_FOR_RECEIVE, changed.getIntExtra("ORDER_STATUS", 0));
			// A tap would open the standard order detail for that order id.
			Intent detail = opens(shadowOf(notifications).getAllNotifications().get(0));
			assertEquals(StandardOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals(Long.parseLong(orderId), detail.getLongExtra("ORDER_ID", 0));

			// A second order changes while the first notification is unopened: each opens its own order.
			String second = String.valueOf(backend.findOrder(InAppPushService.ORDER_TYPE_STANDARD, 0, InAppPushService.ORDER_STATUS_WAIT_FOR_DELIVER));
			backend.changeOrderStatus(second, InAppPushService.ORDER_STATUS_WAIT_FOR_RECEIVE);
			waitUntil(() -> shadowOf(notifications).size() == 2);
			// Collecting the id each notification opens gives two distinct ids, so the second
			// notification did not replace the first one's intent.
			Set<Long> opened = new HashSet<Long>();
			for (Notification n : shadowOf(notifications).getAllNotifications())
				opened.add(opens(n).getLongExtra("ORDER_ID", 0));
			assertEquals(new HashSet<Long>(Arrays.asList(Long.parseLong(orderId), Long.parseLong(second))), opened);

			// A non-numeric order id is dropped; the general message after it shows it was handled.
			push.onOrderChanged(Collections.singletonList("manager"), "10001x", InAppPushService.ORDER_TYPE_STANDARD, InAppPushService.ORDER_STATUS_WAIT_FOR_RECEIVE);
			push.sendMessage("manager", "m1", "notice", "店铺公告");
			DatabaseHelper db = DatabaseHelper.getInstance(app, DatabaseHelper.BUSENISS);
			int stored = db.getPushMessageCount();
			waitUntil(() -> db.getPushMessageCount() == stored + 1);
			// The general message is posted under NOTIFY_MESSAGES, with its text as the ticker.
			assertEquals("店铺公告", shadowOf(notifications).getNotification(InAppPushService.NOTIFY_MESSAGES).tickerText);
			assertEquals(3, shadowOf(notifications).size());
			assertEquals(2, orderBroadcasts().size());
		} finally {
			// Shuts down in reverse order of start: the service, then the push server, then the
			// back end.
			if (service != null)
				service.destroy();
			push.stop();
			backend.stop();
		}
	}

	private InAppPushService service(Class<?> top) {
		// With null the task list is left as it is, and no top activity is set.
		if (top != null) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = new ComponentName(app, top);
			shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
					.setTasks(Collections.singletonList(task));
		}
		// Only created; the tests call onPushMessage directly instead of going through a
		// connection.
		return Robolectric.buildService(InAppPushService.class).create().get();
	}

	private static DalbevioPushMessage message(String json) throws Exception {
		DalbevioPushMessage m = new DalbevioPushMessage();
		// The tests write relaxed JSON with unquoted keys and single quotes, which org.json
		// accepts.
		m.fromJSONObject(new JSONObject(json));
		return m;
	}

	@Test
	public void orderWithoutDetailScreenCountsOnlyUnderTheOrderList() throws Exception {
		// Order type 3 with status 8 gives no broadcast and no notification when no top activity
		// is set. With OrderListActivity on top it gives one broadcast and a notification that
		// opens the list.
		String thirdParty = "{pushType:'order',orderId:'7',orderType:3,orderStatus:8}";
		service(null).onPushMessage(message(thirdParty));
		assertEquals(0, orderBroadcasts().size() + shadowOf(notifications).size());

		service(OrderListActivity.class).onPushMessage(message(thirdParty));
		assertEquals(1, orderBroadcasts().size());
		assertEquals(OrderListActivity.class.getName(),
				opens(shadowOf(notifications).getAllNotifications().get(0)).getComponent().getClassName());
	}

	@Test
	public void offlineOrderNotifiesOnlyStatusesWithText() throws Exception {
		// The same offline order (type 2) gets a broadcast but no notification for status 6.
		// Status 101 posts a notification whose tap opens OfflineOrderDetailActivity.
		InAppPushService s = service(OfflineOrderDetailActivity.class);
		s.onPushMessage(message("{pushType:'order',orderId:'9',orderType:2,orderStatus:6}"));
		assertEquals(1, orderBroadcasts().size());
		assertEquals(0, shadowOf(notifications).size());

		s.onPushMessage(message("{pushType:'order',orderId:'9',orderType:2,orderStatus:101}"));
		Notification n = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("订单已退款, 点击查看详情", n.tickerText);
		assertEquals(OfflineOrderDetailActivity.class.getName(), opens(n).getComponent().getClassName());
	}

	@Test
	public void generalMessageNeedsAMessageType() throws Exception {
		// An empty pushType gives the message no type, so no NOTIFY_MESSAGES notification is
		// posted.
		service(null).onPushMessage(message("{pushType:'',messageId:'m2',messageTitleB64:'dGl0bGU='}"));
		assertNull(shadowOf(notifications).getNotification(InAppPushService.NOTIFY_MESSAGES));
	}
}
