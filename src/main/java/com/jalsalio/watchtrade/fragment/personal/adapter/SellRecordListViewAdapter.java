/*
 * Turns a SellRecords list into sale rows with a title cut to 20 characters, a time, a bidder
 * count and an image. Rows are recycled through a ListItemView holder kept in each view's tag. The
 * list is the caller's own instance, held by reference and read by position each time a row is
 * bound.
 */
package com.jalsalio.watchtrade.fragment.personal.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.fragment.home.imageLoader.util.UniversalImageLoadTool;
import com.jalsalio.watchtrade.fragment.personal.model.SellRecords;
import com.jalsalio.watchtrade.util.ImageDownloader;

public class SellRecordListViewAdapter extends BaseAdapter {
	
	private SellRecords sellRecords = new SellRecords();

	private LayoutInflater listContainer;

	private Activity activity;
	
	private ImageDownloader mDownloader;
	
	private View view;

	/** 构造函数 */
	public SellRecordListViewAdapter(Activity activity, SellRecords sellRecords) {
		this.activity = activity;
		this.sellRecords = sellRecords;
		listContainer = LayoutInflater.from(activity);
	}
	
	/** 获取数量 */
	@Override
	public int getCount() {
		// The row count follows the shared list, so the caller's changes appear after
		// notifyDataSetChanged.
		return sellRecords.sellRecordList.size();
	}

	/** 获取条目 */
	@Override
	public Object getItem(int item) {
		// Always null, so records are read from sellRecordList by position.
		return null;
	}

	/** 获取条目ID */
	@Override
	public long getItemId(int id) {
		return 0L;
	}

	/** 更新条目视图 ListView */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemView listItemView = null;
		// Only a fresh row inflates sell_record_item and looks up its views; a recycled row reuses
		// the holder from its tag.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.sell_record_item, null);
			listItemView.title = (TextView) convertView.findViewById(R.id.info_title);
			listItemView.datetime = (TextView) convertView.findViewById(R.id.info_datetime);
			listItemView.image = (ImageView) convertView.findViewById(R.id.info_item_image);
			listItemView.biddNo = (TextView) convertView.findViewById(R.id.bidding_shoper_num);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// A 21-character title shows its first 20 characters plus "..."; titles of 20 characters
		// or fewer are shown whole.
		if(sellRecords.sellRecordList.get(position).getTitle().length()>20){
			listItemView.title.setText(sellRecords.sellRecordList.get(position).getTitle().substring(0, 20)+"...");
		}else{
			listItemView.title.setText(sellRecords.sellRecordList.get(position).getTitle());
		}
		listItemView.datetime.setText(sellRecords.sellRecordList.get(position).getDatetime());
		listItemView.biddNo.setText(sellRecords.sellRecordList.get(position).getPersonCount());
		// An empty URL after removing spaces shows the default image.
		String urlString = sellRecords.sellRecordList.get(position).getImageUrl().replace(" ", "");
		
		// A URL that is empty once its spaces are removed skips the loader and sets the default
		// image directly, so a recycled row does not keep the previous item's picture.
		if(!urlString.equals("")){
			UniversalImageLoadTool.display(urlString, listItemView.image, R.drawable.load_default);
		}else{
			listItemView.image.setImageResource(R.drawable.load_default);
		}
		return convertView;
	}

	/** 自定义视图 */
	public final class ListItemView {
		public TextView title;
		public TextView datetime;
		public ImageView image;
		public TextView biddNo;
	}

}
