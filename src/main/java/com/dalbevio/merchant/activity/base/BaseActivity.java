/*
 * Provides a FragmentActivity base that gives each screen a waiting dialog, an auto-closing hint
 * dialog, a one- or two-button confirm dialog and a bottom popup hint, plus helpers for network
 * state, the soft keyboard, double clicks and the top activity. An isActive flag, set in onCreate
 * and onResume and cleared in onPause, gates every show method, so nothing appears while the
 * activity is paused. Screen size read in onCreate positions the dialogs and sizes the popup. One
 * shared AutoDismissHandler times out the hint dialog with message 1 and the popup with message 0,
 * and the dismiss callbacks remove those messages so a hint closed early is not closed a second
 * time. onDestroy dismisses and drops every window and unregisters the activity from the
 * application.
 */
package com.dalbevio.merchant.activity.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevio.merchant.BuildConfig;
import com.dalbevio.merchant.R;
import com.dalbevio.merchant.app.DalbevioFamilyApplication;
import com.dalbevio.merchant.view.Title;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Activity基类，实现了等待框和提示框的功能
 *
 *
 */
public abstract class BaseActivity extends FragmentActivity implements
		DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
		PopupWindow.OnDismissListener, Title.OnInflateFinishListener {

	/**
	 * getClass() resolves to the concrete subclass, so log lines carry the subclass name, not
	 * BaseActivity.
	 */
	private final String TAG = getClass().getName();
	private final boolean LOG = BuildConfig.DEBUG;

	/**
	 * Pixel size of the default display, filled in onCreate and zero before it; the dialog offsets
	 * and the popup width are computed from these.
	 */
	public int mSreenHeight = 0;
	public int mSreenWidth = 0;

	/**
	 * True between onCreate/onResume and onPause; every show method returns without doing anything
	 * while it is false.
	 */
	private boolean isActive;

	/**
	 * Must name a view in this activity's layout; showPopupHint anchors the popup to it and skips
	 * showing it when the view is not found.
	 */
	protected abstract int getRootLayoutId();

	private Dialog mWaitingDialog = null;
	private Dialog hintDialog;
	private PopupWindow popupHitWindow;

	private Dialog confirmDialog = null;
	private TextView confirmDialogContent = null;
	private TextView confirmDialogBtn = null;
	private TextView confirmDialogLeftBtn;
	private TextView confirmDialogRightBtn;

	/**
	 * Created lazily by the first hint dialog or popup, then shared by both; message 0 closes the
	 * popup and message 1 closes the hint dialog.
	 */
	private AutoDismissHandler autoDismissHandler = null;

	private long mLastClickTime = 0;// 上次点击时间

	@Override
	public void onInflateFinished(Title title) {
		handleTitleInflated(title);
	}

	/**
	 * 控制Title的返回按钮和标题的显示 如果需要显示App名字，直接在资源中配置，不要显示MenuReference
	 * 
	 * @param title
	 */
	protected abstract void handleTitleInflated(Title title);

	/**
	 * Holds the activity only weakly, so a delayed message still queued after the activity is gone
	 * does not keep it in memory.
	 */
	static final class AutoDismissHandler extends Handler {
		private WeakReference<BaseActivity> activityRef;

		public AutoDismissHandler(BaseActivity activity) {
			activityRef = new WeakReference<BaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The activity has been collected, so the timed dismissal is dropped.
			if (null == activityRef || null == activityRef.get()) {
				return;
			}
			if (msg.what == 0) {
				// 触发popup消失
				activityRef.get().popupHintAboutToDismiss();
			} else if (msg.what == 1) {
				// 触发对话框消失
				activityRef.get().dismissHintDialog();
			}
		}
	}

	/**
	 * 显示对话等待对话框
	 * 
	 * @param id
	 *            文字内容id
	 */
	public void showWaitingDialog(int id) {
		// An id of 0 means no resource lookup and an empty label.
		String text = "";
		if (0 != id) {
			text = getResources().getString(id);
		}
		showWaitingDialog(text);
	}

	/**
	 * 显示对话等待对话框
	 * 
	 * @param text
	 *            文字内容String
	 */
	@SuppressLint("InflateParams")
	public void showWaitingDialog(String text) {
		// The previous waiting dialog is dismissed first, so at most one waiting dialog from this
		// activity is on screen.
		if (isActive) {
			dismissWaitingDialog();
			mWaitingDialog = new Dialog(BaseActivity.this,
					R.style.WAITING_GB);
			mWaitingDialog.setContentView(getLayoutInflater().inflate(
					R.layout.waiting_dialog, null));
			Window dialogWindow = mWaitingDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
			// The 380 by 340 window is centred by hand from the top-left: on a 1080 by 1920 screen
			// x = 540 - 190 = 350 and y = 960 - 170 = 790.
			lp.x = mSreenWidth / 2 - 190; // 设置x坐标
			lp.y = mSreenHeight / 2 - 170; // 设置y坐标
			lp.width = 380;
			lp.height = 340;
			lp.alpha = 0.7f; // 设置透明度
			dialogWindow.setAttributes(lp);
			View indicationImageView = mWaitingDialog.findViewById(R.id.ind_image);
			// 36000 degrees is 100 turns in 200 s, so 2 s per turn, and a repeat count of 100 runs
			// it 101 times in all.
			RotateAnimation animation = new RotateAnimation(0, 36000,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setInterpolator(new LinearInterpolator());
			animation.setRepeatCount(100);
			animation.setDuration(200 * 1000);
			indicationImageView.startAnimation(animation);
			TextView indicationTextView = (TextView) mWaitingDialog.findViewById(R.id.ind_text);
			indicationTextView.setText(text);
			mWaitingDialog.show();
			// Cancelling with back goes to onCancel, which dismisses the dialog.
			mWaitingDialog.setOnCancelListener(this);
		}

	}

	/**
	 * 隐藏等待对话框
	 */
	public void dismissWaitingDialog() {
		if (mWaitingDialog != null) {
			mWaitingDialog.dismiss();
		}
	}

	/**
	 * 显示等待对话框，并且不可取消
	 * 
	 * @param text
	 *            文字内容String
	 */
	public void showNotCancelWaitingDialog(String text) {
		showWaitingDialog(text);
		// Applies to whatever mWaitingDialog holds after the call. showWaitingDialog only creates
		// a new dialog while the activity is active, so there may be none.
		if (mWaitingDialog != null) {
			mWaitingDialog.setCancelable(false);
		}
	}

	/**
	 * 实现 OnCancelListener
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Used as the cancel listener of the waiting and hint dialogs; it just closes the
		// cancelled dialog.
		dialog.dismiss();
	}

	/**
	 * @param bgId
	 *            背景图片Id
	 * @param text
	 */
	@SuppressLint("InflateParams")
	public void showHintDialog(int bgId, String text) {
		if (isActive) {
			dismissHintDialog();
			hintDialog = new Dialog(BaseActivity.this,
					R.style.WAITING_GB);
			hintDialog.setContentView(getLayoutInflater().inflate(
					R.layout.waiting_dialog, null));
			Window dialogWindow = hintDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT); // 设置对话框位置
			lp.x = mSreenWidth / 2 - 190; // 设置x坐标
			int height = 340;
			// Text longer than 50 characters scales the height in proportion: 75 characters gives
			// 340 * 1.5 = 510, so y becomes half the screen height minus 255.
			if (text.length() > 50) {
				height = (int) (height * (text.length() / 50.0));
			} else {
				lp.height = 340;
			}
			lp.y = mSreenHeight / 2 - height / 2; // 设置y坐标
			lp.width = 380;
			lp.alpha = 0.7f; // 设置透明度
			dialogWindow.setAttributes(lp);

			ImageView indicationImageView = (ImageView) hintDialog
					.findViewById(R.id.ind_image);
			TextView indicationTextView = (TextView) hintDialog
					.findViewById(R.id.ind_text);
			indicationTextView.setText(text);
			if (0 != bgId) {
				indicationImageView.setImageResource(bgId);
			}
			// Registered before show so that every way this dialog closes reaches onDismiss, which
			// removes the pending timer.
			hintDialog.setOnDismissListener(this);
			hintDialog.show();
			hintDialog.setOnCancelListener(this);
			hintDialog.setCanceledOnTouchOutside(true);// 加入用户触摸屏幕时取消
			if (autoDismissHandler == null) {
				autoDismissHandler = new AutoDismissHandler(BaseActivity.this);
			}
			// An earlier hint's timer is removed here: its dismissal reaches onDismiss only after
			// hintDialog already holds the new dialog, so it would close the new hint early.
			autoDismissHandler.removeMessages(1);
			// 开启一个 2.5 s后隐藏提示对话框
			autoDismissHandler.sendEmptyMessageDelayed(1, 2500);
		}

	}

	/**
	 * @param bgId
	 *            背景图片Id
	 * @param textId
	 *            勿使用0为此方法的标号
	 */
	public void showHintDialog(int bgId, int textId) {
		// With a textId of 0, a built-in message about the network being unavailable is shown.
		String cannotConnected = "网络连接不可用，请稍后重试";
		if (0 != textId) {
			cannotConnected = getResources().getString(textId);
		}
		showHintDialog(bgId, cannotConnected);
	}

	/**
	 * 隐藏提示对话框
	 */
	public void dismissHintDialog() {
		if (hintDialog != null) {
			hintDialog.dismiss();
		}
	}

	/**
	 * 初始化确认对话框
	 * 
	 * @param type
	 *            1代表一个按钮，2代表有两个按钮
	 */
	@SuppressLint("InflateParams")
	public void initConfirmDialog(int type) {
		// Must run before showConfirmDialog and before the click setters, because it creates the
		// dialog and fills the button fields they write to; the previous confirm dialog is
		// dismissed first.
		if (isActive) {
			dismissConfirmDialog();
			confirmDialog = new Dialog(BaseActivity.this,
					R.style.Confirm_Dialog);
			// Type 1 inflates a layout with one button and type 2 one with a left and a right
			// button.
			if (type == 1) {
				confirmDialog.setContentView(getLayoutInflater().inflate(
						R.layout.confirm_dialog, null));
				confirmDialogBtn = (TextView) confirmDialog
						.findViewById(R.id.confirm_btn);
			} else if (type == 2) {
				confirmDialog.setContentView(getLayoutInflater().inflate(
						R.layout.confirm_dialog_2, null));
				confirmDialogLeftBtn = (TextView) confirmDialog
						.findViewById(R.id.left_btn);
				confirmDialogRightBtn = (TextView) confirmDialog
						.findViewById(R.id.right_btn);
			}
			Window w = confirmDialog.getWindow();
			w.setGravity(Gravity.CENTER);
			confirmDialogContent = (TextView) confirmDialog
					.findViewById(R.id.confirm_content);
		}
	}

	/**
	 * 显示确认对话框
	 * 
	 * @param content
	 * @param text
	 */
	public void showConfirmDialog(String content, String text) {
		if (isActive) {
			dismissConfirmDialog();
			// Relies on initConfirmDialog having run while active; the dialog is dismissed first
			// so showing it again only refreshes its text.
			confirmDialogContent.setText(content);
			if (null != confirmDialogBtn) {
				confirmDialogBtn.setText(text);
			}
			if (null != confirmDialogLeftBtn) {
				confirmDialogLeftBtn.setText(text);
			}
			if (null != confirmDialogRightBtn) {
				// In the two-button form, text goes on the left button and the right one always
				// gets a fixed label.
				confirmDialogRightBtn.setText("取消");
			}
			confirmDialog.show();
			// Neither back nor an outside touch closes it, so the click listeners must dismiss it.
			confirmDialog.setCancelable(false);
			confirmDialog.setCanceledOnTouchOutside(false);// 加入用户触摸屏幕是否取消
		}
	}

	/**
	 * 一个按钮的监听事件
	 * 
	 * @param listen
	 */
	public void setConfirmDialogOnClick(View.OnClickListener listen) {
		// Only the button from the current initConfirmDialog call is reached, so listeners must be
		// set again after each init.
		if (null != confirmDialogBtn) {
			confirmDialogBtn.setOnClickListener(listen);
		}
	}

	/**
	 * 两个按钮的监听事件
	 * 
	 * @param listen
	 */
	public void setConfirmDialogLeftBtnOnClick(View.OnClickListener listen) {
		if (null != confirmDialogLeftBtn) {
			confirmDialogLeftBtn.setOnClickListener(listen);
		}
	}

	/**
	 * 两个按钮的监听事件
	 * 
	 * @param listen
	 */
	public void setConfirmDialogRightBtnOnClick(View.OnClickListener listen) {
		if (null != confirmDialogRightBtn) {
			confirmDialogRightBtn.setOnClickListener(listen);
		}
	}

	/**
	 * 显示确认对话框
	 * 
	 * @param contentId
	 *            显示文字
	 * @param btnTextId
	 *            按钮文字
	 */
	public void showConfirmDialog(int contentId, int btnTextId) {
		String content = getResources().getString(contentId);
		String btnText = getResources().getString(btnTextId);
		showConfirmDialog(content, btnText);
	}

	/**
	 * 用于隐藏确认对话框
	 */
	public void dismissConfirmDialog() {
		// Safe to call before any init, or when the dialog is already hidden.
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
	}

	/**
	 * 释放对话框
	 */
	public void releaseConfirmDialog() {
		// After this, showConfirmDialog needs a fresh initConfirmDialog, since the content view is
		// dropped.
		dismissConfirmDialog();
		confirmDialog = null;
		confirmDialogContent = null;
		if (null != confirmDialogBtn) {
			confirmDialogBtn = null;
		}
	}

	/**
	 * 在指定的位置上显示提示信息，同一时刻只显示一条信息，如果一条信息未消失，又弹出另一条信息，此时平滑过渡到另一条信息 该提示不阻塞用户操作
	 * 
	 * @param id
	 *            信息的id
	 */
	public void showPopupHint(int id) {
		String text = getResources().getString(id);
		showPopupHint(text);
	}

	/**
	 * 在指定的位置上显示提示信息，同一时刻只显示一条信息，如果一条信息未消失，又弹出另一条信息，此时平滑过渡到另一条信息 该提示不阻塞用户操作
	 * 
	 * @param text
	 *            显示的信息文本
	 */
	@SuppressLint("InflateParams")
	public void showPopupHint(String text) {
		if (isActive) {
			// The popup is built once with the screen width and a fixed dimension height, then
			// reused for later hints.
			if (popupHitWindow == null) {
				View contentView = getLayoutInflater().inflate(
						R.layout.popup_hint, null);
				popupHitWindow = new PopupWindow(
						contentView,
						mSreenWidth,
						getResources().getDimensionPixelSize(R.dimen.dimen70_0dp));
				popupHitWindow.setContentView(contentView);
				popupHitWindow.setOnDismissListener(this);
			} else {
				// 之前的popup是否仍未消失？如果消失不了取消消失的定时
				if (popupHitWindow.isShowing()) {
					// Dismissing fires onDismiss, which removes the pending message 0, so the old
					// timer cannot close the new hint.
					popupHitWindow.dismiss();
				}
			}
			View popupContentView = popupHitWindow.getContentView();
			TextView indication = (TextView) popupContentView
					.findViewById(R.id.indication);
			indication.setText(text);
			// The text change is applied to the window, and the 300 ms fade-in then runs on the
			// label.
			popupHitWindow.update();
			AlphaAnimation animation = new AlphaAnimation(0, 1);// 声明一个AlphaAnimation对象，参数表示透明度，从完全透明，到完全显示
			animation.setDuration(300);// 动画持续时间，毫秒为单位
			indication.startAnimation(animation);
			View parent = getRootLayout();
			// Without the root view nothing is shown, but the timer below is still queued.
			if (null != parent) {
				popupHitWindow.showAtLocation(parent, Gravity.BOTTOM
						| Gravity.LEFT, 0, 0);// 给PopupWindow设置显示的位置
			}
			// After 2.5 s message 0 starts the fade-out in popupHintAboutToDismiss.
			if (autoDismissHandler == null) {
				autoDismissHandler = new AutoDismissHandler(BaseActivity.this);
			}
			// 开启一个 2.5 s后popupwindow
			autoDismissHandler.sendEmptyMessageDelayed(0, 2500);
		}
	}

	private View getRootLayout() {
		return findViewById(getRootLayoutId());
	}

	@Override
	public void onBackPressed() {
		// While a popup hint shows, back only fades it out; the next back press does the default
		// action.
		if (popupHitWindow != null && popupHitWindow.isShowing()) {
			// 在显示有提示信息时，back键隐藏提示信息，不执行默认操作
			popupHintAboutToDismiss();
		} else {
			// 不是在显示提示信息，默认back操作
			super.onBackPressed();
		}
	}

	/**
	 * popupwindow off the view
	 */
	private void popupHintAboutToDismiss() {
		// Fades the label from opaque to clear over 300 ms and dismisses the window only when the
		// animation ends; that dismissal then runs onDismiss.
		if (popupHitWindow != null) {
			View popupContentView = popupHitWindow.getContentView();
			View indication = popupContentView.findViewById(R.id.indication);
			AlphaAnimation
					animation = new AlphaAnimation(
							1, 0);// 声明一个AlphaAnimation对象，参数表示透明度，从完全显示，到完全透明
			animation.setDuration(300);// 动画持续时间，毫秒为单位
			indication.startAnimation(animation);

			animation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {

				}

				public void onAnimationEnd(Animation animation) {
					popupHitWindow.dismiss();
				}
			});
		}
	}

	/**
	 * OncreateActivity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application's list of running activities; onDestroy removes it again.
		DalbevioFamilyApplication.instance().addRunningActivity(BaseActivity.this);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		mSreenHeight = dm.heightPixels;
		mSreenWidth = dm.widthPixels;
		// Screen size must be known before any show method runs, since the offsets use it.
		isActive = true;
	}

	/**
	 * On resume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
		if (LOG)
			Log.d(TAG, "onResume Enter| isActive = " + isActive);
	}

	/**
	 * On pause
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Cleared here so that results arriving while paused do not try to show windows.
		isActive = false;
		if (LOG)
			Log.d(TAG, "onPause Enter| isActive = " + isActive);
	}

	/**
	 * Activity 销毁时释放弹出窗口和对话框
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each window is dismissed and dropped, so no window outlives the activity.
		if (null != popupHitWindow) {
			popupHitWindow.dismiss();
			popupHitWindow = null;
		}
		if (null != mWaitingDialog) {
			mWaitingDialog.dismiss();
			mWaitingDialog = null;
		}
		if (null != hintDialog) {
			hintDialog.dismiss();
			hintDialog = null;
		}
		if (null != confirmDialog) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
		DalbevioFamilyApplication.instance().removeRunningActivity(
				BaseActivity.this);
		isActive = false;
	}

	@Override
	public void onDismiss() {
		// Called when the popup closes by any route (timer, back, replacement), removing the timer
		// for message 0.
		if (null != autoDismissHandler) {
			// 确保popupWindow消失后，如果是因为back方式消失，也能取消popupwindow对消失的定时，避免2次消失
			autoDismissHandler.removeMessages(0);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Only the current hint dialog's closing removes message 1; other dialogs passed here
		// leave the timer alone.
		if (dialog.equals(hintDialog)) {
			if (null != autoDismissHandler) {
				// 确保dialogWindow消失后，如果是因为back方式消失，也能取消dialogwindow对消失的定时，避免2次消失
				autoDismissHandler.removeMessages(1);
			}
		}
	}

	/**
	 * 监测手机是否连接有网络 ，需要添加权限
	 * "android.permission.ACCESS_NETWORK_STATE"
	 * 
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection; otherwise the network must also be connected.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return (info != null && info.isConnected());
	}

    /**
     * 点击的listView的位置
     */
	public void setListChoosePosition(int position)
    {

    }

	/**
	 * 隐藏软绛盘
	 */
	public void hideSoftKeyboard() {
		try {
			// When no view has focus, getCurrentFocus returns null and the exception goes to the
			// catch, so the call only prints a stack trace.
			IBinder oWindowToken = this.getCurrentFocus().getWindowToken();
			InputMethodManager oInputMethodManager =
					(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (null != oInputMethodManager) {
				oInputMethodManager.hideSoftInputFromWindow(oWindowToken,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 检测是否点击过快 .
	 *
	 * @return true, if is fast click
	 */
	public synchronized boolean isFastClick() {
		boolean isFastClick = false;
		long time = System.currentTimeMillis();

		// Every call records its time, so for taps at 0, 300 and 900 ms the second counts as fast
		// (300 < 500) and the third does not (600).
		if (time - mLastClickTime < 500) {
			isFastClick = true;
			mLastClickTime = time;
		} else {
			mLastClickTime = time;
		}
		return isFastClick;
	}

	public boolean isTopActivity() {
		boolean isTopActivity = false;
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first entry of the running task list is read, and this class's name is compared
		// with the name of its top activity.
		List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
		if (tasks != null && tasks.size() > 0) {
			ActivityManager.RunningTaskInfo mRunningTaskInfo = tasks.get(0);
			isTopActivity = this.getClass().getName()
					.equals(mRunningTaskInfo.topActivity.getClassName());
		}
		return isTopActivity;
	}
}
