/*
 * Shows the signed-in user's name, bid-record counts and verification badge, and sends each tap to
 * login, a record list, logout or the verification page. onCreateView finds the views, fills them
 * through initData and fades in the main blocks. When GlobalData.userInfo holds a user, initData
 * shows its counts at once and runs recordRunnable on MainActivity's thread pool; logout runs
 * loginOutRunnable the same way. Each runnable stores its DataResult in a field and posts a what
 * code to handler. The callback then reads that field on the handler's thread and updates the
 * views, so the field is always written before sendMessage.
 */
package com.jalsalio.watchtrade.fragment.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.MainActivity;
import com.jalsalio.watchtrade.fragment.LeftCategoryFragment;
import com.jalsalio.watchtrade.fragment.personal.handler.PersonalHttpHandler;
import com.jalsalio.watchtrade.fragment.personal.model.RecordInfo;
import com.jalsalio.watchtrade.fragment.set.AboutFragment;
import com.jalsalio.watchtrade.fragment.set.LoginFragment;
import com.jalsalio.watchtrade.fragment.set.httpHandler.SettingHttpHandler;
import com.jalsalio.watchtrade.util.DataResult;
import com.jalsalio.watchtrade.util.Gjfun;
import com.jalsalio.watchtrade.util.GlobalData;
import com.jalsalio.watchtrade.util.LoadingProgressDialog;

/**
 * 
“个人中心”fragment。
 *
 */
public class PersonalCenterFragment extends Fragment implements View.OnClickListener{
	
	private View mView;
	/**
	 * initData writes all six labels; the record callback later overwrites only the four counts.
	 */
	TextView bidding,bidded,unbidded,deal,username,loginOutBtn;
	ImageView certification;
	
	/**
	 * The record codes are 1 and 2 and the logout codes are 4 and 5, so all four stay distinct
	 * inside the one callback.
	 */
	public static final int  RECORD_SUC=1;
	public static final int  RECORD_FAIL=2;
	
	/**
	 * recordRunnable replaces this on the worker thread, and the RECORD_SUC branch reads it after
	 * the message arrives.
	 */
	private DataResult dataResultForRecord = new DataResult();
	private PersonalHttpHandler personalHttpHandler = new PersonalHttpHandler();
	Runnable recordRunnable = new Runnable() {

		@Override
		public void run() {

			// This runs off the main thread, so the result is only stored here; the views are
			// touched later, in the callback.
			dataResultForRecord = personalHttpHandler.getRecord();
			int what;

			if (dataResultForRecord.flag) {
				what = RECORD_SUC;
			} else {
				what = RECORD_FAIL;
			}
			// The what code tells the callback which branch to run.
			sendMessage(what);
		}
	};
	
	public static final int LOGINOUT_SUC=4;
	public static final int LOGINOUT_FAIL=5;
	/**
	 * Both requests share this dialog: each start stores the dialog returned, and the matching
	 * result branch passes it to stopProgressDialog.
	 */
	private LoadingProgressDialog mProgress = null;
	private SettingHttpHandler settingHttpHandler = new SettingHttpHandler();
	private DataResult dataResult = new DataResult();
	Runnable loginOutRunnable= new Runnable() {

		@Override
		public void run() {

			// Both LOGINOUT branches show the msg of this result in a toast.
			dataResult = settingHttpHandler.loginOut();
			int what;

			if (dataResult.flag) {
				what = LOGINOUT_SUC;
			} else {
				what = LOGINOUT_FAIL;
			}
			sendMessage(what);
		}
	};
	
	
	/**
	 * Dispatches on the what codes posted by sendMessage, on the thread of handler's looper.
	 * Returning false lets the Handler's own handleMessage run afterwards.
	 */
	Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			
			switch(msg.what){
			case RECORD_SUC:
				Gjfun.stopProgressDialog(mProgress);
				// This cast assumes getRecord put a RecordInfo in object whenever flag is true.
				RecordInfo recordInfo = (RecordInfo) dataResultForRecord.object;
				bidding.setText(recordInfo.bidding);
				bidded.setText(recordInfo.bidded);
				unbidded.setText(recordInfo.unbidde);
				deal.setText(recordInfo.win);
			    break;
			case RECORD_FAIL:
				// On failure the counts copied from userInfo stay on screen.
				Gjfun.stopProgressDialog(mProgress);
				break;
			case LOGINOUT_SUC:
				Gjfun.stopProgressDialog(mProgress);
				Toast.makeText(MainActivity.getInstant(), dataResult.msg+"", Toast.LENGTH_SHORT).show();
				// Clearing the user first makes initData below take its logged-out branch, which
				// blanks the counts and hides the badge.
				GlobalData.userInfo=null;
				initData();
				// The side menu's labels are static fields of LeftCategoryFragment, so they are
				// set directly here.
				LeftCategoryFragment.userName.setText("未登录");
				LeftCategoryFragment.loginBtnInfo.setText("登录 ");
				break;
			case LOGINOUT_FAIL:
				Gjfun.stopProgressDialog(mProgress);
				Toast.makeText(MainActivity.getInstant(), dataResult.msg+"", Toast.LENGTH_SHORT).show();
				break;
			}
			
			return false;
		}
	};
	/**
	 * The Handler(Callback) constructor binds it to the looper of the thread that creates the
	 * fragment, and the callback runs there.
	 */
	Handler handler = new Handler(callback);


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.personal_center_layout, container, false);
		initView();
		// initData has to follow initView because it writes to the views found there.
		initData();
		loadAnimation();
		return mView;
	}
	
	private void initView() {
		
		bidding = (TextView)mView.findViewById(R.id.personal_bidding);
		bidded = (TextView)mView.findViewById(R.id.personal_bidded);
		unbidded = (TextView)mView.findViewById(R.id.personal_unbidded);
		deal = (TextView)mView.findViewById(R.id.personal_deal);
		username = (TextView)mView.findViewById(R.id.personal_login_name);
		loginOutBtn=(TextView)mView.findViewById(R.id.personal_loginoutt);
		certification=(ImageView) mView.findViewById(R.id.certification);
		mView.findViewById(R.id.personal_item1).setOnClickListener(this);
		mView.findViewById(R.id.personal_item2).setOnClickListener(this);
		mView.findViewById(R.id.personal_item3).setOnClickListener(this);
		mView.findViewById(R.id.person_tobe_certification).setOnClickListener(this);
		mView.findViewById(R.id.personal_loginout_layout).setOnClickListener(this);
		mView.findViewById(R.id.main_left_imgbtn).setOnClickListener(this);
		mView.findViewById(R.id.bidding).setOnClickListener(this);
		mView.findViewById(R.id.bidded).setOnClickListener(this);
		mView.findViewById(R.id.unbidded).setOnClickListener(this);
		mView.findViewById(R.id.deal).setOnClickListener(this);
		
	}
	
	private void loadAnimation() {
		//设置透明渐变
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);	
		alphaAnimation.setDuration(1500);
		
		// One set, holding the 1500 ms fade from transparent to opaque, is started on all five
		// views so they appear together.
		AnimationSet animationalpha = new AnimationSet(true);
		animationalpha.addAnimation(alphaAnimation);
		mView.findViewById(R.id.person_tobe_certification_info).startAnimation(animationalpha);
		mView.findViewById(R.id.personal_topBg).startAnimation(animationalpha);
		mView.findViewById(R.id.personal_mybidding_layout).startAnimation(animationalpha);
		mView.findViewById(R.id.personal_item).startAnimation(animationalpha);
		mView.findViewById(R.id.person_tobe_certification).startAnimation(animationalpha);
	}

	@Override
	public void onClick(View view) {

		// The transaction is begun before the switch. Each branch that navigates replaces
		// main_non_bottom and adds to the back stack, so Back returns here.
		FragmentTransaction transaction = MainActivity.fragmentManager.beginTransaction();
		
		switch (view.getId()) {
		
		case R.id.main_left_imgbtn:
			MainActivity.getSlidingmunu().toggle();
			break;
		case R.id.personal_loginout_layout:
			// The same row logs in or out: with no user it opens LoginFragment, otherwise it
			// starts the logout request.
			if(GlobalData.userInfo==null){
				initData();
				LoginFragment loginFragment = new LoginFragment();
				transaction.replace(R.id.main_non_bottom, loginFragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}else{
				loginOut();
			}
			break;
			case R.id.bidding:
				// A count of "0" makes the tap do nothing. When logged out, initData left the text
				// empty, which is not "0", so the tap opens LoginFragment; with a user it opens
				// the record list with type "1".
				if(!bidding.getText().toString().equals("0")){
					if(GlobalData.userInfo==null){
						initData();
						LoginFragment loginFragment = new LoginFragment();
						transaction.replace(R.id.main_non_bottom, loginFragment);
						transaction.addToBackStack(null);
						transaction.commit();
					}else{
						BiddingRecordFregment biddingRecordFregment = new BiddingRecordFregment("1","报价中");
						transaction.replace(R.id.main_non_bottom, biddingRecordFregment);
						transaction.addToBackStack(null);
						transaction.commit();
					}
				}
				break;
			case R.id.bidded:
				if(!bidded.getText().toString().equals("0")){
					if(GlobalData.userInfo==null){
						initData();
						LoginFragment loginFragment = new LoginFragment();
						transaction.replace(R.id.main_non_bottom, loginFragment);
						transaction.addToBackStack(null);
						transaction.commit();
					}else{
						// Types "2", "3" and "4" in this and the next two branches open the other
						// three lists in the same way.
						BiddingRecordFregment biddingRecordFregment = new BiddingRecordFregment("2","已中标");
						transaction.replace(R.id.main_non_bottom, biddingRecordFregment);
						transaction.addToBackStack(null);
						transaction.commit();
					}
				}
				break;
			case R.id.unbidded:
				if(!unbidded.getText().toString().equals("0")){
					if(GlobalData.userInfo==null){
						initData();
						LoginFragment loginFragment = new LoginFragment();
						transaction.replace(R.id.main_non_bottom, loginFragment);
						transaction.addToBackStack(null);
						transaction.commit();
					}else{
						BiddingRecordFregment biddingRecordFregment = new BiddingRecordFregment("3","未中标");
						transaction.replace(R.id.main_non_bottom, biddingRecordFregment);
						transaction.addToBackStack(null);
						transaction.commit();
					}
				}
				break;
			case R.id.deal:
				if(!deal.getText().toString().equals("0")){
					if(GlobalData.userInfo==null){
						initData();
						LoginFragment loginFragment = new LoginFragment();
						transaction.replace(R.id.main_non_bottom, loginFragment);
						transaction.addToBackStack(null);
						transaction.commit();
					}else{
						BiddingRecordFregment biddingRecordFregment = new BiddingRecordFregment("4","成交");
						transaction.replace(R.id.main_non_bottom, biddingRecordFregment);
						transaction.addToBackStack(null);
						transaction.commit();
					}
				}
				break;
		case R.id.personal_item1:{
			if(GlobalData.userInfo==null){
				initData();
				LoginFragment loginFragment = new LoginFragment();
				transaction.replace(R.id.main_non_bottom, loginFragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}else{
				// Unlike the count taps, this row opens the record list with no type or title and
				// does not look at the counts.
				BiddingRecordFregment biddingRecordFregment = new BiddingRecordFregment();
				transaction.replace(R.id.main_non_bottom, biddingRecordFregment);
				transaction.addToBackStack(null);
				transaction.commit();
				
			}
			break;
		}
		case R.id.personal_item2:{
			if(GlobalData.userInfo==null){
				initData();
				LoginFragment loginFragment = new LoginFragment();
				transaction.replace(R.id.main_non_bottom, loginFragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}else{
				SellRecordFregment sellRecordFregment = new SellRecordFregment();
				transaction.replace(R.id.main_non_bottom, sellRecordFregment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
			break;
		}
		case R.id.personal_item3:{
			if(GlobalData.userInfo==null){
				initData();
				LoginFragment loginFragment = new LoginFragment();
				transaction.replace(R.id.main_non_bottom, loginFragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}else{
				SystemMsgFregment systemMsgFregment = new SystemMsgFregment();
				transaction.replace(R.id.main_non_bottom, systemMsgFregment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
			
			break;
		} 
		
		// The verification page opens whether or not a user is logged in.
		case R.id.person_tobe_certification:
			//进入“去认证”页面
			AboutFragment aboutFragment = new AboutFragment("2");
			transaction.replace(R.id.main_non_bottom, aboutFragment);
			transaction.addToBackStack(null);
			transaction.commit();
			
			break;
		}
	}
	
	private void initData() {
		
		// With no user, all four counts become empty strings, and the count taps in onClick depend
		// on that text not being "0".
		if(GlobalData.userInfo==null){
			bidded.setText("");
			bidding.setText("");
			unbidded.setText("");
			deal.setText("");
			username.setText("去登录");
			loginOutBtn.setText("未登录");
			certification.setVisibility(View.GONE);
		}else{
			certification.setVisibility(View.VISIBLE);
			// Starts the record fetch in the background. The counts set just below from userInfo
			// show until RECORD_SUC overwrites them.
			getData();
			bidding.setText(GlobalData.userInfo.getAuctioningCount());
			bidded.setText(GlobalData.userInfo.getWinCount());
			unbidded.setText(GlobalData.userInfo.getNotWinCount());
			deal.setText(GlobalData.userInfo.getTradedCount());
			username.setText(GlobalData.userInfo.getNick());
			loginOutBtn.setText("");
			Log.i("curry", "0:"+GlobalData.userInfo.getType());
			// A type of "0" leaves the badge unselected; any other type selects it.
			if(GlobalData.userInfo.getType().equals("0")){
				Log.i("curry", "0:"+GlobalData.userInfo.getType());
				certification.setSelected(false);
			}else{
				Log.i("curry", "0:"+GlobalData.userInfo.getType());
				certification.setSelected(true);
			}
		}
	}
	
	private void getData() {

		// Stores the returned dialog so the callback can stop it. The cast on the next line
		// requires the host activity to be a MainActivity.
		mProgress = Gjfun.startProgressDialog(mProgress, getActivity());
		((MainActivity) getActivity()).cachedThreadPoolMinPriority.execute(recordRunnable);
	

	}
	private void loginOut() {

		mProgress = Gjfun.startProgressDialog(mProgress, getActivity());
		((MainActivity) getActivity()).cachedThreadPoolMinPriority.execute(loginOutRunnable);
	

	}
	
	/**
	 * The message carries only what; the callback reads the results from fields, not from the
	 * message.
	 */
	private void sendMessage(int what) {

		Message msg = new Message();
		msg.what = what;

		handler.sendMessage(msg);
	}
	
}
