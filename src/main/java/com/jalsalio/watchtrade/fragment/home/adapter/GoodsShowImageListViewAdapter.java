/*
 * Shows a list of image URLs as full-width pictures, one row per URL, in the goods_image_item
 * layout. Each bind gives the picture a height of 0.625 of the screen width and hands non-empty
 * URLs to the universal image loader, with load_default as the placeholder; rows are recycled
 * through a holder kept in the view tag.
 */
package com.jalsalio.watchtrade.fragment.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.fragment.home.imageLoader.util.CheckImageLoaderConfiguration;
import com.jalsalio.watchtrade.fragment.home.imageLoader.util.UniversalImageLoadTool;
import com.jalsalio.watchtrade.util.GlobalData;
import com.jalsalio.watchtrade.util.ImageDownloader;

import java.util.List;

public class GoodsShowImageListViewAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private ImageDownloader mDownloader;
	List<String> showImgList;
	private View view;
	private Activity activity;
	public final class ListItemView {
		public ImageView image;	//图片
	}
	public GoodsShowImageListViewAdapter(Activity activity, List<String> list){
		this.activity = activity;
		this.showImgList = list;
		listContainer = LayoutInflater.from(activity);
	}
	@Override
	public int getCount() {
		return showImgList.size();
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
			convertView = listContainer.inflate(R.layout.goods_image_item,null);
			
			//获取控件对象
			listItemView.image = (ImageView)convertView.findViewById(R.id.info_item_image);
			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();
		}
		//设置图片宽高
		int height = (int) (GlobalData.screenWidth*0.625f);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		listItemView.image.setLayoutParams(layoutParams);
		
		// An empty string starts no load, so a recycled row keeps whatever its image view last
		// showed; the configuration check runs with the activity before each display call.
		if (!showImgList.get(position).equals("")) {
			CheckImageLoaderConfiguration.checkImageLoaderConfiguration(activity);
			UniversalImageLoadTool.display(showImgList.get(position),listItemView.image,R.drawable.load_default);
		}
		return convertView;
	}
}
