/*
 * Collects shipping details for one order and submits a deliver request for it. A switch image
 * toggles between a courier shipment and a shipment without courier. A courier shipment needs a
 * company picked in a separate list activity and a tracking number, either typed or scanned.
 * Without courier, the request is sent with a fixed express id and name. Both child activities
 * report back through onActivityResult, told apart by request code. On success a hint dialog
 * appears; when it is dismissed, the activity broadcasts OrderDetailBaseActivity's order-status
 * action with the order id and finishes.
 */
package com.dalbevio.merchant.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.base.HasJSONRequestActivity;
import com.dalbevio.merchant.common.Constants;
import com.dalbevio.merchant.common.utils.Utils;
import com.dalbevio.merchant.entity.request.order.DoDeliverRequest;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;
import com.dalbevio.merchant.entity.response.CommonResponseHeader;
import com.dalbevio.merchant.entity.response.embedded.order.DeliveryCompanyInfo;
import com.dalbevio.merchant.scanner.activity.CaptureActivity;
import com.dalbevio.merchant.view.Title;

import org.json.JSONObject;

public class SendOutGoodsActivity extends HasJSONRequestActivity implements View.OnClickListener
{
    private static final boolean LOG = true;
    private static final String TAG = "SendOutGoodsActivity";
    
    /**
     * Request codes that tell the scanner result apart from the company-picker result in
     * onActivityResult.
     */
    private int SCAN_REQUEST_CODE = 10001;
    private int CHOOSE_DELIVERY_COMPANY_REQUEST_CODE = 10002;
    
    private ImageView mCompanyOnOffImg = null;
    private LinearLayout mDeliveryInfoView = null;
    private LinearLayout mDeliveryCompanyNameView = null;
    private TextView mDeliveryCompanyName = null;
    private EditText mDeliveryNumEdit = null;
    private ImageView mDeliveryNumScanner = null;
    private EditText mSellerMessageEdit = null;
    private Button mSendOutButton = null;
    
    /**
     * The picked courier company. It is null until the picker returns a bundle and is set back to
     * null when the picker returns without one.
     */
    private DeliveryCompanyInfo mDeliveryInfo = null;
    
    private long mOrderId = 0;
    /**
     * Set only by a successful doDeliver response, so onDismiss can tell that the dismissed dialog
     * was the success hint. onDismiss clears it, so a later dismiss does not broadcast twice.
     */
    private boolean mSendOutSuccess = false;
    /**
     * Starts true, matching the visible company section, and is flipped by the switch image.
     */
    private boolean mIsDelivery = true;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        if (LOG) Log.d(TAG, "onCreate Enter|");
        
        setContentView(R.layout.send_out_layout);

        mCompanyOnOffImg = (ImageView) findViewById(R.id.send_out_company_on_off);
        mCompanyOnOffImg.setOnClickListener(this);
        mDeliveryInfoView = (LinearLayout) findViewById(R.id.send_out_company_info_view);
        mDeliveryCompanyNameView = (LinearLayout) findViewById(R.id.send_out_company_name_view);
        mDeliveryCompanyNameView.setOnClickListener(this);
        mDeliveryCompanyName = (TextView) findViewById(R.id.send_out_company_name);
        mDeliveryNumEdit = (EditText) findViewById(R.id.send_out_delivery_num);
        mDeliveryNumScanner = (ImageView) findViewById(R.id.send_out_delivery_num_scanner);
        mDeliveryNumScanner.setOnClickListener(this);
        mSellerMessageEdit = (EditText) findViewById(R.id.send_out_seller_message);
        mSendOutButton = (Button) findViewById(R.id.send_out_button);
        mSendOutButton.setOnClickListener(this);
        
        // The order id defaults to -1 when the extra is missing.
        mOrderId = this.getIntent().getLongExtra("StartSendOutGoods_OrderId", -1);

        if (LOG) Log.d(TAG, "onCreate Leave| mOrderId = " + mOrderId);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A scan result is accepted only when the scanner returns result code 1000 with a non-null
        // code.
        if (data != null && requestCode == SCAN_REQUEST_CODE && resultCode == 1000)
        {
            String code = data.getStringExtra("codeResult");
            if (code != null)
            {
                mDeliveryNumEdit.setText(code);
                // Moves the cursor to the end of the scanned text.
                mDeliveryNumEdit.setSelection(mDeliveryNumEdit.getText().toString().length());
            }
        }
        else if (data != null && requestCode == CHOOSE_DELIVERY_COMPANY_REQUEST_CODE && resultCode == RESULT_OK)
        {
            // Cleared first, so a picker result without a bundle leaves no stale company and also
            // blanks the label.
            mDeliveryInfo = null;
            Bundle bundle = data.getBundleExtra("DeliveryCompanyList_DeliveryCompanyInfo");
            if (bundle != null)
            {
                mDeliveryInfo = new DeliveryCompanyInfo();
                mDeliveryInfo.fromBundle(bundle);
                mDeliveryCompanyName.setText(mDeliveryInfo.getName());
            }
            else
            {
                mDeliveryCompanyName.setText("");
            }
        }
    }
    

    @Override
    protected void handleSuccessResponse(CommonResponseHeader header, BaseResponseEntity body)
    {
        // The waiting dialog is dismissed for any success response, but only doDeliver marks the
        // send as successful.
        dismissWaitingDialog();
        
        if ("doDeliver".equals(header.getRequestId()))
        {
            mSendOutSuccess = true;
            this.showHintDialog(R.drawable.success, "发货成功");
        }
    }


    @Override
    protected boolean handleExceptionResponse(CommonResponseHeader header, JSONObject response)
    {
        // If the base class did not handle the error, the header's exception text is shown in a
        // failure hint. Either way the method returns true.
        boolean ret = super.handleExceptionResponse(header, response);
        if (!ret)
        {
            this.showHintDialog(R.drawable.failure, header.getExeption());
        }
        
        return true;
    }


    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        // Only the dismissal of the success hint broadcasts the change and closes the screen.
        if (mSendOutSuccess)
        {
            mSendOutSuccess = false;

            Intent intent = new Intent(OrderDetailBaseActivity.ACTION_ORDER_STATUS_MIGHT_CHANGE);
            intent.putExtra("OrderStatusChangeBroadcast_OrderId", mOrderId);
            this.sendBroadcast(intent);

            finish();
        }
    }


    @Override
    protected int getRootLayoutId()
    {
        return R.id.send_out_layout;
    }
    
    @Override
    protected void handleTitleInflated(Title title)
    {
        title.setTitleName("发货信息");
        title.setLButtonDrawableResoure(R.drawable.back_vector);
        title.setLButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                SendOutGoodsActivity.this.finish();
            }
        });
    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.send_out_company_on_off:
            if (mIsDelivery)
            {
                mIsDelivery = false;
                mCompanyOnOffImg.setImageResource(R.drawable.switch_off);
                mDeliveryInfoView.setVisibility(View.GONE);
            }
            else
            {
                mIsDelivery = true;
                mCompanyOnOffImg.setImageResource(R.drawable.switch_on);
                mDeliveryInfoView.setVisibility(View.VISIBLE);
            }
            break;

        case R.id.send_out_company_name_view:
        {
            Intent intent = new Intent();
            intent.setClass(this, DeliveryCompanyListActivity.class);
            this.startActivityForResult(intent, CHOOSE_DELIVERY_COMPANY_REQUEST_CODE);
        }
            break;

        case R.id.send_out_delivery_num_scanner:
            Intent intent = new Intent();
            intent.setClass(this, CaptureActivity.class);
            intent.putExtra("startCaptureType", Constants.START_CAPTURE_FORM_OTHER);
            this.startActivityForResult(intent, SCAN_REQUEST_CODE);
            break;

        case R.id.send_out_button:
            // Without courier, the request is sent with express id 300, a fixed name and an empty
            // tracking number.
            if (!mIsDelivery)
            {
                DoDeliverRequest request = new DoDeliverRequest();
                request.setOrderId(mOrderId);
                request.setExpressId(300L);
                request.setExpressName("其他");
                request.setExpressOrderNo("");
                request.setMerchantMessage(mSellerMessageEdit.getText().toString().trim());
                this.makeJSONRequest(request);
                
                this.showWaitingDialog("正在提交...");
            }
            else
            {
                // A courier shipment needs both a picked company and a non-empty company label.
                if (mDeliveryInfo != null && !Utils.isNullText(mDeliveryCompanyName.getText()))
                {
                    // A tracking number is required unless the picked company's id is 300, the
                    // same id the no-courier branch sends. For example, an empty number with id
                    // 300 is still submitted.
                    if (Utils.isNullText(mDeliveryNumEdit.getText().toString().trim()) && mDeliveryInfo.getExpressId() != 300L)
                    {
                        this.showPopupHint("请输入物流单号");
                        // Leaves the switch without sending a request.
                        break;
                    }
                    
                    DoDeliverRequest request = new DoDeliverRequest();
                    request.setOrderId(mOrderId);
                    request.setExpressId(mDeliveryInfo.getExpressId());
                    request.setExpressName(mDeliveryInfo.getName());
                    request.setExpressOrderNo(mDeliveryNumEdit.getText().toString().trim());
                    request.setMerchantMessage(mSellerMessageEdit.getText().toString().trim());
                    this.makeJSONRequest(request);
                    
                    this.showWaitingDialog("正在提交...");
                }
                else
                {
                    this.showPopupHint("请选择物流公司");
                }
            }
            break;

        default:
            break;
        }
    }

}
