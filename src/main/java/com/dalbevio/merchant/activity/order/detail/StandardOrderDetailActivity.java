/*
 * Shows one merchant order, identified by the ORDER_ID intent extra, and lets staff act on it.
 * onCreate binds the views and requests the order detail. handleSuccessResponse stores the reply
 * in mResponse, and initOrderView fills either the delivery section or the pickup section from it.
 * A bottom bar offers a pickup-code submit or a send-out-goods screen, depending on the post type,
 * the order status and the user's permissions. A successful pickup triggers a status-change
 * broadcast once its hint dialog closes, and incoming broadcasts for the same order id reload the
 * detail either at once or on the next resume.
 */
package com.dalbevio.merchant.activity.order.detail;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.order.OrderDetailBaseActivity;
import com.dalbevio.merchant.activity.order.SendOutGoodsActivity;
import com.dalbevio.merchant.adapter.OrderProductsAdapter;
import com.dalbevio.merchant.common.Constants;
import com.dalbevio.merchant.common.utils.Utils;
import com.dalbevio.merchant.entity.request.order.GetOrderDetailByIdRequest;
import com.dalbevio.merchant.entity.request.pickup.PickupByCodeRequest;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;
import com.dalbevio.merchant.entity.response.CommonResponseHeader;
import com.dalbevio.merchant.entity.response.order.GetOrderDetailByIdResponse;
import com.dalbevio.merchant.view.Title;

import org.json.JSONObject;

/**
 * 标准化的订单详情界面
 * 
 */
public class StandardOrderDetailActivity extends OrderDetailBaseActivity implements View.OnClickListener {
	private final String TAG = "StandardOrderDetailActivity";
	/**
	 * Gates the debug log calls in onCreate and onResume; when false, those lines log nothing.
	 */
	private final boolean LOG = true;
	
	private Title mTitle = null;
	private View mNoDataView = null;
	private View mOrderDataView = null;
	private ViewGroup mOrderDataContainerView = null;
	private View mOrderContentView = null;
	
	private LinearLayout mBottomView = null;
	private LinearLayout mBottomPickupView = null;
	private EditText mPickupCodeEdit = null;
	private Button mPickupBtn = null;
	private LinearLayout mBottomDeliveryView = null;
	private Button mDeliveryBtn = null;
	
	
	private TextView mOrderStatusText = null;
	private LinearLayout mOrderPickupInfoView = null;
	private TextView mOrderPickupTimeLabel = null;
	private TextView mOrderPickupTime = null;
	private TextView mOrderPickupAddress = null;
	private LinearLayout mOrderDeliveryInfoView = null;
	private TextView mOrderDeliveryPersonName = null;
	private TextView mOrderDeliveryPersonPhone = null;
	private TextView mOrderDeliveryAddress = null;
	private LinearLayout mOrderDeliveryLogisticsView = null;
	private TextView mOrderDeliveryLogisticsInfo = null;
	private ListView mProductListView = null;
	private TextView mOriginalPrice = null;
	private TextView mDiscountPrice = null;
	private LinearLayout mDeliveryLogisticsPriceView = null;
	private TextView mDeliveryLogisticsPrice = null;
	private TextView mBuyersMessage = null;
	private TextView mInvoiceStatus = null;
	private LinearLayout mInvoiceInfoView = null;
	private TextView mInvoiceTitle = null;
	private TextView mInvoiceContent = null;
	private TextView mCreateOrderTime = null;
	private LinearLayout mPayOrderTimeView = null;
	private TextView mPayOrderTime = null;
	private LinearLayout mSentOutTimeView = null;
	private TextView mSentOutTime = null;
	private LinearLayout mTakeDeliveryTimeView = null;
	private TextView mTakeDeliveryTime = null;
	private TextView mOrderIdText = null;
	private TextView mUserName = null;
	private TextView mUserPhone = null;
	private LinearLayout mSellerMessageView = null;
	private TextView mSellerMessageText = null;
	
	private OrderProductsAdapter mProductsAdapter = null;
	/**
	 * Set by onOrderMightChange when this screen is not on top, so the reload waits for onResume;
	 * getOrderDetailById clears it.
	 */
	private boolean mNeedRefreshWhenResume = false;
	/**
	 * True from the moment a detail request is sent until its outcome is handled.
	 * handleVolleyError has no request id to check, so this flag is the only way it can tell a
	 * failed detail load from a failed pickup submit.
	 */
	private boolean requestingOrder = false;
	/**
	 * Holds -1 when the intent carries no ORDER_ID extra; onCreate then shows the no-data view
	 * instead of requesting.
	 */
	private long mOrderId = 0;
	/**
	 * Set only when a pickup-by-code call succeeds; onDismiss consumes and resets it so the
	 * broadcast is sent once per success.
	 */
	private boolean mPickupSuccess = false;
	/**
	 * The last detail reply. initOrderView reads it without null checks, so it is only called once
	 * handleSuccessResponse has confirmed both the reply and its order are non-null.
	 */
	private GetOrderDetailByIdResponse mResponse = null;
	
	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (LOG) Log.d(TAG, "onCreate Entre|");
		setContentView(R.layout.order_online_detail_layout);
		mNoDataView = findViewById(R.id.online_detail_nodata);
		mNoDataView.setOnClickListener(this);
		mOrderDataView = findViewById(R.id.order_online_detail_view);
		mOrderDataContainerView = (ViewGroup) findViewById(R.id.order_online_detail_container);
		
		mBottomView = (LinearLayout) findViewById(R.id.order_online_detail_bottom_view);
		mBottomPickupView = (LinearLayout) findViewById(R.id.order_bottom_pickup_layout);
		mPickupCodeEdit = (EditText) findViewById(R.id.order_bottom_pickup_input_code);
		mPickupBtn = (Button) findViewById(R.id.order_bottom_pickup_btn);
		mPickupBtn.setOnClickListener(this);
		mBottomDeliveryView = (LinearLayout) findViewById(R.id.order_bottom_delivery_layout);
		mDeliveryBtn = (Button) findViewById(R.id.order_bottom_delivery_btn);
		mDeliveryBtn.setOnClickListener(this);
		
		
		// Inflated without a parent, which is what the InflateParams suppression covers; the view
		// is only attached when initOrderView adds it to the container.
		mOrderContentView = getLayoutInflater().inflate(R.layout.order_online_detail_content, null);
		mOrderStatusText = (TextView) mOrderContentView.findViewById(R.id.order_online_detail_status);
		mOrderPickupInfoView = (LinearLayout) mOrderContentView.findViewById(R.id.order_online_pickup_infor_view);
		mOrderPickupTimeLabel = (TextView) mOrderContentView.findViewById(R.id.order_online_pickup_time_label);
		mOrderPickupTime = (TextView) mOrderContentView.findViewById(R.id.order_online_pickup_time);
		mOrderPickupAddress = (TextView) mOrderContentView.findViewById(R.id.order_online_pickup_address);
		mOrderDeliveryInfoView = (LinearLayout) mOrderContentView.findViewById(R.id.order_online_delivery_infor_view);
		mOrderDeliveryPersonName = (TextView) mOrderContentView.findViewById(R.id.order_online_delivery_person_name);
		mOrderDeliveryPersonPhone = (TextView) mOrderContentView.findViewById(R.id.order_online_delivery_person_phone);
		mOrderDeliveryAddress = (TextView) mOrderContentView.findViewById(R.id.order_online_delivery_address);
		mOrderDeliveryLogisticsView = (LinearLayout) mOrderContentView.findViewById(R.id.order_online_delivery_logistics_view);
		mOrderDeliveryLogisticsInfo = (TextView) mOrderContentView.findViewById(R.id.order_online_delivery_logistics_info);
		mProductListView = (ListView) mOrderContentView.findViewById(R.id.order_online_product_list);
		mOriginalPrice = (TextView) mOrderContentView.findViewById(R.id.order_online_original_price);
		mDiscountPrice = (TextView) mOrderContentView.findViewById(R.id.order_online_discount_price);
		mDeliveryLogisticsPriceView = (LinearLayout) mOrderContentView.findViewById(R.id.order_online_delivery_logistics_price_view);
		mDeliveryLogisticsPrice = (TextView) mOrderContentView.findViewById(R.id.order_online_delivery_logistics_price);
		mBuyersMessage = (TextView) mOrderContentView.findViewById(R.id.order_online_detail_buyers_message);
		mInvoiceStatus = (TextView) mOrderContentView.findViewById(R.id.order_online_invoice_status);
		mInvoiceInfoView = (LinearLayout) mOrderContentView.findViewById(R.id.order_online_receipt_info_view);
		mInvoiceTitle = (TextView) mOrderContentView.findViewById(R.id.order_online_invoice_title);
		mInvoiceContent = (TextView) mOrderContentView.findViewById(R.id.order_online_invoice_content);
		mCreateOrderTime = (TextView) mOrderContentView.findViewById(R.id.order_online_detail_create_time);
		mPayOrderTimeView = (LinearLayout) mOrderContentView.findViewById(R.id.order_online_detail_pay_time_view);
		mPayOrderTime = (TextView) mOrderContentView.findViewById(R.id.order_online_detail_pay_time);
		mSentOutTimeView = (LinearLayout) mOrderContentView.findViewById(R.id.order_online_detail_sent_out_time_view);
		mSentOutTime = (TextView) mOrderContentView.findViewById(R.id.order_online_detail_sent_out_time);
		mTakeDeliveryTimeView = (LinearLayout) mOrderContentView.findViewById(R.id.order_online_detail_take_delivery_time_view);
		mTakeDeliveryTime = (TextView) mOrderContentView.findViewById(R.id.order_online_detail_take_delivery_time);
		mOrderIdText = (TextView) mOrderContentView.findViewById(R.id.order_online_detail_order_id);
		mUserName = (TextView) mOrderContentView.findViewById(R.id.order_online_detail_user_name);
		mUserPhone = (TextView) mOrderContentView.findViewById(R.id.order_online_detail_user_phone);
		mSellerMessageView = (LinearLayout) mOrderContentView.findViewById(R.id.order_online_detail_seller_message_view);
		mSellerMessageText = (TextView) mOrderContentView.findViewById(R.id.order_online_detail_seller_message);
		
		mProductsAdapter = new OrderProductsAdapter(this);
		mProductListView.setAdapter(mProductsAdapter);
		
		// A missing extra yields the default -1, which the check below treats as a load failure.
		mOrderId = getIntent().getLongExtra("ORDER_ID", -1);
		if (mOrderId == -1) {
			loadException();
		} else {
			getOrderDetailById();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (LOG) Log.d(TAG, "onResume Entre|");
		// Refreshes only when a status-change broadcast for this order arrived while another
		// screen was on top.
		if (mNeedRefreshWhenResume) {
			getOrderDetailById();
		}
	}
	
	private void loadSuccess() {
		mNoDataView.setVisibility(View.GONE);
		mOrderDataView.setVisibility(View.VISIBLE);
		initOrderView();
	}
	
	private void loadException() {
		mNoDataView.setVisibility(View.VISIBLE);
		mOrderDataView.setVisibility(View.GONE);
	}
	
	private void initOrderView() {
		// Clearing the container first detaches mOrderContentView from an earlier load; adding a
		// view that still has a parent throws IllegalStateException, so reloads would crash
		// without this step.
		mOrderDataContainerView.removeAllViews();
		mOrderDataContainerView.addView(mOrderContentView);
		
		int postType = mResponse.getOrder().getPostType();
		int orderStatus = mResponse.getOrder().getOrderStatus();
		setOrderStatusText(orderStatus, mOrderStatusText);
		
		mProductsAdapter.setData(mResponse.getOrderProducts());
		// Must run after setData, because the height is computed from the adapter's new item
		// count.
		setListViewHeightBasedOnChildren(mProductListView);
		// Amounts get two decimals, so 12.5 is shown as 12.50.
		mOriginalPrice.setText(String.format("%.2f", mResponse.getOrder().getTotalAmount()));
		mDiscountPrice.setText(String.format("%.2f", mResponse.getOrder().getDiscountAmount()));
		
		if (Utils.isNullText(mResponse.getOrder().getMessage())) {
			mBuyersMessage.setText("无");
		} else {
			mBuyersMessage.setText(mResponse.getOrder().getMessage());
		}
		
		// With no receipt type, the invoice details are hidden and a placeholder is shown;
		// otherwise the type, title and content are all shown.
		if (Utils.isNullText(mResponse.getOrderPost().getReceiptType())) {
			mInvoiceInfoView.setVisibility(View.GONE);
			mInvoiceStatus.setText("无");
		} else {
			mInvoiceStatus.setText(mResponse.getOrderPost().getReceiptType());
			mInvoiceInfoView.setVisibility(View.VISIBLE);
			mInvoiceTitle.setText(mResponse.getOrderPost().getReceiptTitle());
			mInvoiceContent.setText(mResponse.getOrderPost().getReceiptContent());
		}
		
		mCreateOrderTime.setText(mResponse.getOrder().getOrderTime());
		// Uses the last payment in the list, so with three payments the time comes from index 2; a
		// null or empty list hides the row.
		if (mResponse.getPayments() == null || mResponse.getPayments().size() <= 0) {
			mPayOrderTimeView.setVisibility(View.GONE);
		} else {
			mPayOrderTimeView.setVisibility(View.VISIBLE);
			mPayOrderTime.setText(mResponse.getPayments().get(mResponse.getPayments().size() -1).getPaymentTime());
		}

		mOrderIdText.setText(String.valueOf(mResponse.getOrderId()));
		mUserName.setText(mResponse.getOrder().getUserFullName());
		mUserPhone.setText(mResponse.getOrder().getUserPhoneNo());
		
		if (Utils.isNullText(mResponse.getOrder().getMerchantMessage())) {
			mSellerMessageView.setVisibility(View.GONE);
		} else {
			mSellerMessageView.setVisibility(View.VISIBLE);
			mSellerMessageText.setText(mResponse.getOrder().getMerchantMessage());
		}
		
		// postType 1: express delivery, 2: pickup at shop
		if (postType == Constants.POST_TYPE_RECEIPT) {
			mOrderPickupInfoView.setVisibility(View.GONE);
			mOrderDeliveryInfoView.setVisibility(View.VISIBLE);
			mOrderDeliveryPersonName.setText(mResponse.getOrderPost().getFullName());
			mOrderDeliveryPersonPhone.setText(mResponse.getOrderPost().getPhoneNo());
			// Joins region and street address with no separator, then appends a space and the
			// postcode.
			mOrderDeliveryAddress.setText(mResponse.getOrderPost().getRegionFullName()
				+ mResponse.getOrderPost().getAddress() + " "
				+ mResponse.getOrderPost().getPostcode());
			
			// The tracking row appears only when an express name exists, formatted as order number
			// followed by the name in parentheses, e.g. 123(X).
			if (!Utils.isNullText(mResponse.getOrderPost().getExpressName())) {
				mOrderDeliveryLogisticsView.setVisibility(View.VISIBLE);
				mOrderDeliveryLogisticsInfo.setText(mResponse.getOrderPost().getExpressOrderNo()
					+ "(" + mResponse.getOrderPost().getExpressName() + ")");
			} else {
				mOrderDeliveryLogisticsView.setVisibility(View.GONE);
			}

			mDeliveryLogisticsPriceView.setVisibility(View.VISIBLE);
			mDeliveryLogisticsPrice.setText(String.format("%.2f", mResponse.getOrder().getPostMoney()));
			if (Utils.isNullText(mResponse.getOrder().getDeliverDate())) {
				mSentOutTimeView.setVisibility(View.GONE);
			} else {
				mSentOutTimeView.setVisibility(View.VISIBLE);
				mSentOutTime.setText(mResponse.getOrder().getDeliverDate());
			}
			
			// Receive statuses 3, 4 and 5 show the handle time as the take-delivery time; any
			// other status hides that row.
			switch (mResponse.getOrder().getReceivStatus()) {
			case 3:
			case 4:
			case 5:
				mTakeDeliveryTimeView.setVisibility(View.VISIBLE);
				mTakeDeliveryTime.setText(mResponse.getOrderPost().getHandleTime());
				break;
			default:
				mTakeDeliveryTimeView.setVisibility(View.GONE);
				break;
			}


			// The delivery bar appears only for orders waiting to be delivered and only when the
			// user holds delivery-handling permission; its button opens SendOutGoodsActivity.
			if (orderStatus == Constants.ORDER_STATUS_WAIT_FOR_DELIVER
					&& Utils.hasHandlingDeliveryOrderAuth()) {
				mBottomView.setVisibility(View.VISIBLE);
				mBottomPickupView.setVisibility(View.GONE);
				mBottomDeliveryView.setVisibility(View.VISIBLE);
			} else {
				mBottomView.setVisibility(View.GONE);
			}

		} else if (postType == Constants.POST_TYPE_PICKUP) {
			mOrderPickupInfoView.setVisibility(View.VISIBLE);
			mOrderDeliveryInfoView.setVisibility(View.GONE);
			mDeliveryLogisticsPriceView.setVisibility(View.GONE);
			
			// Receiving status 1 shows the expected pick-up time. Any other status shows the
			// actual handle time, which is empty until the order is handled.
			switch (mResponse.getOrder().getReceivStatus()) {
			case 1:
				mOrderPickupTimeLabel.setText("预计提货时间：");
				mOrderPickupTime.setText(
						mResponse.getOrderPost().getPickUpTime().substring(0, "2011-11-11".length()));
				break;
			default:
				mOrderPickupTimeLabel.setText("提货时间：");
				String handleTime = mResponse.getOrderPost().getHandleTime();
				// A handle time shorter than ten characters, such as an empty string, is shown
				// whole; longer ones are cut to the date part.
				mOrderPickupTime.setText(handleTime.length() < "2011-11-11".length() ? handleTime
						: handleTime.substring(0, "2011-11-11".length()));
				break;
			}
			
			// In the pickup case the address field holds the pickup point's name.
			mOrderPickupAddress.setText(mResponse.getPickUp().getName());
			mDeliveryLogisticsPriceView.setVisibility(View.GONE);
			mSentOutTimeView.setVisibility(View.GONE);
			mTakeDeliveryTimeView.setVisibility(View.GONE);
			
			// The pickup-code bar appears only for orders waiting to be received and only when the
			// user holds pickup-handling permission.
			if (orderStatus == Constants.ORDER_STATUS_WAIT_FOR_RECEIVE
					&& Utils.hasHandlingPickupOrderAuth()) {
				mBottomView.setVisibility(View.VISIBLE);
				mBottomPickupView.setVisibility(View.VISIBLE);
				mBottomDeliveryView.setVisibility(View.GONE);
			} else {
				mBottomView.setVisibility(View.GONE);
			}
		}	
	}
	
	/**
	 * Clears any pending resume refresh, because this request already fetches fresh data.
	 */
	private void getOrderDetailById() {
		mNeedRefreshWhenResume = false;
		GetOrderDetailByIdRequest request = new GetOrderDetailByIdRequest();
		request.setOrderId(mOrderId);
		makeJSONRequest(request);
		showWaitingDialog("正在获取订单...");
		// Set after the request is queued; the error and response handlers reset it.
		requestingOrder = true;
	}
	
	/**
	 * The base class handles the error first. The no-data view is shown only if a detail load was
	 * in flight, so a failed pickup submit leaves the shown order in place.
	 */
	@Override
	protected void handleVolleyError(VolleyError error) {
		super.handleVolleyError(error);
		if (requestingOrder) {
			loadException();
			requestingOrder = false;
		}
	}

	/**
	 * Detail failures are matched by request id and switch to the no-data view. The method returns
	 * true whatever request failed.
	 */
	@Override
	protected boolean handleExceptionResponse(CommonResponseHeader header, JSONObject json) {
		super.handleExceptionResponse(header, json);
		if ("getOrderDetailByIdForMerchant".equals(header.getRequestId())) {
			loadException();
			requestingOrder = false;
		}
		
		return true;
	}

	@Override
	protected void handleSuccessResponse(CommonResponseHeader header, BaseResponseEntity body) {
		// Runs for every successful reply, so both the detail and the pickup waiting dialogs are
		// closed here.
		dismissWaitingDialog();
		if ("getOrderDetailByIdForMerchant".equals(header.getRequestId())) {
			requestingOrder = false;
			// Class.cast returns null for a null body and throws ClassCastException if the body is
			// of another type.
			mResponse = GetOrderDetailByIdResponse.class.cast(body);
			if (mResponse == null || mResponse.getOrder() == null) {
				loadException();
			} else {
				loadSuccess();
			}
		} else if ("pickupByCode".equals(header.getRequestId())) {
			// The flag is set before the hint dialog is shown, so that dialog's dismissal reaches
			// onDismiss with the flag already set.
			mPickupSuccess = true;
			showHintDialog(R.drawable.success, "提货成功");
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Any dialog dismissal arrives here, but only the first one after a pickup success sends
		// the broadcast.
		super.onDismiss(dialog);
		if (mPickupSuccess) {
			mPickupSuccess = false;
			Intent intent = new Intent(OrderDetailBaseActivity.ACTION_ORDER_STATUS_MIGHT_CHANGE);
			// The extra key matches the one onOrderMightChange reads, so this activity also
			// reloads its own order after a pickup.
			intent.putExtra("OrderStatusChangeBroadcast_OrderId", mOrderId);
			sendBroadcast(intent);
		}
	}

	@Override
	protected int getRootLayoutId() {
		return R.id.order_online_detail_layout;
	}

	@Override
	protected void handleTitleInflated(Title title) {
		mTitle = title;
		mTitle.setTitleName("订单详情");
		mTitle.setRButtonVisibility(View.GONE);
		mTitle.setLButtonDrawableResoure(R.drawable.back_vector);
		mTitle.setLButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onOrderMightChange(Intent intent) {
		// The id is compared against the broadcast extra, which defaults to -1, so broadcasts for
		// other orders are ignored.
		if (intent != null && mOrderId == intent.getLongExtra("OrderStatusChangeBroadcast_OrderId", -1)) {
			// A visible screen reloads at once; otherwise the reload is deferred to onResume
			// through mNeedRefreshWhenResume.
			if (Utils.isTopActivity(this)) {
				getOrderDetailById();
			} else {
				mNeedRefreshWhenResume = true;
			}
		}
	}
	
	/**
	 * Sets a fixed height on a ListView that sits inside other content, so that all rows show. It
	 * measures only the first row and multiplies by the count, which assumes every row has the
	 * same height. For example, 3 rows of 80px with a 2px divider give 240 + 2×2 = 244.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		 ListAdapter listAdapter = listView.getAdapter();
		 if (listAdapter == null) {
		 return;
		 }
		
		 int totalHeight = 0;
		 int desiredWidth =0;
		 int itemCount = listAdapter.getCount();
		 if (itemCount > 0) { 
			 View listItem = listAdapter.getView(0, null, listView);
			 // A measure spec of 0 is UNSPECIFIED mode with size 0, so the row reports its natural
			 // height.
			 listItem.measure(desiredWidth, 0);
			 totalHeight += listItem.getMeasuredHeight() * itemCount; 
		 }
		
		 // There are count - 1 gaps between rows, each one divider high.
		 totalHeight += (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		 //加上ListView所有Item分割线的高度
		
		 ViewGroup.LayoutParams params = listView.getLayoutParams();
		 params.height = totalHeight;
		 // Setting the params again requests a new layout with the computed height.
		 listView.setLayoutParams(params);
		 }  

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the no-data view retries the detail request.
		case R.id.online_detail_nodata:
			getOrderDetailById();
			break;
		case R.id.order_bottom_pickup_btn:
			// The code is trimmed before both the empty check and the request, so a code made only
			// of spaces gets the hint instead of being sent.
			if (Utils.isNullText(mPickupCodeEdit.getText().toString().trim())) {
				showPopupHint("请输入提货码");
			} else {
				PickupByCodeRequest request = new PickupByCodeRequest();
				request.setOrderId(mOrderId);
				request.setPickUpCode(mPickupCodeEdit.getText().toString().trim());
				makeJSONRequest(request);
				showWaitingDialog("正在提交...");
			}
			break;
		case R.id.order_bottom_delivery_btn:
			Intent intent = new Intent(this, SendOutGoodsActivity.class);
			// The order id is passed under the extra key that SendOutGoodsActivity is started
			// with.
			intent.putExtra("StartSendOutGoods_OrderId", mOrderId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
