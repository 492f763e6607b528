package com.dalbevio.merchant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.merchant.R;

/**
 * 标题栏: a left button (or a left text), the title name and a right button, from
 * R.layout.title. Once inflated from a layout, it hands itself to its context when that context
 * is an OnInflateFinishListener, so the activity can set it up.
 */
public class Title extends LinearLayout {

	/**
	 * Told when a Title has finished inflating.
	 */
	public interface OnInflateFinishListener {
		void onInflateFinished(Title title);
	}

	private TextView mTitleName;
	private ImageView mLeftButton;
	private ImageView mRightButton;
	private TextView mLeftMutilText;

	public Title(Context context) {
		this(context, null);
	}

	public Title(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.title, this, true);
		mTitleName = (TextView) findViewById(R.id.title_name);
		mLeftButton = (ImageView) findViewById(R.id.title_left_image_button);
		mRightButton = (ImageView) findViewById(R.id.title_right_image_button);
		mLeftMutilText = (TextView) findViewById(R.id.title_left_mutil_text);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getContext() instanceof OnInflateFinishListener) {
			((OnInflateFinishListener) getContext()).onInflateFinished(this);
		}
	}

	public void setTitleName(String name) {
		mTitleName.setText(name);
	}

	public void setLButtonDrawableResoure(int resId) {
		mLeftButton.setImageResource(resId);
	}

	/**
	 * The listener serves the left button and the left text, whichever is shown.
	 */
	public void setLButtonOnClickListener(OnClickListener listener) {
		mLeftButton.setOnClickListener(listener);
		mLeftMutilText.setOnClickListener(listener);
	}

	public void setLButtonVisibility(int visibility) {
		mLeftButton.setVisibility(visibility);
	}

	public void setRButtonVisibility(int visibility) {
		mRightButton.setVisibility(visibility);
	}

	public void setRButtonOnClickListener(OnClickListener listener) {
		mRightButton.setOnClickListener(listener);
	}

	/**
	 * Shows the text in place of the left button.
	 */
	public void setLMutilButtonText(String text) {
		mLeftMutilText.setText(text);
		mLeftMutilText.setVisibility(VISIBLE);
	}
}
