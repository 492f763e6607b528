package com.dalbevio.merchant.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical layout holding a loading header above a refreshable view. Pulling the refreshable view
 * down from its top opens the header; letting go once the whole header shows starts a refresh,
 * which lasts until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** The header opens by this fraction of the finger's travel. */
	private static final float FRICTION = 2.0f;

	/**
	 * Where a pull may start. Only the start (top) is used.
	 */
	public static enum Mode {
		PULL_FROM_START
	}

	private static enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public static interface OnBothRefreshListener<V extends View> {

		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private int mHeaderHeight;
	private int mTouchSlop;

	private Mode mMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private boolean mScrollingWhileRefreshingEnabled = false;
	private boolean mIsBeingDragged = false;
	private float mInitialY;

	private OnBothRefreshListener<T> mOnRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// The header starts closed; its full height is what a pull must reach.
		mHeaderLayout = new LoadingLayout(context);
		mHeaderLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		mHeaderHeight = mHeaderLayout.getMeasuredHeight();
		super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Creates the view that is pulled.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * @return true when the refreshable view shows its top, so a pull down may start.
	 */
	protected abstract boolean isReadyForPullStart();

	/**
	 * Children given in the layout file go into the refreshable view.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	protected T getRefreshableView() {
		return mRefreshableView;
	}

	public LoadingLayout getLoadingLayoutProxy() {
		return mHeaderLayout;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	/**
	 * @param allowed whether the refreshable view takes touches while a refresh runs
	 */
	public void setScrollingWhileRefreshingEnabled(boolean allowed) {
		mScrollingWhileRefreshingEnabled = allowed;
	}

	public void setOnRefreshListener(OnBothRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Ends a refresh and closes the header; does nothing when no refresh runs.
	 */
	public void onRefreshComplete() {
		if (mState == State.REFRESHING) {
			setState(State.RESET);
			setHeaderHeight(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mState == State.REFRESHING) {
			return !mScrollingWhileRefreshingEnabled;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMode == Mode.PULL_FROM_START && isReadyForPullStart()
					&& event.getY() - mInitialY > mTouchSlop) {
				mIsBeingDragged = true;
			}
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mState == State.REFRESHING) {
			return !mScrollingWhileRefreshingEnabled;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when the refreshable view leaves the touch to this layout.
			mInitialY = event.getY();
			return isReadyForPullStart();
		case MotionEvent.ACTION_MOVE: {
			mIsBeingDragged = true;
			int pulled = Math.max(0, Math.round((event.getY() - mInitialY) / FRICTION));
			setHeaderHeight(pulled);
			setState(pulled >= mHeaderHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			if (mState == State.RELEASE_TO_REFRESH) {
				setState(State.REFRESHING);
				setHeaderHeight(mHeaderHeight);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onPullDownToRefresh(this);
				}
			} else {
				setState(State.RESET);
				setHeaderHeight(0);
			}
			return true;
		}
		return false;
	}

	private void setState(State state) {
		if (state == mState) {
			return;
		}
		mState = state;
		switch (state) {
		case RESET:
		case PULL_TO_REFRESH:
			mHeaderLayout.reset();
			break;
		case RELEASE_TO_REFRESH:
			mHeaderLayout.releaseToRefresh();
			break;
		case REFRESHING:
			mHeaderLayout.refreshing();
			break;
		}
	}

	private void setHeaderHeight(int height) {
		mHeaderLayout.getLayoutParams().height = height;
		mHeaderLayout.requestLayout();
	}
}
