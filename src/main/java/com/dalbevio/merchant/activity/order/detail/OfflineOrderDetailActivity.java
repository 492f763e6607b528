/*
 * Shows one offline order's details. The order id comes from the launching or new Intent,
 * getOrderDetailData sends the detail request with a waiting dialog, and the reply either fills
 * the content view through loadSuccess and initOrderView or shows the no-data view through
 * loadException, which a tap retries. Order-change broadcasts reach onOrderMightChange, which
 * refreshes at once when this screen is on top or sets mNeedRefreshWhenResume so onResume
 * refreshes later. An ORDER_CHANGED error from any request other than the detail request sets a
 * flag that makes the next onDismiss fetch the order again.
 */
package com.dalbevio.merchant.activity.order.detail;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.order.OrderDetailBaseActivity;
import com.dalbevio.merchant.common.utils.Utils;
import com.dalbevio.merchant.entity.ErrorCode;
import com.dalbevio.merchant.entity.request.order.GetOrderDetailByIdRequest;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;
import com.dalbevio.merchant.entity.response.CommonResponseHeader;
import com.dalbevio.merchant.entity.response.order.GetOrderDetailByIdResponse;
import com.dalbevio.merchant.view.Title;

import org.json.JSONObject;

/**
 * 类描述：线下订单详情界面
 */
public class OfflineOrderDetailActivity extends OrderDetailBaseActivity
        implements View.OnClickListener {

    /**
     * log tag
     */
    private final String TAG = "OfflineOrderDetailActivity";
    /**
     * Gates the debug log calls in the lifecycle methods; as a final true constant those calls
     * always run.
     */
    private final boolean LOG = true;

    /**
     * 标题栏
     */
    private Title mTitle;

    /**
     * 无数据页面
     */
    private View mNoDataView = null;

    /**
     * 有数据页面
     */
    private View mOrderDataView = null;

    /**
     * 用于存放有数据页面的主要容器
     */
    private ViewGroup mOrderDataContainerView = null;

    /**
     * 显示订单信息的主要内容页面
     */
    private View mOrderContentView = null;

    /**
     * 用于显示订单状态的控件
     */
    private TextView mOrderStatusText = null;

    /**
     * 用于显示商户名称的控件
     */
    private TextView mStoreNameText = null;

    /**
     * 用于显示订单价格的控件
     */
    private TextView mTotalAmountText = null;

    /**
     * 用于显示订单优惠价格的控件
     */
    private TextView mDiscountAmountText = null;

    /**
     * 用于显示订单创建时间的控件
     */
    private TextView mCreateOrderTimeText = null;

    /**
     * 用于显示订单号码的控件
     */
    private TextView mOrderIdText = null;

    /**
     * 用于显示订单用户的姓名的控件
     */
    private TextView mOrderUserNameText = null;

    /**
     * 用于显示订单用户的手机号码的控件
     */
    private TextView mOrderUserPhoneText = null;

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
     * 当请求返回订单已改变的错误时置为真,在弹出框消失的时候刷新该界面的数据以让数据与服务器的一致
     */
    private boolean mNeedRefreshOrderWhenDialogDissmiss = false;

    /**
     * 是否是从点击Push消息栏的消息跳转过来的
     */
    private boolean isPulledUpByPush;

    /**
     * Server的返回结果
     */
    private GetOrderDetailByIdResponse mResponse = null;

    /**
     * Each view lookup here must finish before the id check below, because the request it may
     * start ends in loadSuccess or loadException, which use these fields.
     */
    @Override
    @SuppressLint("InflateParams")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        if (LOG) {
            Log.d (TAG, "onCreate Enter|");
        }
        setContentView (R.layout.order_offline_detail_layout);

        mNoDataView = findViewById (R.id.order_offline_detail_nodata);
        mNoDataView.setOnClickListener (this);
        mOrderDataView = findViewById (R.id.order_offline_detail_data_view);
        mOrderDataContainerView = (ViewGroup) findViewById (R.id.order_offline_detail_container);

        // Inflated with no parent, so this view stays detached until initOrderView adds it to the
        // container; its children are found through it, not through the activity.
        mOrderContentView = getLayoutInflater ().inflate (R.layout.order_offline_detail_content, null);
        mOrderStatusText = (TextView) mOrderContentView.findViewById (R.id.order_offline_detail_status);
        mStoreNameText = (TextView) mOrderContentView.findViewById (R.id.order_offline_detail_merchant_name);
        mTotalAmountText = (TextView) mOrderContentView.findViewById (R.id.order_offline_original_price);
        mDiscountAmountText = (TextView) mOrderContentView.findViewById (R.id.order_offline_discount_price);
        mOrderIdText = (TextView) mOrderContentView.findViewById (R.id.order_offline_detail_order_id);
        mCreateOrderTimeText = (TextView) findViewById (R.id.order_offline_detail_create_time);
        mOrderUserNameText = (TextView) mOrderContentView.findViewById (R.id.order_offline_detail_user_name);
        mOrderUserPhoneText = (TextView) mOrderContentView.findViewById (R.id.order_offline_detail_user_phone);

        // -1 is the sentinel for a missing extra: with no id the no-data view shows and no request
        // is sent, while the field keeps its declared 0 only until this line runs.
        mOrderId = getIntent ().getLongExtra ("ORDER_ID", -1);
        if (mOrderId != -1) {
            getOrderDetailData (false);
        } else {
            loadException ();
        }
    }

    /**
     * A reused instance takes the new Intent's id and reloads, so it shows the new order; without
     * an id the stored id becomes -1 and the no-data view shows.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent (intent);
        if (LOG) {
            Log.d (TAG, "onNewIntent Enter|");
        }
        mOrderId = intent.getLongExtra ("ORDER_ID", -1);
        if (mOrderId != -1) {
            getOrderDetailData (false);
        } else {
            loadException ();
        }
    }

    @Override
    public void onResume() {
        super.onResume ();
        if (LOG) {
            Log.d (TAG, "onResume Enter|");
        }
        // The flag is set only by onOrderMightChange when this screen was not on top, and
        // getOrderDetailData clears it, so each deferred change causes at most one refresh here.
        if (mNeedRefreshWhenResume) {
            getOrderDetailData (true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy ();
        if (LOG) {
            Log.d (TAG, "onDestroy Enter|");
        }
    }

    /**
     * Replies are told apart by the request id in the header rather than by the body's type.
     */
    @Override
    protected void handleSuccessResponse(CommonResponseHeader header, BaseResponseEntity body) {
        // Closed first, so the dialog from getOrderDetailData goes away whichever request this
        // reply answers.
        dismissWaitingDialog ();
        if ("getOrderDetailByIdForMerchant".equals (header.getRequestId ())) {
            mResponse = GetOrderDetailByIdResponse.class.cast (body);
            // initOrderView dereferences both the order and the store, so a reply lacking either
            // goes to the no-data view instead.
            if (mResponse == null || mResponse.getOrder () == null || mResponse.getStore () == null) {
                loadException ();
            } else {
                loadSuccess ();
            }
        } else if ("invalidOrder".equals (header.getRequestId ())) {
            // A reply to the "invalidOrder" request reloads the order with the refresh message,
            // since the order's state may have moved.
            getOrderDetailData (true);
        }
    }

    /**
     * A failed detail request shows the no-data view; for any other request only an ORDER_CHANGED
     * code matters, arming a reload in onDismiss. The result is true on every path.
     */
    @Override
    protected boolean handleExceptionResponse(CommonResponseHeader header, JSONObject body) {
        super.handleExceptionResponse (header, body);
        if ("getOrderDetailByIdForMerchant".equals (header.getRequestId ())) {
            loadException ();
        } else {
            ErrorCode errorCode = parseErrorCodeFromException (header.getExeption ());
            if (errorCode != null && ErrorCode.ORDER_CHANGED.equals (errorCode)) {
                mNeedRefreshOrderWhenDialogDissmiss = true;
            }
        }
        return true;
    }

    @Override
    protected void handleVolleyError(VolleyError error) {
        super.handleVolleyError (error);
        // A network failure of any request, not only the detail fetch, switches to the no-data
        // view.
        loadException ();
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
     * 功能描述:得到订单的详情
     */
    private void getOrderDetailData(boolean update) {
        // Cleared on every fetch, so a refresh started by any route also satisfies a pending
        // resume refresh.
        mNeedRefreshWhenResume = false;
        GetOrderDetailByIdRequest req = new GetOrderDetailByIdRequest ();
        req.setOrderId (mOrderId);
        makeJSONRequest (req);
        // true on refreshes of the current order (resume, broadcast, invalidOrder reply, dialog
        // dismissal) and false on the first load, a new Intent and a retry tap; only the waiting
        // message differs.
        if (update) {
            showWaitingDialog ("\u6b63\u5728\u66f4\u65b0\u8ba2\u5355\u4fe1\u606f...");
        } else {
            showWaitingDialog ("\u6b63\u5728\u83b7\u53d6\u8ba2\u5355\u4fe1\u606f...");
        }
    }

    /**
     * 功能描述:加载数据
     */
    private void initOrderView() {
        // A View may have only one parent, so the content view is removed before it is added
        // again; without this a second successful load would throw IllegalStateException.
        mOrderDataContainerView.removeAllViews ();
        mOrderDataContainerView.addView (mOrderContentView);

        // The status code is turned into label text by setOrderStatusText from the base class.
        int status = mResponse.getOrder ().getOrderStatus ();
        setOrderStatusText (status, mOrderStatusText);

        mStoreNameText = (TextView) mOrderContentView.findViewById (R.id.order_offline_detail_merchant_name);
        mTotalAmountText = (TextView) findViewById (R.id.order_offline_original_price);
        mOrderIdText = (TextView) mOrderContentView.findViewById (R.id.order_offline_detail_order_id);
        mCreateOrderTimeText = (TextView) findViewById (R.id.order_offline_detail_create_time);
        mOrderUserNameText = (TextView) mOrderContentView.findViewById (R.id.order_offline_detail_user_name);
        mOrderUserPhoneText = (TextView) mOrderContentView.findViewById (R.id.order_offline_detail_user_phone);

        mStoreNameText.setText (mResponse.getStore ().getStoreName ());
        // "%.2f" keeps two decimals, so 12.5 shows as "12.50"; String.format uses the default
        // locale, so some locales show a decimal comma.
        mDiscountAmountText.setText (String.format ("%.2f", mResponse.getOrder ().getDiscountAmount ()));
        mTotalAmountText.setText (String.format ("%.2f", mResponse.getOrder ().getTotalAmount ()));
        mCreateOrderTimeText.setText (mResponse.getOrder ().getOrderTime ());
        // The numeric order id is shown as its plain decimal text.
        mOrderIdText.setText (String.valueOf (mResponse.getOrder ().getOrderId ()));
        mOrderUserNameText.setText (mResponse.getOrder ().getUserFullName ());
        mOrderUserPhoneText.setText (mResponse.getOrder ().getUserPhoneNo ());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared before the fetch, so one ORDER_CHANGED error causes exactly one reload, not one
        // per later dismissal.
        if (mNeedRefreshOrderWhenDialogDissmiss) {
            mNeedRefreshOrderWhenDialogDissmiss = false;
            getOrderDetailData (true);
        }
    }

    @Override
    protected int getRootLayoutId() {
        // Gives the base class the id of this screen's root view.
        return R.id.order_offline_detail_layout;
    }

    @Override
    protected void handleTitleInflated(Title title) {
        // The title has no right button, and its left button closes this screen.
        mTitle = title;

        mTitle.setTitleName ("\u8ba2\u5355\u8be6\u60c5");
        mTitle.setRButtonVisibility (View.GONE);
        mTitle.setLButtonDrawableResoure (R.drawable.back_vector);
        mTitle.setLButtonOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfflineOrderDetailActivity.this.finish ();
            }
        });
    }

    @Override
    public void onOrderMightChange(Intent intent) {
        if (intent != null) {
            // A page-finishing broadcast closes the screen only when isPulledUpByPush is set;
            // otherwise only broadcasts for this order id count, and one without the id extra
            // yields -1, matching only when this screen also holds -1.
            if (isPulledUpByPush && intent.hasExtra ("NEED_FINISH_PAGE")) {
                finish ();
            } else if (mOrderId == intent.getLongExtra ("OrderStatusChangeBroadcast_OrderId", -1)) {
                // On top the order reloads now; otherwise the reload waits for onResume.
                if (Utils.isTopActivity (OfflineOrderDetailActivity.this)) {
                    getOrderDetailData (true);
                } else {
                    mNeedRefreshWhenResume = true;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId ()) {
            // A tap on the no-data view retries the first-load fetch.
            case R.id.order_offline_detail_nodata:
                getOrderDetailData (false);
                break;
            default:
                break;
        }
    }
}
