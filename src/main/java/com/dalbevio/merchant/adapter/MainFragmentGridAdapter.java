/*
 * Feeds the main screen's menu grid. updateData pads the menu list to whole rows of three, copies
 * it into the adapter's own list and refreshes the grid. getView reuses a cell view when given one
 * and always rebinds it, using a ViewHolder kept in the view tag. Binding picks the label and icon
 * from the menu id and shows an order-count badge. A click on the cell opens OrderListActivity for
 * that menu id.
 */
package com.dalbevio.merchant.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.merchant.R;
import com.dalbevio.merchant.activity.order.OrderListActivity;
import com.dalbevio.merchant.common.Constants;
import com.dalbevio.merchant.entity.response.embedded.system.MainMenuEntity;

import java.util.ArrayList;

public class MainFragmentGridAdapter extends BaseAdapter{
	
	private Activity 						mActivity 		= null;
	
	/**
	 * Initialised once and only cleared and refilled afterwards, so it is never null.
	 */
	private ArrayList<MainMenuEntity>  	    mMainMenuList   = new ArrayList<MainMenuEntity>();

	public MainFragmentGridAdapter(Activity activity) {
		this.mActivity = activity;
	}
	
    public void updateData(ArrayList<MainMenuEntity> menulist){
    	if(menulist == null){
    		menulist = new ArrayList<MainMenuEntity>();
    	}
    	// pad the list with empty entries so that the grid rows of 3 are complete
    	int remainder = menulist.size()%3;
    	// Seven entries leave remainder 1, so two blank entries are added, making nine; the
    	// padding goes into the caller's list itself.
    	if(remainder!=0){
    		for(int i = 0; i < 3-remainder; i++){
    			menulist.add(new MainMenuEntity());
    		}
    	}
    	// Clearing and then adding keeps the adapter's list separate from the caller's, so later
    	// changes to that list don't show until the next update.
    	mMainMenuList.clear();
		mMainMenuList.addAll(menulist);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mMainMenuList==null ? 0 : mMainMenuList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMainMenuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {		
		if (convertView == null){
			convertView = createView(position);
		}
		// Binding runs for new and recycled views alike, so a recycled view never keeps the
		// previous position's text, icon, badge or click target.
		bindView(convertView, position);
		return convertView;
	}

	@SuppressLint("InflateParams")
	private View createView(int position){
		// Inflated without a parent. The four child views are found once here and cached in the
		// ViewHolder tag that bindView reads.
		View convertView = LayoutInflater.from(mActivity).inflate(R.layout.main_fragment_item, null);
		ViewHolder viewHolder 	= new ViewHolder();
		viewHolder.mGridItemView 	= (LinearLayout) convertView.findViewById(R.id.main_grid_item_view);
		viewHolder.mGridItemLogo = (ImageView) convertView.findViewById(R.id.main_grid_item_logo);
		viewHolder.mGridItemCount = (TextView) convertView.findViewById(R.id.main_grid_item_count);
		viewHolder.mGridItemTitle = (TextView) convertView.findViewById(R.id.main_grid_item_text);		
		convertView.setTag(viewHolder);

		return convertView;
	}

	private void bindView(View view, final int position){				
		ViewHolder viewHolder= (ViewHolder) view.getTag();
				
		switch(mMainMenuList.get(position).getMenuId()) {
			case Constants.MAIN_MENU_TYPE_WAITING_DELIVERY:
				viewHolder.mGridItemTitle.setText("待发货订单");
				viewHolder.mGridItemLogo.setImageResource(R.drawable.ic_dfh);
				break;
			case Constants.MAIN_MENU_TYPE_WAITING_PICKUP:
				viewHolder.mGridItemTitle.setText("待自提订单");
				viewHolder.mGridItemLogo.setImageResource(R.drawable.ic_dzt);
				break;
			case Constants.MAIN_MENU_TYPE_WAITING_RECHARGE:
				viewHolder.mGridItemTitle.setText("待充值订单");
				viewHolder.mGridItemLogo.setImageResource(R.drawable.ic_dcz);
				break;
			case Constants.MAIN_MENU_TYPE_DELIVERY:
				viewHolder.mGridItemTitle.setText("快递订单");
				viewHolder.mGridItemLogo.setImageResource(R.drawable.ic_dfh_all);
				break;
			case Constants.MAIN_MENU_TYPE_PICKUP:
				viewHolder.mGridItemTitle.setText("自提订单");
				viewHolder.mGridItemLogo.setImageResource(R.drawable.ic_dzt_all);
				break;
			case Constants.MAIN_MENU_TYPE_RECHARGE:
				viewHolder.mGridItemTitle.setText("转充订单");
				viewHolder.mGridItemLogo.setImageResource(R.drawable.ic_dcz_all);
				break;
			case Constants.MAIN_MENU_TYPE_QUICKPASS:
				viewHolder.mGridItemTitle.setText("闪付订单");
				viewHolder.mGridItemLogo.setImageResource(R.drawable.ic_sf_all);
				break;
		// Any other id gets empty text and image resource 0, which clears an icon left on a
		// recycled view.
		default:
			viewHolder.mGridItemTitle.setText("");
			viewHolder.mGridItemLogo.setImageResource(0);
			break;
		}		
		// A count of 0 or less hides the badge; 42 shows "42" and 150 shows "99+".
		if(mMainMenuList.get(position).getOrderCount() > 0){
			viewHolder.mGridItemCount.setVisibility(View.VISIBLE);
			if(mMainMenuList.get(position).getOrderCount() > 99) {
				viewHolder.mGridItemCount.setText("99+");
			} else {
				viewHolder.mGridItemCount.setText(String.valueOf(mMainMenuList.get(position).getOrderCount()));
			}
		} else {
			viewHolder.mGridItemCount.setVisibility(View.GONE);
		}
		
		// The listener is replaced on every bind and reads the entry at click time; an entry whose
		// menu id is 0 does nothing when clicked.
		viewHolder.mGridItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mMainMenuList.get(position).getMenuId() != 0) {
					Intent orderListIntent = new Intent(mActivity, OrderListActivity.class);
					orderListIntent.putExtra("StartOrderList_MenuType", mMainMenuList.get(position).getMenuId());
					mActivity.startActivity(orderListIntent);
				}
			}
		});
	}

	/**
	 * Holds the cell's layout, icon, count badge and label, so binding skips repeated findViewById
	 * lookups.
	 */
	public class ViewHolder {
		public LinearLayout mGridItemView		= null;
		public ImageView   	mGridItemLogo       = null;
		public TextView	   	mGridItemCount 		= null;
		public TextView     mGridItemTitle		= null;
	}
}
