/*
 * Shows the products of one order. Each row gives the product name, its introduction, the discount
 * price with two decimals, the quantity after an x, and an image. Rows are built and reused
 * through getView, createView and bindView, with a ViewHolder in each row's tag, and setData
 * replaces the product list.
 */
package com.dalbevio.merchant.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.base.HasJSONRequestActivity;
import com.dalbevio.merchant.entity.response.embedded.order.OrderProduct;

import java.util.ArrayList;

public class OrderProductsAdapter extends BaseAdapter {

	/**
	 * Besides inflating rows, this activity loads each product image through its getImage method.
	 */
	private HasJSONRequestActivity mActivity = null;
	private LayoutInflater mInflater = null;
	
	/**
	 * Own copy of the products, refilled by setData.
	 */
	private ArrayList<OrderProduct> mProductList = new ArrayList<OrderProduct>();
	
	public OrderProductsAdapter(HasJSONRequestActivity activity) {
		mActivity = activity;
		mInflater = LayoutInflater.from(mActivity);
	}
	
    @Override
    public int getCount() {
        return mProductList.size();
    }

    @Override
    public Object getItem(int position) {
        return mProductList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
	
	/**
	 * Null input clears the list. The caller's list is copied, not kept, so later changes to it
	 * show only after another setData.
	 */
	public void setData(ArrayList<OrderProduct> arrayList) {
		ArrayList<OrderProduct> data = arrayList;
		if (arrayList == null) {
			data = new ArrayList<>();
		}
		mProductList.clear();
		mProductList.addAll(data);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows skip inflation but are always rebound to the product at their new
		// position.
		if (convertView == null) {
			convertView = createView(position);
		}
		
		bindView(convertView, position);
		return convertView;
	}
	
	public class ViewHolder {
		public LinearLayout mProductItemView = null;
		public ImageView mProductImage = null;
		public TextView mProductName = null;
		public TextView mProductDescrition = null;
		public TextView mProductPrice = null;
		public TextView mProductCount = null;
	}
	
	@SuppressLint("InflateParams")
	private View createView(final int position) {
		ViewHolder mViewHolder = new ViewHolder();
		// Inflated with no parent, hence the InflateParams suppression. bindView relies on the tag
		// set below.
		View convertView = mInflater.inflate(R.layout.order_online_detail_product_list_item, null);
		mViewHolder.mProductItemView = (LinearLayout) convertView.findViewById(R.id.order_detail_product_view);
		mViewHolder.mProductImage = (ImageView) convertView.findViewById(R.id.order_detail_product_image);
		mViewHolder.mProductName = (TextView) convertView.findViewById(R.id.order_detail_product_name);
		mViewHolder.mProductDescrition = (TextView) convertView.findViewById(R.id.order_detail_product_decription);
		mViewHolder.mProductPrice = (TextView) convertView.findViewById(R.id.order_detail_product_price);
		mViewHolder.mProductCount = (TextView) convertView.findViewById(R.id.order_detail_product_count);

		convertView.setTag(mViewHolder);
		
		return convertView;
	}
	
	private void bindView(View v, final int position) {
		ViewHolder mViewHolder = (ViewHolder) v.getTag();

		mViewHolder.mProductName.setText(mProductList.get(position).getProductName());
		mViewHolder.mProductDescrition.setText(mProductList.get(position).getIntroduction());
		// For example, a discount price of 12.5 shows as 12.50 and an amount of 3 as x3.
		mViewHolder.mProductPrice.setText(String.format("%.2f", mProductList.get(position).getDiscountPrice()));
		mViewHolder.mProductCount.setText("x" + mProductList.get(position).getAmount());
		// Passes the same drawable resource for both drawable arguments, and the pixel size of the
		// dimen97_0dp dimension for both width and height.
		mActivity.getImage(
				mProductList.get(position).getHttpImageUrl(), 
				mViewHolder.mProductImage, 
				R.drawable.default_, 
				R.drawable.default_, 
				mActivity.getResources().getDimensionPixelSize(R.dimen.dimen97_0dp), 
				mActivity.getResources().getDimensionPixelSize(R.dimen.dimen97_0dp));
	}
	
}
