/*
 * Tests the order detail screens (StandardOrderDetailActivity, RechargeDetailActivity and
 * OfflineOrderDetailActivity) by signing in, opening a screen with the ORDER_ID extra, and then
 * clicking its handling buttons. The public static helpers (signIn, open, hint, lastBroadcast,
 * text and waitFor) are also imported by the list, send-out and main-screen tests. All waiting
 * goes through waitFor, which advances the main looper's clock in 100 ms steps while the real HTTP
 * threads run, so asynchronous replies, reloads and self-closing hint dialogs progress together.
 * Orders are looked up on the server with findOrder, and their status is changed there directly to
 * set up conflicts.
 */
package com.dalbevio.merchant.activity.order.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.order.OrderDetailBaseActivity;
import com.dalbevio.merchant.activity.order.SendOutGoodsActivity;
import com.dalbevio.merchant.activity.start.DalbevioLoginActivity;
import com.dalbevio.merchant.activity.start.SplashActivity;
import com.dalbevio.merchant.entity.request.order.DoRechargeOrderRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail screens opened with ORDER_ID as the order list opens them, against
 * the stand-in back end, after signing in through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = new BackendServer(BackendServer.PORT);
		server.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void pickupByCodeCompletesTheOrder() throws Exception {
		signIn("manager");
		// The pickup code below is read from the server for this same id, so the entered code is
		// the right one.
		long id = server.findOrder(1, 2, 6);
		final StandardOrderDetailActivity screen = open(StandardOrderDetailActivity.class, id);
		assertEquals("待收货", text(screen, R.id.order_online_detail_status));
		assertEquals(View.GONE, screen.findViewById(R.id.order_online_delivery_infor_view).getVisibility());
		assertTrue(text(screen, R.id.order_online_pickup_address).endsWith("自提点"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.order_bottom_pickup_layout).getVisibility());

		((EditText) screen.findViewById(R.id.order_bottom_pickup_input_code)).setText(server.getPickUpCode(id));
		screen.findViewById(R.id.order_bottom_pickup_btn).performClick();
		// A dialog hint confirms the request succeeded, and the screen then reloads and shows the
		// new status.
		waitFor(hint("提货成功"));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "已完成".equals(text(screen, R.id.order_online_detail_status));
			}
		});
		// A successful handling sends ACTION_ORDER_STATUS_MIGHT_CHANGE with the order id, which is
		// what the order list reacts to.
		Intent sent = lastBroadcast();
		assertEquals(OrderDetailBaseActivity.ACTION_ORDER_STATUS_MIGHT_CHANGE, sent.getAction());
		assertEquals(id, sent.getLongExtra("OrderStatusChangeBroadcast_OrderId", -1));
		// A completed order leaves no handling buttons.
		assertEquals(View.GONE, screen.findViewById(R.id.order_online_detail_bottom_view).getVisibility());
	}

	@Test
	public void deliveryOrderShowsPostDataAndShipButtonOpensSendOut() throws Exception {
		signIn("manager");
		long id = server.findOrder(1, 1, 5);
		StandardOrderDetailActivity screen = open(StandardOrderDetailActivity.class, id);
		assertEquals("待发货", text(screen, R.id.order_online_detail_status));
		assertTrue(text(screen, R.id.order_online_delivery_address).startsWith("上海市浦东新区世纪大道"));
		assertEquals("10.00", text(screen, R.id.order_online_delivery_logistics_price));
		assertEquals(String.valueOf(id), text(screen, R.id.order_online_detail_order_id));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.order_online_detail_pay_time_view).getVisibility());
		// The adapter reports 2 product rows for this order.
		assertEquals(2, ((ListView) screen.findViewById(R.id.order_online_product_list)).getAdapter().getCount());
		assertEquals("无", text(screen, R.id.order_online_invoice_status));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.order_bottom_delivery_layout).getVisibility());

		screen.findViewById(R.id.order_bottom_delivery_btn).performClick();
		// The ship button only starts SendOutGoodsActivity with the order id; the shipping itself
		// is tested in SendOutGoodsTest.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SendOutGoodsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getLongExtra("StartSendOutGoods_OrderId", -1));
	}

	@Test
	public void rechargeOrderIsRecharged() throws Exception {
		signIn("manager");
		// A recharge order, opened in RechargeDetailActivity.
		long id = server.findOrder(5, 0, 7);
		final RechargeDetailActivity screen = open(RechargeDetailActivity.class, id);
		assertEquals("待充值", text(screen, R.id.recharge_order_status));
		assertEquals("金卡会员", text(screen, R.id.recharge_order_card_type));
		assertEquals("\u4f1a\u5458\u5361\u5145\u503c", text(screen, R.id.recharge_order_type));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.order_recharge_detail_bottom_view).getVisibility());

		screen.findViewById(R.id.order_recharge_detail_bottom_btn).performClick();
		waitFor(hint("\u5145\u503c\u6210\u529f"));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "已完成".equals(text(screen, R.id.recharge_order_status));
			}
		});
		assertEquals(id, lastBroadcast().getLongExtra("OrderStatusChangeBroadcast_OrderId", -1));
		// The completion time row appears and the bottom button bar is hidden once the order is
		// done.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.recharge_order_complate_time_view).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.order_recharge_detail_bottom_view).getVisibility());

		// An order without card data (a quick-pass one) gets the retry view.
		Intent noCard = new Intent(RuntimeEnvironment.getApplication(), RechargeDetailActivity.class)
				.putExtra("ORDER_ID", server.findOrder(2, 0, 8));
		RechargeDetailActivity retry = Robolectric.buildActivity(RechargeDetailActivity.class, noCard).setup().get();
		// Taken right after setup, so the latest dialog is the loading dialog this screen opened;
		// its closing marks the end of the failed load.
		final Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		// The screen then shows its no-data view instead of the order.
		assertEquals(View.VISIBLE, retry.findViewById(R.id.recharge_detail_nodata).getVisibility());
	}

	@Test
	public void offlineOrderReloadsAfterOrderChangedDialog() throws Exception {
		signIn("manager");
		long id = server.findOrder(2, 0, 2);
		final OfflineOrderDetailActivity screen = open(OfflineOrderDetailActivity.class, id);
		assertEquals("待付款", text(screen, R.id.order_offline_detail_status));
		assertTrue(text(screen, R.id.order_offline_detail_merchant_name).endsWith("店"));

		// The till settles the order meanwhile; a handling request on it is then refused. The screen
		// itself sends none, so the test sends one through the screen's own makeJSONRequest.
		server.changeOrderStatus(String.valueOf(id), 8);
		DoRechargeOrderRequest request = new DoRechargeOrderRequest();
		request.setOrderId(id);
		screen.makeJSONRequest(request);
		// The refusal appears as a dialog with the server code before the message, and the screen
		// then reloads the order from the server.
		waitFor(hint("360002:订单状态已改变"));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "已完成".equals(text(screen, R.id.order_offline_detail_status));
			}
		});
	}

	@Test
	public void staffWithoutPermissionSeesNoButtons() throws Exception {
		// The clerk account lacks the handling permissions, so the bottom bars stay hidden on
		// orders that a manager could handle.
		signIn("clerk");
		assertEquals(View.GONE, open(StandardOrderDetailActivity.class, server.findOrder(1, 2, 6))
				.findViewById(R.id.order_online_detail_bottom_view).getVisibility());
		assertEquals(View.GONE, open(StandardOrderDetailActivity.class, server.findOrder(1, 1, 5))
				.findViewById(R.id.order_online_detail_bottom_view).getVisibility());
		assertEquals(View.GONE, open(RechargeDetailActivity.class, server.findOrder(6, 0, 7))
				.findViewById(R.id.order_recharge_detail_bottom_view).getVisibility());
	}

	@Test
	public void finishedOrderOffersNoHandling() throws Exception {
		signIn("manager");
		StandardOrderDetailActivity pickup = open(StandardOrderDetailActivity.class, server.findOrder(1, 2, 8));
		// A finished pickup order keeps the pickup time label and shows no handling buttons.
		assertEquals("提货时间：", text(pickup, R.id.order_online_pickup_time_label));
		assertEquals(View.GONE, pickup.findViewById(R.id.order_online_detail_bottom_view).getVisibility());
		StandardOrderDetailActivity shipped = open(StandardOrderDetailActivity.class, server.findOrder(1, 1, 6));
		// A shipped delivery order shows the company in parentheses after the tracking number.
		assertTrue(text(shipped, R.id.order_online_delivery_logistics_info).endsWith("(顺丰速运)"));
		assertEquals(View.GONE, shipped.findViewById(R.id.order_online_detail_bottom_view).getVisibility());
		StandardOrderDetailActivity cancelled = open(StandardOrderDetailActivity.class, server.findOrder(1, 2, 100));
		assertEquals("提货时间：", text(cancelled, R.id.order_online_pickup_time_label));
		// The cancelled pickup order keeps the label but leaves the time empty.
		assertEquals("", text(cancelled, R.id.order_online_pickup_time));
	}

	@Test
	public void emptyPickupCodeGivesHintAndWrongCodeIsRefused() throws Exception {
		signIn("manager");
		long id = server.findOrder(1, 2, 6);
		StandardOrderDetailActivity screen = open(StandardOrderDetailActivity.class, id);
		// With an empty code, the popup appears before any request is sent, so it is read at once.
		screen.findViewById(R.id.order_bottom_pickup_btn).performClick();
		assertEquals("请输入提货码", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.indication)).getText().toString());

		((EditText) screen.findViewById(R.id.order_bottom_pickup_input_code)).setText("000000");
		screen.findViewById(R.id.order_bottom_pickup_btn).performClick();
		// A wrong code is sent and refused; the refusal shows as a dialog with the server's code
		// and message.
		waitFor(hint("200203:提货码错误"));
	}

	/** Signs in through the login screen, after the start screen has set up the request queue. */
	public static void signIn(String name) throws Exception {
		// Only create is run on the start screen; the login screen is built separately and not
		// from the start screen's intent.
		Robolectric.buildActivity(SplashActivity.class).create();
		final DalbevioLoginActivity login = Robolectric.buildActivity(DalbevioLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account_edittext)).setText(name);
		((EditText) login.findViewById(R.id.password_edittext)).setText("123456");
		// Every account signs in with the password 123456; the login screen finishing means the
		// sign-in succeeded.
		login.findViewById(R.id.login_button).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
	}

	/** Opens a detail screen with the intent the order list builds, and waits for the order. */
	public static <T extends Activity> T open(Class<T> screenClass, long orderId) throws Exception {
		// The screen is built with the same extra the order list uses.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screenClass).putExtra("ORDER_ID", orderId);
		final T screen = Robolectric.buildActivity(screenClass, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The order-id view differs by screen class; any class other than the standard and
				// recharge screens falls back to the offline screen's id.
				TextView id = (TextView) screen.findViewById(screen instanceof StandardOrderDetailActivity
						? R.id.order_online_detail_order_id : screen instanceof RechargeDetailActivity
						? R.id.recharge_order_id : R.id.order_offline_detail_order_id);
				// A null view, or an id not yet filled, means the order has not loaded.
				return id != null && id.getText().length() > 0;
			}
		});
		return screen;
	}

	/** A dialog has shown the text (it closes itself after 2.5 s, and a reload may follow). */
	public static Callable<Boolean> hint(final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Searches every dialog shown so far, not only the latest, so a hint that has
				// already closed itself still counts.
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					// The dialog must contain a TextView with id ind_text; any other dialog makes
					// this cast fail.
					if (text.equals(((TextView) dialog.findViewById(R.id.ind_text)).getText().toString())) {
						return true;
					}
				}
				return false;
			}
		};
	}

	public static Intent lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The most recent broadcast of the application; if none has been sent, get fails with an
		// index error.
		return sent.get(sent.size() - 1);
	}

	/**
	 * Casts to TextView, so the id must name a text view on the screen.
	 */
	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Lets the background HTTP finish and runs what it delivered on the main looper, whose clock
	 * moves 100 ms a round (so hints close themselves after their 2.5 s).
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The limit is 10 seconds of wall time, because the HTTP replies come from real threads
		// rather than the looper clock.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each round runs 100 ms of queued main-looper work, including delayed messages,
			// before the condition is checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws an AssertionError, which ends the loop.
				fail("timed out");
			}
			// The short real sleep gives the background HTTP threads time to deliver their
			// replies.
			Thread.sleep(20);
		}
	}
}
