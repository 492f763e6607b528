/*
 * Shows one recharge order and lets a merchant with recharge authority complete it. onCreate
 * inflates the content and reads the order id, getOrderDetailById fetches, and
 * handleSuccessResponse sends the detail reply to loadSuccess and initOrderView or to
 * loadException, and the recharge reply to a success hint. The bottom button sends
 * DoRechargeOrderRequest; once a successful recharge is followed by a dialog dismissal, onDismiss
 * broadcasts that this order may have changed. Broadcasts for the same id reach
 * onOrderMightChange, which refreshes at once when on top or defers to onResume through
 * mNeedRefreshWhenResume.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.order.OrderDetailBaseActivity;
import com.dalbevio.merchant.common.Constants;
import com.dalbevio.merchant.common.utils.Utils;
import com.dalbevio.merchant.entity.request.order.DoRechargeOrderRequest;
import com.dalbevio.merchant.entity.request.order.GetOrderDetailByIdRequest;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;
import com.dalbevio.merchant.entity.response.CommonResponseHeader;
import com.dalbevio.merchant.entity.response.order.GetOrderDetailByIdResponse;
import com.dalbevio.merchant.view.Title;

import org.json.JSONObject;

/**
 * 类描述：充值订单详情页面
 */
public class RechargeDetailActivity extends OrderDetailBaseActivity implements View.OnClickListener {

    /**
     * log tag
     */
    private final String TAG = "RechargeDetailActivity";
    /**
     * A final true constant, so each guarded log call always runs.
     */
    private final boolean LOG = true;

    private Title mTitle;

    private View mNoDataView = null;
    private View mOrderDataView = null;

    /**
     * 用于存放有数据页面的主要容器
     */
    private ViewGroup mOrderDataContainerView = null;

    private View mOrderContentView = null;
    /**
     * Bottom bar holding the recharge button; initOrderView shows it only for orders waiting for
     * recharge when the user holds recharge authority.
     */
    private LinearLayout mBottomView = null;
    private Button mBottomRechargeView = null;

    private TextView mOrderStatusText = null;
    private TextView mOrderMerchantName = null;
    private TextView mOriginalPrice = null;
    private TextView mDiscountPrice = null;
    private TextView mCardType = null;
    private TextView mCardNumber = null;
    private TextView mCardPerson = null;
    private TextView mRechargeType = null;
    private TextView mCreateOrderTime = null;
    /**
     * Row holding the completion time, visible only for completed orders.
     */
    private LinearLayout mCompleteOrderTimeView = null;
    private TextView mCompleteOrderTime = null;
    private TextView mOrderIdText = null;

    //
    //  成员变量
    //
    /**
     * 订单ID,通过Intent的参数传递过来的
     */
    private long mOrderId = 0;

    /**
     * 是否需要在Resume的时候刷新订单,当在后台收到订单状态改变且不在订单详情界面的时候,置该变量为真,然后在Resume的时候网络访问
     */
    private boolean mNeedRefreshWhenResume = false;

    /**
     * Server的返回结果
     */
    private GetOrderDetailByIdResponse mResponse = null;

    /**
     * 用于判断是否是确认充值成功
     */
    private boolean mRechargeSuccess = false;

    @Override
    @SuppressLint("InflateParams")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        if (LOG) {
            Log.d (TAG, "onResume Entre|");
        }
        setContentView (R.layout.order_recharge_detail_layout);

        mNoDataView = findViewById (R.id.recharge_detail_nodata);
        mNoDataView.setOnClickListener (this);
        mOrderDataView = findViewById (R.id.recharge_detail_data_view);
        mOrderDataContainerView = (ViewGroup) findViewById (R.id.order_recharge_detail_container);
        mBottomView = (LinearLayout) findViewById (R.id.order_recharge_detail_bottom_view);
        mBottomRechargeView = (Button) findViewById (R.id.order_recharge_detail_bottom_btn);
        mBottomRechargeView.setOnClickListener (this);

        // Inflated without a parent and attached to the container only in initOrderView, so its
        // children are looked up through it.
        mOrderContentView = getLayoutInflater ().inflate (R.layout.order_recharge_detail_content, null);
        mOrderStatusText = (TextView) mOrderContentView.findViewById (R.id.recharge_order_status);
        mOrderMerchantName = (TextView) mOrderContentView.findViewById (R.id.recharge_order_merchant_name);
        mOriginalPrice = (TextView) mOrderContentView.findViewById (R.id.recharge_order_original_price);
        mDiscountPrice = (TextView) mOrderContentView.findViewById (R.id.recharge_order_discount_price);
        mCardType = (TextView) mOrderContentView.findViewById (R.id.recharge_order_card_type);
        mCardNumber = (TextView) mOrderContentView.findViewById (R.id.recharge_order_card_number);
        mCardPerson = (TextView) mOrderContentView.findViewById (R.id.recharge_order_card_person);
        mRechargeType = (TextView) mOrderContentView.findViewById (R.id.recharge_order_type);
        mCreateOrderTime = (TextView) mOrderContentView.findViewById (R.id.recharge_order_create_time);
        mCompleteOrderTimeView = (LinearLayout) mOrderContentView.findViewById (R.id.recharge_order_complate_time_view);
        mCompleteOrderTime = (TextView) mOrderContentView.findViewById (R.id.recharge_order_complate_time);
        mOrderIdText = (TextView) mOrderContentView.findViewById (R.id.recharge_order_id);

        //获取订单ID,并调用后台接口
        mOrderId = getIntent ().getLongExtra ("ORDER_ID", -1);

        // -1 is the sentinel for a missing extra; without an id the no-data view shows and nothing
        // is requested.
        if (mOrderId == -1) {
            loadException ();
        } else {
            getOrderDetailById (mOrderId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume ();
        if (LOG) {
            Log.d (TAG, "onResume Entre|");
        }
        // Set only by onOrderMightChange while this screen was not on top, and cleared by
        // getOrderDetailById.
        if (mNeedRefreshWhenResume) {
            getOrderDetailById (mOrderId);
        }
    }

    /**
     * 数据加载成功后的调用,用于构建页面和显示数据
     */
    private void loadSuccess() {
        mNoDataView.setVisibility (View.GONE);
        mOrderDataView.setVisibility (View.VISIBLE);

        //加载数据
        initOrderView ();
    }

    /**
     * 数据加载失败后的调用
     */
    private void loadException() {
        mNoDataView.setVisibility (View.VISIBLE);
        mOrderDataView.setVisibility (View.GONE);
    }

    /**
     * 功能描述:加载数据
     */
    private void initOrderView() {
        // The same content view is reused on every load, so it must leave the container before
        // being added again, as a View can have only one parent.
        mOrderDataContainerView.removeAllViews ();
        mOrderDataContainerView.addView (mOrderContentView);
        // mResponse, its order and its recharge info are non-null here, as handleSuccessResponse
        // checks.
        setOrderStatusText (mResponse.getOrder ().getOrderStatus (), mOrderStatusText);

        mOrderMerchantName.setText (mResponse.getOrder ().getMerchantName ());
        // Both amounts are formatted to two decimals in the default locale, so 30 shows as
        // "30.00".
        mOriginalPrice.setText (String.format ("%.2f", mResponse.getOrder ().getTotalAmount ()));
        mDiscountPrice.setText (String.format ("%.2f", mResponse.getOrder ().getDiscountAmount ()));
        mCardType.setText (mResponse.getRechargeInfo ().getMemberCardName ());
        mCardNumber.setText (mResponse.getRechargeInfo ().getMemberNo ());
        mCardPerson.setText (mResponse.getRechargeInfo ().getMemberName ());
        // Only the phone-bill recharge type gets the first label; every other order type,
        // including unknown ones, gets the member-card label.
        switch (mResponse.getOrder ().getOrderType ()) {
            case Constants.ORDER_TYPE_PHONE_BILL_RECHARGE:
                mRechargeType.setText ("\u8bdd\u8d39\u5145\u503c");
                break;
            default:
                mRechargeType.setText ("\u4f1a\u5458\u5361\u5145\u503c");
                break;
        }
        mCreateOrderTime.setText (mResponse.getOrder ().getOrderTime ());

        //如果已经完成充值,则显示完成的时间
        switch (mResponse.getOrder ().getOrderStatus ()) {
            // Every branch sets both the completion row and the bottom bar, so reloading after the
            // status changes leaves neither stale; for example a completed recharge hides the
            // button that a waiting order showed.
            case Constants.ORDER_STATUS_WAIT_FOR_RECHARGE:
                mCompleteOrderTimeView.setVisibility (View.GONE);
                //如果有权限,则显示底部的给用户充值的按钮
                if (Utils.hasHandlingRechargeOrderAuth()) {
                    mBottomView.setVisibility (View.VISIBLE );
                } else {
                    mBottomView.setVisibility (View.GONE );
                }
                break;
            case Constants.ORDER_STATUS_COMPLETE:
                mCompleteOrderTimeView.setVisibility (View.VISIBLE);
                mCompleteOrderTime.setText (mResponse.getOrder ().getHandleTime ());
                mBottomView.setVisibility (View.GONE );
                break;
            default:
                mCompleteOrderTimeView.setVisibility (View.GONE);
                mBottomView.setVisibility (View.GONE );
                break;
        }

        mOrderIdText.setText (String.valueOf (mResponse.getOrder ().getOrderId ()));
    }

    /**
     * 功能描述:得到订单的详情
     *
     * @param orderId 订单ID
     */
    private void getOrderDetailById(long orderId) {
        // Cleared on each fetch, so any refresh also satisfies a pending resume refresh.
        mNeedRefreshWhenResume = false;

        GetOrderDetailByIdRequest req = new GetOrderDetailByIdRequest ();
        req.setOrderId (orderId);
        makeJSONRequest (req);
        // Every fetch here, first or refresh, uses the same waiting message.
        showWaitingDialog ("\u6b63\u5728\u52a0\u8f7d...");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base handling runs first; the broadcast below follows only when mRechargeSuccess is
        // set, which only a successful doRechargeOrder reply does.
        super.onDismiss (dialog);
        //当充值成功后,广播订单状态可能已改变
        if (mRechargeSuccess) {
            // Cleared before broadcasting, so one recharge sends one broadcast.
            mRechargeSuccess = false;

            Intent intent = new Intent (OrderDetailBaseActivity.ACTION_ORDER_STATUS_MIGHT_CHANGE);
            // The extra key is the one onOrderMightChange compares against mOrderId.
            intent.putExtra ("OrderStatusChangeBroadcast_OrderId", mOrderId);
            sendBroadcast (intent);
        }
    }

    @Override
    protected void handleSuccessResponse(CommonResponseHeader header, BaseResponseEntity body) {
        // Closes the waiting dialog shown by either the detail fetch or the recharge submission.
        dismissWaitingDialog ();
        if ("getOrderDetailByIdForMerchant".equals (header.getRequestId ())) {
            mResponse = GetOrderDetailByIdResponse.class.cast (body);
            // initOrderView reads both the order and its recharge info, so both are required.
            if (mResponse == null || mResponse.getOrder () == null || mResponse.getRechargeInfo () == null) {
                loadException ();
            } else {
                loadSuccess ();
            }
        } else if ("doRechargeOrder".equals (header.getRequestId ())) {
            // Marks success so that dismissing the hint dialog announces the status change in
            // onDismiss.
            mRechargeSuccess = true;
            showHintDialog (R.drawable.success, "\u5145\u503c\u6210\u529f");
        }
    }

    /**
     * The failure hint with the header's exception text appears only when the base handler returns
     * false; no branch here switches views, and the result is always true.
     */
    @Override
    protected boolean handleExceptionResponse(CommonResponseHeader header, JSONObject body) {
        if (!super.handleExceptionResponse (header, body)) {
            showHintDialog (R.drawable.failure, header.getExeption ());
        }
        return true;
    }

    @Override
    protected int getRootLayoutId() {
        return R.id.order_recharge_detail_layout;
    }

    @Override
    protected void handleTitleInflated(Title title) {
        // The title has no right button, and its left button finishes this screen.
        mTitle = title;
        mTitle.setTitleName ("\u8ba2\u5355\u8be6\u60c5");
        mTitle.setRButtonVisibility (View.GONE);
        mTitle.setLButtonDrawableResoure (R.drawable.back_vector);
        mTitle.setLButtonOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeDetailActivity.this.finish ();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The no-data view retries the fetch; the bottom button submits the recharge for the
        // current order.
        switch (v.getId ()) {
            case R.id.recharge_detail_nodata:
                getOrderDetailById (mOrderId);
                break;
            case R.id.order_recharge_detail_bottom_btn: {
                // Its reply arrives in handleSuccessResponse under the "doRechargeOrder" request
                // id.
                DoRechargeOrderRequest req = new DoRechargeOrderRequest ();
                req.setOrderId (mOrderId);
                makeJSONRequest (req);
                showWaitingDialog ("\u6b63\u5728\u63d0\u4ea4...");
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onOrderMightChange(Intent intent) {
        // A broadcast without the id extra yields -1 and so matches only when this screen also
        // holds -1; a match reloads now if on top, otherwise on the next resume.
        if (intent != null && mOrderId == intent.getLongExtra ("OrderStatusChangeBroadcast_OrderId", -1)) {
            if (Utils.isTopActivity (RechargeDetailActivity.this)) {
                getOrderDetailById (mOrderId);
            } else {
                mNeedRefreshWhenResume = true;
            }
        }
    }
}
