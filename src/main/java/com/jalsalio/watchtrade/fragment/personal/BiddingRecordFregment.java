/*
 * Shows the user's bidding records page by page in a pull-down list and lets the user pay for a
 * record. A refresh or load-more sets pageNumber and isRefreash, shows a progress dialog and runs
 * infolistRunnable on the activity's thread pool. The runnable stores the reply in dataResult and
 * posts GET_SUC or GET_FAIL to handler, whose callback merges the page into biddRecords and
 * updates the list. Paying builds an order JSON and fetches a charge in the background while a
 * dialog shows the total with fees. The charge is then passed to a payment activity, whose result
 * arrives in onActivityResult. The flag and title given to the constructor choose which records
 * are requested and the heading.
 */
package com.jalsalio.watchtrade.fragment.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.MainActivity;
import com.jalsalio.watchtrade.fragment.home.GoodsDetailFragment;
import com.jalsalio.watchtrade.fragment.personal.adapter.BiddingRecordListViewAdapter;
import com.jalsalio.watchtrade.fragment.personal.handler.PersonalHttpHandler;
import com.jalsalio.watchtrade.fragment.personal.model.BiddRecords;
import com.jalsalio.watchtrade.util.DataResult;
import com.jalsalio.watchtrade.util.Gjfun;
import com.jalsalio.watchtrade.util.GlobalData;
import com.jalsalio.watchtrade.util.LoadingProgressDialog;
import com.jalsalio.watchtrade.util.PullDownListView;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报价记录页面
 *
 */
@SuppressLint("ValidFragment")
public class BiddingRecordFregment extends Fragment implements
		PullDownListView.OnRefreshListioner, View.OnClickListener {
	private View mView;
	private BiddingRecordListViewAdapter biddingRecordListViewAdapter;
	private BiddRecords biddRecords = new BiddRecords();
	private BiddRecords biddRecordsTemp = new BiddRecords();
	private DataResult dataResult = new DataResult();
	private DataResult dataResultForZf = new DataResult();
	PullDownListView mPullDownView;
	private PersonalHttpHandler personalHttpHandler = new PersonalHttpHandler();
	/**
	 * Ties the payment activity's result back to onActivityResult.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	/**
	 * Message codes the two background runnables send to handler: 1 and 2 report a record page, 3
	 * and 4 report a charge.
	 */
	public final static int GET_SUC = 1;
	public final static int GET_FAIL = 2;
	public final static int GET_CHARGE_SUC = 3;
	public final static int GET_CHARGE_FAIL = 4;
	private int pageNumber = 1;
	/**
	 * Keeps the page shown before a refresh, so a failed refresh can restore it.
	 */
	private int pageNumberTemp = 1;
	private boolean isRefreash = false;
	private int preSelImgIndex = 0;
	ListView listView;
	private LoadingProgressDialog mProgress = null;
	private String flag = "0";
	private String title = "";
	TextView toptitle;
	Object charge;
	/**
	 * Both are static, so the pay dialog and the chosen row are shared across instances. initView
	 * resets the row to -1, meaning no row is chosen.
	 */
	public static AlertDialog alertDialog;
	public static int zhifuPosition = -1;
	
	/**
	 * Used when the system recreates the page; onCreate then replaces these defaults with any
	 * saved arguments.
	 */
	public BiddingRecordFregment() {
		this.flag = "0";
		this.title = "报价记录";
	}

	public BiddingRecordFregment(String flag, String title) {
		this.flag = flag;
		this.title = title;
		// The arguments come back when the system recreates this page through the empty constructor.
		Bundle args = new Bundle();
		args.putString("flag", flag);
		args.putString("title", title);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments set by the two-argument constructor override the field values, so the flag and
		// title survive recreation.
		if (getArguments() != null) {
			flag = getArguments().getString("flag");
			title = getArguments().getString("title");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.bidding_record_layout, container,
				false);
		initView();
		initData();
		Log.i("curry", "onCreateView");
		// The records are kept with the fragment; coming back shows them again from page 1.
		onRefresh();
		return mView;
	}

	private void initView() {
		listView = (ListView) mView.findViewById(R.id.bidding_record_listview);
		toptitle = (TextView) mView.findViewById(R.id.top_title);
		mPullDownView = (PullDownListView) mView.findViewById(R.id.sreach_list);
		zhifuPosition = -1;
	}

	private void initData() {
		toptitle.setText(title);
		mView.findViewById(R.id.main_left_imgbtn).setOnClickListener(this);
		biddingRecordListViewAdapter = new BiddingRecordListViewAdapter(
				getActivity(), biddRecords, this, this);
		listView.setAdapter(biddingRecordListViewAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				FragmentTransaction transaction = MainActivity.fragmentManager
						.beginTransaction();
				// The click position is shifted by one, so position 1 opens the first record. The
				// record's goods number and competition status go to the detail page, which
				// replaces the main content and can be popped back.
				GoodsDetailFragment goodsDetailFragment = new GoodsDetailFragment(
						biddRecords.biddRecordList.get(position - 1).getGoodsNo(),biddRecords.biddRecordList.get(position - 1).getCompetionStatus());
				transaction.replace(R.id.main_non_bottom, goodsDetailFragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
		mPullDownView.setRefreshListioner(this);
		listView = mPullDownView.mListView;
	}

	private void getInfoList() {
		// The handler closes this dialog on either result message.
		mProgress = Gjfun.startProgressDialog(mProgress, getActivity());
		((MainActivity) getActivity()).cachedThreadPoolMinPriority
				.execute(infolistRunnable);
	}

	Runnable infolistRunnable = new Runnable() {
		public void run() {
			// Runs off the main thread and reads pageNumber and flag as they are when it starts.
			// The reply reaches the callback only through the shared dataResult field.
			dataResult = personalHttpHandler.biddingList(
					pageNumber + "", flag);
			int what = GET_FAIL;
			if (dataResult.flag) {
				what = GET_SUC;
			}
			sendMessage(what);
		}
	};

	private void sendMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * Runs on the thread that built the fragment, so all list and view changes happen there.
	 */
	Handler.Callback callback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case GET_SUC:
				Gjfun.stopProgressDialog(mProgress);
				mPullDownView.onRefreshComplete();
				mPullDownView.onLoadMoreComplete();
				// A refresh replaces the list; a load-more appends the new page after the records
				// already shown.
				if (isRefreash) {
					biddRecords.biddRecordList.clear();
				}
				for (int i = 0; i < ((BiddRecords) dataResult.object).biddRecordList
						.size(); i++) {
					biddRecords.biddRecordList
							.add(
									((BiddRecords) dataResult.object).biddRecordList
											.get(i));
				}
				// When nothing is left to show after merging, the empty notice replaces the
				// pull-down list.
				if (biddRecords.biddRecordList.size() == 0) {
				Gjfun.emptyLayout(mView, "亲，您还没有参与竞拍哦", "",
							true);
				mView.findViewById(R.id.sreach_list).setVisibility(
							View.GONE);
				} else {
					// a page of fewer than six records is the last one
					if (((BiddRecords) dataResult.object).biddRecordList.size() < 6) {
						// For example, a page of 4 records turns load-more off, while a page of 6
						// keeps it on.
						mPullDownView.setMore(false);
					} else {
						mPullDownView.setMore(true);
					}
					Gjfun.emptyLayout(mView, null, "", false);
					mView.findViewById(R.id.sreach_list).setVisibility(
							View.VISIBLE);
				}
				biddingRecordListViewAdapter.notifyDataSetChanged();// 数据集变化后,通知adapter
				break;
			// A failed load-more undoes its increment: asking for page 3 and failing leaves
			// pageNumber at 2.
			case GET_FAIL:
				Gjfun.stopProgressDialog(mProgress);
				mPullDownView.onRefreshComplete();
				mPullDownView.onLoadMoreComplete();
				// records already shown stay; only an empty list shows the empty notice
				if (biddRecords.biddRecordList.size() == 0) {
					Gjfun.emptyLayout(mView, "亲，您还没有参与竞拍哦", "",
							true);
					mView.findViewById(R.id.sreach_list)
							.setVisibility(View.GONE);
				}
				// a failed refresh goes back to the page shown before it
				pageNumber = isRefreash ? pageNumberTemp : pageNumber - 1;
				break;
			case GET_CHARGE_SUC:
				// Kept as the raw result object; the pay button sends its text to the payment
				// activity.
				charge = dataResultForZf.object;
				break;
			case GET_CHARGE_FAIL:
				Toast.makeText(getActivity(), "网络不稳定，请稍后再试", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// Returning false still lets Handler run its own handleMessage, which does nothing by
			// default.
			return false;
		}
	};

	Handler handler = new Handler(callback);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_left_imgbtn:
			MainActivity.getInstant().fragmentManager.popBackStack();
			break;
		case R.id.to_pay:
			// The to_pay view's tag holds the row index as an Integer. It indexes biddRecordList
			// directly, without the shift used for item clicks.
			zhifuPosition = (Integer) v.getTag();
			zhifuDialog();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Example: with pages up to 3 shown, a refresh saves 3 and asks for page 1.
		pageNumberTemp = pageNumber;
		pageNumber = 1;
		isRefreash = true;
		getInfoList();
	}

	@Override
	public void onLoadMore() {
		isRefreash = false;
		// The page is raised before the request; GET_FAIL lowers it again.
		pageNumber++;
		getInfoList();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("curry", "onResume");

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// BiddRecords must be Serializable for this call to compile.
		outState.putSerializable("biddRecords", biddRecords);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 支付页面返回处理
		if (requestCode == REQUEST_CODE_PAYMENT) {
			// On RESULT_OK the extras carry pay_result. Only "success" shows the success toast;
			// any other value counts as a failure.
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result"); // success, fail, cancel or invalid
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				if ("success".equals(result)) {
					Toast.makeText(MainActivity.getInstant(), "支付成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MainActivity.getInstant(), "支付失败", Toast.LENGTH_SHORT).show();
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Toast.makeText(MainActivity.getInstant(), "User canceled", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(MainActivity.getInstant(),
						"An invalid Credential was submitted.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	JSONObject jsonObject;

	/**
	 * Does nothing until a row is chosen. It builds the order, starts the charge request and opens
	 * the pay dialog at once, so the dialog can appear before the charge arrives.
	 */
	public void zhifuDialog() {
		if (-1 != zhifuPosition) {
			bindData();
			// the charge for this row has not come yet
			charge = null;
			getCharge();
			alertDialog = new AlertDialog.Builder(
					MainActivity.getInstant()).create();
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(false); // 点击Dialog外部区域不关闭Dialog
			Window window = alertDialog.getWindow();
			// 设置窗口的内容页面,
			window.setContentView(R.layout.zhifu_dialog);
			window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			TextView sureBtn = (TextView) window.findViewById(R.id.sure_btn);
			TextView goodsName = (TextView) window.findViewById(R.id.goods_name);
			goodsName.setText(biddRecords.biddRecordList.get(zhifuPosition)
					.getTitle());
			TextView price = (TextView) window
					.findViewById(R.id.info_detail_price);
			// Poundage is a percentage. With myPrice "1000" and poundage "5" the rate is 0.05 and
			// the total is 1050.0, shown as "1050.00". A non-numeric poundage or price throws
			// NumberFormatException here.
			double poundage = Double
					.parseDouble(GlobalData.userInfo.getPoundage()) / 100;
			double cashnu = Double
					.parseDouble(biddRecords.biddRecordList.get(zhifuPosition)
							.getMyPrice());
			double total = (cashnu * (Double.parseDouble("1") + poundage));
			String showTotal = priceValidate(total);
			price.setText(showTotal);
			sureBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// charge is null until GET_CHARGE_SUC arrives, and it stays null after a
					// failed request. In that case the dialog stays open so the user can press
					// again later.
					if (charge == null) {
						Toast.makeText(getActivity(), "网络不稳定，请稍后再试", Toast.LENGTH_SHORT).show();
						return;
					}
					alertDialog.dismiss();
					Intent intent = new Intent();
					String packageName = MainActivity.getInstant()
							.getPackageName();
					ComponentName componentName = new ComponentName(packageName,
							packageName + ".wxapi.WXPayEntryActivity");
					intent.setComponent(componentName);
					intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge.toString());
					startActivityForResult(intent, REQUEST_CODE_PAYMENT);
				}
			});
		}
	}

	/**
	 * Always prints two decimals. "###.00" drops a leading zero, so 0.5 becomes ".50" and 1050
	 * becomes "1050.00".
	 */
	private String priceValidate(double price) {
		// 正则化价格小数点
		DecimalFormat df = new DecimalFormat("###.00");
		return df.format(price) + "";
	}

	/**
	 * Builds the order sent for a charge from the chosen row and the logged-in user. A
	 * JSONException is only printed, leaving the object with whatever keys were added before the
	 * failure.
	 */
	private void bindData() {
		jsonObject = new JSONObject();
		try {
			jsonObject.put("goods_name", biddRecords.biddRecordList
					.get(zhifuPosition).getTitle());
			double poundage = Double
					.parseDouble(GlobalData.userInfo.getPoundage()) / 100;
			// 竞拍金加上手续费
			double cashnu = Double
					.parseDouble(biddRecords.biddRecordList.get(zhifuPosition)
							.getMyPrice());
			double total = (cashnu * (Double.parseDouble("1") + poundage));
			Log.i("curry", "price：" + (total * 100));
			// The total is multiplied by 100 and rounded to a whole number, so 1050.0 is sent as
			// "105000".
			jsonObject.put("goods_price",
					Math.round(total * 100) + "");
			jsonObject.put("goods_no", biddRecords.biddRecordList
					.get(zhifuPosition).getGoodsNo());
			jsonObject.put("user_name", GlobalData.userInfo.getNick());
			jsonObject.put("user_no", GlobalData.userInfo.getUserNo());
			jsonObject.put("pay_channel", "alipay");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getCharge() {
		((MainActivity) getActivity()).cachedThreadPoolMinPriority
				.execute(getChargeRunnable);
	}

	/**
	 * Reads the jsonObject built by bindData, so bindData must run first. The reply is stored in
	 * dataResultForZf and reported as GET_CHARGE_SUC or GET_CHARGE_FAIL.
	 */
	Runnable getChargeRunnable = new Runnable() {
		public void run() {
			dataResultForZf = personalHttpHandler.getChargeData(jsonObject
					.toString());
			int what = GET_CHARGE_FAIL;
			if (dataResultForZf.flag) {
				what = GET_CHARGE_SUC;
			}
			sendMessage(what);
		}
	};
}
