/*
 * Shows one auction item's details and lets a signed-in, certified member place or change a price
 * offer. Detail loading, offer submission and the verification-code image each run on the
 * activity's thread pool and report back by message to `handler`, whose `callback` fills the views
 * on the main thread. The first detail load builds the top gallery, the image list and the
 * parameter list; a reload after a successful offer refreshes only the text and the price grid.
 * The offer dialog checks the price and a locally generated four-digit code before submitting.
 * Sharing goes through ShareSDK, and its results return to this class's own `handleMessage`.
 */
package com.jalsalio.watchtrade.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalderel.watchtrade.R;
import com.mob.tools.utils.UIHandler;
import com.jalsalio.watchtrade.MainActivity;
import com.jalsalio.watchtrade.fragment.home.adapter.GoodsParmListViewAdapter;
import com.jalsalio.watchtrade.fragment.home.adapter.GoodsShowImageListViewAdapter;
import com.jalsalio.watchtrade.fragment.home.adapter.PriceGridViewAdapter;
import com.jalsalio.watchtrade.fragment.home.httphandler.HomeHttpHandler;
import com.jalsalio.watchtrade.fragment.home.model.GoodsDetails;
import com.jalsalio.watchtrade.fragment.info.adpter.ImgAdapter;
import com.jalsalio.watchtrade.fragment.info.adpter.MyGallery;
import com.jalsalio.watchtrade.fragment.set.LoginFragment;
import com.jalsalio.watchtrade.util.BaseFragment;
import com.jalsalio.watchtrade.util.DataResult;
import com.jalsalio.watchtrade.util.Gjfun;
import com.jalsalio.watchtrade.util.GlobalData;
import com.jalsalio.watchtrade.util.LoadingProgressDialog;
import com.jalsalio.watchtrade.util.expandableLayout.ExpandableLayout;
import com.jalsalio.watchtrade.util.garlary.CirclePageIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@SuppressLint({"ValidFragment","NewApi"})
public class GoodsDetailFragment extends BaseFragment implements OnClickListener,PlatformActionListener, Callback {
	// Adapter for the horizontal price-record grid; a tap on a grid item only asks it to redraw.
	private PriceGridViewAdapter adapter;
	TextView endtimeInfo,goodsName,currentPrice,offerRecord,joinNo,corwdNo,
	priceInfo,joinNoBidded,biddInfo,biddStatusInfo;
	RelativeLayout priceRecordLayout,joinLayout;
	ExpandableLayout expandableLayout1,expandableLayout2;
	// Set in onCreateView and used to start the full-screen image viewer.
	private Activity mContext;
	private View mView;
	private GridView gridView;
	ScrollView scrollView;
	ListView goodsParam,goodsShowListView;
	GoodsParmListViewAdapter goodsParmListViewAdapter;
	GoodsShowImageListViewAdapter goodsShowImageListViewAdapter;
	FrameLayout biddinglayout;
	private AlertDialog alertDialog;
	private ImageView codeImg;
	// 定义Gallery对象
    private MyGallery gallery = null;
 // 获取包含焦点图片以及说明的容器
 	private LinearLayout ll_focus_indicator_container = null;
 // 定义ViewPager对象
    private ViewPager pager;
    private CirclePageIndicator mPageIndicator;
     // Dot views under the top gallery, one per top image, in image order.
     private ArrayList<String> titleList;

    private ArrayList<ImageView> portImg;




    // Copy of the top image URLs that the gallery adapter and its listeners index into.
    private ArrayList<String> imgList;
	HomeHttpHandler homeHttpHandler = new HomeHttpHandler();
	// Written on a worker thread by goodsRunnable and read on the main thread only after
	// DETAIL_SUC arrives, so the message hand-off orders the write before the read.
	private DataResult dataResult = new DataResult();
	// Result of the last offer submission, filled by takeRunnable and read when SUB_SUC or
	// SUB_FAIL is handled.
	private DataResult dataResultForTake = new DataResult();
	// Holds the copied detail list; every view-filling method reads only element 0 of it.
	GoodsDetails goodsDetails = new GoodsDetails();

	private String goodsNo="";
	private String price="";
	// Current verification code, replaced on each detail load and on each tap of the code image;
	// the typed code must equal it exactly.
	String code ="";
	// "1" makes the offer bar active, "2" shows the ended state, and any other value shows the
	// under-review state (see initView).
	private String biddingStatus="";
	// True only when the page was opened through the constructor that takes a
	// VarietiesListFragment; the back button reads it.
	private boolean needSetPage = false;
	// Pixel heights derived from the screen width in initView.
	private int showImgHeight=0;
	private int topImgHeight=0;

	// True after a successful offer, so the reload that follows leaves the gallery and image lists
	// as they are.
	private boolean biddingSucRefrash=false;

	// imgUrl and title feed the share sheet; both stay empty until the first DETAIL_SUC is
	// handled.
	private String imgUrl = "";
	private String title = "";

	private LoadingProgressDialog mProgress = null;

	// Message codes handled by `callback` through `handler`.
	public static final int DETAIL_SUC = 1;
	public static final int DETAIL_FAIL = 2;
	public static final int SUB_SUC = 5;
	public static final int SUB_FAIL = 6;
	public static final int LOAD_OVER = 7;

	// These go through UIHandler to the handleMessage at the end of the class, not to `handler`,
	// so sharing the values 1 and 3 with DETAIL_SUC and CODE_SUC does not mix the two streams.
	private static final int SHARE_SUCCESS = 1;
	private static final int SHARE_CANCEL = 2;
	private static final int SHARE_ERROR = 3;
	// Sent by codeRunnable through sendMessage, so they reach `callback`.
	private static final int CODE_SUC = 3;
	private static final int CODE_FAIL = 4;


	// Runs on the thread pool: fetches the details for goodsNo and reports DETAIL_SUC only when
	// the result's flag is set, DETAIL_FAIL otherwise.
	Runnable goodsRunnable = new Runnable(){
		public void run(){
			int what=DETAIL_FAIL;
	   		dataResult = homeHttpHandler.goodsDetailInfo(goodsNo);
	   		if (dataResult.flag) what=DETAIL_SUC;
	   		sendMessage(what);
		}
	};

	// Submits the price held in `price` for goodsNo; the SUB_FAIL path reads dataResultForTake.msg
	// to decide what to show.
	Runnable takeRunnable = new Runnable(){
		public void run(){
			int what=SUB_FAIL;
			dataResultForTake = homeHttpHandler.takeIn(goodsNo,price);
	   		if (dataResultForTake.flag) what=SUB_SUC;
	   		sendMessage(what);
		}
	};


	// Main-thread side of every background task; each message first closes the progress dialog
	// opened by getData or takeIn.
	Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			Gjfun.stopProgressDialog(mProgress);
			// a reply that comes after the system replaced this page has no screen left to fill
			if (getActivity() == null) return false;
			switch (msg.what) {
			case DETAIL_SUC:
				// Cleared before copying so a reload replaces the list rather than appending a
				// second copy of the item.
				goodsDetails.goodsDetailList.clear();
				for (int i = 0; i < ((GoodsDetails)dataResult.object).goodsDetailList.size(); i++) {
					goodsDetails.goodsDetailList.add(((GoodsDetails)dataResult.object).goodsDetailList.get(i));
				}
				// On a reload after an offer, the gallery dots and list heights already exist;
				// building them again would add a second row of dots and multiply the parameter
				// list height again.
				if (!biddingSucRefrash) {
					setTopImg();
					setShowImg();
				}

				// A fresh code is made on each load, so a code seen before the reload no longer
				// matches.
				code = createRandomCode();
				setOther();
				// Queued as its own message so the scroll to the top runs after this message, with
				// the filled-in views, has been handled.
				sendMessage(LOAD_OVER);
				break;
			case CODE_SUC:

				// `bitmap` was set by codeRunnable on a worker thread before it posted CODE_SUC.
				Drawable drawable=new BitmapDrawable(bitmap);
				codeImg.setBackground(drawable);
				// setBackground exists only from API 16; older systems need setBackgroundDrawable.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					codeImg.setBackground(drawable);
				}else {
					codeImg.setBackgroundDrawable(drawable);
				}

				break;
			case SUB_SUC:
				// Marks the coming reload as a refresh so only the text and price grid are redone.
				biddingSucRefrash = true;
				getData();
				break;
			case SUB_FAIL:
				biddingSucRefrash = false;
				// the refused bid's answer is shown once, when it arrives
				if(dataResultForTake.msg.equals("5")) {
					biddInfo.setText("审核中");
					biddinglayout.setBackgroundColor(MainActivity.getInstant().getResources().getColor(R.color.diliverLine));
				} else {
					Toast.makeText(MainActivity.getInstant(), dataResultForTake.msg+"", Toast.LENGTH_SHORT).show();
				}
				break;
			case LOAD_OVER:
				scrollView.scrollTo(0, 0);
				break;
			}
			return false;
		}
	};


	// Created with no looper argument, so it binds to the looper of the thread that builds the
	// fragment; worker threads post to it.
	Handler handler = new Handler(callback);

	// Used when the system recreates the page; the fields then come back from the arguments in
	// onCreate.
	public GoodsDetailFragment(){};
	public GoodsDetailFragment(String goodsNo,String biddingStatus){
		this.biddingStatus = biddingStatus;
		this.goodsNo = goodsNo;
		this.needSetPage = false;
		keepArguments();
	};

	// Same as the two-argument form but also keeps the list page and sets needSetPage.
	public GoodsDetailFragment(String goodsNo,String biddingStatus,VarietiesListFragment varietiesListFragment){
		this.biddingStatus = biddingStatus;
		this.goodsNo = goodsNo;
		this.varietiesListFragment = varietiesListFragment;
		needSetPage = true;
		keepArguments();
	};

	// The arguments come back when the system recreates this page through the empty constructor.
	private void keepArguments(){
		// Only the plain values go into the bundle; the VarietiesListFragment reference is not
		// kept across recreation.
		Bundle args = new Bundle();
		args.putString("goodsNo", goodsNo);
		args.putString("biddingStatus", biddingStatus);
		args.putBoolean("needSetPage", needSetPage);
		setArguments(args);
	}
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // Arguments can be missing only if the empty constructor was called by hand, in which
		 // case the field defaults stay.
		 if (getArguments() != null) {
			 goodsNo = getArguments().getString("goodsNo");
			 biddingStatus = getArguments().getString("biddingStatus");
			 needSetPage = getArguments().getBoolean("needSetPage");
		 }
	 }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		// Each new view triggers a fresh detail load, so returning to this page from the back
		// stack refetches the data.
		mView = inflater.inflate(R.layout.goodsdetail_layout, container, false);
		initView();

		getData();

    	return mView;
	}

	// Binds the views and sets the offer bar's text, colour and clickability from biddingStatus
	// before any data arrives.
	private void initView(){
		mView.findViewById(R.id.main_left_imgbtn).setOnClickListener(this);
		mView.findViewById(R.id.share_layout).setOnClickListener(this);

		scrollView = (ScrollView) mView.findViewById(R.id.scrollview);
		// 获取包含焦点图片以及说明的容器对象
	    ll_focus_indicator_container = (LinearLayout) mView.findViewById(R.id.ll_focus_indicator_container);

		gridView = (GridView) mView.findViewById(R.id.grid);
		endtimeInfo = (TextView) mView.findViewById(R.id.goods_detail_timeshow);

		goodsName = (TextView) mView.findViewById(R.id.goods_detail_name);
		currentPrice = (TextView) mView.findViewById(R.id.goods_detail_price);
		offerRecord = (TextView) mView.findViewById(R.id.good_detail_price_record_info_record);

		joinNo = (TextView) mView.findViewById(R.id.good_detail_price_record_join);
		corwdNo = (TextView) mView.findViewById(R.id.good_detail_price_record_crowd);
		expandableLayout1 =  (ExpandableLayout) mView.findViewById(R.id.first);
		expandableLayout2 =  (ExpandableLayout) mView.findViewById(R.id.second);

		expandableLayout1.show();
		expandableLayout2.show();

		priceInfo=(TextView) mView.findViewById(R.id.goods_detail_price_info);
		priceRecordLayout = (RelativeLayout) mView.findViewById(R.id.goods_detail_price_record);
		joinLayout =  (RelativeLayout) mView.findViewById(R.id.good_detail_price_joinpeople_info1);
		joinLayout.setVisibility(View.INVISIBLE);
		joinNoBidded = (TextView) mView.findViewById(R.id.good_detail_price_record_join1);
		biddinglayout=(FrameLayout) mView.findViewById(R.id.bidding_layout);
		biddInfo = (TextView) mView.findViewById(R.id.operation_bidd_info);
		biddStatusInfo = (TextView) mView.findViewById(R.id.bidding_status);

		// Only status "1" keeps a click listener on the offer bar; the other two states set it to
		// null, so taps do nothing.
		if (biddingStatus.equals("1")) {
			// A user of type "0" sees a grey bar but can still tap it; onClick then only shows a
			// toast.
			if (GlobalData.userInfo != null && GlobalData.userInfo.getType().equals("0")) {
				biddInfo.setText("请先认证");
				biddinglayout.setBackgroundColor(MainActivity.getInstant().getResources().getColor(R.color.diliverLine));

			} else {
				biddInfo.setText("参与报价");
				biddStatusInfo.setText("报价进行中");
				biddinglayout.setBackgroundColor(MainActivity.getInstant().getResources().getColor(R.color.themeColor));


			}
			// With no signed-in user there is no own price to show, so the price label and value
			// are hidden.
			if (GlobalData.userInfo==null) {
				priceInfo.setVisibility(View.GONE);
				currentPrice.setVisibility(View.GONE);
			}
			priceInfo.setText("您的出价");
			joinLayout.setVisibility(View.VISIBLE);
			priceRecordLayout.setVisibility(View.GONE);
			biddinglayout.setOnClickListener(this);
		} else if(biddingStatus.equals("2")){
			biddInfo.setText("报价结束");
			biddStatusInfo.setText("报价已结束");
			priceInfo.setText("最高出价");
			joinLayout.setVisibility(View.GONE);
			priceRecordLayout.setVisibility(View.VISIBLE);
			biddinglayout.setBackgroundColor(MainActivity.getInstant().getResources().getColor(R.color.diliverLine));
			biddinglayout.setOnClickListener(null);
		} else {
			biddInfo.setText("审核中");
			biddStatusInfo.setText("报价已结束");
			priceInfo.setText("最高出价");
			joinLayout.setVisibility(View.GONE);
			priceRecordLayout.setVisibility(View.VISIBLE);
			biddinglayout.setBackgroundColor(MainActivity.getInstant().getResources().getColor(R.color.diliverLine));
			biddinglayout.setOnClickListener(null);
		}

		// For example, a screen width of 1080 gives 675 for each list image and 759 (759.375
		// truncated) for the top gallery.
		showImgHeight = (int) (GlobalData.screenWidth*0.625f);

		topImgHeight = (int) (GlobalData.screenWidth*0.703125f);

		loadAnimation();
	}

	// Fades the scroll view in from transparent over 1.5 seconds each time the view is built.
	private void loadAnimation(){
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(1500);

		AnimationSet animationalpha = new AnimationSet(true);
		animationalpha.addAnimation(alphaAnimation);
		mView.findViewById(R.id.scrollview).startAnimation(animationalpha);
	}

	private void getData(){
		// The dialog opened here is closed by `callback` when the result message arrives; the cast
		// needs the host to be MainActivity.
		mProgress = Gjfun.startProgressDialog(mProgress,getActivity());

		((MainActivity)getActivity()).cachedThreadPoolMinPriority.execute(goodsRunnable);
	}

	// Runs takeRunnable with the current `price` and shows the progress dialog until SUB_SUC or
	// SUB_FAIL comes back.
	private void takeIn(){
		mProgress = Gjfun.startProgressDialog(mProgress,getActivity());
		((MainActivity)getActivity()).cachedThreadPoolMinPriority.execute(takeRunnable);
	}

	// Callable from any thread, since the message is delivered on the handler's looper.
	private void sendMessage(int what){
		Message msg = new Message();
		msg.what  = what;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.main_left_imgbtn:
			// Before leaving, the list page's shared currIndex is reset when this page was opened
			// from it.
			if (needSetPage) {
				if (biddingStatus.equals("2")) {
					VarietiesListFragment.currIndex=0;
				} else {
					VarietiesListFragment.currIndex=0;
				}

			}
			MainActivity.fragmentManager.popBackStack();
			break;
		case R.id.share_layout:
			showShare();
			break;
		case R.id.bidding_layout:
			 // A signed-out user gets the login page in the main container, with a back-stack
			 // entry so back returns here.
			 if (GlobalData.userInfo == null) {
				 Toast.makeText(MainActivity.getInstant(), "请先登录", Toast.LENGTH_SHORT).show();
				 FragmentTransaction transaction = MainActivity.fragmentManager.beginTransaction();
					LoginFragment loginFragment = new LoginFragment();
					transaction.replace(R.id.main_non_bottom, loginFragment);
					transaction.addToBackStack(null);
					transaction.commit();
			} else {
				// Type "0" users are turned away with a toast; any other type opens the offer
				// dialog.
				if (GlobalData.userInfo.getType().equals("0")) {
					 Toast.makeText(MainActivity.getInstant(), "请先成为认证会员", Toast.LENGTH_SHORT).show();
				} else {
					joinBidding();
				}
			}
			break;
		default:
			break;
		}
	}

	// Fills the record count, join count and visitor count, then sizes the grid as one row with
	// one column per price record.
	private void setGridView(){
		offerRecord.setText("("+goodsDetails.goodsDetailList.get(0).comRecords.getComCount()+")");
		joinNo.setText(goodsDetails.goodsDetailList.get(0).getJoinCount());
		corwdNo.setText(goodsDetails.goodsDetailList.get(0).getVistoerCount());
		int size= goodsDetails.goodsDetailList.get(0).comRecords.comRecordList.size();
		   int length=120;
		   DisplayMetrics dm = new DisplayMetrics();  //计算GridView的宽和高，必须根据分辨率
		   MainActivity.getInstant().getWindowManager().getDefaultDisplay().getMetrics(dm);
		   float density  = dm.density;
		   // For example, 3 records at density 2 give a grid width of 3 × 124 × 2 = 744 px and
		   // columns of 240 px, the extra 4 dp per column leaving room for the 5 px spacing.
		   int gridviewWidth = (int) (size * (length+4) * density);
		   int itemWidth  = (int) (length * density);

		   LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
		   gridView.setLayoutParams(params); // 设置GridView的布局大小。
		   gridView.setColumnWidth(itemWidth);// 设置列宽
		   gridView.setHorizontalSpacing(5);
		   // With NO_STRETCH the columns keep the computed width instead of spreading to fill the
		   // grid.
		   gridView.setStretchMode(GridView.NO_STRETCH);
		   gridView.setNumColumns(size); // 设置列数
		   adapter = new PriceGridViewAdapter(MainActivity.getInstant().getApplicationContext(),goodsDetails.goodsDetailList.get(0).comRecords);
		   gridView.setAdapter(adapter);
		   gridView.setOnItemClickListener(new OnItemClickListener() {
				@SuppressLint("ViewHolder")
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					adapter.notifyDataSetChanged();
				}
			});
	}
	// Shows end time and name, keeps the name as the share title, then fills the price area and
	// the grid.
	private void setOther(){
		endtimeInfo.setText(goodsDetails.goodsDetailList.get(0).getEnd_time());
		goodsName.setText(goodsDetails.goodsDetailList.get(0).getName());
		title = goodsDetails.goodsDetailList.get(0).getName();
		if (biddingStatus.equals("1")) {
			// A stored own price of "0" means no offer yet; otherwise the bar text changes so the
			// next offer replaces it.
			if (!goodsDetails.goodsDetailList.get(0).getMyPrice().equals("0")) {
				priceInfo.setText("您的出价");
				biddInfo.setText("修改报价");
				currentPrice.setText("￥"+goodsDetails.goodsDetailList.get(0).getMyPrice());
			} else {
				priceInfo.setText("您的出价");
				currentPrice.setText("￥0");
				joinLayout.setVisibility(View.VISIBLE);
				joinNoBidded.setText(goodsDetails.goodsDetailList.get(0).getJoinCount());
			}
		} else {
			priceInfo.setText("最高出价");
			// The first price record is shown as the highest price; with no records the value is
			// ￥0.
			if (goodsDetails.goodsDetailList.get(0).comRecords.comRecordList.size()>0) currentPrice.setText("￥"+goodsDetails.goodsDetailList.get(0).comRecords.comRecordList.get(0).getPrice());
			else currentPrice.setText("￥0");
		}

		setGridView();
	}

	// Binds the detail-image list and the parameter list, then sets each list's height to hold all
	// its rows inside the scroll view.
	private void setShowImg(){
		goodsShowListView = (ListView) mView.findViewById(R.id.listview_list);

		goodsShowImageListViewAdapter = new GoodsShowImageListViewAdapter(getActivity(),goodsDetails.goodsDetailList.get(0).goodsShowImg);
		goodsShowListView.setAdapter(goodsShowImageListViewAdapter);
		goodsShowListView.setOnItemClickListener(new OnItemClickListener() {
			@SuppressLint("ViewHolder")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Copies the image URLs into an array for the viewer, opening at the tapped
				// position.
				String[] imgStrings = new String [goodsDetails.goodsDetailList.get(0).goodsShowImg.size()];
				for (int i = 0; i < goodsDetails.goodsDetailList.get(0).goodsShowImg.size(); i++) {
					imgStrings[i] = goodsDetails.goodsDetailList.get(0).goodsShowImg.get(i);
				}
				imageBrower(position, imgStrings);
			}
		});

		goodsParam = (ListView) mView.findViewById(R.id.listview);
		goodsParmListViewAdapter = new GoodsParmListViewAdapter(getActivity(), goodsDetails.goodsDetailList.get(0).goodsParm);
		goodsParam.setAdapter(goodsParmListViewAdapter);


		goodsParam.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Only entries of 20 or more characters are shown in full as a long toast.
				if (goodsDetails.goodsDetailList.get(0).goodsParm.get(position).length()>=20)
				Toast.makeText(MainActivity.getInstant(), goodsDetails.goodsDetailList.get(0).goodsParm.get(position), Toast.LENGTH_LONG).show();
			}
		});
		// For example, 4 detail images with a showImgHeight of 675 give a list height of 2700 px.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goodsShowListView.getLayoutParams();
		int height = showImgHeight;
		layoutParams.height= goodsDetails.goodsDetailList.get(0).goodsShowImg.size()*height;
		goodsShowListView.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) goodsParam.getLayoutParams();
		// The height set in the layout is taken as one row's height and multiplied by the row
		// count, so this must run once per inflated view.
		height = layoutParams1.height;
		layoutParams1.height= goodsDetails.goodsDetailList.get(0).goodsParm.size()*height;
		goodsParam.setLayoutParams(layoutParams1);

		goodsShowImageListViewAdapter.notifyDataSetChanged();
		goodsParmListViewAdapter.notifyDataSetChanged();
	}


	// Opens ImagePagerActivity with the URL array and the start index.
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}


	// Uses element 0 of the top images as the share picture, so the detail data is expected to
	// carry at least one top image.
	private void setTopImg(){
		imgList = new ArrayList<String>();
		for (int i = 0; i < goodsDetails.goodsDetailList.get(0).goodsTopImg.size(); i++) imgList.add(goodsDetails.goodsDetailList.get(0).goodsTopImg.get(i));
		imgUrl = goodsDetails.goodsDetailList.get(0).goodsTopImg.get(0);
		// The dots are made before the gallery listeners are set, because onItemSelected indexes
		// into portImg.
		initFocusIndicatorContainer();
		gallery = (MyGallery) mView.findViewById(R.id.gallery);
		// Keeps the layout's width and sets only the height to topImgHeight.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gallery.getLayoutParams().width, topImgHeight);
		gallery.setLayoutParams(layoutParams);
	    gallery.setAdapter(new ImgAdapter(getActivity(), imgList, getActivity()));
	    gallery.setFocusable(true);
	    gallery.setOnItemClickListener(new OnItemClickListener() {
				@SuppressLint("ViewHolder")
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// Maps the gallery position onto the image list, e.g. position 7 with 3 images
					// gives index 1.
					position = position % imgList.size();

					String[] imgStrings = new String [imgList.size()];
					for (int i = 0; i < imgList.size(); i++) {
						imgStrings[i] = imgList.get(i);
					}

					imageBrower(position, imgStrings);

				}
		});
		gallery.setOnItemSelectedListener(new OnItemSelectedListener(){
					public void onItemSelected(
							AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Greys the previously selected dot and highlights the new one,
						// remembering the new index for the next change.
						position = position % imgList.size();
							 portImg.get(preSelImgIndex).setImageResource(R.drawable.detail_dot_unselect);
							 portImg.get(position).setImageResource(R.drawable.detail_dot_select);
						     preSelImgIndex = position;
					}
					public void onNothingSelected(AdapterView<?> arg0) {
					}
			});
	}

	// Index of the highlighted dot; it starts at 0 and is reset only with a new fragment.
	private int preSelImgIndex = 0;

	// Adds one 40×40 px unselected dot per top image to the indicator container.
	private void initFocusIndicatorContainer() {
	       portImg = new ArrayList<ImageView>();
	       for (int i = 0; i < imgList.size(); i++) {
	            ImageView dotView = new ImageView(MainActivity.getInstant());
	            dotView.setId(i);
	            dotView.setScaleType(ScaleType.FIT_XY);
	            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(40, 40);
	            dotView.setLayoutParams(layoutParams);
	            dotView.setPadding(5, 5, 5, 5);
	            dotView.setImageResource(R.drawable.detail_dot_unselect);
	            portImg.add(dotView);
	            ll_focus_indicator_container.addView(dotView);
	        }
	    }

	// 显示报价对话框
	public void joinBidding(){

		// Builds the offer dialog with a custom layout, starts the code image loading and wires
		// the price preview and buttons.
		alertDialog=new AlertDialog.Builder(MainActivity.getInstant()).create();
		// An AlertDialog's window content is set after show(), which is why show() comes first.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.join_bidding_dialog);
		// Clearing this flag lets the text fields in the custom content bring up the soft
		// keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		TextView sureBtn = (TextView) window.findViewById(R.id.sure_btn);
		TextView cancleBtn = (TextView) window.findViewById(R.id.cancle_btn);

		window.findViewById(R.id.validate_code).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		codeImg = (ImageView) window.findViewById(R.id.validate_code);

		final TextView cash = (TextView) window.findViewById(R.id.custome_cash);
		final TextView Totalcash = (TextView) window.findViewById(R.id.added_poundage);
		TextView advicePrice = (TextView) window.findViewById(R.id.advice_price);
		advicePrice.setText("心理底价:￥"+goodsDetails.goodsDetailList.get(0).getPsychologicalPrice());
		cash.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Previews price plus commission; for example, a commission of "3" and a price of
				// 1000 give 1000 × 1.03 = 1030, shown as "1030.00".
				if (!(s.length()==0)) {
					try {
						double poundage = Double.parseDouble(GlobalData.userInfo.getPoundage())/100;
						double cashnu = Double.parseDouble(cash.getText().toString());

						double total = cashnu*(Double.parseDouble("1")+poundage);
						String showTotal = priceValidate(total);
						Totalcash.setText("您的实际支付:￥"+showTotal+" ("+GlobalData.userInfo.getPoundage()+"%佣金)");
					} catch (NumberFormatException e) {
						// not a price yet, such as "." or "-"
						Totalcash.setText("");
					}
				}else{
					Totalcash.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		final TextView useCode = (TextView) window.findViewById(R.id.customer_code);



		// Loads the image for the code made on the last detail load, so the picture and `code`
		// match.
		MainActivity.getInstant().cachedThreadPoolMinPriority.execute(codeRunnable);

		codeImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tapping the image makes a new code and loads its picture, so the old code stops
				// matching.
				code = createRandomCode();
				MainActivity.getInstant().cachedThreadPoolMinPriority.execute(codeRunnable);
			}
		});

		sureBtn.setBackgroundColor(MainActivity.getInstant().getResources().getColor(R.color.themeColor));
		sureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rejects prices below 100; an unreadable price stays 0 and is rejected the same
				// way.
				Double showprice = 0d;
				try {
					showprice = Double.parseDouble(cash.getText().toString());
				} catch (NumberFormatException e) {
					// an empty or unreadable price is below the lowest one
				}
				if (showprice<100) {
					Toast.makeText(MainActivity.getInstant(), "最低报价不得低于100元", Toast.LENGTH_SHORT).show();
				} else {
					// Only when the typed code equals `code` is the dialog closed and the price
					// stored for takeRunnable.
					if(useCode.getText().toString().equals(code)){
						alertDialog.dismiss();
						price=cash.getText().toString();
						takeIn();
					}else{
						Toast.makeText(MainActivity.getInstant(), "验证码不正确", Toast.LENGTH_SHORT).show();
					}
					// The keyboard is hidden here only once the price check passed.
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
				}
			}
		});
		cancleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) v
		                .getContext().getSystemService(
		                        Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
			        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			    }
				alertDialog.dismiss();
			}
		});
	}
	// Formats with two fixed decimals, e.g. 1234.5 becomes "1234.50".
	private String priceValidate(double price){
		 DecimalFormat df=new DecimalFormat("###.00");//格式化double为规定的形式。
		 return df.format(price)+"";
	}
	// Shuffles the digits 1 to 9 and keeps the last four, so the code always has four distinct
	// digits with no 0; e.g. "284613597" gives "3597".
	private String createRandomCode(){
		String[] beforeShuffle = new String[] { "2", "3", "4", "5", "6", "7", "8", "9", "1" };
		List<String> list = Arrays.asList(beforeShuffle);
		Collections.shuffle(list);//随机打乱数组
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i));
		}
			String afterShuffle = sb.toString();
			String result = afterShuffle.substring(5, 9);
			return result;
		}

	// Written by codeRunnable on a worker thread and read in `callback` on CODE_SUC.
	Bitmap bitmap = null;

		// 加载验证码图片
		Runnable codeRunnable = new Runnable() {
			@Override
			public void run() {

				// The server draws the picture for the code sent as randNum, which is why the
				// picture must be reloaded whenever `code` changes.
				String path="http://api.auction.example/checkcode.do?randNum="+code;

				try {
					URL url=new URL(path);
                    //返回一个 HttpURLConnection 对象，它表示到 URL 所引用的远程对象的连接。
                    HttpURLConnection conn=(HttpURLConnection) url.openConnection();

                    // Only status 200 is decoded; any other status posts CODE_FAIL.
                    if(conn.getResponseCode()==200){
                        //得到网络返回的输入流
                        InputStream is=conn.getInputStream();
                        // The bitmap is stored before CODE_SUC is posted so `callback` finds it
                        // set.
                        bitmap=BitmapFactory.decodeStream(is);
                        is.close();

                        sendMessage(CODE_SUC);
                    }else{
                        System.out.println("加载网络图片失败");
                        sendMessage(CODE_FAIL);
                    }
                    conn.disconnect();

				} catch (IOException e) {
					// On an I/O failure no message is posted, so the code image stays unchanged.
					e.printStackTrace();
				}
			}
		};

		// Set only by the three-argument constructor.
		VarietiesListFragment varietiesListFragment;

		// Site link for the share sheet and, for Weibo, appended to the text.
		private String infoUrl="http://www.auction.example";
		String customerUrl = "";
		// Builds a one-click share of this item, with per-platform overrides, and reports results
		// through this fragment's callbacks.
		private void showShare() {
			ShareSDK.initSDK(MainActivity.getInstant());
			OnekeyShare oks = new OnekeyShare();
			oks.setTitle(getString(R.string.share));
			String userNo = "";
			if (GlobalData.userInfo != null) userNo = GlobalData.userInfo.getUserNo();
			// The link carries goodsNo, biddingStatus and the current time in milliseconds, so
			// each share builds a new link.
			customerUrl = "http://share.auction.example/html/openapp.html?urlschemes=watchtrade://goodsDetil?goodsNo="+goodsNo+"&inWitch="+biddingStatus+"&datetime="+System.currentTimeMillis()+"";
			 oks.setTitleUrl(customerUrl);
			oks.setText(title);
			oks.setUrl(infoUrl);
			oks.setImageUrl(imgUrl.replace(" ", ""));
			oks.setComment("...");
			oks.setSite(getString(R.string.app_name));
			oks.setSiteUrl(infoUrl);
			oks.setCallback(this);
			// Runs per chosen platform, replacing the defaults set above.
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
				public void onShare(Platform platform, ShareParams paramsToShare) {
					// Both WeChat targets share a web page pointing at customerUrl with the item
					// name as text.
					if ("Wechat".equals(platform.getName())) {
                        paramsToShare.setTitle("示例名表平台");
                        paramsToShare.setText(title);
                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                        paramsToShare.setImageUrl(imgUrl.replace(" ", ""));
                        paramsToShare.setUrl(customerUrl);
                    }
					if (WechatMoments.NAME.equals(platform.getName())) {
						paramsToShare.setTitle("示例名表平台");
						paramsToShare.setText(title);
						paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
						paramsToShare.setImageUrl(imgUrl.replace(" ", ""));
						paramsToShare.setUrl(customerUrl);
					}
					// The length check reads the text before it is replaced with the title plus
					// the site URL, and only warns; sharing goes on.
					if (SinaWeibo.NAME.equals(platform.getName())) {
						if (paramsToShare.getText().length()>20) {
							Toast.makeText(MainActivity.getInstant(), "分享长度不能超过20个字", Toast.LENGTH_SHORT).show();
						}
						paramsToShare.setTitle("示例名表平台");
						paramsToShare.setText(title+" "+infoUrl);
						paramsToShare.setImageUrl(imgUrl.replace(" ", ""));
					}
					// QQ keeps the default parameters; every other platform is only logged.
					if ("QQ".equals(platform.getName())) {

					} else {
						Log.i("","点击了QQ以外的平台");
					}
				}
			});

			oks.show(MainActivity.getInstant());
			}


		@Override
		public void onCancel(Platform platform, int action) {
			Log.i("","onCancel");
			if (action == Platform.ACTION_SHARE) {
				UIHandler.sendEmptyMessage(SHARE_CANCEL, this);
			}
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
			Log.i("","onComplete");
			if (action == Platform.ACTION_SHARE) {
				UIHandler.sendEmptyMessage(SHARE_SUCCESS, this);
				 Log.i("","响应分享事件");
			}
			 if(action == 1){
			 	Log.i("","响应分享文本事件");

				UIHandler.sendEmptyMessage(SHARE_SUCCESS, this);
				 Log.i("","..");
			 }
		}

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			Log.i("","onError");
			if (action == Platform.ACTION_SHARE) {
				UIHandler.sendEmptyMessage(SHARE_ERROR, this);
			}
		}

		@Override
		public boolean handleMessage(Message msg) {
			Log.i("","what = "+msg.what);
			switch (msg.what) {
			case SHARE_SUCCESS:
				Log.i("","arg1 = " + "分享成功");
				break;
			case SHARE_CANCEL:
				Log.i("","arg1 = " + "取消分享");
				Toast.makeText(MainActivity.getInstant(), "取消分享", Toast.LENGTH_SHORT).show();
				break;
			case SHARE_ERROR:
				Log.i("","arg1 = " + "分享错误");
				Toast.makeText(MainActivity.getInstant(), "分享错误", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			return false;
		}
}
