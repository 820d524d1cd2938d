/*
 * Supplies the carousel with image views that repeat through a list of URL strings. Positions are
 * wrapped with modulo, and getItem and getItemId return the raw position. Each view is sized from
 * the screen width and filled by the image-loading tool.
 */
package com.jalsalio.watchtrade.fragment.info.adpter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.fragment.home.imageLoader.util.CheckImageLoaderConfiguration;
import com.jalsalio.watchtrade.fragment.home.imageLoader.util.UniversalImageLoadTool;
import com.jalsalio.watchtrade.util.GlobalData;
import com.jalsalio.watchtrade.util.ImageDownloader;

import java.util.List;

public class ImgAdapter extends BaseAdapter {
	private List<String> imgList;
	private Context _context;
	private ImageDownloader mDownloader;
	private LayoutInflater listContainer;
	private Activity activity;
	public ImgAdapter(Context context,
			List<String> imgList,Activity activity) {
		_context = context;
		// Keeps the caller's list reference, so changes to that list show up in later getView
		// calls.
		this.imgList = imgList;
		this.activity = activity;
		listContainer = LayoutInflater.from(activity);
	}

	public int getCount() {
		// endless carousel, but nothing to show when there are no images
		return imgList.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	/**
	 * Returns the raw, unwrapped position; callers must apply the modulo themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates only when no recycled view is given, and caches the ImageView in the tag for
		// reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = listContainer.inflate(
					R.layout.img_item, null);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.info_item_image);
			convertView.setTag(viewHolder);
		} else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		int width = GlobalData.screenWidth;
		
		// Height is 0.703125 times the screen width; for example, 1080 gives 759 after truncation.
		int height = (int) (width*0.703125f);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		viewHolder.imageView.setLayoutParams(param);
		
		// The loader configuration is checked before every display call.
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(_context);
		// The position is wrapped into the list and spaces are removed from the URL before
		// loading.
		String url = imgList.get(position % this.imgList.size()).replace(" ", "");
		UniversalImageLoadTool.display(url, viewHolder.imageView, R.drawable.icon);
		return convertView;
	}

	public final class ViewHolder {
		ImageView imageView;
		TextView infoDetail;
	}

}
