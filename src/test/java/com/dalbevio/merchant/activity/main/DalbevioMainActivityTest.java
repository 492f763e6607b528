/*
 * Each test starts a fresh BackendServer on its fixed port, signs a staff account in through
 * OrderDetailTest.signIn, and builds the main activity from the intent the login started. cells
 * reads each grid through its adapter as the title plus the count when the count is visible, so
 * assertions compare whole grids as strings. The first test changes one order on the server, pulls
 * the scroll view with synthetic touches, and waits for both the new counts and the collapsed
 * header. The second test checks how a clerk's and an owner's grids and names come out.
 */
package com.dalbevio.merchant.activity.main;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.view.pullrefresh.PullToRefreshScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.BackendServer;

import static com.dalbevio.merchant.activity.order.detail.OrderDetailTest.signIn;
import static com.dalbevio.merchant.activity.order.detail.OrderDetailTest.text;
import static com.dalbevio.merchant.activity.order.detail.OrderDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as the login opens it, against the stand-in back end.
 */
@RunWith(RobolectricTestRunner.class)
public class DalbevioMainActivityTest {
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
	public void mainScreenShowsLoginMenusAndCountsAndRefreshesOnPull() throws Exception {
		final DalbevioMainActivity main = openMain("manager");
		// The pending grid shows counts. The all-orders grid has six cells, the last two blank,
		// and none of them shows a count.
		assertEquals("[待发货订单 12, 待自提订单 3, 待充值订单 3]", cells(main, R.id.main_handling_order_grid_view));
		assertEquals("王经理", text(main, R.id.main_user_name));
		assertEquals("店长", text(main, R.id.main_user_role));
		assertEquals("示例商贸世纪大道店", text(main, R.id.main_merchant_name));
		assertEquals("[快递订单, 自提订单, 转充订单, 闪付订单, , ]", cells(main, R.id.main_all_order_grid_view));

		// A till ships an order meanwhile; pulling the screen down fetches the new counts.
		server.changeOrderStatus(String.valueOf(server.findOrder(1, 1, 5)), 6);
		final PullToRefreshScrollView scroll = (PullToRefreshScrollView) main.findViewById(R.id.adv_scroll_view);
		pull(scroll);
		// Just after release the refresh header is still open, which shows the request is in
		// flight.
		assertTrue(scroll.getLoadingLayoutProxy().getLayoutParams().height > 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The first count drops from 12 to 11 once the server's change is fetched, and the
				// header height returns to 0 only after the refresh completes.
				return cells(main, R.id.main_handling_order_grid_view).equals("[待发货订单 11, 待自提订单 3, 待充值订单 3]")
						&& scroll.getLoadingLayoutProxy().getLayoutParams().height == 0;
			}
		});

		// Switching tabs moves the selection markers. Switching back must show the grid with the
		// refreshed counts, not the earlier ones.
		main.findViewById(R.id.merchant_tab).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.tenant_selected).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.mainpage_selected).getVisibility());
		main.findViewById(R.id.main_page_tab).performClick();
		// Idling lets the fragment switch run before isShown is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.main_handling_order_grid_view).isShown());
		assertEquals("[待发货订单 11, 待自提订单 3, 待充值订单 3]", cells(main, R.id.main_handling_order_grid_view));

		main.findViewById(R.id.main_search_view).performClick();
		assertEquals(SearchActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Pressing back on the main screen asks for confirmation instead of leaving.
		main.onBackPressed();
		assertEquals("确定退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void gridsFollowTheStaffMenusAndNamesFallBack() throws Exception {
		DalbevioMainActivity main = openMain("clerk");
		// A clerk sees the pending-orders section but not the all-orders section.
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_handling_order_view).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_all_order_view).getVisibility());
		// The fragment's view made again, as after a back stack return, has each menu once.
		FragmentManager fragments = main.getSupportFragmentManager();
		Fragment shown = fragments.findFragmentById(R.id.content_frame);
		// Detaching and then attaching destroys and recreates the fragment's view while keeping
		// the same fragment. Running the pending transactions makes each step take effect
		// immediately.
		fragments.beginTransaction().detach(shown).commit();
		fragments.executePendingTransactions();
		fragments.beginTransaction().attach(shown).commit();
		fragments.executePendingTransactions();
		// The cell count after the rebuild must still be 3, the same as after the first creation.
		assertEquals(3, ((GridView) main.findViewById(R.id.main_handling_order_grid_view)).getAdapter().getCount());

		// For the owner, the user-name field shows the account name itself, and the merchant name
		// differs from the manager's.
		main = openMain("owner");
		assertEquals("owner", text(main, R.id.main_user_name));
		assertEquals("示例商贸有限公司", text(main, R.id.main_merchant_name));
	}

	/** Signs in and opens the main screen the login starts, once its counts have arrived. */
	public static DalbevioMainActivity openMain(String name) throws Exception {
		signIn(name);
		// The login leaves the main screen's intent as the next started activity.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// On a device the window is attached before any answer to onResume's request is handled;
		// Robolectric attaches it in visible(), so that comes first here.
		final DalbevioMainActivity main = Robolectric.buildActivity(DalbevioMainActivity.class, started).create().start()
				.visible().resume().get();
		// A digit in the pending grid means the counts request has been answered. Before that, the
		// cells show titles only.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cells(main, R.id.main_handling_order_grid_view).matches(".*\\d.*");
			}
		});
		return main;
	}

	/** The grid's cells as the screen shows them: title and, when shown, the count. */
	public static String cells(DalbevioMainActivity main, int gridId) {
		GridView grid = (GridView) main.findViewById(gridId);
		List<String> cells = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Cells are built directly from the adapter with no recycled view, so this works even
			// for cells the grid has not laid out.
			View cell = grid.getAdapter().getView(i, null, grid);
			TextView count = (TextView) cell.findViewById(R.id.main_grid_item_count);
			cells.add(((TextView) cell.findViewById(R.id.main_grid_item_text)).getText()
					+ (count.getVisibility() == View.VISIBLE ? " " + count.getText() : ""));
		}
		return cells.toString();
	}

	/** Drags a finger 600 px down from the top of the view and lets go. */
	public static void pull(View view) {
		// Every event shares one down time, as a single gesture requires, and event times grow
		// with y.
		long start = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, 10, 0));
		// This gives 20 moves, from y 20 to 590 in 30 px steps, followed by an up at 610. That is
		// 600 px below the down at 10.
		for (int y = 20; y <= 610; y += 30) {
			view.dispatchTouchEvent(MotionEvent.obtain(start, start + y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(start, start + 700, MotionEvent.ACTION_UP, x, 610, 0));
	}
}
