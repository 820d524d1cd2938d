/*
 * Lists Varieties entries as rows of the varieties_review_item layout, each with a title, an
 * end-time string and an image. getView recycles rows through a holder in the view tag, shortens
 * long titles, logs each image URL under the tag curry, and loads the image through the universal
 * image loader with load_default as the placeholder.
 */
package com.jalsalio.watchtrade.fragment.home.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.fragment.home.imageLoader.util.UniversalImageLoadTool;
import com.jalsalio.watchtrade.fragment.home.model.Varieties;
import com.jalsalio.watchtrade.util.ImageDownloader;

public class VarietiesReviewListViewAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private ImageDownloader mDownloader;
	 private Varieties varieties = new Varieties();
	private View view;
	private Activity activity;
	public final class ListItemView {
		public ImageView image;
		public TextView title;	//标题
		public TextView endtime;	//结束时间
	}
	public VarietiesReviewListViewAdapter(Activity activity, Varieties varieties){
		this.activity = activity;
		this.varieties = varieties;
		listContainer = LayoutInflater.from(activity);
	}
	@Override
	public int getCount() {
		return varieties.varietiesList.size();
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
		if (convertView == null) {
			listItemView = new ListItemView();
			
			//获取list_item布局文件的视图
			convertView = listContainer.inflate(R.layout.varieties_review_item,null);
			
			//获取控件对象
			listItemView.title = (TextView)convertView.findViewById(R.id.varieties_review_item_title);
			listItemView.endtime = (TextView)convertView.findViewById(R.id.varieties_endtime);
			listItemView.image = (ImageView)convertView.findViewById(R.id.info_item_image);
			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();
		}
		 
		// Titles over 20 characters are cut to their first 20 plus "...", so a 25-character title
		// shows as 23 characters; a title of exactly 20 is left whole.
		if (varieties.varietiesList.get(position).getTitle().length()>20) {
			listItemView.title.setText(varieties.varietiesList.get(position).getTitle().substring(0, 20)+"...");
		}else{
			listItemView.title.setText(varieties.varietiesList.get(position).getTitle());
		}
		listItemView.endtime.setText(varieties.varietiesList.get(position).getEndTimeString());
		Log.i("curry", "url:"+varieties.varietiesList.get(position).getImgUrl());
		// Every space is stripped from the URL before use; if nothing is left, no load starts and
		// a recycled row keeps the image it last showed.
		String url = varieties.varietiesList.get(position).getImgUrl().replace(" ", "");
		if (!url.equals("")) {
			UniversalImageLoadTool.display(url,listItemView.image,R.drawable.load_default);
		}
		return convertView;
	}
}
