/*
 * Shows a list of info entries under an image carousel that loops. Both data sets are fetched on a
 * background pool and applied on the Handler's thread. onCreateView sets up the list, starts both
 * fetches and fades the views in. Each worker Runnable stores its DataResult in a field and posts
 * a status code. The Handler callback then closes the progress dialog, copies the results into the
 * shared infoDatas and infoImgs models, and refreshes the views. The carousel and its dots are
 * built only once image data arrives. Tapping a row or a carousel image opens an
 * InfoDetailFragment on the back stack.
 */
package com.jalsalio.watchtrade.fragment.info;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.AbPlayView;
import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.MainActivity;
import com.jalsalio.watchtrade.fragment.info.adpter.ImgAdapter;
import com.jalsalio.watchtrade.fragment.info.adpter.InfoListViewAdapter;
import com.jalsalio.watchtrade.fragment.info.adpter.MyGallery;
import com.jalsalio.watchtrade.fragment.info.httpHandler.InfoHttpHandler;
import com.jalsalio.watchtrade.fragment.info.model.InfoDatas;
import com.jalsalio.watchtrade.fragment.info.model.InfoImgs;
import com.jalsalio.watchtrade.util.DataResult;
import com.jalsalio.watchtrade.util.Gjfun;
import com.jalsalio.watchtrade.util.LoadingProgressDialog;

import java.util.ArrayList;

@SuppressLint({ "ValidFragment", "NewApi" })
public class InfoFregment extends Fragment {
	private View mView;
	private AbPlayView mAbAutoPlayView = null;
	private MyGallery gallery = null;
	private LinearLayout ll_focus_indicator_container = null;
	private InfoListViewAdapter infoListViewAdapter;
	private LayoutInflater inflater;
	private ListView listView;
	// The list adapter keeps this same instance (passed at creation), so the callback refills its
	// infoList in place rather than assigning a new object.
	private InfoDatas infoDatas = new InfoDatas();
	private InfoImgs infoImgs = new InfoImgs();
	// Both results are written on a pool thread before the matching message is posted, and the
	// callback reads them only after that message arrives.
	private DataResult dataResult = new DataResult();
	private DataResult dataResultForImg = new DataResult();
	private InfoHttpHandler infoHttpHandler = new InfoHttpHandler();
	// Sent as a string to infoList; nothing in this class changes it, so only page 1 is requested.
	private int pageNumber = 1;
	private LoadingProgressDialog mProgress = null;
	// Index of the currently lit dot, always wrapped into 0..imgList.size()-1 before it is stored.
	private int preSelImgIndex = 0;
	private TextView topImgTitle;
	private ImageView imageView;

	private ArrayList<String> imgList;

	private ArrayList<String> titleList;
	private ArrayList<ImageView> portImg;
	// Status codes carried in Message.what from the worker Runnables to the callback.
	public static final int GET_SUC = 1;
	public static final int GET_FAIL = 2;
	public static final int IMG_SUC = 3;
	public static final int IMG_FAIL = 4;

	public InfoFregment() {

	}

	public InfoFregment(MainActivity mainActivity) {

	}

	// initView must run before getInfoList, because a fast response reaches the callback, which
	// uses listView and infoListViewAdapter.
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.mView = inflater.inflate(R.layout.info_layout, container, false);
		this.inflater = inflater;
		initView();
		getInfoList();
		loadAnimation();
		return this.mView;
	}

	private void initView() {
		mView.findViewById(R.id.main_left_imgbtn).setOnClickListener(
				MainActivity.getInstant().mySetOnClickListener);
		topImgTitle = (TextView) mView.findViewById(R.id.top_img_title);
		ll_focus_indicator_container = (LinearLayout) mView
				.findViewById(R.id.ll_focus_indicator_container);
		
		listView = (ListView) mView.findViewById(R.id.info_listview);
		infoListViewAdapter = new InfoListViewAdapter(getActivity(),
				this.infoDatas);
		listView.setAdapter(infoListViewAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				// The position indexes infoDatas.infoList directly, since the adapter's count is
				// that list's size.
				FragmentTransaction transaction = MainActivity
						.fragmentManager.beginTransaction();
				InfoDetailFragment infoDetailFragment = new InfoDetailFragment(
						infoDatas.infoList.get(position).getUrl(), 
						infoDatas.infoList.get(position).getPic(),
						"资讯与攻略");
				transaction.replace(R.id.main_non_bottom, infoDetailFragment);
				// Putting the transaction on the back stack lets Back return to this list.
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
	}

	private void loadAnimation() {
		// Fades from transparent to opaque over 1500 ms; the gallery and the list share one
		// AnimationSet.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(1500);
		AnimationSet animationalpha = new AnimationSet(true);
		animationalpha.addAnimation(alphaAnimation);
		mView.findViewById(R.id.gallery).startAnimation(animationalpha);
		mView.findViewById(R.id.info_listview).startAnimation(animationalpha);
	}

	private void getInfoList() {
		// One dialog covers both requests; the callback stops it on the first message of either
		// kind.
		mProgress = Gjfun.startProgressDialog(mProgress, getActivity());
		((MainActivity) getActivity()).cachedThreadPoolMinPriority
				.execute(topImgRunnable);
		((MainActivity) getActivity()).cachedThreadPoolMinPriority
				.execute(infolistRunnable);
	}

	private void setTopImg() {
		imgList = new ArrayList<String>();
		titleList = new ArrayList<String>();

		// Builds parallel lists of picture URLs and titles, so index i in each refers to the same
		// entry.
		for (int i = 0; i < infoImgs.imgList.size(); i++) {
			imgList.add(infoImgs.imgList.get(i).getPic());
			titleList.add(infoImgs.imgList.get(i).getTitle());
		}
		// Dots are created before the adapter is set, so portImg is filled before any selection
		// callback reads it.
		initFocusIndicatorContainer();
		gallery = (MyGallery) mView.findViewById(R.id.gallery);
		gallery.setAdapter(new ImgAdapter(MainActivity.getInstant(), imgList,
				getActivity()));

		gallery.setFocusable(true);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int selIndex, long id) {
				if (imgList.size() != 0) {
					// Gallery positions run up to Integer.MAX_VALUE, so they are wrapped; with 5
					// images, position 12 maps to 2.
					selIndex = selIndex % imgList.size();
					// The old dot is dimmed before the new one is lit. When both indexes are
					// equal, this order leaves the dot lit.
					portImg.get(preSelImgIndex).setImageResource(
							R.drawable.ic_focus_select);
					portImg.get(selIndex).setImageResource(R.drawable.ic_focus);

					// Titles longer than 15 characters show their first 15 plus "..."; a
					// 20-character title becomes 15 characters and the ellipsis.
					if(titleList.get(selIndex).length()>15){
						topImgTitle.setText(titleList.get(selIndex).substring(0, 15)+"...");
					}else{
						topImgTitle.setText(titleList.get(selIndex));
					}
					preSelImgIndex = selIndex;
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int selIndex, long arg3) {
				FragmentTransaction transaction = MainActivity
						.fragmentManager.beginTransaction();
				// Same wrap as selection; imgList was built from infoImgs.imgList, so both have
				// the same size.
				InfoDetailFragment infoDetailFragment = new InfoDetailFragment(
						infoImgs.imgList.get(selIndex % imgList.size())
								.getUrl(), infoImgs.imgList.get(selIndex
								% imgList.size()).getPic(),"资讯与攻略");
				transaction.replace(R.id.main_non_bottom, infoDetailFragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
	}

	Runnable infolistRunnable = new Runnable() {

		@Override
		public void run() {
			// Runs on the pool thread; the result is stored before the message is sent so the
			// callback sees it.
			dataResult = infoHttpHandler.infoList(pageNumber+"");
			sendMessage(dataResult.flag ? GET_SUC : GET_FAIL);
		}
	};

	Runnable topImgRunnable = new Runnable() {

		@Override
		public void run() {
			dataResultForImg = infoHttpHandler.topImg();
			sendMessage(dataResultForImg.flag ? IMG_SUC : IMG_FAIL);
		}
	};

	Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Runs for every message, so whichever request finishes first closes the dialog.
			Gjfun.stopProgressDialog(mProgress);
			switch (msg.what) {
			case GET_SUC:
				// Cleared and refilled in place so the adapter, which holds this object, sees the
				// new rows.
				infoDatas.infoList.clear();
				for (int i = 0; i < ((InfoDatas) dataResult.object).infoList
						.size(); i++) {
					infoDatas.infoList
							.add(((InfoDatas) dataResult.object).infoList.get(i));
				}
				// An empty result hides the list entirely instead of showing an empty ListView.
				if (infoDatas.infoList.size() == 0) {
					listView.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.VISIBLE);
				}
				infoListViewAdapter.notifyDataSetChanged();
				break;
			case GET_FAIL:
				listView.setVisibility(View.GONE);
				break;
			case IMG_SUC:
				infoImgs.imgList.clear();
				for (int i = 0; i < ((InfoImgs) dataResultForImg.object).imgList
						.size(); i++) {
					infoImgs.imgList
							.add(((InfoImgs) dataResultForImg.object).imgList
									.get(i));
				}
				// Carousel setup happens here, after infoImgs is filled, since setTopImg reads its
				// entries.
				setTopImg();
				break;
			case IMG_FAIL:

				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	};

	// Bound to the Looper of the thread that constructs the fragment; sendMessage hands results
	// from the pool to that thread.
	Handler handler = new Handler(callback);

	private void sendMessage(int stat) {
		Message msg = new Message();
		msg.what = stat;
		handler.sendMessage(msg);
	}

	private void initFocusIndicatorContainer() {
		// A fresh list per call, indexed the same as imgList, so portImg.get(i) is the dot for
		// image i.
		this.portImg = new ArrayList<ImageView>();
		// the new dots start with none lit, whatever was selected in an earlier view
		preSelImgIndex = 0;
		int count = this.imgList.size();
		for (int i = 0; i < count; i++) {
			ImageView dotView = new ImageView(MainActivity.getInstant());
			// Each dot's view id equals its image index.
			dotView.setId(i);
			dotView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each dot is 24 by 24 pixels with 5 pixels of padding on each side.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					24, 24);
			dotView.setLayoutParams(layoutParams);
			dotView.setPadding(5, 5, 5, 5);
			dotView.setImageResource(R.drawable.ic_focus_select);
			this.portImg.add(dotView);
			this.ll_focus_indicator_container.addView(dotView);
		}
	}
}
