/*
 * Row of page indicator dots for a gallery. createGalleryPrompt stores the parent and the count,
 * clears the dot list, builds an inner row of that many ImageViews and selects dot 0.
 * setPromptIcon then marks one dot as selected and all the others as normal.
 */
package com.dalbevio.merchant.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbevio.merchant.R;

import java.util.ArrayList;

/**
 * 自定义Gallery提示
 * 
 * 
 */
public class MainScreenImageGalleryPrompt extends LinearLayout {

	private Activity mParent = null;

	/** 图片个数 */
	private int mNum = 0;
	
	/** Gallery提示图 */
	private ArrayList<ImageView> mPromptList = new ArrayList<ImageView>();
	private LinearLayout mPomptLinearLayout = null;
	
	public MainScreenImageGalleryPrompt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 创建Gallery提示，通知图片数量为num
	 */
	public void createGalleryPrompt(Activity parent, int num) {
		mParent = parent;
		mNum = num;
		
		//初始化图片数组
		mPromptList.clear();
		
		initView();
	}
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		mPomptLinearLayout = new LinearLayout(mParent);

		//添加Gallery提示ImageView
		addPromptItem();
		
		//初始化
		setPromptIcon(0);
	}
	
	/**
	 * 添加提示
	 */
	public void addPromptItem() {
		
		// Needs initView to have built mPomptLinearLayout first; mPromptList is cleared only in
		// createGalleryPrompt, so this method appends to it.
		mPomptLinearLayout.removeAllViews();
		
		for (int n = 0; n < mNum; n++) {
			ImageView v = new ImageView(mParent);
			// Sizes and margins are raw pixels: with three dots the row spans 14+15+10+15+10+15 =
			// 79 px.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
			if (n == 0) {
				lp.leftMargin = 14;
			}
			else {
				lp.leftMargin = 10;
			}
			v.setLayoutParams(lp);
			mPromptList.add(v);
			mPomptLinearLayout.addView(v);
		}
		
		removeAllViews();
		addView(mPomptLinearLayout);
	}

	/**
	 * 设置指定位置的Icon为Sel的
	 * @param position 指定位置
	 */
	public void setPromptIcon(int position) {
		if (mPromptList.size() > 0) {
			for (int m = 0; m < mPromptList.size(); m++) {
				if (m != position)
					mPromptList.get(m).setImageResource(R.drawable.gallery_prompt_n);
			}
			// position must lie within 0 to size-1; with no dots, nothing changes.
			mPromptList.get(position).setImageResource(R.drawable.gallery_prompt_s);
		}
	}
}
