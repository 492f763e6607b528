/*
 * Extends ListView with a header whose visible height follows the finger and a footer that
 * triggers paging. The state lives in two flag pairs: mEnablePullRefresh with mPullRefreshing, and
 * mEnablePullLoad with mPullLoading. onTouchEvent resizes the header on each move, and on release
 * it either commits to a refresh or collapses the header. onScrollStateChanged and the footer
 * click both go through startLoadMore. After setup, setHeaderHeight is the only code that changes
 * the header's height, and it updates the hint, arrow and spinner along with it.
 */
package com.dalbevio.merchant.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbevio.merchant.R;

/**
 * A ListView with a pull-down header that refreshes and a footer that loads the next page. Pulling
 * the list down at its top until the whole header shows and letting go calls onRefresh; scrolling
 * to the footer, or tapping it, calls onLoadMore. Each lasts until stopRefresh or stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** The header opens by this fraction of the finger's travel. */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * Callbacks come from touch, scroll or click handling. Until the listener calls stopRefresh or
	 * stopLoadMore, the matching flag stays set and no further refresh or load starts.
	 */
	public interface IXListViewListener {

		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener mListViewListener;

	/**
	 * -1 means no gesture is being tracked, and the next event seeds it so the first move does not
	 * jump.
	 */
	private float mLastY = -1;

	/** Holds the header layout; its child's height is the part of the header that shows. */
	private LinearLayout mHeaderView;
	private View mHeaderContainer;
	private TextView mHeaderHintView;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	/**
	 * The header layout's full natural height, measured once at setup. A pull that reaches it arms
	 * a refresh.
	 */
	private int mHeaderViewHeight;

	private View mFooterContent;
	private TextView mFooterHintView;
	private ProgressBar mFooterProgress;

	private boolean mEnablePullRefresh = true;
	/**
	 * True from the release that calls onRefresh until stopRefresh. While it is true, finger moves
	 * no longer resize the header.
	 */
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	/**
	 * True from startLoadMore until stopLoadMore, which blocks repeated onLoadMore calls from
	 * scrolls or taps.
	 */
	private boolean mPullLoading = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderContainer = inflater.inflate(R.layout.xlistview_header, null);
		// The header is measured unconstrained before it is added. Once it sits inside a parent at
		// height 0, it could no longer report its full height.
		mHeaderContainer.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		mHeaderViewHeight = mHeaderContainer.getMeasuredHeight();
		mHeaderHintView = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderArrow = (ImageView) mHeaderContainer.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.BOTTOM);
		// A starting height of 0 keeps the header hidden until a pull.
		mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// The header takes list position 0, so getFirstVisiblePosition() == 0 means the list is at
		// its top.
		addHeaderView(mHeaderView, null, false);

		View footerView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footerView.findViewById(R.id.xlistview_footer_content);
		mFooterHintView = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		// The footer content stays hidden until setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer is the last list position, which is why getCount() - 1 identifies it in
		// onScrollStateChanged.
		addFooterView(footerView, null, false);

		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	/**
	 * The footer shows only while loading more is enabled.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHintView.setVisibility(View.VISIBLE);
			mFooterProgress.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header only reacts at the top of the list, and only when it is already open or
			// the finger moves down, so ordinary upward scrolling leaves it alone. Once it is
			// open, upward moves shrink it, never below 0. For example, a 90 px drag opens it by
			// round(90 / 1.8) = 50 px.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(Math.max(0, getHeaderHeight() + Math.round(deltaY / OFFSET_RADIO)));
			}
			break;
		default:
			// Any other action, such as up or cancel, ends the gesture and resets tracking.
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > 0) {
				// Released at or past full height, the header stays open at exactly full height
				// and the refresh starts. Released short of that, it collapses.
				if (getHeaderHeight() >= mHeaderViewHeight) {
					mPullRefreshing = true;
					setHeaderHeight(mHeaderViewHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// The list still receives every event, so it scrolls normally while the header resizes.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more when a scroll comes to rest with the footer in sight.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void startLoadMore() {
		// Prevents a second load while one is running, and prevents any load while paging is off.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterHintView.setVisibility(View.INVISIBLE);
			mFooterProgress.setVisibility(View.VISIBLE);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	private int getHeaderHeight() {
		// Reads back the height that setHeaderHeight stored, which is 0 before any pull.
		return mHeaderContainer.getLayoutParams().height;
	}

	/**
	 * Shows the given height of the header and the hint that goes with it.
	 */
	private void setHeaderHeight(int height) {
		mHeaderContainer.getLayoutParams().height = height;
		mHeaderContainer.requestLayout();
		// Callers must set mPullRefreshing before calling this, as onTouchEvent does, so that the
		// loading hint and spinner show.
		if (mPullRefreshing) {
			mHeaderHintView.setText(R.string.xlistview_header_hint_loading);
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgress.setVisibility(View.VISIBLE);
		} else {
			mHeaderHintView.setText(height >= mHeaderViewHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
			// The arrow flips exactly when the pull reaches full height, matching the switch to
			// the ready hint.
			mHeaderArrow.setRotation(height >= mHeaderViewHeight ? 180 : 0);
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.INVISIBLE);
		}
	}
}
