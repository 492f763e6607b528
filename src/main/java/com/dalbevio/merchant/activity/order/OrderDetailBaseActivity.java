/*
 * Base class for order detail screens. It listens for a broadcast saying an order's status may
 * have changed and passes each one to the subclass's onOrderMightChange. It also maps order status
 * codes to a label and a text color. The receiver is registered in onCreate and unregistered in
 * onDestroy, so it is live for the activity's whole lifetime.
 */
package com.dalbevio.merchant.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.base.HasJSONRequestActivity;
import com.dalbevio.merchant.common.Constants;

public abstract class OrderDetailBaseActivity extends HasJSONRequestActivity {
	private final String TAG = "OrderDetailBaseActivity";
	private final boolean LOG = true;
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				// The filter registered in onCreate holds only this action, so this check just
				// guards against any other intent reaching the receiver.
				if (ACTION_ORDER_STATUS_MIGHT_CHANGE.equals(action)) {
					onOrderMightChange(intent);
				}
			}
		}

	};
	
	protected static final int DEPOSIT_STATUS_NOT_PAID = 2;
	protected static final int DEPOSIT_STATUS_PAID = 3;
	protected static final int DEPOSIT_STATUS_REFUNDED = 4;
	protected static final int DEPOSIT_STATUS_RECYCLED = 5;
	protected static final int DEPOSIT_STATUS_NONE = 1;
	
	/**
	 * The suffix is appended to the class name with no separator, giving
	 * com.dalbevio.merchant.activity.order.OrderDetailBaseActivityACTION_ORDER_STATUS_MIGHT_CHANGE.
	 * Senders must use this constant for the receiver to match.
	 */
	public static final String ACTION_ORDER_STATUS_MIGHT_CHANGE = OrderDetailBaseActivity.class
			.getName() + "ACTION_ORDER_STATUS_MIGHT_CHANGE";
	
	/**
	 * This action is not in the filter registered here, so this receiver never gets it.
	 */
	public static final String ACTION_SHANFU_ORDER_STATUS_CHANGE = OrderDetailBaseActivity.class
			.getName() + "ACTION_SHANFU_ORDER_STATUS_CHANGE";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (LOG)Log.d(TAG, "onCreate Enter|");
		IntentFilter filter = new IntentFilter(ACTION_ORDER_STATUS_MIGHT_CHANGE);
		// Registered without a handler, so onReceive and onOrderMightChange run on the main
		// thread.
		this.registerReceiver(receiver, filter);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if (LOG)Log.d(TAG, "onDestroy Enter|");
		// This call must stay paired with the registration in onCreate, because unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		this.unregisterReceiver(receiver);
	}

	// Shows the text and color for an order status code
	public void setOrderStatusText(int status, TextView textView) {
		// A status not listed below leaves the text empty and the color unchanged, so a reused
		// TextView keeps its earlier color.
		String orderStatusStr = "";
		switch (status) {
		case Constants.ORDER_STATUS_CANCELLED:
			orderStatusStr = "已取消";
			textView.setTextColor(getResources().getColor(R.color.order_status_complate));
			break;
			
		case Constants.ORDER_STATUS_WAIT_FOR_DELIVER:
			orderStatusStr = "待发货";
			textView.setTextColor(getResources().getColor(R.color.order_status_normal));
			break;
			
		case Constants.ORDER_STATUS_WAIT_FOR_RECEIVE:
			orderStatusStr = "待收货";
			textView.setTextColor(getResources().getColor(R.color.order_status_normal));
			break;
			
		case Constants.ORDER_STATUS_WAIT_FOR_RECHARGE:
			orderStatusStr = "待充值";
			textView.setTextColor(getResources().getColor(R.color.order_status_normal));
			break;
			
		case Constants.ORDER_STATUS_COMPLETE:
			orderStatusStr = "已完成";
			textView.setTextColor(getResources().getColor(R.color.order_status_complate));
			break;	
		case Constants.ORDER_STATUS_WAIT_FOR_PAY:
			orderStatusStr = "待付款";
			textView.setTextColor(getResources().getColor(R.color.order_status_normal));
			break;	
		case Constants.ORDER_STATUS_PAID:
			orderStatusStr = "已付款";
			textView.setTextColor(getResources().getColor(R.color.order_status_normal));
			break;
		case Constants.ORDER_STATUS_WAIT_FOR_REFUND:
			orderStatusStr = "待退款";
			textView.setTextColor(getResources().getColor(R.color.order_status_complate));
			break;
		case Constants.ORDER_STATUS_REFUNDED:
			orderStatusStr = "已退款";
			textView.setTextColor(getResources().getColor(R.color.order_status_complate));
			break;
		}
		textView.setText(orderStatusStr);
	}

	/**
	 * Called once for each matching broadcast with the received intent. The subclass decides
	 * whether to reload the order.
	 */
	public abstract void onOrderMightChange(Intent intent);
}
