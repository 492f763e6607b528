/*
 * Shows the merchant home screen: the signed-in user's name and role, the store or merchant name
 * and logo, and two grids of menu tiles built from the login reply's menu ids. When the view is
 * created, the ids are split between a handling-order grid and an all-order grid. On each resume
 * and each pull-down, the fragment sends the ids to the server through its activity's JSON request
 * call. updateMenuList takes the reply, ends the refresh animation and writes order counts into
 * the handling-order tiles.
 */
package com.dalbevio.merchant.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.base.HasJSONRequestActivity;
import com.dalbevio.merchant.activity.main.SearchActivity;
import com.dalbevio.merchant.adapter.MainFragmentGridAdapter;
import com.dalbevio.merchant.common.Constants;
import com.dalbevio.merchant.common.utils.Utils;
import com.dalbevio.merchant.entity.request.system.GetMainPageInfoRequest;
import com.dalbevio.merchant.entity.response.embedded.system.MainMenuEntity;
import com.dalbevio.merchant.entity.response.system.GetMainPageInfoResponse;
import com.dalbevio.merchant.entity.response.sysuser.LoginResponse;
import com.dalbevio.merchant.view.Title;
import com.dalbevio.merchant.view.pullrefresh.PullToRefreshBase;
import com.dalbevio.merchant.view.pullrefresh.PullToRefreshScrollView;

import java.util.ArrayList;

public class MainFragment extends BaseFragment implements View.OnClickListener {

	private static final boolean LOG = true;
	private static final String TAG = "MainFragment";
	
	private PullToRefreshScrollView mPullRefreshScrollView = null;
	private ImageView mMerchantLogo = null;
	private TextView mUserName = null;
	private TextView mUserRole = null;
	private TextView mMerchantName = null;
	private LinearLayout mSearchView = null;
	private LinearLayout mHandlingOrderView = null;
	private GridView mHandlingOrderGridView = null;
	private MainFragmentGridAdapter mHandlingOrderGridAdapter = null;
	private LinearLayout mAllOrderView = null;
	private GridView mAllOrderGridView = null;
	private MainFragmentGridAdapter mAllOrderGridAdapter = null;

	/**
	 * Cached in onCreateView and read again by getMainPageInfoRequest, so a request needs the view
	 * to have been created first.
	 */
	private LoginResponse mLoginResponse = null;
	/**
	 * These tile lists last for the fragment's whole life. updateMenuList edits the handling-order
	 * entries in place and hands the same list back to its adapter.
	 */
	private ArrayList<MainMenuEntity> mHandlingOrderMenu = new ArrayList<MainMenuEntity>();
	private ArrayList<MainMenuEntity> mAllOrderMenu = new ArrayList<MainMenuEntity>();
	
	/**
	 * Inflates without a parent, so the root's layout parameters are not applied; the annotation
	 * suppresses lint's warning about this. The login reply must be present with a user and a menu
	 * list, and with a merchant whenever there is no store.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (LOG) Log.d(TAG, "onCreateView Enter|");
        
		View view = inflater.inflate(R.layout.main_fragment, null);
		
		mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.adv_scroll_view);
		mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("");
		mPullRefreshScrollView.getLoadingLayoutProxy().setPullLabel("下拉可以刷新");
		mPullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载…");
		mPullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel("松开后刷新");
		// Only pull-down is enabled, so the pull-up callback below stays empty. The list can still
		// be scrolled while a refresh runs.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnBothRefreshListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull-down repeats the same request as onResume. The spinner stops when
				// updateMenuList calls onRefreshComplete.
				getMainPageInfoRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});
		
		mMerchantLogo = (ImageView) view.findViewById(R.id.main_merchant_logo);
		mUserName = (TextView) view.findViewById(R.id.main_user_name);
		mUserRole = (TextView) view.findViewById(R.id.main_user_role);
		mMerchantName = (TextView) view.findViewById(R.id.main_merchant_name);
		mSearchView = (LinearLayout) view.findViewById(R.id.main_search_view);
		mSearchView.setOnClickListener(this);
		mHandlingOrderView = (LinearLayout) view.findViewById(R.id.main_handling_order_view);
		mHandlingOrderGridView = (GridView) view.findViewById(R.id.main_handling_order_grid_view);
		mHandlingOrderGridAdapter = new MainFragmentGridAdapter(getActivity());
		mHandlingOrderGridView.setAdapter(mHandlingOrderGridAdapter);
		mAllOrderView = (LinearLayout) view.findViewById(R.id.main_all_order_view);
		mAllOrderGridView = (GridView) view.findViewById(R.id.main_all_order_grid_view);
		mAllOrderGridAdapter = new MainFragmentGridAdapter(getActivity());
		mAllOrderGridView.setAdapter(mAllOrderGridAdapter);
		
		mLoginResponse = Utils.getLoginResponse();
		// Shows the full name when it is set and falls back to the account name otherwise.
		if(!Utils.isNullText(mLoginResponse.getSysUser().getFullName())) {
			mUserName.setText(mLoginResponse.getSysUser().getFullName());
		} else {
			mUserName.setText(mLoginResponse.getSysUser().getName());
		}
		// A store record takes precedence: its name and logo are shown, otherwise the merchant's
		// are. Both image fallbacks use the default head drawable, and the activity must be a
		// HasJSONRequestActivity or the cast throws.
		if(Utils.getLoginResponse().getStore() != null) {
			mMerchantName.setText(mLoginResponse.getStore().getName());
			((HasJSONRequestActivity) mActivity).getImage(mLoginResponse.getStore().getLogo(), mMerchantLogo, R.drawable.default_head, R.drawable.default_head);
		}else {
			mMerchantName.setText(mLoginResponse.getMerchant().getName());
			((HasJSONRequestActivity) mActivity).getImage(mLoginResponse.getMerchant().getLogo(), mMerchantLogo, R.drawable.default_head, R.drawable.default_head);
		}
		mUserRole.setText(mLoginResponse.getRoleName());
		
		// Menu ids up to 3 belong to the handling-order section, the rest to all orders. The lists
		// outlive the view, so a recreated view starts them again.
		mHandlingOrderMenu.clear();
		mAllOrderMenu.clear();
		// Each entry starts with only its menu id; its order count is set later by updateMenuList.
		for(int i = 0; i < mLoginResponse.getMenuList().size(); i++) {
			MainMenuEntity entity = new MainMenuEntity();
			entity.setMenuId(mLoginResponse.getMenuList().get(i));
			if(mLoginResponse.getMenuList().get(i) <= Constants.MAIN_MENU_TYPE_WAITING_RECHARGE) {
				mHandlingOrderMenu.add(entity);
			}else {
				mAllOrderMenu.add(entity);
			}
		}
		
		// A section with no tiles is hidden entirely rather than shown empty.
		if(mHandlingOrderMenu.size() > 0) {
			mHandlingOrderView.setVisibility(View.VISIBLE);
			mHandlingOrderGridAdapter.updateData(mHandlingOrderMenu);
		}else {
			mHandlingOrderView.setVisibility(View.GONE);
		}
		if(mAllOrderMenu.size() > 0) {
			mAllOrderView.setVisibility(View.VISIBLE);
			mAllOrderGridAdapter.updateData(mAllOrderMenu);
		}else {
			mAllOrderView.setVisibility(View.GONE);
		}
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (LOG) Log.d(TAG, "onResume Enter|");
		// Runs on every resume, including the first one after onCreateView, so counts reload
		// whenever the screen comes back.
		getMainPageInfoRequest();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (LOG) Log.d(TAG, "onPause Enter|");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (LOG) Log.d(TAG, "onAttach Enter|");
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.main_search_view: {
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			getActivity().startActivity(intent);
			break;
		}
		}
	}

	@Override
	public void onTitleFinishedInflate(Title title) {
		
	}
	
	/**
	 * Sends all menu ids from login, from both sections, although only handling-order tiles take
	 * counts from the reply.
	 */
	public void getMainPageInfoRequest(){
		GetMainPageInfoRequest request = new GetMainPageInfoRequest();
    	request.setMenuList(mLoginResponse.getMenuList());
    	((HasJSONRequestActivity) mActivity).makeJSONRequest(request);
	}
	
	public void updateMenuList(GetMainPageInfoResponse response) {
		// Stops the pull-down spinner first, so it ends even when the reply is null or empty.
		mPullRefreshScrollView.onRefreshComplete();
		
		// Counts are zeroed before matching, so a tile missing from the reply shows 0 rather than
		// a stale count.
		for(int i = 0; i < mHandlingOrderMenu.size(); i++) {
			mHandlingOrderMenu.get(i).setOrderCount(0);
		}
		if(response != null && response.getMenuList() != null && response.getMenuList().size() > 0) {
			// Example: with tiles A and B, a reply listing A with count 4 and an id not among the
			// tiles gives A 4 and leaves B at 0. The extra entry is ignored. If two reply entries
			// share an id, the later one wins.
			for(int i = 0; i < mHandlingOrderMenu.size(); i++) {
				for(int j = 0; j < response.getMenuList().size(); j++) {
					if(mHandlingOrderMenu.get(i).getMenuId() == response.getMenuList().get(j).getMenuId()) {
						mHandlingOrderMenu.get(i).setOrderCount(response.getMenuList().get(j).getOrderCount());
					}
				}
			}
		}
		// The all-order grid is not refreshed here; only the handling-order adapter gets the
		// updated list.
		mHandlingOrderGridAdapter.updateData(mHandlingOrderMenu);
	}
}
