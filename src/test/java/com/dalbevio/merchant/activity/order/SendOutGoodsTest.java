/*
 * Exercises SendOutGoodsActivity, opened in setUp with an order id, after signing in as manager.
 * Shipping is driven by clicks; the company is chosen through pickCompany, which plays the
 * DeliveryCompanyListActivity round trip by hand and feeds its result back. Success is judged by
 * the hint dialog, by the screen finishing, by the status-change broadcast, and by reopening the
 * order in StandardOrderDetailActivity. Refusals are judged by popup or dialog hints and by the
 * status the server still reports.
 */
package com.dalbevio.merchant.activity.order;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.order.detail.StandardOrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import standin.BackendServer;

import static com.dalbevio.merchant.activity.order.detail.OrderDetailTest.hint;
import static com.dalbevio.merchant.activity.order.detail.OrderDetailTest.lastBroadcast;
import static com.dalbevio.merchant.activity.order.detail.OrderDetailTest.open;
import static com.dalbevio.merchant.activity.order.detail.OrderDetailTest.signIn;
import static com.dalbevio.merchant.activity.order.detail.OrderDetailTest.text;
import static com.dalbevio.merchant.activity.order.detail.OrderDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shipping an order from the send-out screen, the company picked on the company list,
 * against the stand-in back end.
 */
@RunWith(RobolectricTestRunner.class)
public class SendOutGoodsTest {
	private BackendServer server;
	private long orderId;
	/**
	 * Built fresh in setUp for each test, so every test starts with no company picked and an empty
	 * tracking number.
	 */
	private SendOutGoodsActivity screen;

	@Before
	public void setUp() throws Exception {
		server = new BackendServer(BackendServer.PORT);
		server.start();
		signIn("manager");
		// The same order for every test here; the other tests compare against this id.
		orderId = server.findOrder(1, 1, 5);
		// The intent the detail screen's ship button builds.
		screen = Robolectric.buildActivity(SendOutGoodsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				SendOutGoodsActivity.class).putExtra("StartSendOutGoods_OrderId", orderId)).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void shipsWithPickedCompanyAndTrackingNumber() throws Exception {
		pickCompany(0);
		// Row 0 of the company list fills the company name on the send-out screen.
		assertEquals("顺丰速运", text(screen, R.id.send_out_company_name));
		((EditText) screen.findViewById(R.id.send_out_delivery_num)).setText("SF123456");
		screen.findViewById(R.id.send_out_button).performClick();
		waitFor(hint("发货成功"));
		// The screen finishes itself after a successful ship, and the broadcast it sends carries
		// this order id.
		waitFor(finished());
		assertEquals(orderId, lastBroadcast().getLongExtra("OrderStatusChangeBroadcast_OrderId", -1));

		StandardOrderDetailActivity detail = open(StandardOrderDetailActivity.class, orderId);
		assertEquals("待收货", text(detail, R.id.order_online_detail_status));
		// The detail screen shows the tracking number followed by the company name in parentheses.
		assertEquals("SF123456(顺丰速运)", text(detail, R.id.order_online_delivery_logistics_info));
	}

	@Test
	public void deliverySwitchedOffShipsAsOther() throws Exception {
		// With the delivery switch turned off, shipping needs neither a company nor a number, and
		// the order is recorded with the company shown as "(其他)".
		screen.findViewById(R.id.send_out_company_on_off).performClick();
		screen.findViewById(R.id.send_out_button).performClick();
		waitFor(hint("发货成功"));
		waitFor(finished());
		assertTrue(text(open(StandardOrderDetailActivity.class, orderId), R.id.order_online_delivery_logistics_info)
				.endsWith("(其他)"));
	}

	@Test
	public void missingCompanyOrNumberGivesHints() throws Exception {
		screen.findViewById(R.id.send_out_button).performClick();
		// These popup hints come before any request, so they can be read at once without waitFor.
		assertEquals("请选择物流公司", popupHint());
		pickCompany(1);
		screen.findViewById(R.id.send_out_button).performClick();
		assertEquals("请输入物流单号", popupHint());
		// The order keeps status 5 on the server after both refused clicks.
		assertEquals(5, server.getOrderStatus(String.valueOf(orderId)));
	}

	@Test
	public void orderShippedElsewhereIsRefused() throws Exception {
		pickCompany(4);
		// The status is changed on the server after the company is picked, so the send-out request
		// meets an order that is no longer in its expected status.
		server.changeOrderStatus(String.valueOf(orderId), 6);
		screen.findViewById(R.id.send_out_button).performClick();
		waitFor(hint("360002:订单状态已改变"));
		// A refused ship leaves the screen open.
		assertFalse(screen.isFinishing());
	}

	@Test
	public void companyListRetriesAfterFailure() throws Exception {
		server.stop();
		// The company row is clicked while the server is down, so the list's first load fails.
		screen.findViewById(R.id.send_out_company_name_view).performClick();
		final DeliveryCompanyListActivity list = Robolectric.buildActivity(DeliveryCompanyListActivity.class,
				shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "数据加载失败，点击重试".equals(text(list, R.id.loading_failed_text));
			}
		});
		server.start();
		// Tapping the no-data view of the company list retries the load, now against the running
		// server.
		list.findViewById(R.id.delivery_company_list_nodata).performClick();
		waitFor(companies(list));
	}

	/** Picks a row of the company list and hands its result back, as the framework would. */
	private void pickCompany(int row) throws Exception {
		screen.findViewById(R.id.send_out_company_name_view).performClick();
		// The click starts the list for a result; the recorded intent is reused both to build the
		// list and to match the result in receiveResult.
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		DeliveryCompanyListActivity list = Robolectric.buildActivity(DeliveryCompanyListActivity.class, started.intent)
				.setup().get();
		waitFor(companies(list));
		ListView rows = (ListView) list.findViewById(R.id.delivery_company_list_view);
		// Clicking a row is expected to set the list's result code and intent, which are read back
		// on the next line.
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		// Robolectric does not return results between activities built this way, so the result is
		// handed to the send-out screen explicitly.
		shadowOf(screen).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	private static Callable<Boolean> companies(final DeliveryCompanyListActivity list) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The company list holds exactly 5 companies, so valid rows run from 0 to 4.
				return ((ListView) list.findViewById(R.id.delivery_company_list_view)).getAdapter().getCount() == 5;
			}
		};
	}

	private Callable<Boolean> finished() {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isFinishing();
			}
		};
	}

	/**
	 * Reads the most recent popup window of the application; a dialog hint would not be found this
	 * way.
	 */
	private static String popupHint() {
		return ((android.widget.TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.indication)).getText().toString();
	}
}
