/*
 * Hosts the app's main screen: a left sliding menu and a content area whose fragments are swapped
 * through the static fragmentManager. onCreate records the screen size and sets up update checks,
 * the push alias, the layout, the menu, the share settings and image loading. It then starts a
 * background auto-login from saved credentials and opens a goods detail page if the launching
 * intent carries a link. Background work runs on the low-priority pool and reports back through
 * handler, whose callback touches views on the main thread. The back key pops the back stack and,
 * when it is empty, drives a press-twice-to-exit flow that logs out and ends the process.
 */
package com.jalsalio.watchtrade;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zalderel.watchtrade.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.jalsalio.watchtrade.fragment.LeftCategoryFragment;
import com.jalsalio.watchtrade.fragment.home.GoodsDetailFragment;
import com.jalsalio.watchtrade.fragment.home.HomeFragment;
import com.jalsalio.watchtrade.fragment.home.VarietiesListFragment;
import com.jalsalio.watchtrade.fragment.home.imageLoader.util.CheckImageLoaderConfiguration;
import com.jalsalio.watchtrade.fragment.set.LoginFragment;
import com.jalsalio.watchtrade.fragment.set.httpHandler.SettingHttpHandler;
import com.jalsalio.watchtrade.util.DataResult;
import com.jalsalio.watchtrade.util.Gjfun;
import com.jalsalio.watchtrade.util.GlobalData;
import com.jalsalio.watchtrade.util.ImageDownloader;
import com.jalsalio.watchtrade.util.MinPriorityThreadFactory;
import com.jalsalio.watchtrade.util.Save;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主页
 */
@SuppressLint("NewApi")
public class MainActivity extends SlidingFragmentActivity {
	//定义自动登录界面
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private String mobile;
	private String password;
	
	//定义侧滑菜单
	private Fragment mContent;
	
	//定义最低优先级的缓存线程池
	public ExecutorService cachedThreadPoolMinPriority = Executors.newCachedThreadPool(new MinPriorityThreadFactory());
	
	public MySetOnClickListener mySetOnClickListener = new MySetOnClickListener();
	public static SlidingMenu slidingMenu;
	/**
	 * Set in onCreate; reLogin, registerAliasPush and the push lifecycle calls reach the activity
	 * through getInstant(), so they must not run before onCreate.
	 */
	private static MainActivity myInstant;

	public ExecutorService getCachedThreadPoolMinPriority() {
		return cachedThreadPoolMinPriority;
	}

	public void setCachedThreadPoolMinPriority(ExecutorService cachedThreadPoolMinPriority) {
		this.cachedThreadPoolMinPriority = cachedThreadPoolMinPriority;
	}

	public static MainActivity getInstant() {
		return myInstant;
	}

	public static SlidingMenu getSlidingmunu() {
		return slidingMenu;
	}

	/**
	 * True only during the 1500 ms window after a first back press on an empty back stack; the
	 * delayed EXIT_APP message clears it again.
	 */
	private boolean isExit = false; // 是否退出应用
	/**
	 * Mirrors whether this activity is resumed: set in onResume and cleared in onPause.
	 */
	public static boolean isForeground = false;

	public ImageDownloader mDownloader;



	public List<Bitmap> bitMap = new ArrayList<Bitmap>();
	// 获取当前手机的版本号
	public int sdk = android.os.Build.VERSION.SDK_INT;

	public List<String> tagList = new ArrayList<String>();

	public TextView topTitle;

	public ViewPager myViewPager;

	public static Save save = new Save();

	// 定位管理器
	public LocationManager locationManager;
	public Display display;

	public IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(dm);   
		GlobalData.screenWidth = dm.widthPixels;   
		GlobalData.screenHeight = dm.heightPixels;
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both static references are set before registerAliasPush and the image loader setup,
		// which read the activity through getInstant().
		myInstant = this;
		mainActivity = this;
		// Must be assigned before initSlidingMenu, which sizes the menu offset from this display's
		// width.
		display = this.getWindowManager().getDefaultDisplay();

		// 自动更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		
		// 设置推送别名
		this.registerAliasPush();

		setContentView(R.layout.main);

		//初始化侧滑菜单,和主布局
		initSlidingMenu(savedInstanceState);
		// fragmentManager is only assigned inside initSlidingMenu, so this commit and openLink
		// must come after that call.
		fragmentManager.beginTransaction().replace(R.id.main_non_bottom, new HomeFragment()).commit();

		ShareSDK.initSDK(mainActivity);
		oks = new OnekeyShare();
		
		// 设置分享标题
		oks.setTitle(getString(R.string.app_name));
		// 设置链接
		oks.setTitleUrl("http://www.shop.example");
		// 设置分享内容
		oks.setText("好表好价，买卖无忧");
		// 设置网页地址
		oks.setUrl("http://www.shop.example");

		// 设置评论
		oks.setComment("好表好价，买卖无忧");
		// 设置站点名称
		oks.setSite(getString(R.string.app_name));
		// 设置站点链接地址
		oks.setSiteUrl("http://www.shop.example");
		
		//获取statusbar的高度
		GlobalData.statusBarHeight = Gjfun.getStatusBarHeight(this);
		
    	//初始化单例imageLoader
    	CheckImageLoaderConfiguration.checkImageLoaderConfiguration(MainActivity.getInstant());
    	
    	//获取本地保存的用户信息,用于自动登录
    	sharedPreferences = MainActivity.getInstant().getSharedPreferences("watchtrade",Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Must follow the assignment of sharedPreferences, which autoLogin reads.
		autoLogin();
		
		//获取通过链接跳转进来的信息
		openLink(this.getIntent());
	}

	/** singleTask hands a link that arrives while the app runs to this instance here, not to onCreate. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		openLink(intent);
	}

	/**
	 * Opens GoodsDetailFragment only when the query yields both values; e.g. goodsNo=88&inWitch=1
	 * pushes a detail page for (88, 1) onto the back stack, while a link with only goodsNo=88
	 * gives a one-item list and does nothing.
	 */
	private void openLink(Intent intent) {
		Uri uri = intent.getData();
		if (uri != null) {
			List<String> mapList = parseLinkQuery(uri.getQuery());
			
			if (mapList.size() >= 2) {
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				GoodsDetailFragment goodsDetailFragment = new GoodsDetailFragment(mapList.get(0),mapList.get(1));
				transaction.replace(R.id.main_non_bottom, goodsDetailFragment);
				transaction.addToBackStack(null);
				// A link that reaches the app in the background comes after its state was saved.
				transaction.commitAllowingStateLoss();
			}
		}
	}

	/**
	 * Returns [goodsNo] or [goodsNo, inWitch], or an empty list if query is null or has no
	 * goodsNo, so an inWitch without goodsNo is dropped. Pairs without '=' are skipped, as is an
	 * empty value like goodsNo= because split drops the trailing empty string; a repeated key
	 * keeps its last value, and for a=b=c only b is used.
	 */
	public static List<String> parseLinkQuery(String query) {		
		List<String> mapList=new ArrayList<String>();//定义一个列表用于存放参数值
		
		if (query == null) {
			return mapList;
		}
		String goodsNo = null;
		String inWitch = null;
		//将传入的参数以“&”分割成单个字符串
		String[] arrSplit = query.split("[&]");
		for (String strSplit : arrSplit) {
			//将每个参数再以“=”分割成单个字符串
			String[] arrSplitEqual = strSplit.split("[=]");
			if (arrSplitEqual.length < 2) {
				continue;
			}
			if (arrSplitEqual[0].equals("goodsNo")) {
				goodsNo = arrSplitEqual[1];
			} else if (arrSplitEqual[0].equals("inWitch")) {
				inWitch = arrSplitEqual[1];
			}
		}
		//goodsNo的值放在第0位,inWitch的值放在第1位
		if (goodsNo != null) {
			mapList.add(goodsNo);
			if (inWitch != null) {
				mapList.add(inWitch);
			}
		}
		return mapList;
	}
	
	/**
	 * 读取本地用户信息
	 * */
	private void autoLogin() {
		// Auto-login starts only when both stored strings are non-empty; the fields are filled
		// before the task is queued so the pool thread reads them.
		if (!sharedPreferences.getString("mobile", "").equals("") && !sharedPreferences.getString("password", "").equals("")) {
			mobile = sharedPreferences.getString("mobile", "");
			password = sharedPreferences.getString("password", "");
			cachedThreadPoolMinPriority.execute(autoLoginRunnable);
		}
	}

	/**
	 * 自动登录
	 * */
	Runnable autoLoginRunnable = new Runnable() {
		// Runs on a pool thread, so the blocking login call stays off the UI; the outcome goes to
		// the main thread as LOGIN_SUC or LOGIN_FAIL because the callback shows toasts and updates
		// views.
		public void run() {
			Log.i("appdebug", "mobile:" + mobile);

			dataResult = settingHttpHandler.login(mobile,password);

			int what;
			if (dataResult.flag) {
				what = LOGIN_SUC;
			} else {
				what = LOGIN_FAIL;
			}
			sendMessage(what);
		}
	};

	/**
	 * 发送消息给handler
	 * */
	private void sendMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	// ////////////自动更新start///////////////
	private void initUmeng() {
		UmengUpdateAgent.setUpdateOnlyWifi(false); // 非Wi-Fi环境下也提示更新
		UmengUpdateAgent.update(this);
	}

	// ////////////自动更新end///////////////

	private void initSlidingMenu(Bundle savedInstanceState) {
		slidingMenu = getSlidingMenu();
		// 如果保存的状态不为空则得到之前保存的Fragment，否则实例化HomeFragment
		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}
		if (mContent == null) {
			mContent = new HomeFragment();
		}

		// 设置侧滑菜单的布局内容
		fragmentManager = this.getSupportFragmentManager();

		// set the Behind View
		setBehindContentView(R.layout.left_content);
		// The left menu fragment is committed into the behind view, so setBehindContentView must
		// come first.
		fragmentManager.beginTransaction().replace(R.id.left_content_id, new LeftCategoryFragment()).commit();

		// customize the SlidingMenu
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		// 设置触摸屏幕的模式
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);

		// 设置滑动菜单视图的偏移量
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置渐入渐出效果的值
		getSlidingMenu().setFadeDegree(0.35f);
		// The final offset is the display width divided by 1.7, truncated; on a 1080-pixel-wide
		// screen it becomes 635 pixels, replacing the resource value set just above.
		getSlidingMenu().setBehindOffset((int) (display.getWidth() / 1.7));
		// 启用滑动
		getSlidingMenu().setSlidingEnabled(true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public static AlertDialog alertDialog;
	static MainActivity mainActivity;
	
	public static final int FILECHOOSER_RESULTCODE = 1;  
	public ValueCallback<Uri> mUploadMessage;  

	public static FragmentManager fragmentManager;
	private SettingHttpHandler settingHttpHandler = new SettingHttpHandler();
	private DataResult dataResult = new DataResult();

	/** 标识 */
	private static final int LOGIN_SUC = 1;
	private static final int LOGIN_FAIL = 2;

	private ImageButton main_left_imgbtn;

	/**
	 * Runs on the thread that built handler, the main thread, since the handler is created as the
	 * activity is constructed. Returning false lets Handler.handleMessage run as well.
	 */
	Handler.Callback callback = new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_SUC:
				Toast.makeText(MainActivity.getInstant(), "自动登录成功", Toast.LENGTH_SHORT).show();
				//在菜单栏显示用户信息
				if (GlobalData.userInfo != null) {
					// Shows the nickname, falling back to the mobile number when the nickname is
					// empty, and relabels the menu's login button.
					if (!GlobalData.userInfo.getNick().equals("")) {
						LeftCategoryFragment.userName.setText(GlobalData.userInfo.getNick());
					} else {
						LeftCategoryFragment.userName.setText(GlobalData.userInfo.getMobile());
					}
				
					LeftCategoryFragment.loginBtnInfo.setText("退出");
				}
				break;
			case LOGIN_FAIL:
				Toast.makeText(MainActivity.getInstant(), "自动登录失败", Toast.LENGTH_SHORT).show();
				break;
			case EXIT_APP:
				isExit = false;
				break;
			case OUT_APP:
				// Reached only after the logout request in unregisterRunnable returns, whatever
				// its result.
				System.exit(0);
				break;
			case UNREGISTER:
				break;
			}
			return false;
		}
	};

	/**
	 * Pushes a fresh HomeFragment onto the back stack rather than clearing it, so back returns to
	 * the previous screen.
	 */
	public void initView() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		HomeFragment homeFragment = new HomeFragment();
		
		transaction.replace(R.id.main_non_bottom, homeFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	Handler handler = new Handler(callback);
	public OnekeyShare oks;

	/**
	 * Only records the fragment and closes the menu; it does not replace anything in the content
	 * area.
	 */
	public void switchContent(Fragment fragment) {
		mContent = fragment;
		getSlidingMenu().showContent();
	}

	private void sendMesDelay(int what, int delay) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessageDelayed(msg, delay);
	}

	/**
	 * These codes share handler with LOGIN_SUC (1) and LOGIN_FAIL (2), so all values must stay
	 * distinct.
	 */
	public static final int EXIT_APP = 17;
	public static final int UNREGISTER = 18;
	public static final int OUT_APP = 19;

	private void unRegister() {
		// 退出登录后结束程序
		cachedThreadPoolMinPriority.execute(unregisterRunnable);
	}

	/**
	 * Sends OUT_APP with zero delay, so the process exits as soon as the logout call comes back.
	 */
	Runnable unregisterRunnable = new Runnable() {

		public void run() {
			dataResult = settingHttpHandler.loginOut();
			sendMesDelay(OUT_APP, 0);
		}
	};

	/**
	 * First press sets isExit and schedules EXIT_APP 1500 ms later; a second press before that
	 * message arrives sends the user to the home screen and starts logout, after which the process
	 * exits.
	 */
	public void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			// 利用handler延迟发送更改状态信息
			sendMesDelay(EXIT_APP, 1500);
		} else {
			// 弹出系统桌面
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);

			// 销毁本主程序
			unRegister();
		}
	}
	

	// 捕捉返回事件按钮
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Stays false for the back key, so only other keys report the parent's result.
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键监听事件
			if (fragmentManager.getBackStackEntryCount() == 1) {
				getInstant().getSlidingMenu().setSlidingEnabled(true);
			}
			if (fragmentManager.getBackStackEntryCount() == 0) {
				exit();
			} else {
				String name = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
				// Leaving the varieties list also resets its shared static page index to 0.
				if (name != null && name.equals("varietiesListFragment")) {
					VarietiesListFragment.currIndex = 0;
					fragmentManager.popBackStack();
				} else {
					fragmentManager.popBackStack();
				}
			}
		} else {
			// Non-back keys are passed to onKeyUp of the parent.
			result = super.onKeyUp(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		JPushInterface.onResume(MainActivity.getInstant());
	}

	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
		JPushInterface.onPause(MainActivity.getInstant());
	}


	/**
	 * 以设备号设置推送别名
	 * */
	public void registerAliasPush() {
		TelephonyManager telephonyManager = (TelephonyManager)MainActivity.getInstant().getSystemService(TELEPHONY_SERVICE);  
	    // getDeviceId needs the phone-state permission; its value becomes both GlobalData.deviceNo
	    // and the push alias.
	    String imei = telephonyManager.getDeviceId();
	    Log.i("appdebug", "uid:" + imei);
	    
	    GlobalData.deviceNo = imei;
	    
		JPushInterface.setAlias(MainActivity.getInstant(), GlobalData.deviceNo, new TagAliasCallback() {

			public void gotResult(int code, String alias, Set<String> tags) {
				String TAG = "appdebug";
				String logs;
				// Only logs the result: 0 as success, 6002 as a timeout, anything else with its
				// code; nothing is retried.
				switch (code) {
				case 0:
					logs = "Set tag and alias success";
					Log.i(TAG, logs);
					break;
				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					Log.i(TAG, logs);
					break;
				default:
					logs = "Failed with errorCode = " + code;
					Log.i(TAG, logs);
				}
			}


		});

	}

	/**
	 * Supplies an empty zero-size view as tab content.
	 */
	static class DummyTabFactory implements TabHost.TabContentFactory {

		private final Context mContext;

		public DummyTabFactory(Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	/**
	 * Moves myViewPager to the page index fixed at construction; myViewPager must be assigned
	 * before any click.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			myViewPager.setCurrentItem(index);
		}
	}
	
	/**
	 * Only the left image button is handled; it opens or closes the sliding menu.
	 */
	public class MySetOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_left_imgbtn:
				MainActivity.this.toggle();
				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * Static so callers without an activity reference can use it; the dialog is built on the
	 * current instance. Its layout is set on the window after show(), and confirming clears
	 * GlobalData.isAlertShow and pushes LoginFragment onto the content back stack.
	 */
	public static void reLogin(String info) {
		alertDialog = new AlertDialog.Builder(MainActivity.getInstant()).create();
		//屏幕外点击无效
		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(false);
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.relogin_dialog);
		//允许弹窗内唤起输入法
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		TextView sureBtn = (TextView) window.findViewById(R.id.sure_btn);
		TextView infoDetail = (TextView) window.findViewById(R.id.info_detail);
		infoDetail.setText(info);
		sureBtn.setBackgroundColor(MainActivity.getInstant().getResources().getColor(R.color.themeColor));
		sureBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				alertDialog.dismiss();
				GlobalData.isAlertShow = false;
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				LoginFragment loginFragement = new LoginFragment();
				transaction.replace(R.id.main_non_bottom, loginFragement);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
	}

}
