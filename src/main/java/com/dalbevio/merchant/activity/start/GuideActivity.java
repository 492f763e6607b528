/*
 * Shows a first-run guide of four swipeable pages and leaves for the login screen from the last
 * one. onCreate inflates every page once into mPages and hooks only the last page's start button
 * to onClick. It then hands the list to an inline PagerAdapter that adds and removes those same
 * views as the pager scrolls.
 */
package com.dalbevio.merchant.activity.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.base.BaseActivity;
import com.dalbevio.merchant.view.Title;

import java.util.ArrayList;

/**
 * 引导页: four pages in a ViewPager. The start button on the last page opens the login screen.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The adapter reads its size and views, so all pages must be in place before setAdapter runs.
	 */
	private final ArrayList<View> mPages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);

		// Inflated with no parent, so each view can be added to the pager later in
		// instantiateItem.
		mPages.add(getLayoutInflater().inflate(R.layout.guide_view1, null));
		mPages.add(getLayoutInflater().inflate(R.layout.guide_view2, null));
		mPages.add(getLayoutInflater().inflate(R.layout.guide_view3, null));
		mPages.add(getLayoutInflater().inflate(R.layout.guide_view4, null));

		mPages.get(mPages.size() - 1).findViewById(R.id.startBtn).setOnClickListener(this);

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		// The page view itself is the item key, so isViewFromObject compares by identity and
		// destroyItem casts the key back to a View.
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Reuses the cached view, which works only because destroyItem detached it
				// earlier; adding a view that still has a parent throws IllegalStateException.
				container.addView(mPages.get(position));
				return mPages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.startBtn) {
			startActivity(new Intent(this, DalbevioLoginActivity.class));
			// Finishing the guide keeps Back on the login screen from returning to it.
			finish();
		}
	}

	@Override
	protected int getRootLayoutId() {
		return R.id.viewpager;
	}

	@Override
	protected void handleTitleInflated(Title title) {

	}
}
