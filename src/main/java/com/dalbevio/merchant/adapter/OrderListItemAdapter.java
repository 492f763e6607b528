/*
 * Feeds an order list screen. Each row shows one order's title, a status label, customer name and
 * phone, discount and total amounts, creation time and, for some orders, a pickup block. setData
 * replaces the rows and the menu type. getView reuses a recycled row or builds one through
 * createView, then bindView fills it from the ViewHolder kept in the row's tag. The menu type is
 * state shared with every bind, where it can blank the status label. Tapping a row opens a detail
 * screen chosen by order type, started for a result on the owning activity.
 */
package com.dalbevio.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.order.OrderListActivity;
import com.dalbevio.merchant.activity.order.detail.OfflineOrderDetailActivity;
import com.dalbevio.merchant.activity.order.detail.RechargeDetailActivity;
import com.dalbevio.merchant.activity.order.detail.StandardOrderDetailActivity;
import com.dalbevio.merchant.common.Constants;
import com.dalbevio.merchant.common.utils.Utils;
import com.dalbevio.merchant.entity.response.embedded.orderlist.OrderItem;
import com.dalbevio.merchant.entity.response.embedded.orderlist.OrderListItem;

import java.util.ArrayList;

public class OrderListItemAdapter extends BaseAdapter {

	/**
	 * Owning screen, used to inflate rows and to start detail screens so that their results return
	 * to it.
	 */
	private OrderListActivity mActivity = null;
	private LayoutInflater mInflater = null;
	
	/**
	 * The adapter's own copy of the rows. setData refills it rather than keeping the caller's
	 * list, so later changes to that list are not seen until setData runs again.
	 */
	private ArrayList<OrderListItem> mDataList = new ArrayList<OrderListItem>();
	
	/**
	 * Compared with the MAIN_MENU_TYPE constants in bindView on every bind.
	 */
	private int mOrderMenuType = 0;
	
	public OrderListItemAdapter(
			OrderListActivity activity, int orderMenuType) {
		mActivity = activity;
		mInflater = LayoutInflater.from(mActivity);
		mOrderMenuType = orderMenuType;
	}
	
    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
	
	/**
	 * Null input counts as an empty list and clears the rows. The menu type is stored before
	 * notifyDataSetChanged so that the redraw already uses it.
	 */
	public void setData(ArrayList<OrderListItem> arrayList, int orderMenuType) {
		mOrderMenuType = orderMenuType;
		ArrayList<OrderListItem> data = arrayList;
		if (arrayList == null) {
			data = new ArrayList<>();
		}
		mDataList.clear();
		mDataList.addAll(data);
		notifyDataSetChanged();
	}

	public void setFilter(Filter<OrderItem> filter) {
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a null convertView gets a new row. Recycled rows skip inflation but are always
		// rebound below, since they still show an earlier order.
		if (convertView == null) {
			convertView = createView(position);
		}
		
		bindView(convertView, position);
		return convertView;
	}
	
	/**
	 * Child views of one row, looked up once in createView and kept in the row's tag so that
	 * bindView avoids repeated findViewById calls.
	 */
	public class ViewHolder {
		public LinearLayout orderItemView = null;
		public TextView orderTitle = null;
		public TextView orderStatus = null;
		public TextView orderUserName = null;
		public TextView orderUserPhone = null;
		public TextView orderDiscountAmount = null;
		public TextView orderAmount = null;
		public TextView orderCreateTime = null;
		public LinearLayout orderPickupView = null;
		public LinearLayout orderPickupCodeView = null;
		public TextView orderPickupCode = null;
		public TextView orderPickupTime = null;
	}
	
	@SuppressLint("InflateParams")
	private View createView(final int position) {
		ViewHolder mViewHolder = new ViewHolder();
		View convertView = mInflater.inflate(R.layout.order_list_item, null);
		mViewHolder.orderItemView = 
				(LinearLayout) convertView.findViewById(R.id.order_item_view);
		mViewHolder.orderTitle = 
				(TextView) convertView.findViewById(R.id.order_item_title);
		mViewHolder.orderStatus = 
				(TextView) convertView.findViewById(R.id.order_item_order_status);
		mViewHolder.orderUserName = 
				(TextView) convertView.findViewById(R.id.order_item_user_name);
		mViewHolder.orderUserPhone = 
				(TextView) convertView.findViewById(R.id.order_item_user_phone);
		mViewHolder.orderDiscountAmount = 
				(TextView) convertView.findViewById(R.id.order_item_discount_amount);
		mViewHolder.orderAmount = 
				(TextView) convertView.findViewById(R.id.order_item_amount);
		mViewHolder.orderCreateTime = 
				(TextView) convertView.findViewById(R.id.order_item_create_time);
		mViewHolder.orderPickupView = 
				(LinearLayout) convertView.findViewById(R.id.order_item_pickup_view);
		mViewHolder.orderPickupCodeView = (LinearLayout) convertView.findViewById(R.id.order_item_pickup_code_view);
		mViewHolder.orderPickupCode = (TextView) convertView.findViewById(R.id.order_item_pickup_code);
		mViewHolder.orderPickupTime = (TextView) convertView.findViewById(R.id.order_item_pickup_time);
		
		// bindView reads this tag back, so every row it receives must have come from createView.
		convertView.setTag(mViewHolder);
		
		return convertView;
	}
	
	private void bindView(View v, final int position) {
		ViewHolder mViewHolder = (ViewHolder) v.getTag();
		
		final OrderItem order = mDataList.get(position).getOrder();
		
		mViewHolder.orderTitle.setText(order.getOrderTitle());
		// Reset to the default colour on every bind, because a recycled row may still carry the
		// alternate colour set below for completed, cancelled, refunded or awaiting-refund orders.
		mViewHolder.orderStatus.setTextColor(Color.rgb(61, 183, 220));
		String statusString = "";
		// An unknown status leaves an empty label in the default colour.
		switch (order.getOrderStatus()) {
			case Constants.ORDER_STATUS_WAIT_FOR_PROCESS:
				statusString = "待确认";
			
				break;
			case Constants.ORDER_STATUS_WAIT_FOR_PAY:
				statusString = "待付款";
			
				break;
			case Constants.ORDER_STATUS_PAID:
				statusString = "已付款";
			
				break;
			case Constants.ORDER_STATUS_WAIT_FOR_DELIVER:
				statusString = "待发货 ";
			
				break;
			case Constants.ORDER_STATUS_WAIT_FOR_RECEIVE:
				statusString = "待收货 ";
			
				break;
			case Constants.ORDER_STATUS_WAIT_FOR_RECHARGE:
				statusString = "充值中 ";
			
				break;
			case Constants.ORDER_STATUS_COMPLETE:
				statusString = "已完成 ";
				mViewHolder.orderStatus.setTextColor(Color.rgb(255, 79, 82));
				
				break;
			case Constants.ORDER_STATUS_CANCELLED:
				statusString = "已取消 ";
				mViewHolder.orderStatus.setTextColor(Color.rgb(255, 79, 82));
				
				break;
			case Constants.ORDER_STATUS_REFUNDED:
				statusString = "已退款 ";
				mViewHolder.orderStatus.setTextColor(Color.rgb(255, 79, 82));
				
				break;
			case Constants.ORDER_STATUS_WAIT_FOR_REFUND:
				statusString = "待退款";
				mViewHolder.orderStatus.setTextColor(Color.rgb(255, 79, 82));
				
				break;
			default:
				break;
		}
		
		// Under the waiting-delivery, waiting-pickup and waiting-recharge menus the label is
		// blanked whatever the status, while any colour set above stays.
		switch (mOrderMenuType) {
		case Constants.MAIN_MENU_TYPE_WAITING_DELIVERY:
			statusString = "";
			break;
		case Constants.MAIN_MENU_TYPE_WAITING_PICKUP:
			statusString = "";
			break;
		case Constants.MAIN_MENU_TYPE_WAITING_RECHARGE:
			statusString = "";
			break;
		default:
			break;
		}
		mViewHolder.orderStatus.setText(statusString);
		
		mViewHolder.orderUserName.setText(order.getUserFullName());
		mViewHolder.orderUserPhone.setText(order.getUserPhoneNo());
		// Both amounts are shown with two decimals, so 8.5 becomes 8.50.
		mViewHolder.orderDiscountAmount.setText(
				String.format("%.2f", order.getDiscountAmount()));
		mViewHolder.orderAmount.setText(
				String.format("%.2f", order.getTotalAmount()));
		// OR-ing the flag keeps the paint's other flags, and setting it again on a recycled row
		// changes nothing, so the total is always struck through.
		mViewHolder.orderAmount.getPaint().setFlags(
				mViewHolder.orderAmount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		mViewHolder.orderCreateTime.setText(
				order.getOrderTime());
		
		// The pickup block appears only for standard pickup orders waiting to be received that
		// have post details. The pickup time must then be at least ten characters, the length of a
		// yyyy-MM-dd value, or the substring below throws.
		if (order.getOrderType() == Constants.ORDER_TYPE_STANDARD
				&& order.getPostType() == Constants.POST_TYPE_PICKUP
				&& order.getOrderStatus() == Constants.ORDER_STATUS_WAIT_FOR_RECEIVE
				&& mDataList.get(position).getOrderPost() != null) {
			mViewHolder.orderPickupView.setVisibility(View.VISIBLE);
			if (Utils.isNullText(mDataList.get(position).getOrderPost().getStarPickUpCode())) {
				// INVISIBLE rather than GONE keeps the space of the code area when there is no
				// pickup code.
				mViewHolder.orderPickupCodeView.setVisibility(View.INVISIBLE);
			} else {
				mViewHolder.orderPickupCodeView.setVisibility(View.VISIBLE);
				mViewHolder.orderPickupCode.setText(mDataList.get(position).getOrderPost().getStarPickUpCode());
			}
			// show only the date part of the pickup time
			mViewHolder.orderPickupTime.setText(mDataList.get(position).getOrderPost().getPickUpTime().substring(0, "2011-09-01".length()));
		} else {
			// GONE also hides a block left visible on a recycled row.
			mViewHolder.orderPickupView.setVisibility(View.GONE);
		}
		
		// A new listener is set on each bind, replacing the one left from the row's earlier order,
		// and it captures this bind's order.
		mViewHolder.orderItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (order.getOrderType()) {
				case Constants.ORDER_TYPE_STANDARD: {
					Intent intent = new Intent(
							mActivity, StandardOrderDetailActivity.class);
					intent.putExtra(
							"ORDER_ID", order.getOrderId());
					// Started for a result so that the detail screen's result is delivered to
					// mActivity. All three branches use request code 0.
					mActivity.startActivityForResult(intent, 0);
				}
					break;
				case Constants.ORDER_TYPE_OFFLINE: { 
					Intent intent = new Intent(
							mActivity, OfflineOrderDetailActivity.class);
					intent.putExtra(
							"ORDER_ID", order.getOrderId());
					mActivity.startActivityForResult(intent, 0);
				}
					break;
				case Constants.ORDER_TYPE_MEMBER_CARD_RECHARGE: {
					Intent intent = new Intent(
							mActivity, RechargeDetailActivity.class);
					intent.putExtra(
							"ORDER_ID", order.getOrderId());
					mActivity.startActivityForResult(intent, 0);
				}
					break;

				// Other order types do nothing on tap.
				default:
					break;
				}
			}
		});
	}
	
}
