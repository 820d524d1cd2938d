/*
 * Binds a HomeItems model to a grid of home tiles, each an image from the item_home layout sized
 * to half the screen width and half the height left after 50dp. getView stores the parent grid and
 * the last bound holder in fields, and refreshView uses that grid to find the tile shown for a
 * position. Each image is a drawable resource id read from its item, and every bind replays a
 * one-second fade-in.
 */
package com.jalsalio.watchtrade.fragment.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.MainActivity;
import com.jalsalio.watchtrade.fragment.home.HomeFragment;
import com.jalsalio.watchtrade.fragment.home.model.HomeItems;
import com.jalsalio.watchtrade.util.Gjfun;
import com.jalsalio.watchtrade.util.GlobalData;

/**
 * 主界面数据适配器
 */
public class HomeItemGridViewAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	 private HomeItems homeItems = new HomeItems();
	 private HomeFragment homeFragment;
	private ViewHolder viewHolder;
	private Context context;
	private GridView gridView;
	public HomeItemGridViewAdapter(Context context,HomeFragment homeFragment, HomeItems homeItems){
		mInflater=LayoutInflater.from(context);
		this.context = context;
		this.homeItems = homeItems;
		this.homeFragment = homeFragment;
	}
	@Override
	public int getCount() {
		return homeItems.homeItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return homeItems.homeItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 刷新item图标
	 * @param position
	 */
	public void refreshView(int position){
		// Needs getView to have run once so gridView is set, and a position now on screen, because
		// child indexes count from the first visible position: with 6 first visible, position 8 is
		// child 2.
		int visiblePos = gridView.getFirstVisiblePosition();
		// gridView is the grid that getView last bound rows for.
		View view = gridView.getChildAt(position - visiblePos);
		 ViewHolder viewHolder=(ViewHolder)view.getTag();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		gridView = (GridView) parent;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView=mInflater.inflate(R.layout.item_home, null);
			viewHolder.image = (ImageView)convertView.findViewById(R.id.home_item_image);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		 //淡入淡出动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
        alphaAnimation.setDuration(1000);
        android.view.animation.AnimationSet animationSet = new android.view.animation.AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        viewHolder.image.startAnimation(animationSet);
        // The cast needs the image's parent in item_home to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)viewHolder.image.getLayoutParams();
		// If dip2px gives 150 for 50dp and 75 for 25dp, a screen height of 1920 yields
		// (1920-150)/2-75 = 810; with 45 for 15dp a width of 1080 yields 540-45 = 495.
		layoutParams.height = ((GlobalData.screenHeight-Gjfun.dip2px(MainActivity.getInstant(), 50))/2)-Gjfun.dip2px(MainActivity.getInstant(), 25);
		layoutParams.width = (GlobalData.screenWidth/2)-Gjfun.dip2px(MainActivity.getInstant(), 15);
		viewHolder.image.setLayoutParams(layoutParams);
		viewHolder.image.setImageResource(homeItems.homeItemList.get(position).getImgUrl());
	        return convertView;    
	}
	
	public class ViewHolder {    
        public ImageView image;
    }
		
}
