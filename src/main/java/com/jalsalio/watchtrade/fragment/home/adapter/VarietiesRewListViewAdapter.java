/*
 * Lists Varieties entries as rows of the varieties_item layout with a title, an end-time string,
 * an image and a deal mark. Each bind reads the entry at the position, cuts titles longer than 20
 * characters, loads the space-stripped image URL through the universal image loader with
 * load_default as the placeholder, and shows the mark only for entries whose deal value is "1".
 * Rows are recycled through a holder kept in the view tag.
 */
package com.jalsalio.watchtrade.fragment.home.adapter;

import android.app.Activity;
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

public class VarietiesRewListViewAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private ImageDownloader mDownloader;
	 private Varieties varieties = new Varieties();
	private View view;
	private Activity activity;
	public final class ListItemView {
		public ImageView image;				// 拍品图片
		public ImageView deal;
		public TextView title;	//拍品名称
		public TextView endtime;	//拍品结束时间
	}
	public VarietiesRewListViewAdapter(Activity activity, Varieties varieties){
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
			convertView = listContainer.inflate(R.layout.varieties_item,null);
			
			//获取控件对象
			listItemView.title = (TextView)convertView.findViewById(R.id.info_title);
			listItemView.endtime = (TextView)convertView.findViewById(R.id.varieties_endtime);
			listItemView.image = (ImageView)convertView.findViewById(R.id.info_item_image);
			listItemView.deal = (ImageView)convertView.findViewById(R.id.info_item_image_mark);
			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();
		}
		 
		// A 30-character title becomes its first 20 characters plus "..."; titles of 20 or fewer
		// are shown as is.
		if (varieties.varietiesList.get(position).getTitle().length()>20) {
			listItemView.title.setText(varieties.varietiesList.get(position).getTitle().substring(0, 20)+"...");
		}else{
			listItemView.title.setText(varieties.varietiesList.get(position).getTitle());
		}
		listItemView.endtime.setText(varieties.varietiesList.get(position).getEndTimeString());
		
		// All spaces are removed; a URL that is empty afterwards starts no load.
		String imgUrl = varieties.varietiesList.get(position).getImgUrl().replace(" ", "");
		if (!imgUrl.equals("")) {
			UniversalImageLoadTool.display(imgUrl,listItemView.image,R.drawable.load_default);
			
		}
		
		// Both branches set visibility, since a recycled row may still carry the mark from an
		// entry it showed before; any value other than "1" hides it.
		if (varieties.varietiesList.get(position).getDeal().equals("1")) {
			listItemView.deal.setVisibility(View.VISIBLE);
		}else{
			listItemView.deal.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
