package com.jalsalio.watchtrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.model.ItemCategoryModel;

import java.util.List;

/**
 * 侧滑菜单适配器：每行一个图标和名称
 */
public class LeftCateGoryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ItemCategoryModel> mLists;

	public LeftCateGoryAdapter(Context context, List<ItemCategoryModel> lists) {
		mInflater = LayoutInflater.from(context);
		mLists = lists;
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.left_category_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.left_category_item_img)).setImageResource(mLists.get(position).getImgId());
		((TextView) convertView.findViewById(R.id.left_category_item_name)).setText(mLists.get(position).getName());
		return convertView;
	}
}
