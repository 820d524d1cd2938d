/*
 * Turns a BiddRecords list into bid-record rows showing a title, the final price and the user's
 * own price, a time, an image, a won-bid mark and, for won bids, a pay label. The list is the
 * caller's own instance, held by reference, so the caller changes it and calls
 * notifyDataSetChanged to refresh the rows. Rows are recycled through a ListItemView holder kept
 * in each view's tag. A tap on a pay label goes to the listener passed in, which tells rows apart
 * by the label's tag.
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
import com.jalsalio.watchtrade.fragment.personal.BiddingRecordFregment;
import com.jalsalio.watchtrade.fragment.personal.model.BiddRecords;
import com.jalsalio.watchtrade.util.ImageDownloader;

/**
 * 出价记录适配器
 */
public class BiddingRecordListViewAdapter extends BaseAdapter {

	private BiddRecords biddRecords = new BiddRecords();

	private LayoutInflater listContainer;

	private Activity activity;
	
	private ImageDownloader mDownloader;
	
	private View view;
	
	private View.OnClickListener onClickListener;
	
	private BiddingRecordFregment mContext;
	
	private static final int REQUEST_CODE_PAYMENT = 1;

	/** 构造函数 */
	public BiddingRecordListViewAdapter(Activity activity, BiddRecords biddRecords, View.OnClickListener onClickListener, BiddingRecordFregment mContext) {
		this.activity = activity;
		this.biddRecords = biddRecords;
		this.onClickListener = onClickListener;
		this.mContext = mContext;
		listContainer = LayoutInflater.from(activity);
	}

	/** 获取数量 */
	@Override
	public int getCount() {
		return biddRecords.biddRecordList.size();
	}

	/** 获取条目 */
	@Override
	public Object getItem(int item) {
		// Always null, so a record can be reached only through biddRecordList by position.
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
		// A fresh row is inflated and its child views are looked up once, then kept in the tag; a
		// recycled row reuses those same views.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.bidding_record_item, null);
			listItemView.title = (TextView) convertView.findViewById(R.id.info_title);
			listItemView.price = (TextView) convertView.findViewById(R.id.price_input);
			listItemView.datetime = (TextView) convertView.findViewById(R.id.datetime);
			listItemView.image = (ImageView) convertView.findViewById(R.id.info_item_image);
			listItemView.toPay = (TextView) convertView.findViewById(R.id.to_pay);
			listItemView.deal = (ImageView) convertView.findViewById(R.id.info_item_image_mark);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// Titles longer than 20 characters are cut to 20 plus "...", so a 25-character title shows
		// its first 20 characters and then an ellipsis.
		if(biddRecords.biddRecordList.get(position).getTitle().length()>20){
			listItemView.title.setText(biddRecords.biddRecordList.get(position).getTitle().substring(0, 20)+"...");
		}else{
			listItemView.title.setText(biddRecords.biddRecordList.get(position).getTitle());
		}
		listItemView.datetime.setText(biddRecords.biddRecordList.get(position).getDatetime());
		// Shows the final price first and then the user's own bid, so a final price of 500 and a
		// bid of 450 give "￥500/ ￥450".
		String price = "￥"+biddRecords.biddRecordList.get(position).getFinalPrice() + "/ ￥" + biddRecords.biddRecordList.get(position).getMyPrice();
		listItemView.price.setText(price);
		// Spaces are stripped from the URL; an empty result shows the default image.
		String urlString = biddRecords.biddRecordList.get(position).getImageUrl().replace(" ", "");
		if(!urlString.equals("")){
			UniversalImageLoadTool.display(urlString, listItemView.image, R.drawable.load_default);
		}else{
			listItemView.image.setImageResource(R.drawable.load_default);
		}
		
		// Deal "1" marks a won bid; only a won bid shows the pay label.
		if(biddRecords.biddRecordList.get(position).getDeal().equals("1")){
			listItemView.toPay.setVisibility(View.VISIBLE);
			//让条目带支付
			if(biddRecords.biddRecordList.get(position).getPayStatus().equals("0")){
				// The label carries its row, so a tap pays for the row whose label was tapped.
				listItemView.toPay.setTag(position);
				listItemView.toPay.setText("未支付");
			}else{
				// A paid row's label carries no row, so tapping it starts no payment.
				listItemView.toPay.setTag(-1);
				listItemView.toPay.setText("已支付");
			}
			// The shared listener is attached each time a won row is bound, and it reads the tag
			// to decide which row was tapped.
			listItemView.toPay.setOnClickListener(onClickListener);
		}else{
			// Hiding the label for lost bids keeps a recycled row from showing the previous item's
			// pay state.
			listItemView.toPay.setVisibility(View.GONE);
		}
		
		// The deal mark is set on both branches, so recycled rows always match their item.
		if(biddRecords.biddRecordList.get(position).getDeal().equals("1")){
			listItemView.deal.setVisibility(View.VISIBLE);
		}else {
			listItemView.deal.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/** 自定义视图 */
	public final class ListItemView {
		public TextView title;
		public TextView price;
		public TextView datetime;
		public ImageView image;
		public TextView toPay;
		public ImageView deal;
	}

}
