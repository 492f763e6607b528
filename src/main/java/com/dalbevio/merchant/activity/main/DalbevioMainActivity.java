/*
 * Hosts the merchant app's home screen: one content frame holding MainFragment, plus a four-tab
 * bottom bar whose look is switched by hand. A tab click first restores the previously selected
 * tab to its unselected look through reductBottomButtonStatus, then styles the clicked tab and
 * stores its index (0 to 3) in mLastTabPosition. handleTitleInflated reads that same index to
 * choose which fragment receives the title view. Main-page data from handleSuccessResponse reaches
 * MainFragment only while it is visible, and onOrderMightChange asks that fragment to reload when
 * this activity is on top. Pressing Back asks for confirmation before exiting the whole
 * application.
 */
package com.dalbevio.merchant.activity.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.order.OrderDetailBaseActivity;
import com.dalbevio.merchant.app.DalbevioFamilyApplication;
import com.dalbevio.merchant.common.utils.Utils;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;
import com.dalbevio.merchant.entity.response.CommonResponseHeader;
import com.dalbevio.merchant.entity.response.system.GetMainPageInfoResponse;
import com.dalbevio.merchant.fragment.BaseFragment;
import com.dalbevio.merchant.fragment.MainFragment;
import com.dalbevio.merchant.view.Title;

import org.json.JSONObject;

/**
 * 主页面
 */
public class DalbevioMainActivity extends OrderDetailBaseActivity implements View.OnClickListener {

	private final String TAG = "DalbevioMainActivity";

	/* fragments */
	private BaseFragment mainFragment;

	/**
	 * Picked by handleTitleInflated when mLastTabPosition is 1; the next two fields correspond to
	 * positions 2 and 3.
	 */
	private BaseFragment merchantFragment;

	private BaseFragment finaceFragment;

	private BaseFragment mineFragment;

	/* Fragment Manager */
	private FragmentManager mFragmentManager;

	/* 商家版底部导航条 */
	private FrameLayout mMainPageLayout;

	private FrameLayout mMerchantButtonLayout;

	private FrameLayout mFinanceButtonLayout;

	private FrameLayout mMyselfButton_layout;

	private ImageView mMainIcon;

	private ImageView mMerchantIcon;

	private ImageView mFinanceIcon;

	private ImageView myselfIcon;

	private TextView mMain_text;

	private TextView mTenant_text;

	private TextView mConduct_text;

	private TextView mMine_text;

	private View mMainSelectedline;

	private View mMerchantSelectedline;

	private View mFinaceSelectedline;

	private View myselfSelectedline;

	/* 标识上次点击的按钮 */
	public int mLastTabPosition = 0;

	/**
	 * Holds whichever intent arrived last, from onCreate or onNewIntent; each delivery overwrites
	 * it.
	 */
	private Intent mPushIntent = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate Enter|");

		// The layout must be set before initFragment and the findViewById calls, because the
		// transaction targets content_frame and the lookups need the inflated views.
		setContentView(R.layout.main_layout);

		mFragmentManager = getSupportFragmentManager();
		// Places MainFragment with no back stack entry, which matches the default tab position of
		// 0.
		initFragment();

		mMainPageLayout = (FrameLayout) findViewById(R.id.main_page_tab);
		mMerchantButtonLayout = (FrameLayout) findViewById(R.id.merchant_tab);
		mFinanceButtonLayout = (FrameLayout) findViewById(R.id.money_tab);
		mMyselfButton_layout = (FrameLayout) findViewById(R.id.mine_tab);

		mMainIcon = (ImageView) findViewById(R.id.main_icon);
		mMerchantIcon = (ImageView) findViewById(R.id.tenant_icon);
		mFinanceIcon = (ImageView) findViewById(R.id.conduct_icon);
		myselfIcon = (ImageView) findViewById(R.id.myself_icon);

		mMain_text = (TextView) findViewById(R.id.main_text);// 首页
		mTenant_text = (TextView) findViewById(R.id.tenant_text);// 台账
		mConduct_text = (TextView) findViewById(R.id.conduct_text);// 处理
		mMine_text = (TextView) findViewById(R.id.myself_text);// 我的

		// All four tab containers share this activity's onClick, which dispatches on the view id.
		mMainPageLayout.setOnClickListener(this);
		mMerchantButtonLayout.setOnClickListener(this);
		mFinanceButtonLayout.setOnClickListener(this);
		mMyselfButton_layout.setOnClickListener(this);

		mMainSelectedline = findViewById(R.id.mainpage_selected);
		mMerchantSelectedline = findViewById(R.id.tenant_selected);
		mFinaceSelectedline = findViewById(R.id.conduct_selected);
		myselfSelectedline = findViewById(R.id.myself_selected);

		// onNewIntent routes through the same method, so a later intent replaces the one stored
		// here.
		parseIntent(getIntent());

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(TAG, "onNewIntent Enter|");
		parseIntent(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void parseIntent(Intent intent) {
		Log.d(TAG, "parseIntent Enter|");
		mPushIntent = intent;
		mPushIntent.getIntExtra("StartActivityType", -1);
	}

	@Override
	public boolean handleExceptionResponse(CommonResponseHeader header, JSONObject json) {
		// Failures of the getUserInfo request return true without reaching the base handler; every
		// other request id is passed to super.
		String requestId = header.getRequestId();
		if ("getUserInfo".equals(requestId)) {
			return true;
		}
		return super.handleExceptionResponse(header, json);
	}

	/**
	 * 初始化首页Fragment
	 */
	private void initFragment() {
		// Reusing an existing instance keeps repeated calls from creating a second MainFragment.
		if (mainFragment == null) {
			mainFragment = new MainFragment();
		}

		changeFragment(mainFragment, true);
	}

	/**
	 * 改变Fragment逻辑
	 * 
	 * @param f
	 */
	private void changeFragment(Fragment f, boolean isInit) {
		// This replaces whatever is in content_frame with f, unless f is already there.
		// commit() is asynchronous, so f is not attached yet when this method returns.
		if (f.isAdded()) {
			return;
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.content_frame, f);

		// Initial placements skip the back stack, while every other change adds an unnamed entry.
		if (!isInit) {
			ft.addToBackStack(null);
		}

		ft.commit();
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.main_page_tab: {
				// The guard makes a second tap on the selected tab do nothing. Otherwise the old
				// tab is reset first so that only one tab looks selected. For example, from status
				// 2, tapping home calls reductBottomButtonStatus(2), which hides the processing
				// underline; home is then styled and the status becomes 0.
				if (getLastStatus() != 0) {
					// 首页
					reductBottomButtonStatus(getLastStatus());
					mMainIcon.setImageResource(R.drawable.tab_mainpage_selected);
					mMainPageLayout.setBackgroundColor(getResources().getColor(R.color.mainbottomselectedcolor));
					mMainSelectedline.setVisibility(View.VISIBLE);
					mMain_text.setTextColor(getResources().getColor(R.color.getcodetextcoloryuan));
					setLastStatus(0);

					// This is the only case that touches content_frame; the main fragment is still
					// in it, so it stays. The other three cases change the bottom bar only.
					changeFragment(mainFragment, true);
				}
				break;
			}

			case R.id.merchant_tab: {

				// Same pattern as the home case: reset the old tab, style this one, then record
				// index 1.
				if (getLastStatus() != 1) {
					// 台账
					reductBottomButtonStatus(getLastStatus());
					mMerchantIcon.setImageResource(R.drawable.tab_tenent_selected);
					mMerchantButtonLayout.setBackgroundColor(getResources().getColor(R.color.mainbottomselectedcolor));
					mTenant_text.setTextColor(getResources().getColor(R.color.getcodetextcoloryuan));
					mMerchantSelectedline.setVisibility(View.VISIBLE);
					setLastStatus(1);
				}
				break;
			}

			case R.id.money_tab: {
				if (getLastStatus() != 2) {
					// 处理
					reductBottomButtonStatus(getLastStatus());
					mFinanceIcon.setImageResource(R.drawable.tab_conduct_selected);
					mFinanceButtonLayout.setBackgroundColor(getResources().getColor(R.color.mainbottomselectedcolor));
					mConduct_text.setTextColor(getResources().getColor(R.color.getcodetextcoloryuan));
					mFinaceSelectedline.setVisibility(View.VISIBLE);
					setLastStatus(2);
				}
				break;
			}

			case R.id.mine_tab: {
				if (getLastStatus() != 3) {
					// 我的
					reductBottomButtonStatus(getLastStatus());
					myselfIcon.setImageResource(R.drawable.tab_myself_selected);
					mMyselfButton_layout.setBackgroundColor(getResources().getColor(R.color.mainbottomselectedcolor));
					mMine_text.setTextColor(getResources().getColor(R.color.getcodetextcoloryuan));
					myselfSelectedline.setVisibility(View.VISIBLE);
					setLastStatus(3);
				}

				break;
			}
		}

	}

	/**
	 * 设置底部导航条的状态
	 */
	public void setLastStatus(int lastStatus) {
		mLastTabPosition = lastStatus;
	}

	/**
	 * 获取底部导航条的状态
	 */
	public int getLastStatus() {
		return mLastTabPosition;
	}

	/**
	 * 重置底部导航条
	 */
	@SuppressLint("NewApi")
	public void reductBottomButtonStatus(int status) {
		// Each case undoes exactly what the matching onClick case set. Values outside 0 to 3 match
		// no case and leave the bar unchanged.
		switch (status) {
			case 0: {
				// 重置首页
				mMainIcon.setImageResource(R.drawable.tab_mainpage_unselected);
				mMainPageLayout.setBackgroundColor(getResources().getColor(R.color.mainbottomunselectedcolor));
				mMain_text.setTextColor(getResources().getColor(R.color.text_unselected_status));
				mMainSelectedline.setVisibility(View.GONE);

				break;
			}

			case 1: {
				// 重置台账
				mMerchantIcon.setImageResource(R.drawable.tab_tenent_unselected);
				mMerchantButtonLayout.setBackgroundColor(getResources().getColor(R.color.mainbottomunselectedcolor));
				mTenant_text.setTextColor(getResources().getColor(R.color.text_unselected_status));
				mMerchantSelectedline.setVisibility(View.GONE);

				break;
			}

			case 2: {
				// 重置处理
				mFinanceIcon.setImageResource(R.drawable.tab_conduct_unselected);
				mFinanceButtonLayout.setBackgroundColor(getResources().getColor(R.color.mainbottomunselectedcolor));
				mConduct_text.setTextColor(getResources().getColor(R.color.text_unselected_status));
				mFinaceSelectedline.setVisibility(View.GONE);

				break;
			}

			case 3: {
				// 重置我的
				myselfIcon.setImageResource(R.drawable.tab_myself_unselected);
				mMyselfButton_layout.setBackgroundColor(getResources().getColor(R.color.mainbottomunselectedcolor));
				mMine_text.setTextColor(getResources().getColor(R.color.text_unselected_status));
				myselfSelectedline.setVisibility(View.GONE);

				break;
			}
		}
	}

	@Override
	protected void handleSuccessResponse(CommonResponseHeader header, BaseResponseEntity body) {
		// The waiting dialog is dismissed for every successful response, before the request id is
		// checked.
		dismissWaitingDialog();

		if ("getMainPageInfoForMerchant".equals(header.getRequestId())) {
			// If the fragment is not shown, for example because it is not yet attached, the data
			// is dropped. The cast holds because mainFragment is only ever assigned a MainFragment
			// in initFragment.
			if (mainFragment != null && mainFragment.isVisible()) {
				GetMainPageInfoResponse mainPageInfo = GetMainPageInfoResponse.class.cast(body);
				((MainFragment) mainFragment).updateMenuList(mainPageInfo);
			}
		}
	}

	@Override
	protected int getRootLayoutId() {
		return R.id.main_layout;
	}

	@Override
	protected void handleTitleInflated(Title titleView) {

		// Sends the inflated title to the fragment for the current tab index; an index outside 0
		// to 3 sends it nowhere.
		switch (getLastStatus()) {
			case 0:
				mainFragment.onTitleFinishedInflate(titleView);
				break;
			case 1:
				merchantFragment.onTitleFinishedInflate(titleView);
				break;
			case 2:
				finaceFragment.onTitleFinishedInflate(titleView);
				break;
			case 3:
				mineFragment.onTitleFinishedInflate(titleView);
				break;
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}

	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		AlertDialog.Builder builder;
		// The themed Builder(Context, int) constructor exists from API 11, the first level above
		// GINGERBREAD_MR1 (10). Older devices fall back to the default dialog theme.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			builder = new AlertDialog.Builder(this, R.style.ProgressHUD);
		} else {
			builder = new AlertDialog.Builder(this);
		}

		// Back never calls super.onBackPressed, so it neither pops the fragment back stack nor
		// finishes this activity on its own. 是 exits the application through its exit method, and
		// 否 only closes the dialog.
		AlertDialog dialog = builder.setTitle("确定退出").setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				DalbevioFamilyApplication.instance().exit();
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setMessage("确定退出吗？").create();
		dialog.show();
	}

	@Override
	public void onErrorResponse(Request<?> request, VolleyError error) {
		super.onErrorResponse(request, error);
	}

	@Override
	public void onOrderMightChange(Intent orderIntent) {
		// Reloads only when this activity is in front and the main fragment is visible; in any
		// other state the possible order change is ignored here.
		if (Utils.isTopActivity(this)) {
			if (mainFragment != null && mainFragment.isVisible()) {
				((MainFragment) mainFragment).getMainPageInfoRequest();
			}
		}
	}
}
