/*
 * Shows delivery companies fetched from the server as a list and returns the tapped one to the
 * calling activity. onCreate builds the views and sends the request. The base class reports the
 * outcome to handleSuccessResponse, handleVolleyError or handleExceptionResponse, and each of
 * these shows exactly one of three views: the spinner, the list or a retry panel. Tapping the
 * retry panel sends the request again, and tapping a row returns that company with RESULT_OK.
 */
package com.dalbevio.merchant.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.base.HasJSONRequestActivity;
import com.dalbevio.merchant.entity.request.order.GetMerchantExpressListRequest;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;
import com.dalbevio.merchant.entity.response.CommonResponseHeader;
import com.dalbevio.merchant.entity.response.embedded.order.DeliveryCompanyInfo;
import com.dalbevio.merchant.entity.response.order.GetMerchantExpressListResponse;
import com.dalbevio.merchant.view.Title;

import java.util.ArrayList;

import org.json.JSONObject;

public class DeliveryCompanyListActivity extends HasJSONRequestActivity implements View.OnClickListener {
	private static final boolean 		LOG = true;
	private static final String 		TAG = "DeliveryCompanyListActivity";

	private ListView 					mCompanyListView = null;
	private View 						mNoDataView = null;
	private View 						mProgressView = null;
	private TextView 					mNoDataText = null;
	private DeliveryCompanyAdapter 		mAdapter = null;
	/**
	 * Set only when a non-empty list arrives. The item click handler indexes into it, so its order
	 * must match the adapter's copy, which updateData fills in the same order.
	 */
	private ArrayList<DeliveryCompanyInfo> 
										mCompanyList = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (LOG)Log.d(TAG, "onCreate Enter|");
		
		setContentView(R.layout.delivery_company_list_layout);
		mProgressView = findViewById(R.id.delivery_company_list_progress);
		mNoDataView = findViewById(R.id.delivery_company_list_nodata);
		// The no-data panel also acts as the retry button, and onClick sends its id back to
		// getMerchantExpress.
		mNoDataView.setOnClickListener(this);
		mNoDataText = (TextView)(mNoDataView.findViewById(R.id.loading_failed_text));
		mCompanyListView = (ListView)findViewById(R.id.delivery_company_list_view);
		
		mAdapter = new DeliveryCompanyAdapter(this);
		mCompanyListView.setAdapter(mAdapter);
		mCompanyListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The company goes back as the Bundle from toBundle under this key. Rows exist
				// only after a non-empty response has set mCompanyList, so the lookup has data to
				// index.
				intent.putExtra(
						"DeliveryCompanyList_DeliveryCompanyInfo", 
						mCompanyList.get(position).toBundle());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		// On this first call getMerchantExpress swaps to the spinner only if the layout starts
		// with the no-data panel visible.
		getMerchantExpress();

	}
	@Override
	protected void handleSuccessResponse(CommonResponseHeader header, BaseResponseEntity baseResponseEntity) {
		if (LOG)Log.d(TAG, "handleSuccessResponse Enter|");
		GetMerchantExpressListResponse res = GetMerchantExpressListResponse.class.cast(baseResponseEntity);
		// A null or empty list shows the retry panel with its own message, while mCompanyList and
		// the adapter keep whatever they held before.
		if (res.getExpressList() == null || res.getExpressList().size() == 0) {
			mProgressView.setVisibility(View.GONE);
			mCompanyListView.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.VISIBLE);
			mNoDataText.setText("没有发现快递公司，点击重试");
		} else {
			mCompanyList = res.getExpressList();
			mProgressView.setVisibility(View.GONE);
			mCompanyListView.setVisibility(View.VISIBLE);
			mNoDataView.setVisibility(View.GONE);
			mAdapter.updateData(mCompanyList);
		}
	}
	@Override
	protected void handleVolleyError(VolleyError error) {
		super.handleVolleyError(error);
		if (LOG)Log.d(TAG, "handleVolleyError Enter|");
		mProgressView.setVisibility(View.GONE);
		mCompanyListView.setVisibility(View.GONE);
		mNoDataView.setVisibility(View.VISIBLE);
		mNoDataText.setText("数据加载失败，点击重试");
	}
	@Override
	protected boolean handleExceptionResponse(CommonResponseHeader header,
			JSONObject jsonObj) {
		super.handleExceptionResponse(header, jsonObj);
		if (LOG)Log.d(TAG, "handleExceptionResponse Enter|");
		mProgressView.setVisibility(View.GONE);
		mCompanyListView.setVisibility(View.GONE);
		mNoDataView.setVisibility(View.VISIBLE);
		mNoDataText.setText("数据加载失败，点击重试");
		return true;
	}
	@Override
	protected int getRootLayoutId() {
		return R.id.delivery_company_list_layout;
	}
	@Override
	protected void handleTitleInflated(Title title) {
		title.setTitleName("选择快递公司");
		title.setRButtonVisibility(View.GONE);
		title.setLButtonDrawableResoure(R.drawable.back_vector);
		// Back finishes without calling setResult, so the caller gets the default RESULT_CANCELED
		// and no company extra.
		title.setLButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.delivery_company_list_nodata: {
			getMerchantExpress();
			break;
		}
		default:
			break;
		}
	}
	private void getMerchantExpress() {
		GetMerchantExpressListRequest request = new GetMerchantExpressListRequest();
		makeJSONRequest(request);
		// The swap to the spinner happens only on a retry from the no-data panel. The response
		// handlers hide the spinner again.
		if (mNoDataView.getVisibility() == View.VISIBLE) {
			mCompanyListView.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.GONE);
			mProgressView.setVisibility(View.VISIBLE);
		}

	}
	public class DeliveryCompanyAdapter extends BaseAdapter{
		private Activity mActivity = null;
		private ArrayList<DeliveryCompanyInfo> mDataList = new ArrayList<DeliveryCompanyInfo>();
		
		public DeliveryCompanyAdapter(Activity activity) {
			mActivity = activity;
		}
		
		public void updateData(ArrayList<DeliveryCompanyInfo> companyList) {
			// Null becomes an empty list, so the adapter simply shows no rows.
			if (companyList == null) {
				companyList = new ArrayList<DeliveryCompanyInfo>();
			}
			// The adapter refills its own list object rather than keeping the caller's list.
			// notifyDataSetChanged then makes the ListView rebind its rows.
			mDataList.clear();
			mDataList.addAll(companyList);
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return mDataList == null ? 0 : mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Recycled rows already carry the ViewHolder tag set in createView, so only new rows
			// are inflated. Every row is rebound for its current position.
			if (convertView == null) {
				convertView = createView(position);
			}
			bindView(convertView, position);
			return convertView;
		}

		@SuppressLint("InflateParams")
		private View createView(int position) {
			// The row is inflated without a parent, which is why the lint warning is suppressed.
			// Its colors are set once here rather than on every bind.
			View convertView = LayoutInflater.from(mActivity).inflate(R.layout.search_item_view, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.mSearchText = (TextView)convertView.findViewById(R.id.search_item_text);
			viewHolder.mSearchText.setTextColor(mActivity.getResources().getColor(R.color.color_black));
			viewHolder.mSearchText.setBackgroundColor(Color.WHITE);
			convertView.setTag(viewHolder);
			
			return convertView;
		}

		private void bindView(View view, int position) {
			ViewHolder viewHolder = (ViewHolder)(view.getTag());
			viewHolder.mSearchText.setText(mDataList.get(position).getName());
		}

		public class ViewHolder {
			public TextView mSearchText = null;
		}
	}
}
