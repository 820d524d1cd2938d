/*
 * Feeds a list of strings to a list view, one text row per string in the goods_text_item layout;
 * getCount follows the size of the list passed to the constructor, and getView writes the string
 * at each position into the item_title view.
 */
package com.jalsalio.watchtrade.fragment.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.util.ImageDownloader;

import java.util.List;

public class GoodsParmListViewAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private ImageDownloader mDownloader;
	List<String> paraList;
	private View view;
	private Activity activity;
	public final class ListItemView {
		public TextView param;	//标题
	}
	public GoodsParmListViewAdapter(Activity activity, List<String> list){
		this.activity = activity;
		this.paraList = list;
		listContainer = LayoutInflater.from(activity);
	}
	@Override
	public int getCount() {
		return paraList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;
		// Only a new row is inflated and searched with findViewById; a recycled row brings its
		// holder back from the tag set here.
		if (convertView == null) {
			listItemView = new ListItemView();
			
			//获取list_item布局文件的视图
			convertView = listContainer.inflate(R.layout.goods_text_item,null);
			
			//获取控件对象
			listItemView.param = (TextView)convertView.findViewById(R.id.item_title);
			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();
		}
		listItemView.param.setText(paraList.get(position));
		return convertView;
	}
}
