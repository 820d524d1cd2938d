/*
 * Shows a paged list of system messages with pull-down refresh and load-more, and opens a
 * message's detail when it is tapped. Each refresh or load-more sets pageNumber and hands
 * infolistRunnable to the activity's thread pool, which fetches that page into dataResult and
 * posts GET_SUC or GET_FAIL through handler. The callback merges the page into systemMsgs, which
 * the adapter reads, turns load-more on or off, and shows an empty layout when there are no rows.
 * pageNumber and dataResult are shared between the pool thread and the handler's thread.
 */
package com.jalsalio.watchtrade.fragment.personal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.MainActivity;
import com.jalsalio.watchtrade.fragment.personal.adapter.SystemMsgListViewAdapter;
import com.jalsalio.watchtrade.fragment.personal.handler.PersonalHttpHandler;
import com.jalsalio.watchtrade.fragment.personal.model.SystemMsgs;
import com.jalsalio.watchtrade.util.DataResult;
import com.jalsalio.watchtrade.util.Gjfun;
import com.jalsalio.watchtrade.util.LoadingProgressDialog;
import com.jalsalio.watchtrade.util.PullDownListView;

@SuppressLint({ "ValidFragment", "NewApi" })
public class SystemMsgFregment extends Fragment implements View.OnClickListener , PullDownListView.OnRefreshListioner {

	private View mView;

	private TextView toptitle;

	private LayoutInflater inflater;

	private ListView listView;

	private SystemMsgListViewAdapter systemMsgListViewAdapter;

	/** 我的数据 */
	private SystemMsgs systemMsgs = new SystemMsgs();

	// Written by the pool thread and read by the handler callback; it holds only the latest page,
	// and on GET_SUC the callback casts its object to SystemMsgs.
	private DataResult dataResult = new DataResult();

	private PersonalHttpHandler personalHttpHandler = new PersonalHttpHandler();

	// Page to fetch next: set to 1 on refresh, raised by one on each load-more, and lowered again
	// when a fetch fails.
	private int pageNumber = 1;

	private int currentPage = 1;

	/** 线程转动进度小圈 */
	private LoadingProgressDialog mProgress = null;

	public static final int GET_SUC = 1;

	public static final int GET_FAIL = 2;

	PullDownListView mPullDownView;

	private int preSelImgIndex = 0;
	
	public SystemMsgFregment() {

	}

	public SystemMsgFregment(MainActivity mainActivity) {

	}

	/**
	 * 创建Fragment 先执行
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * onCreateView 时候加载的布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.bidding_record_layout, container, false);
		this.inflater = inflater;
		initView();
		// Loads page one every time the view is built, so the list is always fetched afresh when
		// the view is created.
		onRefresh();
		return mView;
	}

	/** 监听 - 回调 */
	private void initView() {
		toptitle = (TextView) mView.findViewById(R.id.top_title);
		toptitle.setText("系统消息");
		mView.findViewById(R.id.main_left_imgbtn).setOnClickListener(this);
		listView = (ListView) mView.findViewById(R.id.bidding_record_listview);
		systemMsgListViewAdapter = new SystemMsgListViewAdapter(getActivity(),systemMsgs);
		listView.setAdapter(systemMsgListViewAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				FragmentTransaction transaction = MainActivity.fragmentManager.beginTransaction();
				// The tapped position is treated as one past the list index, so position 1 opens
				// the first message.
				Fragment msgDetailFragment = new MsgDetailFregment(systemMsgs.systemMsgList.get(position - 1).getMsg());
				transaction.replace(R.id.main_non_bottom, msgDetailFragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
		//下拉刷新
		mPullDownView = (PullDownListView) mView.findViewById(R.id.sreach_list);
		mPullDownView.setRefreshListioner(this);
		listView = mPullDownView.mListView;
		
	}
	
	/** 线程 - 获取信息列表 */
	Runnable infolistRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs on a pool thread; the page number is sent as a string, and the result reaches
			// the UI only through sendMessage.
			dataResult = personalHttpHandler.systemMsg(pageNumber+"");
			int result = dataResult.flag ? GET_SUC : GET_FAIL;
			sendMessage(result);
		}
	};

	/** 获取信息列表 - 发起 */
	private void getInfoList() {
		mProgress = Gjfun.startProgressDialog(mProgress, getActivity());
		((MainActivity) getActivity()).cachedThreadPoolMinPriority.execute(infolistRunnable);
	}

	/** Handle回调 */
	Handler.Callback callback = new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			// The spinner is stopped for every message, whether the fetch succeeded or failed.
			Gjfun.stopProgressDialog(mProgress);
			switch (msg.what) {
			case GET_SUC:
				mPullDownView.onRefreshComplete();
				mPullDownView.onLoadMoreComplete();
				// Page one replaces the whole list and later pages append to it. For example, page
				// 1 with 7 items gives 7 rows and leaves load-more on; page 2 with 3 more items
				// gives 10 rows and turns load-more off.
				if(1==pageNumber) {
					systemMsgs.systemMsgList.clear();
					for (int i = 0; i < ((SystemMsgs) dataResult.object).systemMsgList.size(); i++) {
						systemMsgs.systemMsgList.add(((SystemMsgs) dataResult.object).systemMsgList.get(i));
					}
				}else {
					for (int i = 0; i < ((SystemMsgs) dataResult.object).systemMsgList.size(); i++) {
						systemMsgs.systemMsgList.add(((SystemMsgs) dataResult.object).systemMsgList.get(i));
					}
				}
				// The test uses the merged list, so an empty later page still shows the earlier
				// rows; only a list with no rows at all gets the empty layout.
				if (systemMsgs.systemMsgList.size() == 0) {
					Gjfun.emptyLayout(mView,"亲，暂时没有消息哦","",true);
					mView.findViewById(R.id.sreach_list).setVisibility(View.GONE);
				} else {
					// A page of fewer than 7 items is the last one and turns load-more off.
					if(((SystemMsgs) dataResult.object).systemMsgList.size()<7) {
						mPullDownView.setMore(false);
					}else {
						mPullDownView.setMore(true);
					}
					Gjfun.emptyLayout(mView,null ,"",false);
					mView.findViewById(R.id.sreach_list).setVisibility(View.VISIBLE);
				}
				systemMsgListViewAdapter.notifyDataSetChanged();
				break;
			case GET_FAIL:
				// Undoes the increment from onLoadMore, so after a failed load of page 2 the next
				// load-more asks for page 2 again.
				pageNumber = pageNumber -1 ;
				mPullDownView.onRefreshComplete();
				mPullDownView.onLoadMoreComplete();
				break;
			default:
				break;
			}
			return false;
		}
	};

	/** Handler */
	Handler handler = new Handler(callback);

	/** Handler - 发送 */
	private void sendMessage(int result) {
		Message msg = new Message();
		msg.what = result;
		handler.sendMessage(msg);
	}
	/** 点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_left_imgbtn:
			// Pops the top entry off the activity's shared fragment back stack.
			MainActivity.fragmentManager.popBackStack();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		pageNumber=1;
		getInfoList();
	}

	@Override
	public void onLoadMore() {
		pageNumber=pageNumber+1;
		getInfoList();
	}
}
