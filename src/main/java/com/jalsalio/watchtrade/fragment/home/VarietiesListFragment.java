/*
 * Shows a goods list in two swipeable tabs, today's items and past items, each a pull-down list
 * filled from a paged HTTP request. onCreateView builds both pages and starts one request per tab
 * on MainActivity's low-priority pool. Each Runnable stores its DataResult in a field and posts a
 * what code, and the Handler callback merges that page into the list behind the adapter. Pull-down
 * refresh and pull-up load-more act on the tab named by the static currIndex, which the page
 * listener keeps in step with the ViewPager. When today's list is empty, a third request fetches
 * an end time for a countdown clock on the empty layout.
 */
package com.jalsalio.watchtrade.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.MainActivity;
import com.jalsalio.watchtrade.adapter.MyPagerAdapter;
import com.jalsalio.watchtrade.fragment.home.adapter.VarietiesRewListViewAdapter;
import com.jalsalio.watchtrade.fragment.home.adapter.VarietiesTodayListViewAdapter;
import com.jalsalio.watchtrade.fragment.home.httphandler.HomeHttpHandler;
import com.jalsalio.watchtrade.fragment.home.model.CustomDigitalClock;
import com.jalsalio.watchtrade.fragment.home.model.Varieties;
import com.jalsalio.watchtrade.util.BaseFragment;
import com.jalsalio.watchtrade.util.DataResult;
import com.jalsalio.watchtrade.util.Gjfun;
import com.jalsalio.watchtrade.util.GlobalData;
import com.jalsalio.watchtrade.util.LoadingProgressDialog;
import com.jalsalio.watchtrade.util.PullDownListView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 商品列表
 */

@SuppressLint({"ValidFragment", "NewApi"}) public class VarietiesListFragment extends BaseFragment implements View.OnClickListener, PullDownListView.OnRefreshListioner {
	private Activity mContext;
	// Static, so it is shared by every instance; onRefresh and onLoadMore read it to pick the tab
	// to load, and onPageSelected sets it.
	public static int currIndex = 0;// 当前页卡编号
	TextView topTitle;
	private String topTitleStr = "";
	PullDownListView mPullDownView1, mPullDownView2;
	// The adapters are built over these two objects, and the callback edits their varietiesList in
	// place before calling notifyDataSetChanged, so the objects must stay the same ones the
	// adapters hold.
	private Varieties varietiesForToday = new Varieties();
	private Varieties varietiesForReview = new Varieties();
	private ListView todayListView, reviewListView;
	private VarietiesTodayListViewAdapter varietiesTodayListViewAdapter;
	private VarietiesRewListViewAdapter varietiesReviewListViewAdapter;
	private View mView;
	private List<View> listViews = new ArrayList<View>(); // Tab页面列表
	public ViewPager myViewPager; // 左右滑动
	private ImageView cursor;// 动画图片
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	// Sent with every list and end-time request; "1" stays in use only when no arguments were set.
	private String classId = "1";
	// Page counters per tab: they start at 1, load-more raises them, and refresh puts them back to
	// 1.
	private int todayPageNumber = 1, reviewPageNumber = 1;
	// One flag serves both tabs: true makes the callback clear the tab's list before appending the
	// reply, false appends to it.
	private boolean isRefreash = true;// pulldown是否是刷新动作
	// These three are written on pool threads and read in the callback only after the matching
	// message arrives.
	private DataResult dataResultForToday = new DataResult();
	private DataResult dataResultForReview = new DataResult();
	private DataResult dataResultForEndTime = new DataResult();
	private HomeHttpHandler homeHttpHandler = new HomeHttpHandler();
	private int currentPage=1;//当前页码是否在显示数据的界面
	// What codes passed from the Runnables to the Handler callback, one success/failure pair per
	// request kind.
	public static final int TODAY_SUC = 1;
	public static final int TODAY_FAIL = 2;
	public static final int REVIEW_SUC = 3;
	public static final int REVIEW_FAIL = 4;
	public static final int ENDTIME_SUC = 5;
	public static final int ENDTIME_FAIL = 6;
	// Set in onCreateView and passed to GoodsDetailFragment by both item-click listeners.
	VarietiesListFragment varietiesListFragment;
	boolean isFirstIn = true;
	private LoadingProgressDialog mProgress = null;
	Random random = new Random();
	
	public VarietiesListFragment() {
		super();
	}

	public VarietiesListFragment(String classId, String topTitleStr) {
		super();
		this.classId = classId;
		this.topTitleStr = topTitleStr;
		// The arguments come back when the system recreates this page through the empty constructor.
		Bundle args = new Bundle();
		args.putString("classId", classId);
		args.putString("topTitleStr", topTitleStr);
		setArguments(args);
	}

	// Arguments win over the field defaults, so a page rebuilt through the empty constructor gets
	// the same classId and title back.
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			classId = getArguments().getString("classId");
			topTitleStr = getArguments().getString("topTitleStr");
		}
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		mView = inflater.inflate(R.layout.varieties_layout, container, false);
		varietiesListFragment=this;
		initView();
		// Both tabs load at once, each with its own request on the pool. The lists are kept with
		// the fragment, so coming back replaces them from page 1.
		isRefreash = true;
		todayPageNumber = reviewPageNumber = 1;
		getDataToday();
		getDataReview();
		return mView;
	}

	/**
	 * 初始化商品列表数据
	 */
	private void initView() {
		mView.findViewById(R.id.main_left_imgbtn).setOnClickListener(this);
		topTitle = (TextView) mView.findViewById(R.id.top_title);
		topTitle.setText(topTitleStr);
		LayoutInflater mInflater = mContext.getLayoutInflater();
		// The two page views are inflated only once per instance; later onCreateView calls hand
		// the same views, still holding their rows, to a new ViewPager, and currIndex is reset to
		// 0 only on the first pass.
		if (isFirstIn) {
			isFirstIn = false;
			listViews.add(mInflater.inflate(R.layout.varieties_list_layout, null));
			listViews.add(mInflater.inflate(R.layout.varieties_list_layout, null));
			currIndex = 0;
		}
		// 初始化viewPager 填充滑动父VIEW
		myViewPager = (ViewPager) mView.findViewById(R.id.myviewpager);
		myViewPager.setAdapter(new MyPagerAdapter(listViews));
		myViewPager.setOnPageChangeListener(new MySetOnPageChangeListener());
		cursor = (ImageView) mView.findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.varieties_cursor_left).getWidth();
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
		// The cursor is half the screen wide, one tab's width, so moving it by half the screen
		// width in onPageSelected shifts it exactly one tab.
		cursor.setLayoutParams(new RelativeLayout.LayoutParams((GlobalData.screenWidth / 2), RelativeLayout.LayoutParams.WRAP_CONTENT));
		mView.findViewById(R.id.varieties_today).setOnClickListener(this);
		mView.findViewById(R.id.varieties_review).setOnClickListener(this);
		initToday();
		intiReview();
	}

	/***
	 * 当日版块
	 */
	private void initToday() {
		// 第一步 找到自己定义的控件
		todayListView = (ListView) listViews.get(0).findViewById(R.id.varieties_listview);
		mPullDownView1 = (PullDownListView) listViews.get(0).findViewById(R.id.sreach_list);
		mPullDownView1.setRefreshListioner(this);// PullDownListView监听事件
		varietiesTodayListViewAdapter = new VarietiesTodayListViewAdapter(getActivity(), varietiesForToday);
		todayListView.setAdapter(varietiesTodayListViewAdapter);
		todayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FragmentTransaction transaction = MainActivity.fragmentManager.beginTransaction();
				// The click position is lowered by one before indexing: position 1 opens item 0.
				// The type "1" matches the one used in today's list request.
				GoodsDetailFragment goodsDetailFragment = new GoodsDetailFragment(varietiesForToday.varietiesList.get(position - 1).getGoodsNo(), "1",varietiesListFragment);
				transaction.replace(R.id.main_non_bottom, goodsDetailFragment);
				transaction.addToBackStack(null);
				transaction.commit();

			}
		});
	}

	/***
	 * 往审版块
	 */
	private void intiReview() {
		reviewListView = (ListView) listViews.get(1).findViewById(R.id.varieties_listview);
		mPullDownView2 = (PullDownListView) listViews.get(1).findViewById(R.id.sreach_list);
		mPullDownView2.setRefreshListioner(this);// PullDownListView监听事件
		varietiesReviewListViewAdapter = new VarietiesRewListViewAdapter(getActivity(), varietiesForReview);
		reviewListView.setAdapter(varietiesReviewListViewAdapter);
		reviewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FragmentTransaction transaction = MainActivity.fragmentManager.beginTransaction();
				// Same lookup as the today tab, with type "2" matching the past-items request.
				GoodsDetailFragment goodsDetailFragment = new GoodsDetailFragment(varietiesForReview.varietiesList.get(position - 1).getGoodsNo(), "2",varietiesListFragment);
				transaction.replace(R.id.main_non_bottom, goodsDetailFragment);
				transaction.addToBackStack("varietiesListFragment");
				transaction.commit();

			}
		});
	}

	/**
	 * 获取指定商品列表数据,其中包括当日放(1)和重发(2)
	 */
	private void getDataToday() {
		// The dialog reference returned by Gjfun is stored, and the callback passes it to
		// stopProgressDialog when any reply arrives.
		mProgress=Gjfun.startProgressDialog(mProgress, getActivity());
		((MainActivity) getActivity()).cachedThreadPoolMinPriority.execute(todayListRunnable);
	}
	
	/**
	 * 获取指定商品列表数据,其中包括当日放(1)和重发(2)
	 */
	private void getDataReview() {
		mProgress=Gjfun.startProgressDialog(mProgress, getActivity());
		((MainActivity) getActivity()).cachedThreadPoolMinPriority.execute(reviewListRunnable);
	}

	private void getEndTime() {
		MainActivity.getInstant().cachedThreadPoolMinPriority.execute(endTimeRunnable);
	}

	Runnable todayListRunnable = new Runnable() {
		@Override public void run() {
			int msgType = TODAY_FAIL;
			// Request type "1" is today's list; the page number goes as text, so page 2 is sent as
			// "2".
			dataResultForToday = homeHttpHandler.varietiesList("1", todayPageNumber + "", classId);
			if (dataResultForToday.flag) {
				msgType = TODAY_SUC;
			}
			sendMessage(msgType);
		}
	};
	Runnable reviewListRunnable = new Runnable() {
		@Override public void run() {
			int msgType = REVIEW_FAIL;
			dataResultForReview = homeHttpHandler.varietiesList("2", reviewPageNumber + "", classId);
			if (dataResultForReview.flag) {
				msgType = REVIEW_SUC;
			}
			sendMessage(msgType);
		}
	};
	Runnable endTimeRunnable = new Runnable() {
		@Override public void run() {
			int msgType = ENDTIME_FAIL;
			dataResultForEndTime = homeHttpHandler.endTime(classId);
			if (dataResultForEndTime.flag) {
				msgType = ENDTIME_SUC;
			}
			sendMessage(msgType);
		}
	};

	// Only the what code is carried; the payload travels through the dataResult fields set just
	// before.
	private void sendMessage(int msgType) {
		Message msg = new Message();
		msg.what = msgType;
		handler.sendMessage(msg);
	}

	Handler.Callback callback = new Handler.Callback() {
		@Override public boolean handleMessage(Message msg) {
			// The dialog is stopped for every message, including end-time replies and failures.
			Gjfun.stopProgressDialog(mProgress);
			switch (msg.what) {
			case TODAY_SUC:
				mPullDownView1.onRefreshComplete();
				mPullDownView1.onLoadMoreComplete();
				// An empty page moves the counter back so the next load-more asks for that page
				// again: for example, an empty page 3 leaves the counter at 2.
				if (((Varieties)dataResultForToday.object).varietiesList.size() == 0) {
					if ((todayPageNumber - 1) == 1) {
						todayPageNumber = 1;
					} else {
						todayPageNumber--;
					}
				}
				if(isRefreash){
					varietiesForToday.varietiesList.clear();
				}
				for (int i = 0; i < ((Varieties)dataResultForToday.object).varietiesList.size(); i++) {
					varietiesForToday.varietiesList.add(((Varieties)dataResultForToday.object).varietiesList.get(i));
				}
				// The emptiness test runs on the merged list, so an empty load-more page does not
				// trigger this while earlier rows remain; the empty layout is filled in when the
				// end-time reply arrives.
				if (varietiesForToday.varietiesList.size() == 0) {
					// 当日没有商品时获取上架倒计时
					getEndTime();
				} else {
					// A page of fewer than five rows is the last one and turns load-more off.
					if (((Varieties)dataResultForToday.object).varietiesList.size()<5) {
						mPullDownView1.setMore(false);
					} else {
						mPullDownView1.setMore(true);
					}
					emptyLayout(listViews.get(0), null, "", false);
				}
				varietiesTodayListViewAdapter.notifyDataSetChanged();
				break;
			case TODAY_FAIL:
				mPullDownView1.onRefreshComplete();
				mPullDownView1.onLoadMoreComplete();
				emptyLayout(listViews.get(0), "商品即将上架", "", true);
				break;
			case REVIEW_SUC:
				mPullDownView2.onRefreshComplete();
				mPullDownView2.onLoadMoreComplete();
				// Same step-back as the today tab: an empty page 4 leaves reviewPageNumber at 3.
				if (((Varieties) dataResultForReview.object).varietiesList.size() == 0) {
					if ((reviewPageNumber - 1) == 1) {
						reviewPageNumber = 1;
					} else {
						reviewPageNumber--;
					}
				}
				if(isRefreash){
					varietiesForReview.varietiesList.clear();
				}
				for (int i = 0; i < ((Varieties) dataResultForReview.object).varietiesList.size(); i++) {
					varietiesForReview.varietiesList.add(((Varieties) dataResultForReview.object).varietiesList.get(i));
				}
				// Unlike the today tab, an empty past-items list shows its message at once, with
				// no clock.
				if (varietiesForReview.varietiesList.size() == 0) {
					emptyLayout(listViews.get(1), "本周暂时木有商品", "", true);
				} else {
					if (((Varieties) dataResultForReview.object).varietiesList.size()<5) {
						mPullDownView2.setMore(false);
					} else {
						mPullDownView2.setMore(true);
					}
					emptyLayout(listViews.get(1), null, "", false);
				}
				varietiesReviewListViewAdapter.notifyDataSetChanged();
				break;
			case REVIEW_FAIL:
				mPullDownView2.onRefreshComplete();
				mPullDownView2.onLoadMoreComplete();
				emptyLayout(listViews.get(1), "本周暂时木有商品", "", true);
				break;
			case ENDTIME_SUC:
				Log.i("curry", dataResultForEndTime.object+"");
				// The reply object's text becomes the clock's end time; if it has no text, only
				// the message is shown and the clock is hidden.
				if (!dataResultForEndTime.object.toString().equals("")) {
					emptyLayout(listViews.get(0), "商品即将上架", dataResultForEndTime.object.toString(), true);
				} else {
					emptyLayout(listViews.get(0), "商品即将上架", "", true);
				}
				break;
			case ENDTIME_FAIL:
				emptyLayout(listViews.get(0), "商品即将上架", "", true);
				break;
			}
			return false;
		}
	};
	// Created with no Looper argument, so it binds to the thread that builds the fragment, and the
	// callback runs there rather than on the pool threads.
	Handler handler = new Handler(callback);
	/**
	 * 按钮事件监听
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_left_imgbtn:
			// The back button pops the shared fragment manager's back stack.
			MainActivity.fragmentManager.popBackStack();
			break;
		case R.id.varieties_today:
			myViewPager.setCurrentItem(0);
			break;
		case R.id.varieties_review:
			myViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/* 监听下拉刷新响应事件 */
	public void onRefresh() {
		isRefreash=true;
		// The visible tab decides what reloads: with currIndex 1, only the past-items list goes
		// back to page 1.
		if (currIndex == 0) {
			todayPageNumber = 1;
			getDataToday();
		} else {
			reviewPageNumber = 1;
			getDataReview();
		}
	}


	/* 监听上拉刷新响应事件 */
	public void onLoadMore() {
		isRefreash=false;
		if (currIndex == 0) {
			Log.i("curry", "getDataToday:onLoadMore");
			// Raised before the request, so from page 1 the request asks for page 2; an empty
			// reply lowers it again in the callback.
			todayPageNumber += 1;
			getDataToday();
		} else {
			Log.i("curry", "getDataReview:onLoadMore");
			reviewPageNumber += 1;
			getDataReview();
		}
	}

	/**
	 * 计算倒计时
	 */
	private void caculateTime() {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1;
		try {
			d1 = format.parse("2015-08-25 18:40:00");
			Date d2 = new Date(System.currentTimeMillis());
			long diff = d1.getTime() - d2.getTime(); // 这样得到的差值是毫秒级别
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			long l = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/***
	 * ViewPager滑动监听
	 */
	class MySetOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrolled(int position, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageSelected(int position) {
			// Tab width is recomputed from the live display metrics on each page change.
			DisplayMetrics dm = new DisplayMetrics();
			mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenW = dm.widthPixels;
			int firstW = screenW / 2;
			int secondW = firstW * 2;
			Animation animation = null;
			switch (position) {
			case 0:
				cursor.setImageDrawable(MainActivity.getInstant().getResources().getDrawable(R.drawable.varieties_cursor_left));
				if (currIndex == 1) {
					// On a 1080-pixel screen firstW is 540, so going from tab 1 to tab 0 slides
					// the cursor from x 540 to 0.
					animation = new TranslateAnimation(firstW, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(secondW, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					// Going from tab 0 to tab 1 slides the cursor from 0 to firstW and switches to
					// the right-hand cursor image.
					animation = new TranslateAnimation(0, firstW, 0, 0);
					cursor.setImageDrawable(MainActivity.getInstant().getResources().getDrawable(R.drawable.varieties_cursor_right));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(firstW, secondW, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(firstW, firstW, 0, 0);
					cursor.setImageDrawable(MainActivity.getInstant().getResources().getDrawable(R.drawable.varieties_cursor_right));
				}
				break;
			}
			if (currIndex == 1) {
				animation = new TranslateAnimation(firstW, 0, 0, 0);
				cursor.setImageDrawable(MainActivity.getInstant().getResources().getDrawable(R.drawable.varieties_cursor_left));
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(secondW, 0, 0, 0);
				cursor.setImageDrawable(MainActivity.getInstant().getResources().getDrawable(R.drawable.varieties_cursor_left));
			}
			// Updated before the animation starts, so any refresh or load-more after this targets
			// the newly shown tab.
			currIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);// 0.3秒移动
			cursor.startAnimation(animation);
		}
	}

	/**
	 * 加载为空时调用,添加空布局
	 */
	public void emptyLayout(View mView, String info, String endtime, boolean isShow) {
		// The mView parameter is one tab's page view, not the fragment's root view, so each tab
		// has its own empty layout and clock.
		CustomDigitalClock clock = (CustomDigitalClock) mView.findViewById(R.id.load_default_time);
		// With isShow false, only the empty-info block is hidden; the text and the clock are left
		// as they were.
		if (isShow) {
			mView.findViewById(R.id.load_empty_layout_info).setVisibility(View.VISIBLE);
			// A null info skips both the text and the clock setup.
			if (info != null) {
				((TextView) mView.findViewById(R.id.load_default_info)).setText(info);
				// The end time must match yyyy-MM-dd HH:mm:ss; if parsing throws, the clock keeps
				// its earlier visibility and end time.
				if (!endtime.equals("")) {
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						Date d1 = df.parse(endtime);
						clock.setVisibility(View.VISIBLE);
						clock.setEndTime(d1.getTime());
						// Both clock callbacks are empty, so reaching the end time or the
						// five-minute mark changes nothing in this list.
						clock.setClockListener(new CustomDigitalClock.ClockListener() {
							@Override public void timeEnd() {
							}
							@Override public void remainFiveMinutes() {
							}
						});
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					clock.setVisibility(View.GONE);
				}
			}
		} else {
			mView.findViewById(R.id.load_empty_layout_info).setVisibility(View.GONE);
		}
	}
}
