/*
 * Builds the info list rows from an InfoDatas that it reads on every call. Changes the owner makes
 * to infoList appear after notifyDataSetChanged. Each row shows a shortened title and description
 * and loads its picture by URL.
 */
package com.jalsalio.watchtrade.fragment.info.adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.MainActivity;
import com.jalsalio.watchtrade.fragment.home.imageLoader.util.CheckImageLoaderConfiguration;
import com.jalsalio.watchtrade.fragment.home.imageLoader.util.UniversalImageLoadTool;
import com.jalsalio.watchtrade.fragment.info.model.InfoDatas;
import com.jalsalio.watchtrade.util.ImageDownloader;

public class InfoListViewAdapter extends BaseAdapter {
	private View view;
	/**
	 * The constructor replaces this with the caller's object, so both share one infoList.
	 */
	private InfoDatas infoDatas = new InfoDatas();
	private Activity activity;
	private LayoutInflater listContainer;
	private ImageDownloader mDownloader;
	public InfoListViewAdapter(Activity activity, InfoDatas infoDatas) {
		this.activity = activity;
		this.infoDatas = infoDatas;
		listContainer = LayoutInflater.from(activity);
	}

	/**
	 * Reads the list size on every call, so the count always matches the shared infoList.
	 */
	public int getCount() {
		return infoDatas.infoList.size();
	}

	/**
	 * Rows are not looked up through getItem or getItemId; callers index infoList by position
	 * instead.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		// Inflates only when no recycled view is passed in, and caches the three child views in
		// the tag.
		if (convertView == null) {
			listItemView = new ListItemView();
			// 获取info_item布局文件的视图
			convertView = listContainer.inflate(
					R.layout.info_item, null);
			// 获取控件对象
			listItemView.title = (TextView) convertView
					.findViewById(R.id.info_title);
			listItemView.detail = (TextView) convertView
					.findViewById(R.id.info_detail);
			listItemView.image = (ImageView) convertView
					.findViewById(R.id.info_item_image);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		
		// Titles longer than 20 characters are cut to 20 plus "..."; a title of exactly 20
		// characters is shown unchanged.
		if(infoDatas.infoList.get(position).getTitle().length() > 20){
			listItemView.title.setText(infoDatas.infoList.get(position).getTitle().substring(0, 20)+"...");
		}else{
			listItemView.title.setText(infoDatas.infoList.get(position).getTitle());
		}
		
		// Descriptions use a limit of 23; a 30-character description shows 23 characters then
		// "...".
		if(infoDatas.infoList.get(position).getDes().length() > 23){
			listItemView.detail.setText(infoDatas.infoList.get(position).getDes().substring(0, 23)+"...");
		}else{
			listItemView.detail.setText(infoDatas.infoList.get(position).getDes());
		}

		// Checks the loader configuration against the main activity instance before every display.
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(MainActivity.getInstant());
		// Spaces are removed from the picture URL before it is passed to the loader.
		String url = infoDatas.infoList.get(position).getPic().replace(" ", "");
		UniversalImageLoadTool.display(url, listItemView.image, R.drawable.icon);
		
		return convertView;
	}

	public final class ListItemView {
		public TextView title;
		public TextView detail;
		public ImageView image;
	}
}
