/*
 * Lets the logged-in user type a search keyword or pick one from a stored per-user history, then
 * opens OrderListActivity with that keyword under StartOrderList_SearchKey and finishes. The
 * history is read from DatabaseHelper by mUserId in both onCreate and onResume, and its panel is
 * hidden whenever the list is null or empty. Each of the three search paths (button, keyboard
 * search action, history tap) records the keyword with updateSearchDataByUser between
 * startActivity and finish.
 */
package com.dalbevio.merchant.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.base.HasJSONRequestActivity;
import com.dalbevio.merchant.activity.order.OrderListActivity;
import com.dalbevio.merchant.adapter.SearchAdapter;
import com.dalbevio.merchant.common.utils.Utils;
import com.dalbevio.merchant.db.DatabaseHelper;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;
import com.dalbevio.merchant.entity.response.CommonResponseHeader;
import com.dalbevio.merchant.view.Title;

import java.util.ArrayList;

/**
 * 查询界面
 */
public class SearchActivity extends HasJSONRequestActivity implements View.OnClickListener {

	private final String TAG = "SearchActivity";

	private final boolean LOG = true;

	/* 返回按钮 */
	private ImageView mSearchBackButton = null;

	/* 查询框 */
	private EditText mSearchEditText = null;

	/* 清空按钮 */
	private ImageView mClearButtonSearch = null;

	/* 搜索按钮 */
	private Button mSearchButton = null;

	/* 历史记录显示界面 */
	private ScrollView mHistoryView = null;

	/* 历史记录显示列表 */
	private ListView mHistoryListView = null;

	/* 清楚历史记录按钮 */
	private Button mClearHistoryBtn = null;

	/* 历史纪录ADAPTER */
	private SearchAdapter mSearchAdapter = null;

	/* 数据库助手 */
	private DatabaseHelper mHelper = null;

	/* 客户ID */
	private long mUserId = 0;

	/* 查询历史列表 */
	private ArrayList<String> mHistoryListData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate Enter|");

		setContentView(R.layout.search_layout);

		mSearchBackButton = (ImageView) findViewById(R.id.search_back_button);
		mSearchBackButton.setOnClickListener(this);
		mSearchEditText = (EditText) findViewById(R.id.search_key_edit);
		mClearButtonSearch = (ImageView) findViewById(R.id.search_key_clear);
		mClearButtonSearch.setOnClickListener(this);
		mSearchButton = (Button) findViewById(R.id.search_button);
		mSearchButton.setOnClickListener(this);

		mHistoryView = (ScrollView) findViewById(R.id.search_history_view);
		mHistoryListView = (ListView) findViewById(R.id.search_history_list);
		// The adapter is attached empty and is filled only when a non-empty history is loaded.
		mSearchAdapter = new SearchAdapter(this);
		mHistoryListView.setAdapter(mSearchAdapter);
		mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent startOrderListIntent = new Intent(SearchActivity.this, OrderListActivity.class);
				// position indexes mHistoryListData, the list most recently loaded from the
				// database.
				startOrderListIntent.putExtra("StartOrderList_SearchKey", mHistoryListData.get(position));
				startActivity(startOrderListIntent);
				// Recording the keyword here moves it into the stored history, which shows it the
				// next time the list is loaded.
				mHelper.updateSearchDataByUser(mUserId, mHistoryListData.get(position));
				finish();
			}
		});
		mClearHistoryBtn = (Button) findViewById(R.id.search_history_clear);
		mClearHistoryBtn.setOnClickListener(this);

		mSearchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon appears only when the text contains a non-blank character; for
				// example, "  " trims to "" and hides it.
				String sText = s.toString();
				if (sText == null) {
					sText = "";
				} else {
					sText = sText.trim();
				}

				if ("".equals(sText)) {
					mClearButtonSearch.setVisibility(View.GONE);
				} else {
					mClearButtonSearch.setVisibility(View.VISIBLE);
				}
			}
		});

		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard search action is consumed. It returns true even when blank
				// input just shows the hint, and any other action returns false so default
				// handling runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (Utils.isNullText(mSearchEditText.getText().toString().trim())) {
						showPopupHint("请输入关键字搜索");
					} else {
						Intent startOrderListIntent = new Intent(SearchActivity.this, OrderListActivity.class);
						startOrderListIntent.putExtra("StartOrderList_SearchKey", mSearchEditText.getText().toString()
								.trim());
						startActivity(startOrderListIntent);
						mHelper.updateSearchDataByUser(mUserId, mSearchEditText.getText().toString()
								.trim());
						finish();
					}
					return true;
				}
				return false;
			}
		});

		// The id must be set before the history query below and before any keyword is recorded; it
		// comes from the stored login response.
		mUserId = Utils.getLoginResponse().getSysUser().getSysUserId();

		mHelper = DatabaseHelper.getInstance(this, DatabaseHelper.BUSENISS);
		mHistoryListData = mHelper.getSearchListByUser(mUserId);
		if (mHistoryListData == null || mHistoryListData.size() == 0) {
			mHistoryView.setVisibility(View.GONE);
		} else {
			mHistoryView.setVisibility(View.VISIBLE);
			mSearchAdapter.updateData(mHistoryListData);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume Enter|");

		// Reloads the history each time the activity returns to the foreground, on top of the load
		// done in onCreate.
		mHistoryListData = mHelper.getSearchListByUser(mUserId);
		if (mHistoryListData == null || mHistoryListData.size() == 0) {
			mHistoryView.setVisibility(View.GONE);
		} else {
			mHistoryView.setVisibility(View.VISIBLE);
			mSearchAdapter.updateData(mHistoryListData);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause Enter|");

		// Hides the keyboard whenever the screen leaves the foreground, including right after a
		// search calls finish.
		hideSoftKeyboard();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy Enter|");
	}

	@Override
	protected void handleSuccessResponse(CommonResponseHeader header, BaseResponseEntity body) {

	}

	@Override
	protected int getRootLayoutId() {
		return R.id.search_layout;
	}

	@Override
	protected void handleTitleInflated(Title titleView) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_back_button: {
				// finish
				finish();
				break;
			}

			case R.id.search_key_clear: {
				// clear
				mSearchEditText.setText("");
				mSearchEditText.setFocusable(true);
				mSearchEditText.requestFocus();
				break;
			}

			case R.id.search_button: {
				// search
				if (Utils.isNullText(mSearchEditText.getText().toString().trim())) {
					showPopupHint("请输入关键字搜索");
				} else {
					Intent startOrderListIntent = new Intent(SearchActivity.this, OrderListActivity.class);
					startOrderListIntent.putExtra("StartOrderList_SearchKey", mSearchEditText.getText().toString()
							.trim());
					startActivity(startOrderListIntent);
					mHelper.updateSearchDataByUser(mUserId, mSearchEditText.getText().toString()
							.trim());
					finish();
				}
				break;
			}

			case R.id.search_history_clear: {
				// delete all history
				mHelper.deleteSearchListByUser(mUserId);
				mHistoryView.setVisibility(View.GONE);
				break;
			}
		}
	}
}
