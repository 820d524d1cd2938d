/*
 * Builds the home screen: it inflates the layout, fills a grid with four fixed category entries,
 * and opens another fragment when a grid cell or the sell area is tapped. The grid adapter and the
 * item-click handler read the same homeItems list, so a tapped position maps straight to the entry
 * at that index. Each navigation replaces the main_non_bottom container and is added to the back
 * stack, so Back returns here.
 */
package com.jalsalio.watchtrade.fragment.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.MainActivity;
import com.jalsalio.watchtrade.fragment.home.adapter.HomeItemGridViewAdapter;
import com.jalsalio.watchtrade.fragment.home.model.HomeItem;
import com.jalsalio.watchtrade.fragment.home.model.HomeItems;
import com.jalsalio.watchtrade.fragment.sell.SellFragment;
import com.jalsalio.watchtrade.util.BaseFragment;

/**
 * @Description:首页
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class HomeFragment extends BaseFragment implements View.OnClickListener {
	private View mView;
	private GridView gridView;
	private HomeItemGridViewAdapter homeItemGridViewAdapter;
	private HomeFragment homeFragment;
	RelativeLayout homelLayout;
	
	private RelativeLayout titleLayout;
	// Kept as a field so it outlives view recreation; initItem refills it each time onCreateView
	// runs.
	private HomeItems homeItems = new HomeItems();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.home_layout, container, false);
		initView();
		return mView;
	}

	private void initView() 
	{
		homelLayout = (RelativeLayout)mView.findViewById(R.id.home_rlayout);
		homeFragment = this;
		// The listener comes from the activity singleton, so MainActivity.getInstant() must
		// already return a live instance when the view is built.
		mView.findViewById(R.id.main_left_imgbtn).
		setOnClickListener(MainActivity.getInstant().mySetOnClickListener);

		gridView = (GridView)mView.findViewById(R.id.gridView);

		homeItemGridViewAdapter = new HomeItemGridViewAdapter(getActivity(),homeFragment, homeItems);
		gridView.setAdapter(homeItemGridViewAdapter);
		// The adapter was handed homeItems above, and this fills that same object's list.
		initItem();

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				FragmentTransaction transaction = MainActivity.fragmentManager
				.beginTransaction();
				// The position indexes homeItemList directly. For example, tapping the third cell
				// passes id "3" and that entry's title.
				VarietiesListFragment varietiesListFragment = new VarietiesListFragment(homeItems.homeItemList.get(position).getId(), homeItems.homeItemList.get(position).getTitle());
				transaction.replace(R.id.main_non_bottom, varietiesListFragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}

		});
		
		titleLayout = (RelativeLayout)mView.findViewById(R.id.title_relative);
		RelativeLayout.LayoutParams titleTemp = (RelativeLayout.LayoutParams)titleLayout.getLayoutParams();
		// A layout_height of match_parent or wrap_content gives a negative constant here rather
		// than pixels.
		titlelayoutHeight = titleTemp.height;
		
		mView.findViewById(R.id.sold_layout).setOnClickListener(this);

	}
	public int titlelayoutHeight = 0;

	private void initItem() {
		// Clearing first keeps the list at four entries when the view is rebuilt, for example
		// after returning from the back stack.
		if(homeItems.homeItemList.size()>0)
			homeItems.homeItemList.clear();
		HomeItem item = new HomeItem();
		item.setId("1");
		item.setTitle("钟表");
		item.setImgUrl(R.drawable.home_item1);
		homeItems.homeItemList.add(item);
		
		item = new HomeItem();
		item.setId("2");
		item.setTitle("首饰");
		item.setImgUrl(R.drawable.home_item2);
		homeItems.homeItemList.add(item);
		
		item = new HomeItem();
		item.setId("3");
		item.setTitle("包袋");
		item.setImgUrl(R.drawable.home_item3);
		homeItems.homeItemList.add(item);
		
		item = new HomeItem();
		item.setId("4");
		item.setTitle("其他");
		item.setImgUrl(R.drawable.home_item4);
		homeItems.homeItemList.add(item);

	}


	@Override
	public void onClick(View v) {
		// Only sold_layout registers this fragment as its click listener, so any other id falls to
		// the empty default.
		switch (v.getId()) {
		case R.id.sold_layout:
			FragmentTransaction transaction = MainActivity.fragmentManager
					.beginTransaction();
			SellFragment sellFragment = new SellFragment(true);
			transaction.replace(R.id.main_non_bottom, sellFragment);
			transaction.addToBackStack(null);
			transaction.commit();
			break;
		default:
			break;
		}
	}
	
}
