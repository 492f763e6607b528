/*
 * Opens the search screen the way a user does: signing in through
 * DalbevioMainActivityTest.openMain and tapping the main screen's search box, with a BackendServer
 * running for the login. Each search must finish the screen and start OrderListActivity with the
 * keyword in an extra, which openedKeyword checks. reopen rebuilds the screen from the same intent
 * so the stored history is read again, and history renders the history list through its adapter.
 */
package com.dalbevio.merchant.activity.main;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.order.OrderListActivity;
import com.dalbevio.merchant.db.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;

import static com.dalbevio.merchant.activity.main.DalbevioMainActivityTest.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search screen as the main screen's search box opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = new BackendServer(BackendServer.PORT);
		server.start();
		// DatabaseHelper keeps its databases in a static map, so history outlives a test: start empty.
		DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), DatabaseHelper.BUSENISS);
		// History for users 1001 and 1002 is removed before each test.
		db.deleteSearchListByUser(1001);
		db.deleteSearchListByUser(1002);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void searchesByButtonOrKeyboardAndKeepsNewestHistoryFirst() throws Exception {
		SearchActivity search = openSearch("manager");
		// With no stored history, the history panel is hidden.
		assertEquals(View.GONE, search.findViewById(R.id.search_history_view).getVisibility());
		search.findViewById(R.id.search_button).performClick();
		// An empty keyword opens no list and only shows a hint popup.
		assertEquals("请输入关键字搜索", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.indication)).getText().toString());

		((EditText) search.findViewById(R.id.search_key_edit)).setText(" 张伟 ");
		// Surrounding spaces are trimmed both for the search and for the saved history entry.
		search.findViewById(R.id.search_button).performClick();
		assertEquals("张伟", openedKeyword(search));

		search = reopen(search);
		EditText edit = (EditText) search.findViewById(R.id.search_key_edit);
		edit.setText("1380013");
		// The keyboard's search action behaves like the search button.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("1380013", openedKeyword(search));

		search = reopen(search);
		// History is listed newest first.
		assertEquals("[1380013, 张伟]", history(search));
		// Tapping an older entry searches it again and moves it to the front.
		shadowOf((ListView) search.findViewById(R.id.search_history_list)).performItemClick(1);
		assertEquals("张伟", openedKeyword(search));
		assertEquals("[张伟, 1380013]", history(reopen(search)));
	}

	@Test
	public void historyBelongsToEachStaffMemberAndClears() throws Exception {
		SearchActivity search = openSearch("manager");
		((EditText) search.findViewById(R.id.search_key_edit)).setText("张伟");
		search.findViewById(R.id.search_button).performClick();

		// A different user sees none of the first user's history.
		assertEquals(View.GONE, openSearch("clerk").findViewById(R.id.search_history_view).getVisibility());

		search = openSearch("manager");
		assertEquals("[张伟]", history(search));
		// Clearing hides the panel at once, and the deletion still holds after a reopen.
		search.findViewById(R.id.search_history_clear).performClick();
		assertEquals(View.GONE, search.findViewById(R.id.search_history_view).getVisibility());
		assertEquals(View.GONE, reopen(search).findViewById(R.id.search_history_view).getVisibility());
	}

	private static SearchActivity openSearch(String name) throws Exception {
		DalbevioMainActivity main = openMain(name);
		main.findViewById(R.id.main_search_view).performClick();
		// The search screen is built from the intent the main screen started.
		return Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static SearchActivity reopen(SearchActivity search) {
		// A new activity from the same intent, so its state comes only from storage.
		return Robolectric.buildActivity(SearchActivity.class, search.getIntent()).setup().get();
	}

	/** The keyword of the order list the search screen opened as it closed. */
	private static String openedKeyword(SearchActivity search) {
		// A search must close the search screen.
		assertTrue(search.isFinishing());
		Intent list = shadowOf(search).getNextStartedActivity();
		assertEquals(OrderListActivity.class.getName(), list.getComponent().getClassName());
		return list.getStringExtra("StartOrderList_SearchKey");
	}

	private static String history(SearchActivity search) {
		ListView list = (ListView) search.findViewById(R.id.search_history_list);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.search_item_text)).getText()
					.toString());
		}
		return shown.toString();
	}
}
