/*
 * Shows a paged list of merchant orders and supports pull-to-refresh, load-more and a tap-to-retry
 * empty view. The menu type from the launching intent picks both the title and which request is
 * sent. updateOrderList records the offset, marks offset-0 loads as refreshes, sends the request
 * and shows a progress view when nothing useful is on screen. The response handlers then replace
 * or append rows, switch the load-more footer on or off and move mStartIndex to the next offset.
 * onOrderMightChange reloads at once when this screen is on top; otherwise it defers the reload to
 * onResume.
 */
package com.dalbevio.merchant.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dalbevio.merchant.R;
import com.dalbevio.merchant.adapter.OrderListItemAdapter;
import com.dalbevio.merchant.common.Constants;
import com.dalbevio.merchant.entity.request.order.GetQuickPassOrdersForMerchantRequest;
import com.dalbevio.merchant.entity.request.order.GetRechargOrdersForMerchantRequest;
import com.dalbevio.merchant.entity.request.order.GetStandardOrdersForMerchantRequest;
import com.dalbevio.merchant.entity.request.order.SearchOrdersForMerchantRequest;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;
import com.dalbevio.merchant.entity.response.CommonResponseHeader;
import com.dalbevio.merchant.entity.response.embedded.orderlist.OrderListItem;
import com.dalbevio.merchant.entity.response.order.GetOrdersForMerchantResponse;
import com.dalbevio.merchant.view.Title;
import com.dalbevio.merchant.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrderListActivity extends OrderDetailBaseActivity implements View.OnClickListener, XListView.IXListViewListener
{
    private final String                   TAG                       = "OrderListActivity";
    private final boolean                  LOG                       = true;

    private Title                          mTitle                    = null;

    private XListView                      mOrderListView            = null;
    private View                           mNoDataView               = null;
    private TextView                       mNoDataText               = null;
    private View                           mProgressView             = null;

    private OrderListItemAdapter           mAdapter                  = null;

    /**
     * Set when an order-change notice arrives while another activity is on top. onResume consumes
     * it, and every updateOrderList call clears it once its request has been sent.
     */
    private boolean                        mNeedRefreshWhenResume    = false;
    /**
     * True while a request at offset 0 is outstanding. The success handler uses it to drop old
     * rows before adding new ones, and the error handlers use it to show the retry view instead of
     * only stopping the pull indicators. Each handled list response resets it to false.
     */
    private boolean                        mRequestByRefresh         = false;

    /**
     * Rows gathered across all loaded pages. The adapter is given this same list on every
     * successful page.
     */
    private ArrayList<OrderListItem>       mOrderList                = new ArrayList<OrderListItem>();

    /**
     * Chooses both the title and the request kind. Values matching none of the listed constants
     * get the generic title and the keyword search request.
     */
    private int                            mOrderMenuType            = 0;

    private String                         mKeyWord                  = null;
    /**
     * Offset of the next page. After a success it becomes the total row count if the server
     * reports more rows, or 0 if it does not. For example, with 20 rows loaded and more available,
     * the next load-more sends startIdx 20.
     */
    private int                            mStartIndex               = 0;
    /**
     * Stays 10 in practice, because every caller passes mPageSize back in.
     */
    private int                            mPageSize                 = 10;

    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        if (LOG) Log.d(TAG, "onCreate Enter|");

        setContentView(R.layout.order_list_layout);

        mProgressView = findViewById(R.id.order_list_progress);
        mNoDataView = findViewById(R.id.order_list_nodata);
        mNoDataView.setOnClickListener(this);

        mNoDataText = (TextView) mNoDataView.findViewById(R.id.loading_failed_text);
        mOrderListView = (XListView) findViewById(R.id.order_list_view);
        mOrderListView.setXListViewListener(this);
        mOrderListView.setPullLoadEnable(true);
        mOrderListView.setPullRefreshEnable(true);
        
        // A missing search key becomes an empty string, so every request is sent a non-null
        // keyword.
        mKeyWord = getIntent().getStringExtra("StartOrderList_SearchKey");
        if (mKeyWord == null)
        {
            mKeyWord = "";
        }

        mOrderMenuType = getIntent().getIntExtra("StartOrderList_MenuType", 0);
        String titleName;
        switch (mOrderMenuType)
        {
        case Constants.MAIN_MENU_TYPE_WAITING_DELIVERY:
            titleName = "待发货订单";
            break;
        case Constants.MAIN_MENU_TYPE_WAITING_PICKUP:
            titleName = "待自提订单";
            break;
        case Constants.MAIN_MENU_TYPE_WAITING_RECHARGE:
            titleName = "待充值订单";
            break;
            
        case Constants.MAIN_MENU_TYPE_DELIVERY:
            titleName = "快递订单";
            break;
        case Constants.MAIN_MENU_TYPE_PICKUP:
            titleName = "自提订单";
            break;
        case Constants.MAIN_MENU_TYPE_RECHARGE:
            titleName = "转充订单";
            break;
        case Constants.MAIN_MENU_TYPE_QUICKPASS:
            titleName = "闪付订单";
            break;

        default:
            titleName = "订单列表";
            break;
        }
        // mTitle is only assigned in handleTitleInflated, so the title text is set only if that
        // callback has already run.
        if (mTitle != null)
        {
            mTitle.setTitleName(titleName);
        }

        mAdapter = new OrderListItemAdapter(this, mOrderMenuType);
        mOrderListView.setAdapter(mAdapter);

        // The first load starts at offset 0, so it is treated as a refresh and shows the progress
        // view.
        updateOrderList(mStartIndex, mPageSize);
    }


    @Override
    public void onResume()
    {
        super.onResume();

        if (LOG) Log.d(TAG, "onResume Enter|");

        // Runs a reload that onOrderMightChange deferred while this screen was hidden. It starts
        // from offset 0, so the current rows are replaced rather than extended.
        if (mNeedRefreshWhenResume)
        {
            updateOrderList(0, mPageSize);
        }
    }


    @Override
    public void onPause()
    {
        super.onPause();

        if (LOG) Log.d(TAG, "onPause Enter|");
    }


    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        if (LOG) Log.d(TAG, "onNewIntent Enter|");

        // Only the menu type is read again. The keyword, the title and the adapter's menu type
        // stay as onCreate set them until the next successful page calls setData.
        mOrderMenuType = intent.getIntExtra("StartOrderList_MenuType", 0);

        updateOrderList(0, mPageSize);
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (LOG) Log.d(TAG, "onDestroy Enter|");
    }

    
    @Override
    protected void handleSuccessResponse(CommonResponseHeader header, BaseResponseEntity body)
    {
        if (LOG) Log.d(TAG, "handleSuccessResponse Enter|");

        dismissWaitingDialog();
        
        // Only the four order-list request ids update the list. Any other success response only
        // dismisses the waiting dialog.
        if ("searchOrdersForMerchant".equals(header.getRequestId())
                || "getPostAndPickUpOrdersForMerchant".equals(header.getRequestId())
                || "getQuickPassOrdersForMerchant".equals(header.getRequestId())
                || "getRechargOrdersForMerchant".equals(header.getRequestId()))
        {
            // Both pull indicators are stopped because either gesture may have started this
            // request.
            mOrderListView.stopRefresh();
            mOrderListView.stopLoadMore();
            
            GetOrdersForMerchantResponse ordersResponse = GetOrdersForMerchantResponse.class.cast(body);
            // An empty page at offset 0 swaps the list for the tap-to-refresh view. An empty later
            // page leaves the shown rows alone, and only the footer is switched off below.
            if (ordersResponse.getOrderList().getList() == null || ordersResponse.getOrderList().getList().size() == 0)
            {
                mProgressView.setVisibility(View.GONE);

                if (mStartIndex == 0)
                {
                    mNoDataView.setVisibility(View.VISIBLE);
                    mNoDataText.setText("没有相关订单，点击刷新");

                    mOrderListView.setVisibility(View.GONE);
                }
            }
            else
            {
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.GONE);
                mOrderListView.setVisibility(View.VISIBLE);

                // A refresh replaces the rows and a load-more appends to them. For example, 10
                // rows shown plus a returned page of 10 gives 20 rows.
                if (mRequestByRefresh)
                {
                    mOrderList.clear();
                }
                mOrderList.addAll(ordersResponse.getOrderList().getList());
                mAdapter.setData(mOrderList, mOrderMenuType);
                
                // After a first-page load the list scrolls back to the top, so a refresh is not
                // left scrolled into old positions.
                if (mStartIndex == 0)
                {
                    mOrderListView.setSelection(0);
                }
            }
            mRequestByRefresh = false;
            
            // When the server reports no more rows, the footer is disabled and the offset returns
            // to 0. Otherwise the next offset is the current row count.
            if (!ordersResponse.getOrderList().isHasMore())
            {
                mOrderListView.setPullLoadEnable(false);
                mStartIndex = 0;
            }
            else
            {
                mOrderListView.setPullLoadEnable(true);
                mStartIndex = mOrderList.size();
            }
        }
    }
    

    @Override
    protected void handleVolleyError(VolleyError error)
    {
        super.handleVolleyError(error);

        if (LOG) Log.d(TAG, "handleVolleyError Enter|");

        // The spinner is hidden whichever kind of request failed.
        if (mProgressView.getVisibility() == View.VISIBLE)
        {
            mProgressView.setVisibility(View.GONE);
        }

        // When the failed request had offset 0, the list is swapped for the retry view. A failed
        // load-more only stops the pull indicators and keeps the rows shown.
        if (mRequestByRefresh)
        {
            mOrderListView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataText.setText("订单加载失败，点击重试");
        }
        else
        {
            mOrderListView.stopLoadMore();
            mOrderListView.stopRefresh();
        }
        mRequestByRefresh = false;
    }


    @Override
    protected boolean handleExceptionResponse(CommonResponseHeader header, JSONObject response)
    {
        super.handleExceptionResponse(header, response);

        if (LOG) Log.d(TAG, "handleExceptionResponse Enter|");
        
        if ("searchOrdersForMerchant".equals(header.getRequestId())
                || "getPostAndPickUpOrdersForMerchant".equals(header.getRequestId())
                || "getQuickPassOrdersForMerchant".equals(header.getRequestId())
                || "getRechargOrdersForMerchant".equals(header.getRequestId()))
        {
            // If an order-change notice was deferred after this request went out, the first page
            // is requested again instead of showing a failure.
            if (mNeedRefreshWhenResume)
            {
                updateOrderList(0, mPageSize);
            }
            else
            {                
                mProgressView.setVisibility(View.GONE);

                if (mRequestByRefresh)
                {
                    mOrderListView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    mNoDataText.setText("订单加载失败，点击重试");
                }
                else
                {
                    mOrderListView.stopLoadMore();
                    mOrderListView.stopRefresh();
                }
                mRequestByRefresh = false;
            }
        }

        // Returns true for every exception response, including request ids this screen does not
        // handle.
        return true;
    }
    

    /**
     * Builds the request for the current menu type at the given offset and sends it. It then
     * decides how loading is shown, and it must run before any response handler reads mStartIndex
     * or mRequestByRefresh.
     */
    private void updateOrderList(int startIndex, int pageSize)
    {
        if (LOG) Log.d(TAG, "updateOrderList Enter| startIndex = " + startIndex);

        mStartIndex = startIndex;
        mPageSize = pageSize;

        // Only offset 0 sets the refresh flag. A load-more keeps the false value left by the
        // previous response.
        if (mStartIndex == 0)
        {
            mRequestByRefresh = true;
        }
        
        // The waiting-* types use the handling page type and the others use the all page type.
        // Delivery and pickup differ only by post type, recharge and quick-pass use their own
        // requests, and any other value falls back to keyword search.
        switch (mOrderMenuType)
        {
        case Constants.MAIN_MENU_TYPE_WAITING_DELIVERY:
        {
            GetStandardOrdersForMerchantRequest request = new GetStandardOrdersForMerchantRequest();
            request.setPostType(Constants.POST_TYPE_RECEIPT);
            request.setPageType(Constants.ORDER_LIST_PAGE_TYPE_HANDLING);
            request.setKeyword(mKeyWord);
            request.setPageSize(mPageSize);
            request.setStartIdx(mStartIndex);
            makeJSONRequest(request);
            break;
        }
        case Constants.MAIN_MENU_TYPE_WAITING_PICKUP:
        {
            GetStandardOrdersForMerchantRequest request = new GetStandardOrdersForMerchantRequest();
            request.setPostType(Constants.POST_TYPE_PICKUP);
            request.setPageType(Constants.ORDER_LIST_PAGE_TYPE_HANDLING);
            request.setKeyword(mKeyWord);
            request.setPageSize(mPageSize);
            request.setStartIdx(mStartIndex);
            makeJSONRequest(request);
            break;
        }
        case Constants.MAIN_MENU_TYPE_WAITING_RECHARGE:
        {
            GetRechargOrdersForMerchantRequest request = new GetRechargOrdersForMerchantRequest();
            request.setPageType(Constants.ORDER_LIST_PAGE_TYPE_HANDLING);
            request.setKeyword(mKeyWord);
            request.setPageSize(mPageSize);
            request.setStartIdx(mStartIndex);
            makeJSONRequest(request);
            break;
        }
            
        case Constants.MAIN_MENU_TYPE_DELIVERY:
        {
            GetStandardOrdersForMerchantRequest request = new GetStandardOrdersForMerchantRequest();
            request.setPostType(Constants.POST_TYPE_RECEIPT);
            request.setPageType(Constants.ORDER_LIST_PAGE_TYPE_ALL);
            request.setKeyword(mKeyWord);
            request.setPageSize(mPageSize);
            request.setStartIdx(mStartIndex);
            makeJSONRequest(request);
            break;
        }
        case Constants.MAIN_MENU_TYPE_PICKUP:
        {
            GetStandardOrdersForMerchantRequest request = new GetStandardOrdersForMerchantRequest();
            request.setPostType(Constants.POST_TYPE_PICKUP);
            request.setPageType(Constants.ORDER_LIST_PAGE_TYPE_ALL);
            request.setKeyword(mKeyWord);
            request.setPageSize(mPageSize);
            request.setStartIdx(mStartIndex);
            makeJSONRequest(request);
            break;
        }
        case Constants.MAIN_MENU_TYPE_RECHARGE:
        {
            GetRechargOrdersForMerchantRequest request = new GetRechargOrdersForMerchantRequest();
            request.setPageType(Constants.ORDER_LIST_PAGE_TYPE_ALL);
            request.setKeyword(mKeyWord);
            request.setPageSize(mPageSize);
            request.setStartIdx(mStartIndex);
            makeJSONRequest(request);
            break;
        }
        case Constants.MAIN_MENU_TYPE_QUICKPASS:
        {
            GetQuickPassOrdersForMerchantRequest request = new GetQuickPassOrdersForMerchantRequest();
            request.setKeyword(mKeyWord);
            request.setPageSize(mPageSize);
            request.setStartIdx(mStartIndex);
            makeJSONRequest(request);
            break;
        }
            
        default:
        {
            SearchOrdersForMerchantRequest request = new SearchOrdersForMerchantRequest();
            request.setKeyword(mKeyWord);
            request.setPageSize(mPageSize);
            request.setStartIdx(mStartIndex);
            makeJSONRequest(request);
            break;
        }
        }

        // The progress view replaces everything only when the empty or retry view is up or no rows
        // are loaded yet. Otherwise the rows stay visible and the pull indicator or a waiting
        // dialog shows the progress.
        if (mNoDataView.getVisibility() == View.VISIBLE || mOrderList.size() == 0)
        {
            mOrderListView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);
        }
        else
        {
            // The waiting dialog is used only for a deferred, change-triggered reload over
            // existing rows, since a pull gesture has its own indicator. This check must come
            // before the flag is cleared below.
            if (mNeedRefreshWhenResume)
            {
                showWaitingDialog("正在刷新...");
            }
        }
        // Cleared after sending, so handleExceptionResponse sees true only if a new notice was
        // deferred while this request was pending.
        mNeedRefreshWhenResume = false;
    }


    @Override
    protected int getRootLayoutId()
    {
        return R.id.order_list_layout;
    }


    @Override
    protected void handleTitleInflated(Title title)
    {
        // Stored so onCreate can set the title text. The right button is hidden and the left
        // button closes the screen.
        mTitle = title;
        mTitle.setRButtonVisibility(View.GONE);
        mTitle.setLButtonDrawableResoure(R.drawable.back_vector);
        mTitle.setLButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                OrderListActivity.this.finish();
            }
        });
    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        // Tapping the empty or retry view reloads from the first page.
        case R.id.order_list_nodata:
            updateOrderList(0, mPageSize);
            break;

        default:
            break;
        }
    }


    @Override
    public void onRefresh()
    {
        if (LOG) Log.d(TAG, "onRefresh Enter|");
        
        updateOrderList(0, mPageSize);
    }


    @Override
    public void onLoadMore()
    {
        if (LOG) Log.d(TAG, "onLoadMore Enter|");
        
        // Continues from the offset stored by the last successful page.
        updateOrderList(mStartIndex, mPageSize);
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }


    @Override
    public void onOrderMightChange(Intent intent)
    {
        if (LOG) Log.d(TAG, "onOrderMightChange Enter|");

        // Reloads immediately when this activity is on top. Otherwise the reload is deferred until
        // onResume.
        if (isTopActivity())
        {
            updateOrderList(0, mPageSize);
        }
        else
        {
            mNeedRefreshWhenResume = true;
        }
    }

}
