/*
 * Drives OrderListActivity under Robolectric against a BackendServer that each test starts on
 * BackendServer.PORT and stops afterwards. A list screen is reached in one of two ways: by
 * clicking a cell of the main screen's grid and replaying the intent that click fired, or by
 * building the activity straight from an intent that carries the menu-type and search-key extras.
 * Every check polls through OrderDetailTest.waitFor, which pumps the main looper so that finished
 * HTTP replies get bound to the list. The helpers read rows through the XListView adapter, where
 * position 0 is a header and the last position is the footer, so order row i sits at adapter
 * position i + 1.
 */
package com.dalbevio.merchant.activity.order;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.main.DalbevioMainActivity;
import com.dalbevio.merchant.activity.order.detail.StandardOrderDetailActivity;
import com.dalbevio.merchant.common.Constants;
import com.dalbevio.merchant.xlistview.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.BackendServer;

import static com.dalbevio.merchant.activity.main.DalbevioMainActivityTest.openMain;
import static com.dalbevio.merchant.activity.main.DalbevioMainActivityTest.pull;
import static com.dalbevio.merchant.activity.order.detail.OrderDetailTest.signIn;
import static com.dalbevio.merchant.activity.order.detail.OrderDetailTest.text;
import static com.dalbevio.merchant.activity.order.detail.OrderDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order lists as the main screen's grid and the search open them.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
	/**
	 * A new server per test, so status changes made by one test do not carry into the next.
	 */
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
	public void listPagesRefreshesOnPullOpensDetailAndReloadsOnOrderChange() throws Exception {
		DalbevioMainActivity main = openMain("manager");
		GridView grid = (GridView) main.findViewById(R.id.main_handling_order_grid_view);
		// Clicking the first cell of the handling-order grid only records a started intent; the
		// next line builds the list from that intent.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.main_grid_item_view).performClick();
		// A controller is kept, rather than only the activity, so that the same list instance can
		// later be paused, stopped and resumed.
		ActivityController<OrderListActivity> controller = Robolectric.buildActivity(OrderListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		OrderListActivity list = controller.get();
		assertEquals("待发货订单", text(list, R.id.title_name));
		XListView view = (XListView) list.findViewById(R.id.order_list_view);
		// The first page holds 10 rows.
		waitFor(rows(view, 10));

		// The footer click asks for the next page; only 2 more orders come back, and the hidden
		// footer content shows no further page is offered.
		footer(view).performClick();
		waitFor(rows(view, 12));
		assertEquals(View.GONE, footer(view).findViewById(R.id.xlistview_footer_content).getVisibility());

		// A till ships the newest order meanwhile; pulling the list down loads the first page again.
		String newest = row(view, 0, R.id.order_item_create_time);
		// findOrder is called again later, after this change, and the detail intent of row 0 is
		// checked against that later answer.
		server.changeOrderStatus(String.valueOf(server.findOrder(1, 1, 5)), 6);
		// Pulling the list down resets paging, so the list drops back to one page of 10 rows and
		// the footer content shows again.
		pull(view);
		waitFor(rows(view, 10));
		assertEquals(View.VISIBLE, footer(view).findViewById(R.id.xlistview_footer_content).getVisibility());
		// Java evaluates the first argument before the assignment, so the old value is compared
		// with the new one and newest then holds the new first row.
		assertNotEquals(newest, newest = row(view, 0, R.id.order_item_create_time));

		rowView(view, 0).findViewById(R.id.order_item_view).performClick();
		// The row click only records the intent; the detail screen is not built here.
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(StandardOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(server.findOrder(1, 1, 5), detail.getLongExtra("ORDER_ID", 0));

		// The order is shipped from the detail screen; back on the list, it is gone.
		controller.pause().stop();
		// The list is stopped while the order is changed and the broadcast is sent; idling the
		// looper delivers the broadcast to the stopped list, and the reload must happen once it
		// resumes.
		server.changeOrderStatus(String.valueOf(detail.getLongExtra("ORDER_ID", 0)), 6);
		list.sendBroadcast(new Intent(OrderDetailBaseActivity.ACTION_ORDER_STATUS_MIGHT_CHANGE));
		shadowOf(Looper.getMainLooper()).idle();
		controller.restart().start().resume();
		// Final copies are needed because newest is reassigned above, and the anonymous Callable
		// can only capture final locals.
		final XListView shown = view;
		final String shipped = newest;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !row(shown, 0, R.id.order_item_create_time).equals(shipped);
			}
		});
	}

	@Test
	public void eachMenuTypeAndSearchHasItsTitleRowsAndLabels() throws Exception {
		signIn("manager");
		List<String> shown = new ArrayList<String>();
		// Menu types 0 through 7 each get a fresh list screen; only type 0 also carries a search
		// key, and the others pass null.
		for (int type = 0; type <= 7; type++) {
			XListView view = open(new Intent().putExtra("StartOrderList_MenuType", type)
					.putExtra("StartOrderList_SearchKey", type == 0 ? "张伟" : null));
			// -1 accepts any non-empty first page, because page sizes differ between types.
			waitFor(rows(view, -1));
			// Each entry is the title, the number of order rows (adapter count minus header and
			// footer) and the trimmed status of the first row. An empty status leaves a trailing
			// space, which is why some expected entries end in a space.
			shown.add(text((OrderListActivity) view.getContext(), R.id.title_name) + " " + (view.getCount() - 2) + " "
					+ row(view, 0, R.id.order_item_order_status).trim());
		}
		assertEquals("[订单列表 3 待发货, 待发货订单 10 , 待自提订单 3 , 待充值订单 3 , 快递订单 10 待发货, 自提订单 6 待收货, "
				+ "转充订单 5 充值中, 闪付订单 4 已完成]", shown.toString());
	}

	@Test
	public void emptyAndFailedListsRetryOnTap() throws Exception {
		signIn("manager");
		// A search key that matches no order leads to the empty hint, not the failure hint.
		XListView view = open(new Intent().putExtra("StartOrderList_SearchKey", "无此订单"));
		final OrderListActivity list = (OrderListActivity) view.getContext();
		waitFor(noData(list, "没有相关订单，点击刷新"));
		assertEquals(View.GONE, view.getVisibility());

		// A failed load-more keeps the rows shown; a failed first page offers the retry.
		view = open(new Intent().putExtra("StartOrderList_MenuType", Constants.MAIN_MENU_TYPE_WAITING_DELIVERY));
		waitFor(rows(view, 10));
		// The server goes down only after the first page, so it is the load-more request that
		// fails.
		server.stop();
		footer(view).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog().isShowing(); // the failure's hint
			}
		});
		assertEquals(View.VISIBLE, view.getVisibility());
		// The failed page added nothing, and the 10 rows already shown remain.
		assertEquals(10, view.getAdapter().getCount() - 2);
		// A fresh screen opened while the server is still down fails on its first page.
		view = open(new Intent().putExtra("StartOrderList_MenuType", Constants.MAIN_MENU_TYPE_WAITING_DELIVERY));
		final OrderListActivity failing = (OrderListActivity) view.getContext();
		waitFor(noData(failing, "订单加载失败，点击重试"));

		server.start();
		// Tapping the no-data view is what triggers the retry; the list becomes visible again once
		// the reload succeeds.
		failing.findViewById(R.id.order_list_nodata).performClick();
		final XListView retried = view;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return retried.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(10, view.getAdapter().getCount() - 2);

		// So does a first page the server refuses.
		server.expireSessions();
		view = open(new Intent().putExtra("StartOrderList_MenuType", Constants.MAIN_MENU_TYPE_WAITING_PICKUP));
		waitFor(noData((OrderListActivity) view.getContext(), "订单加载失败，点击重试"));
	}

	/**
	 * Sets the target class on the caller's intent, builds and sets up the activity, and returns
	 * its list view at once, without waiting for any rows.
	 */
	private static XListView open(Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), OrderListActivity.class);
		return (XListView) Robolectric.buildActivity(OrderListActivity.class, intent).setup().get()
				.findViewById(R.id.order_list_view);
	}

	/** Waits for that many order rows, or for any when count is -1. */
	private static Callable<Boolean> rows(final XListView view, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// 2 is subtracted for the header and footer positions.
				int rows = view.getAdapter().getCount() - 2;
				return count == -1 ? rows > 0 : rows == count;
			}
		};
	}

	/**
	 * True once the no-data view is visible and its text equals the given hint, which tells the
	 * empty case apart from the failed one.
	 */
	private static Callable<Boolean> noData(final OrderListActivity list, final String hint) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list.findViewById(R.id.order_list_nodata).getVisibility() == View.VISIBLE
						&& hint.equals(text(list, R.id.loading_failed_text));
			}
		};
	}

	private static View footer(XListView view) {
		// The footer is the last adapter position. A null convert view makes the adapter build a
		// fresh view, so clicks on it reach the list's footer handling.
		return view.getAdapter().getView(view.getAdapter().getCount() - 1, null, view);
	}

	/** The order row at that index as the list binds it. */
	private static View rowView(XListView view, int index) {
		// The + 1 skips the header at position 0.
		return view.getAdapter().getView(index + 1, null, view);
	}

	/**
	 * Casts to TextView, so the id must name a text view inside the order row.
	 */
	private static String row(XListView view, int index, int id) {
		return ((android.widget.TextView) rowView(view, index).findViewById(id)).getText().toString();
	}
}
