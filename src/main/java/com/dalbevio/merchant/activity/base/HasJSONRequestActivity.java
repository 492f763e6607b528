/*
 * Base activity that sends CommonRequest JSON calls through VolleyWrapper, with itself as both the
 * success listener and the error listener, and then routes each reply by the status in its "head"
 * object. An OK status logs the call to the NETWORK_LOG database, builds the response entity
 * mapped from the header's request id and hands it to the subclass's handleSuccessResponse. Any
 * other status is logged as a server exception and passed to handleExceptionResponse. Transport
 * failures are logged when the request is known and shown as a hint dialog. The image helpers set
 * a placeholder first and load only http or https URLs.
 */
package com.dalbevio.merchant.activity.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dalbevio.merchant.R;
import com.dalbevio.merchant.app.DalbevioFamilyApplication;
import com.dalbevio.merchant.common.Constants;
import com.dalbevio.merchant.db.DatabaseHelper;
import com.dalbevio.merchant.entity.ErrorCode;
import com.dalbevio.merchant.entity.request.ALL_REQUEST_CLASS;
import com.dalbevio.merchant.entity.request.BaseRequestEntity;
import com.dalbevio.merchant.entity.request.CommonRequest;
import com.dalbevio.merchant.entity.request.CommonRequestHeader;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;
import com.dalbevio.merchant.entity.response.CommonResponseHeader;
import com.dalbevio.merchant.entity.response.NobodyResponse;
import com.dalbevio.merchant.volleywrapper.VolleyWrapper;

import org.json.JSONObject;

public abstract class HasJSONRequestActivity extends BaseActivity implements Response.Listener<JSONObject>, Response.ErrorListener {

	private static final boolean LOG = true;

	private static final String TAG = "HasJSONRequestActivity";

	@Override
	public void onErrorResponse(VolleyError error) {
		// Volley's request-less callback form; with a null request nothing is written to the
		// network log and only the dialog appears.
		onErrorResponse(null, error);
	}

	@Override
	public void onErrorResponse(Request<?> request, VolleyError error) {
		if (request != null) {
			// Logs the request's sequence number as its id and -1 for the server begin and end
			// times, since a failed call carries no response header.
			DatabaseHelper.getInstance(getApplicationContext(), DatabaseHelper.NETWORK_LOG).logError(request.getSequence() + "",
					request.getUrl(),
					System.currentTimeMillis(),
					request.getElapsedTime(),
					-1L, -1L,
					error.getLocalizedMessage());
		}
		handleVolleyError(error);
	}

	@Override
	public void onResponse(Request<JSONObject> request, JSONObject json) {

		Log.d("HTTP", "json = " + json.toString());

		DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext(), DatabaseHelper.NETWORK_LOG);

		JSONObject header = json.optJSONObject("head");
		CommonResponseHeader commonHead = new CommonResponseHeader();
		commonHead.fromJSONObject(header);

		// Only Constants.OK counts as success; every other status, including ones
		// handleExceptionResponse does not list, takes the default branch.
		switch (commonHead.getStatus()) {

		case Constants.OK:
			if (request != null) {
				dbHelper.logSuccessRequest(commonHead.getRequestId(),
						request.getUrl(),
						System.currentTimeMillis(),
						request.getElapsedTime(),
						commonHead.getBeginTime(),
						commonHead.getEndTime());
			}
			JSONObject body = json.optJSONObject("body");
			// parseSuccessResponse may return null, so subclasses can receive a null body when no
			// response class is mapped or instantiation fails.
			handleSuccessResponse(commonHead,
					parseSuccessResponse(commonHead.getRequestId(), body));
			break;
		default:

			if (request != null) {
				dbHelper.logServerException(commonHead.getRequestId(), request.getUrl(),
						System.currentTimeMillis(),
						request.getElapsedTime(),
						commonHead.getBeginTime(),
						commonHead.getEndTime(),
						commonHead.getExeption());
			}
			handleExceptionResponse(commonHead, json);
		}
	}

	@Override
	public void onResponse(JSONObject json) {
		// Same routing as the two-argument form, but with a null request the reply is handled
		// without being logged.
		onResponse(null, json);
	}

	/**
	 * Called only for OK replies, with the parsed header and the entity built from the body, which
	 * may be null.
	 */
	protected abstract void handleSuccessResponse(CommonResponseHeader header, BaseResponseEntity body);

	/**
	 * Reads the number before the first colon of the header's exception text, so "1002:expired"
	 * gives 1002, which is looked up with ErrorCode.findByCode. A missing colon makes indexOf
	 * return -1 and substring throw, a null string throws, and non-digits throw
	 * NumberFormatException; all are RuntimeExceptions and yield ErrorCode.END.
	 */
	protected ErrorCode parseErrorCodeFromException(String exception) {
		ErrorCode error = null;
		try {
			int code = Integer.parseInt(exception.substring(0, exception.indexOf(':')));
			error = ErrorCode.findByCode(code);
		}
		catch (RuntimeException e) {
			error = ErrorCode.END;
		}
		return error;
	}

	private BaseResponseEntity parseSuccessResponse(String requestId, JSONObject body) {

		// The response type is chosen by the request id echoed in the reply header, so the head
		// must carry the same id the request was built with.
		Class<? extends BaseResponseEntity> responseClazz = ALL_REQUEST_CLASS.getCorrespondingResponseClass(requestId);
		if (responseClazz != null) {
			// Classes assignable to NobodyResponse skip reflection and ignore the body; a fresh
			// NobodyResponse is returned.
			if (NobodyResponse.class.isAssignableFrom(responseClazz)) {
				return new NobodyResponse();
			} else {
				try {
					// newInstance needs an accessible no-argument constructor; otherwise the
					// exception is printed and null is returned.
					BaseResponseEntity entity = responseClazz.newInstance();
					entity.fromJSONObject(body);
					return entity;
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Returns whether the status was dealt with here, letting an override that calls super act on
	 * the statuses that return false.
	 */
	protected boolean handleExceptionResponse(CommonResponseHeader commonHead, JSONObject json) {

		// The waiting dialog is closed for every non-OK status, before any branch runs.
		dismissWaitingDialog();
		boolean handled = true;
		switch (commonHead.getStatus()) {
		case Constants.UNKNOW_EXCEPTION:
		case Constants.CONNECTION_NOT_AVAILABLE:

			showHintDialog(R.drawable.failure, commonHead.getExeption());
			break;
		case Constants.SESSION_OUT_OF_DATE:
			// only counts as handled once the re-login dialog is actually shown
			handled = false;
			// A "signout" request that meets an expired session shows no dialog and returns false;
			// otherwise a non-cancellable dialog is shown whose button logs out through the
			// application.
			if (!"signout".equals(commonHead.getRequestId())) {
				try {
					// Showing a dialog for an activity whose window is gone throws
					// BadTokenException; it is caught, so handled stays false.
					new AlertDialog.Builder(HasJSONRequestActivity.this)
							.setCancelable(false)
							.setTitle("您的登录已经过期")
							.setMessage("请重新登录")
							.setPositiveButton("去登录",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											DalbevioFamilyApplication.instance().logout();
										}
									})
							.create()
							.show();
					handled = true;
				}
				catch (WindowManager.BadTokenException bte) {
					bte.printStackTrace();
				}
			}
			break;
		default:
			// Unlisted statuses return false, with only the waiting dialog dismissed.
			handled = false;
		}
		return handled;
	}

	/**
	 * Picks the message by the error's class, falling back to the first one for other error types.
	 * NoConnectionError is tested before NetworkError because in Volley it is a subclass of
	 * NetworkError; reversing them would hide the no-connection message.
	 */
	protected void handleVolleyError(VolleyError error) {
		dismissWaitingDialog();
		String msg = "网络连接不可用，请稍后重试";
		if (error instanceof TimeoutError) {
			msg = "操作超时，请稍后重试";
		}
		else if (error instanceof ServerError) {
			msg = "服务暂时不可用，请稍后重试";
		}
		else if (error instanceof ParseError) {
			msg = "服务器返回了不能解析的数据，请稍后重试";
		}
		else if (error instanceof NoConnectionError) {
			msg = "没有连接，请稍后重试";
		}
		else if (error instanceof NetworkError) {
			msg = "服务器没有响应，请稍后重试";
		}
		showHintDialog(R.drawable.failure, msg);
	}

	/**
	 * 发送CommonRequest类型的请求
	 * 
	 * @see CommonRequest
	 * @param body 请求体实体对象
	 */
	public void makeJSONRequest(BaseRequestEntity body) {
		makeJSONRequest(body, false);
	}

	/**
	 * 发送CommonRequest类型的请求
	 * 
	 * @see CommonRequest
	 * @param body 请求体实体对象
	 * @param noRetry 是否不重试
	 */
	public void makeJSONRequest(BaseRequestEntity body, boolean noRetry) {
		// The header is built from this activity and the body, then both are wrapped into one
		// CommonRequest sent with this activity as both listeners.
		CommonRequestHeader header = CommonRequestHeader.create(this, body);
		CommonRequest request = new CommonRequest(header, body);
		VolleyWrapper.getJson(request,
				this, this, noRetry);
	}

	/**
	 * Builds a header without sending it, so it can be changed and then sent through
	 * makeJSONRequestWithHeader.
	 */
	public CommonRequestHeader makeJSONHeader(BaseRequestEntity body) {
		return CommonRequestHeader.create(this, body);
	}

	/**
	 * 使用自定义请求头发送请求
	 * 
	 * @param header 自定义的请求头
	 * @param body 请求体
	 */
	public void makeJSONRequestWithHeader(CommonRequestHeader header, BaseRequestEntity body) {
		CommonRequest request = new CommonRequest(header, body);
		VolleyWrapper.getJson(request,
				this, this, false);
	}

	public void makeJSONRequestWithHeader(CommonRequestHeader header, BaseRequestEntity body, boolean noRetry) {
		CommonRequest request = new CommonRequest(header, body);
		VolleyWrapper.getJson(request,
				this, this, noRetry);
	}

	public void getMerchantOrStoreLogo(String url, ImageView iv) {
		// Decoding is bounded by two dimension resources, passed as width then height.
		getImage(url, iv, R.drawable.default_, R.drawable.default_,
				getResources().getDimensionPixelSize(R.dimen.dimen100_0dp),
				getResources().getDimensionPixelSize(R.dimen.dimen80_0dp));
	}

	public void getProductDetailImage(String url, ImageView iv, int maxWidth, int maxHeight) {
		getImage(url, iv, R.drawable.detail_default, R.drawable.detail_default, maxWidth, maxHeight);
	}

	public void getMerchantOrStoreLogo(String url, ImageView iv, int maxWidth, int maxHeight) {
		getImage(url, iv, R.drawable.default_, R.drawable.default_, maxWidth, maxHeight);
	}

	/**
	 * Passing 0 for both resource ids leaves the view's current drawable in place until the load
	 * completes.
	 */
	public void getImage(String url, ImageView iv) {
		getImage(url, iv, 0, 0);
	}

	/**
	 * The view's current size is used as the decode limit; before layout, getWidth and getHeight
	 * return 0.
	 */
	public void getImage(String url, ImageView iv, int defaultImageResId, int errorImageResId) {
		getImage(url,
				iv,
				defaultImageResId,
				errorImageResId,
				iv.getWidth(),
				iv.getHeight());
	}

	public void getImage(String url, ImageView iv, int defaultImageResId, int errorImageResId, ImageView.ScaleType scaleType) {
		getImage(url, iv, defaultImageResId, errorImageResId, iv.getWidth(), iv.getHeight(), scaleType);
	}

	public void getImage(String url, ImageView iv, int defaultImageResId, int errorImageResId, int maxWidth, int maxHeight) {
		// The placeholder is set first, so a null or non-http URL still leaves the default image
		// showing; such URLs are never sent to Volley.
		if (iv != null) {
			if (defaultImageResId != 0) iv.setImageResource(defaultImageResId);
			if (url == null) return;
			if (!url.startsWith("http://") && !url.startsWith("https://")) return;
			VolleyWrapper.getImage(url, null, iv, defaultImageResId, errorImageResId, maxWidth, maxHeight);
		}
	}

	/**
	 * Same checks as the overload above, with the scale type passed on to VolleyWrapper.
	 */
	public void getImage(String url, ImageView iv, int defaultImageResId, int errorImageResId, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
		if (iv != null) {
			if (defaultImageResId != 0) iv.setImageResource(defaultImageResId);
			if (url == null) return;
			if (!url.startsWith("http://") && !url.startsWith("https://")) return;
			VolleyWrapper.getImage(url, null, iv, defaultImageResId, errorImageResId, maxWidth, maxHeight, scaleType);
		}
	}

}
