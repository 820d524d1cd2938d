/*
 * Lists the user's sell records page by page, with pull-down refresh and load-more, and opens a
 * goods detail page when a row is tapped. onCreateView finds the views and calls onRefresh.
 * onRefresh and onLoadMore set pageNumber and isRefreash, and getInfoList then shows a dialog and
 * runs infolistRunnable on MainActivity's thread pool. The runnable stores the page in dataResult
 * and posts GET_SUC or GET_FAIL to handler. The callback merges the page into sellRecords, the
 * list the adapter was built on, so notifyDataSetChanged shows it.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.MainActivity;
import com.jalsalio.watchtrade.fragment.home.GoodsDetailFragment;
import com.jalsalio.watchtrade.fragment.personal.adapter.SellRecordListViewAdapter;
import com.jalsalio.watchtrade.fragment.personal.handler.PersonalHttpHandler;
import com.jalsalio.watchtrade.fragment.personal.model.SellRecords;
import com.jalsalio.watchtrade.util.DataResult;
import com.jalsalio.watchtrade.util.Gjfun;
import com.jalsalio.watchtrade.util.LoadingProgressDialog;
import com.jalsalio.watchtrade.util.PullDownListView;

import java.util.ArrayList;

/**
 * 
个人中心的“出售记录”fragment。
 * 
 */
@SuppressLint({ "ValidFragment", "NewApi" }) 
public class SellRecordFregment extends Fragment implements View.OnClickListener,PullDownListView.OnRefreshListioner{
	
	private View mView;
	private LayoutInflater inflater;
	private TextView toptitle;
	private SellRecords sellRecords=new SellRecords();
	private DataResult dataResult=new DataResult();
	private PersonalHttpHandler personalHttpHandler=new PersonalHttpHandler();
	private   ArrayList<ImageView> portImg;
	private   ArrayList<Integer> imgList;
	private   int preSelImgIndex = 0;
	private   SellRecordListViewAdapter sellRecordListViewAdapter;
	// The 1-based page to ask for next. pageNumberTemp keeps its value from before a refresh, and
	// isRefreash tells the callback whether to replace the list or append to it.
	private int pageNumber=1;
	private int pageNumberTemp=1;
	private boolean isRefreash = false;
	private LoadingProgressDialog mProgress = null;
	PullDownListView mPullDownView;
	private ListView listView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public SellRecordFregment() {
		
	}

	public SellRecordFregment(MainActivity mainActivity) {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.bidding_record_layout, container, false);
		this.inflater = inflater;
		initView();
		// The records are kept with the fragment; coming back shows them again from page 1.
		onRefresh();
		return mView;
	}
	
	private void initView() {
		
		toptitle = ((TextView)mView.findViewById(R.id.top_title));
		toptitle.setText("出售记录");
		mView.findViewById(R.id.main_left_imgbtn).setOnClickListener(this);
		listView=(ListView)mView.findViewById(R.id.bidding_record_listview);
		// The adapter holds sellRecords itself, so the callback changes that list in place instead
		// of replacing it.
		sellRecordListViewAdapter = new SellRecordListViewAdapter(getActivity(),sellRecords);
		listView.setAdapter(sellRecordListViewAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				FragmentTransaction transaction = MainActivity.fragmentManager.beginTransaction();
				// Rows are offset by one: position 1 opens sellRecordList element 0.
				GoodsDetailFragment goodsDetailFragment = new GoodsDetailFragment(sellRecords.sellRecordList.get(position-1).getGoodsNo(),sellRecords.sellRecordList.get(position-1).getCompetionStatus());
				transaction.replace(R.id.main_non_bottom, goodsDetailFragment);
				transaction.addToBackStack(null);
				transaction.commit();
				
			}
			
		});
		mPullDownView=(PullDownListView)mView.findViewById(R.id.sreach_list);
		mPullDownView.setRefreshListioner(this);
		listView=mPullDownView.mListView;
	}
	public static final int  GET_SUC=1;
	public static final int  GET_FAIL=2;
	public static final int  END_PRO=3;
	Runnable infolistRunnable=new Runnable() {

		  @Override
		  public void run() {
		   // The worker thread reads pageNumber as onRefresh or onLoadMore set it before the task
		   // was queued.
		   dataResult=personalHttpHandler.sellRecordList(pageNumber+"");
		   int what;
		   if(dataResult.flag){
		    what=GET_SUC;
		   }else{
		    what=GET_FAIL;
		   }
		   sendMessage(what);
		  }
		 };
	
	Handler.Callback callback = new Handler.Callback() {

		  @Override
		  public boolean handleMessage(Message msg) {
		   switch (msg.what) {
		   case GET_SUC:
			// Both pull states are ended because the callback does not know which gesture started
			// the request.
			mPullDownView.onRefreshComplete();
			mPullDownView.onLoadMoreComplete();
			if(isRefreash==true){
				// A refresh clears the list before appending, so page 1 replaces it, while
				// load-more only appends. For example, a refresh that returns 6 records followed
				// by a load-more that returns 4 leaves 10 rows and turns load-more off.
				sellRecords.sellRecordList.clear();
				}
		   for(int i=0;i<((SellRecords)dataResult.object).sellRecordList.size();i++){
	    	  sellRecords.sellRecordList.add(((SellRecords)dataResult.object).sellRecordList.get(i));
	       }
			if(sellRecords.sellRecordList.size()==0){
				Gjfun.emptyLayout(mView, "亲，您还没有出售过商品", "", true);
				mView.findViewById(R.id.sreach_list).setVisibility(View.GONE);
			}else{
				// A page of fewer than six items is the last one and turns load-more off.
				if(((SellRecords)dataResult.object).sellRecordList.size()<6){
			     mPullDownView.setMore(false);
				}else{
			     mPullDownView.setMore(true);
				}
				Gjfun.emptyLayout(mView, null, "", false);
				mView.findViewById(R.id.sreach_list).setVisibility(View.VISIBLE);
			}
			sellRecordListViewAdapter.notifyDataSetChanged();
			// On success the dialog is closed by END_PRO one second later rather than here; on
			// failure it is closed at once.
			Message msg1 = new Message();
			msg1.what = END_PRO;
			handler.sendMessageDelayed(msg1, 1000);
		    break;
		   
		   case GET_FAIL:
			mPullDownView.onRefreshComplete();
			mPullDownView.onLoadMoreComplete();
			// Records already shown stay; only an empty list shows the empty notice.
			if(sellRecords.sellRecordList.size()==0){
				Gjfun.emptyLayout(mView, "亲，您还没有出售过商品", "", true);
				mView.findViewById(R.id.sreach_list).setVisibility(View.GONE);
			}
		    Gjfun.stopProgressDialog(mProgress);
		    // Undoes the increment from onLoadMore so the next load asks for the same page again;
		    // a failed refresh goes back to the page shown before it.
		    pageNumber=isRefreash ? pageNumberTemp : pageNumber-1;
		    break;
		   case END_PRO:
			Gjfun.stopProgressDialog(mProgress);
			break;
		   }
		   return false;
		  }
		 };
		Handler handler = new Handler(callback);
	
	private void getInfoList() {

		mProgress = Gjfun.startProgressDialog(mProgress, getActivity());
		((MainActivity) getActivity()).cachedThreadPoolMinPriority.execute(infolistRunnable);
	

	}
	
	private void sendMessage(int what) {

		Message msg = new Message();
		msg.what = what;

		handler.sendMessage(msg);
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.main_left_imgbtn:
			// Returns to the screen that added this fragment to the back stack.
			MainActivity.getInstant().fragmentManager.popBackStack();
			break;
		}
	}
	
	@Override
	  public void onRefresh() {
	   // Saves the current page so a failed refresh can restore it, then asks for page 1.
	   pageNumberTemp=pageNumber;
	   pageNumber=1;
	   isRefreash = true;
	   getInfoList();
	  }
	   @Override
	  public void onLoadMore() {
	   isRefreash = false;
	   // The page is advanced before the request, and GET_FAIL steps it back if the request fails.
	   pageNumber=pageNumber+1;
	   getInfoList();
	  }
}
