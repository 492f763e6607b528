/*
 * Inflates the vertical header layout, reads the pull, refreshing and release labels from string
 * resources, and switches its views for the states PullToRefreshBase passes on. reset shows the
 * pull label with an upright arrow, releaseToRefresh flips the arrow, and refreshing replaces the
 * arrow with a progress bar. A replaced label shows the next time its state is entered.
 */
package com.dalbevio.merchant.view.pullrefresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbevio.merchant.R;

/**
 * The header shown above a pulled view: an arrow or a progress bar beside the label of the current
 * pull state and an optional last-updated line.
 */
public class LoadingLayout extends FrameLayout {

	private TextView mHeaderText;
	private TextView mSubHeaderText;
	private ImageView mHeaderImage;
	private ProgressBar mHeaderProgress;

	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;

	public LoadingLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
		mHeaderText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mSubHeaderText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
		mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);

		mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
		mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
		mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
		// Starts in the pull state with the arrow upright and the progress bar hidden.
		reset();
	}

	/**
	 * An empty label hides the last-updated line.
	 */
	public void setLastUpdatedLabel(CharSequence label) {
		mSubHeaderText.setText(label);
		// TextUtils.isEmpty is true for both null and "", so either one hides the line.
		mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		// Only this setter updates the text at once, whatever state the header is in; the other
		// two only store their labels.
		mHeaderText.setText(pullLabel);
	}

	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	void reset() {
		mHeaderText.setText(mPullLabel);
		mHeaderImage.setVisibility(View.VISIBLE);
		// Undoes both the flip from releaseToRefresh and the hidden arrow from refreshing, so any
		// state can return here.
		mHeaderImage.setRotation(0);
		mHeaderProgress.setVisibility(View.GONE);
	}

	void releaseToRefresh() {
		mHeaderText.setText(mReleaseLabel);
		// Visibility is left as is, so the arrow stays shown from reset.
		mHeaderImage.setRotation(180);
	}

	void refreshing() {
		mHeaderText.setText(mRefreshingLabel);
		mHeaderImage.setVisibility(View.GONE);
		mHeaderProgress.setVisibility(View.VISIBLE);
	}
}
