/*
 * Login screen for the merchant account. It fills in the saved user name, shows a clear icon
 * beside each field only while that field holds non-blank text, and checks input before sending a
 * login request through the inherited makeJSONRequest. A success reply tagged "storeOpSignin"
 * stores the session data, starts the push service and opens the main screen. An
 * incorrect-password error wipes the stored token, the password field and any remembered password.
 * The "StartActivityType" value is taken from whichever intent started or re-delivered this screen
 * and is passed on to the main screen.
 */
package com.dalbevio.merchant.activity.start;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.base.HasJSONRequestActivity;
import com.dalbevio.merchant.activity.main.DalbevioMainActivity;
import com.dalbevio.merchant.common.Constants;
import com.dalbevio.merchant.common.utils.Utils;
import com.dalbevio.merchant.entity.ErrorCode;
import com.dalbevio.merchant.entity.request.sysuser.LoginRequest;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;
import com.dalbevio.merchant.entity.response.CommonResponseHeader;
import com.dalbevio.merchant.entity.response.sysuser.LoginResponse;
import com.dalbevio.merchant.push.InAppPushService;
import com.dalbevio.merchant.push.PushServiceBase;
import com.dalbevio.merchant.view.Title;

import org.json.JSONObject;

public class DalbevioLoginActivity extends HasJSONRequestActivity implements
		View.OnClickListener {

	public final static int ENGINE_UPDATE = 1000;
	private static final int REQUEST_SIGNUP = 0;
	private static final int REQUEST_FORGET_PASSWORD = 1;

	private EditText mUserNameEditText;
	private EditText mPasswordEditText;

	private ImageView mClearButtonAccount;
	private ImageView mClearButtonPassword;

	private Button mLoginButton;

	private String userName;
	private String password;
	/**
	 * Holds the digest computed in login(); only this digest, never the typed password, is put
	 * into the request.
	 */
	private String passwordMD5;

	protected static final String TAG = DalbevioLoginActivity.class.getName();

	/**
	 * PUSH服务用 保存前一个Activity的来源标识
	 */
	private int mIntentStartType = -1;

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A re-delivered intent may carry a user name that replaces the field text; otherwise the
		// field keeps its current text.
		if (intent.hasExtra("USER_NAME")) {
			mUserNameEditText.setText(intent.getStringExtra("USER_NAME"));
		}

		// PUSH服务用 保存前一个Activity的来源标识
		mIntentStartType = intent.getIntExtra(
				"StartActivityType", -1);
		// The start type is re-read on every new intent, so an intent without the extra resets it
		// to -1.
		Log.d(TAG, "onNewIntent Leave|mIntentStartType = "
				+ mIntentStartType);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);

		// PUSH服务用 保存前一个Activity的来源标识
		mIntentStartType = getIntent().getIntExtra(
				"StartActivityType", -1);
		Log.d(TAG, "onCreate Debug|mIntentStartType = " + mIntentStartType);

		mUserNameEditText = (EditText) findViewById(R.id.account_edittext);
		mPasswordEditText = (EditText) findViewById(R.id.password_edittext);

		mClearButtonAccount = (ImageView) findViewById(R.id.clear_button_account);
		mClearButtonAccount.setOnClickListener(this);
		mClearButtonPassword = (ImageView) findViewById(R.id.clear_button_password);
		mClearButtonPassword.setOnClickListener(this);

		mLoginButton = (Button) findViewById(R.id.login_button);
		mLoginButton.setOnClickListener(this);

		// Visibility is decided on trimmed text, so input of only spaces such as "   " hides the
		// clear icon.
		mUserNameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String sText = s.toString();
				if (sText == null) {
					sText = "";
				} else {
					sText = sText.trim();
				}

				if ("".equals(sText)) {
					mClearButtonAccount.setVisibility(View.GONE);
				} else {
					mClearButtonAccount.setVisibility(View.VISIBLE);
				}

			}
		});

		// Same rule as the account watcher, but applied to the password field and its clear icon.
		mPasswordEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String sText = s.toString();
				if (sText == null) {
					sText = "";
				} else {
					sText = sText.trim();
				}

				if ("".equals(sText)) {
					mClearButtonPassword.setVisibility(View.GONE);
				} else {
					mClearButtonPassword.setVisibility(View.VISIBLE);
				}
			}
		});

		// Restores the last successful login name, which handleSuccessResponse saves after each
		// login.
		userName = Utils.getSavedLoginName(this);

		mUserNameEditText.setText(userName);

		// 将光标位置设为文本末尾
		mUserNameEditText.setSelection(mUserNameEditText.getText().toString()
				.length());

		// 密码清空
		mPasswordEditText.setText("");

	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 清理Account输入框
		case R.id.clear_button_account:
			mUserNameEditText.setText("");
			// Focus is requested again so the cursor lands in the field that was just emptied.
			mUserNameEditText.setFocusable(true);
			mUserNameEditText.requestFocus();
			break;

		// 清理Password输入框
		case R.id.clear_button_password:
			mPasswordEditText.setText("");
			mPasswordEditText.setFocusable(true);
			mPasswordEditText.requestFocus();
			break;
		// 登录按钮
		case R.id.login_button:
			login();
			break;
		default:
			break;
		}
	}

	public void login() {
		// The user name is trimmed, so " abc " is sent and saved as "abc".
		userName = mUserNameEditText.getText().toString().trim();
		if (Utils.isNullText(userName)) {
			showPopupHint(R.string.popup_hint_username_null);
		} else {
			// The password is not trimmed, so leading or trailing spaces become part of the hashed
			// value.
			password = mPasswordEditText.getText().toString();
			if (Utils.isNullText(password)) {
				showPopupHint(R.string.popup_hint_password_null);
			} else {
				passwordMD5 = Utils.getMd5(password);

				// Connectivity is checked only after both fields pass, so an offline user still
				// gets the empty-field hints first.
				if (isNetworkAvailable()) {
					LoginRequest body = new LoginRequest();
					body.setDeviceId(Utils.getIMEICode(this));
					body.setType(1);
					body.setOs(Constants.OS_ANDROID);
					body.setSysUserName(userName);
					body.setPasswordMD5(passwordMD5);
					body.setOsVersion(Utils.getOsVersionString());

					// The waiting dialog is shown after the request is queued; the success handler
					// dismisses it.
					makeJSONRequest(body);

					showWaitingDialog(R.string.popup_dialog_signing_in);
				} else {
					showPopupHint(R.string.popup_hint_network_problem);
				}
			}
		}
	}

	@Override
	protected void handleSuccessResponse(CommonResponseHeader header,
			BaseResponseEntity body) {
		dismissWaitingDialog();

		// 返回的是店主登录
		if ("storeOpSignin".equals(header.getRequestId())) {
			// The cast depends on a "storeOpSignin" reply always carrying a LoginResponse body.
			LoginResponse loginResponse = (LoginResponse) body;
			Utils.saveUserToken(this, loginResponse.getToken());
			// Saves the trimmed name taken in login(), which the next onCreate puts back into the
			// account field.
			Utils.saveUserLoginName(this, userName);
			Utils.saveOpenfireUser(this, loginResponse.getOpenfireUser(),
					loginResponse.getOpenfirePassword());
			Utils.saveLoginResponse(loginResponse);

			Utils.saveIsLoginFlag(this, true);

			// 不显示记住密码或者不需要填写密码弹窗
			Utils.clearRememberFlag(this);

			// 增加PUSH服务
			Intent serviceIntent = new Intent(InAppPushService.ACTION_CONNECT);
			// Limited to this app: implicit service intents are refused from Android 5 on.
			serviceIntent.setPackage(getPackageName());
			// The push service receives the same push credentials that were just saved with
			// Utils.saveOpenfireUser.
			serviceIntent
					.putExtra(PushServiceBase.OPENFIRE_USERNAME,
							loginResponse.getOpenfireUser());
			serviceIntent.putExtra(PushServiceBase.OPENFIRE_PASSWORD,
					loginResponse.getOpenfirePassword());
			startService(serviceIntent);

			Intent intent = new Intent(this, DalbevioMainActivity.class);
			// Passes on the start type captured in onCreate or onNewIntent; finish() keeps the
			// login screen off the back stack.
			intent.putExtra("StartActivityType", mIntentStartType);
			startActivity(intent);
			finish();

		}
	}

	@Override
	protected boolean handleExceptionResponse(CommonResponseHeader header,
			JSONObject response) {
		// Base handling runs first, then the password-specific cleanup; true is returned for every
		// exception.
		super.handleExceptionResponse(header, response);

		// PASSWORD_IS_INCORRECT=>密码错误，清空密码输入框，清空SharedPref
		if (ErrorCode.APP_USER_PASSWORD_IS_INCORRECT.getCode() == this
				.parseErrorCodeFromException(header.getExeption()).getCode()) {
			// Only the incorrect-password code clears the token; any other error code leaves the
			// stored state as it is.
			Utils.clearUserToken(this);

			// 密码清空
			mPasswordEditText.setText("");

			// 清空记住密码
			Utils.clearRememberPasswordInfo(this);

		}

		return true;
	}

	@Override
	protected int getRootLayoutId() {
		return R.id.login_layout;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful sign-up result closes this screen; other request codes and results are
		// ignored.
		switch (requestCode) {
		case REQUEST_SIGNUP:
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;
		}
	}

	@Override
	protected void handleTitleInflated(Title title) {
		// Right-button clicks reach onClick, where an id not matched by a case falls through the
		// default branch.
		title.setRButtonOnClickListener(this);
		title.setLButtonVisibility(View.GONE);
		title.setRButtonVisibility(View.GONE);
		title.setTitleName("用户登录");
	}
}
