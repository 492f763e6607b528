package com.dalbevio.merchant.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.dalbevio.merchant.view.Title;

/**
 * Fragment基类. mActivity is the host activity from onAttach on.
 */
public abstract class BaseFragment extends Fragment {

	protected Activity mActivity = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	/**
	 * The host activity passes on its inflated Title while this fragment belongs to the current
	 * tab.
	 */
	public abstract void onTitleFinishedInflate(Title title);
}
