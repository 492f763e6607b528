/*
 * Shows a list of strings, one per row in a single TextView. updateData replaces the strings, and
 * getView reuses or builds rows, binding each through a ViewHolder kept in the row's tag.
 */
package com.dalbevio.merchant.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevio.merchant.R;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {
	
	private Activity mActivity = null;
	
	/**
	 * Own copy of the strings, refilled by updateData.
	 */
	private ArrayList<String> mDataList = new ArrayList<String>();
	
	public SearchAdapter(Activity activity) {
        mActivity = activity;
    }
    
    /**
     * Null input clears the list. The caller's list is copied, so later changes to it show only
     * after another updateData.
     */
    public void updateData(ArrayList<String> dataList) {
        ArrayList<String> data = dataList;
        if (dataList == null) {
            data = new ArrayList<String>();
        }
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }
    
    public class ViewHolder {
        public TextView mSearchText = null;
    };

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Recycled rows skip inflation but are always rebound to the string at their new position.
        if (convertView == null) {
            convertView = createView(position);
        }
        bindView(convertView, position);
        return convertView;
    }


    @SuppressLint("InflateParams")
    private View createView(int position) {
        // Inflated with no parent, hence the InflateParams suppression. An inflater is obtained
        // from the activity for each created row.
        View convertView = LayoutInflater.from(mActivity).inflate(R.layout.search_item_view, null);
        ViewHolder mViewHolder = new ViewHolder();
        mViewHolder.mSearchText = (TextView) convertView.findViewById(R.id.search_item_text);
        convertView.setTag(mViewHolder);
        return convertView;
    }

    private void bindView(View view, int position) {
        ViewHolder mViewHolder = (ViewHolder) view.getTag();
        mViewHolder.mSearchText.setText(mDataList.get(position));
    }
}
