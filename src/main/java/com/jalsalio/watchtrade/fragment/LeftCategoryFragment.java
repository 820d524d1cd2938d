/*
 * Drives the left sliding menu: a category list plus a login row. Tapping a category closes the
 * menu, empties the back stack and replaces the main content container with a new fragment; one
 * entry instead clears image and file caches. The login row opens a login screen, or, when user
 * info is present, runs a logout request on the activity's thread pool. Background work reports
 * back through message codes sent to a Handler, whose callback shows toasts and, on logout
 * success, resets the shared labels and stored credentials. The four setup steps must run in
 * order, since each one reads fields set by the step before it.
 */
package com.jalsalio.watchtrade.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.MainActivity;
import com.jalsalio.watchtrade.adapter.LeftCateGoryAdapter;
import com.jalsalio.watchtrade.fragment.home.HomeFragment;
import com.jalsalio.watchtrade.fragment.info.InfoFregment;
import com.jalsalio.watchtrade.fragment.personal.PersonalCenterFragment;
import com.jalsalio.watchtrade.fragment.sell.SellFragment;
import com.jalsalio.watchtrade.fragment.home.imageLoader.util.UniversalImageLoadTool;
import com.jalsalio.watchtrade.fragment.set.AboutFragment;
import com.jalsalio.watchtrade.fragment.set.LoginFragment;
import com.jalsalio.watchtrade.fragment.set.httpHandler.SettingHttpHandler;
import com.jalsalio.watchtrade.model.ItemCategoryModel;
import com.jalsalio.watchtrade.util.DataResult;
import com.jalsalio.watchtrade.util.Gjfun;
import com.jalsalio.watchtrade.util.GlobalData;
import com.jalsalio.watchtrade.util.LoadingProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 左侧fragment
 */
public class LeftCategoryFragment extends android.support.v4.app.Fragment implements OnClickListener{
    
	private View mView ;
	private List<ItemCategoryModel> mLists;
	private ListView listview_left_category;
	private LeftCateGoryAdapter mAdapter;
	private Context mContext;
	
	private String[] category_name;
	private Integer[] category_img;
	
	private RelativeLayout relativeLayout;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	
	private DataResult httpResult = new DataResult();
	/**
	 * Dispatches on the message codes below. It returns false, so the Handler's own handleMessage
	 * also runs afterwards.
	 */
	Handler.Callback callback = new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case EXIT_SUC:
				Toast.makeText(MainActivity.getInstant(), httpResult.msg, Toast.LENGTH_SHORT).show();
				break;
			case EXIT_FAIL:
				Toast.makeText(MainActivity.getInstant(), httpResult.msg,
						Toast.LENGTH_SHORT).show();
				break;
			case TIME_OUT:
				Toast.makeText(MainActivity.getInstant(), "", Toast.LENGTH_LONG).show();
				break;
			case LOGINOUT_SUC:
				// Logout success clears the global user and resets the labels. It overwrites the
				// saved mobile and password with empty strings and writes them synchronously with
				// commit.
				Gjfun.stopProgressDialog(mProgress);
				Toast.makeText(MainActivity.getInstant(), dataResult.msg + "", Toast.LENGTH_SHORT).show();
				GlobalData.userInfo = null;
				userName.setText("未登录");
				loginBtnInfo.setText("登录 ");
				editor.putString("mobile", "");
				editor.putString("password", "");
				editor.commit();
				break;
			case LOGINOUT_FAIL:
				Gjfun.stopProgressDialog(mProgress);
				Toast.makeText(MainActivity.getInstant(), dataResult.msg + "", Toast.LENGTH_SHORT).show();
				break;
			case CLEAN:
				Toast.makeText(MainActivity.getInstant(), "缓存已经抖空空....", Toast.LENGTH_SHORT).show();
				break;
			}

			return false;
		}
	};
	/**
	 * Bound to the looper of the thread that constructs the fragment, so callbacks from
	 * loginOutRunnable run there rather than on the pool thread.
	 */
	Handler handler = new Handler(callback);
	
	/**
	 * The codes must stay distinct, because the callback's switch tells the outcomes apart only by
	 * these values.
	 */
	public static final int EXIT_SUC = 1;
	public static final int EXIT_FAIL = 2;
	public static final int TIME_OUT = 3;
	public static final int LOGINOUT_SUC = 4;
	public static final int LOGINOUT_FAIL = 5;
	public static final int CLEAN = 6;
	
	private LoadingProgressDialog mProgress = null;
	private SettingHttpHandler settingHttpHandler = new SettingHttpHandler();
	private DataResult dataResult = new DataResult();
	/**
	 * These labels are static so the static setLoginValue can reach them. They point at whichever
	 * view initView last bound.
	 */
	public static TextView loginBtnInfo;


	private static TextView loginInfo;

	public static TextView userName;

	private Context myContext;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		relativeLayout = (RelativeLayout) inflater.inflate(
				R.layout.main, container, false).findViewById(R.id.main_non_bottom);
		myContext = getActivity();
		// The view is inflated and set up only once here; later calls reuse the cached view.
		if (mView == null) {
			mView = inflater.inflate(R.layout.left_category, container, false);
			initView();
			initValidata();
			bindData();
			initListener();
		}

		// Refreshes the login label whenever user info already exists, including on a reused view.
		if(GlobalData.userInfo != null){
			setLoginValue();
		}
				
		return mView;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Repeats the setup on the cached view each time the activity is created. This rebuilds
		// the list, adapter and listeners.
		initView();
		initValidata();
		bindData();
		initListener();
	}
	
	
	private void initView(){
		// The private "watchtrade" preferences hold the login credentials. The editor is kept so
		// the logout callback can blank them.
		sharedPreferences = MainActivity.getInstant().getSharedPreferences("watchtrade", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		listview_left_category = (ListView)mView.findViewById(R.id.listview_left_category);
		mView.findViewById(R.id.login_layout).setOnClickListener(this);
		loginInfo = (TextView) mView.findViewById(R.id.login_info);
		userName = (TextView) mView.findViewById(R.id.login_info_user);
		loginBtnInfo = (TextView)mView.findViewById(R.id.login_layout_btn_info);
	}
	
	/**
	 * 设置用户登录的基本信息
	 */
	public static void setLoginValue(){
		// Requires initView to have run first; otherwise loginInfo is null and setText throws.
		if(GlobalData.userInfo != null){
		    loginInfo.setText("");
		}
	}
	/**
	 * 退出登录
	 */
	private void exitLogin(){
		if(GlobalData.userInfo != null){
			loginInfo.setText("");
			exit();
		}
		
	}
	
	/**
	 * 退出
	 */
	private void exit(){
		
	}
	
	private void initValidata(){
		
		mContext =  mView.getContext();
		category_name = mContext.getResources().getStringArray(R.array.category_name);
		// There are six drawables (left_5 appears twice), so the category_name array must hold at
		// least six strings or the loop below throws.
		category_img = new Integer[]{R.drawable.left_1,R.drawable.left_2,R.drawable.left_3,R.drawable.left_4,R.drawable.left_5,R.drawable.left_5};
		mLists = new ArrayList<ItemCategoryModel>();
		for (int i = 0; i < category_img.length; i++) {
			// Pairs each image with the name at the same index. The list order fixes the positions
			// handled in onItemClick.
			mLists.add(new ItemCategoryModel(category_img[i], category_name[i]));
		}
		mAdapter = new LeftCateGoryAdapter(mContext, mLists);
	}
	
	private void bindData() {
		// Needs initValidata first; before it, mAdapter is still null.
		listview_left_category.setAdapter(mAdapter);
	}
	
	private void initListener(){
		listview_left_category.setOnItemClickListener(new MyOnItemClickListener());
	}
	
	
	 /**
     * 删除缓存 那个文件夹里面的文件，保留文件夹
     */
    private int clearCacheFolder(File dir, long numDays) {
        // numDays is compared directly against lastModified, so it acts as an epoch-millisecond
        // cutoff. The folder passed in is itself never deleted.
        int deletedFiles = 0;
        if (dir!= null && dir.isDirectory()) {
            try {
                for (File child:dir.listFiles()) {
                    if (child.isDirectory()) {
                        // Subfolders are emptied first, so their own delete below can succeed. A
                        // subfolder that still holds files fails to delete and is not counted.
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch(Exception e) {
            	e.printStackTrace();
            }
        }
        return deletedFiles;
    }
    
    //应用的缓存路径
    private static final String APP_CACHE_DIRNAME = "/webcache"; 
    
    /*
	 * Load fragment
	 */
	private void switchFragment(Fragment fragment) {
		// Does nothing when the fragment is detached or the host is not MainActivity.
		if (getActivity() == null)
			return;
	
		if (getActivity() instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) getActivity();
			mainActivity.switchContent(fragment);
		}
	}
	
	
	class MyOnItemClickListener implements OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			boolean isFragment  = false;
			Fragment newContent = null;
			//关闭左侧滑动的内容
			MainActivity.getSlidingmunu().toggle();
			Fragment fragment = null;
			// 先移除fragment
			MainActivity.fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			boolean jump  =false; 
			
			switch (position) {
			
			case 0: //主页
				fragment = new HomeFragment();
				break;
			case 1: //我要交易
				fragment = new SellFragment(false);
				break;
		    case 2: //信息
		    	fragment = new InfoFregment();	
			    break;
	        case 3: //我
			    fragment = new PersonalCenterFragment();
		    	break;
		    // Cleanup shows the container animation and deletes everything under filesDir +
		    // "/webcache" older than now. It then vibrates for 1000 ms and posts CLEAN after 1500
		    // ms. jump skips the fragment replacement.
		    case 4: //清理缓存
		    	UniversalImageLoadTool.clear();
		    	
		    	Animation anim = AnimationUtils.loadAnimation(MainActivity.getInstant(), R.anim.myanim);
		    	RelativeLayout relativeLayout = (RelativeLayout) MainActivity.getInstant().findViewById(R.id.main_non_bottom);
		    	relativeLayout.startAnimation(anim);
		    	
		    	//清理缓存
		    	String cacheDirPath = MainActivity.getInstant().getFilesDir().getAbsolutePath()  + APP_CACHE_DIRNAME; 
		    	
		    	Log.i("curry", "cacheDirPath:"+cacheDirPath);
		        File file = new File(cacheDirPath);
		    	clearCacheFolder(file, System.currentTimeMillis());
                
		    	Vibrator vibrator = (Vibrator) MainActivity.getInstant().getSystemService(Context.VIBRATOR_SERVICE);   
		    	// 震动1秒
		    	vibrator.vibrate(1000);
		    	Message msg = new Message();
		    	msg.what = CLEAN;
		    	handler.sendMessageDelayed(msg, 1500);
		    	jump = true;
			    break;
			case 5: //关于
		    	fragment = new AboutFragment("3");
		    	break;    
			}

			if(!jump){
			    // Replaces without addToBackStack, so Back does not return to the previous
			    // content.
			    MainActivity.getInstant()
						.getSupportFragmentManager().beginTransaction()
						.replace(R.id.main_non_bottom,fragment).commit();
			if (isFragment) 
				switchFragment(newContent);
			}

		}



	}

	@Override
	public void onClick(View v) {
		//先移除fragment
		MainActivity.fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		MainActivity.getSlidingmunu().toggle();
		FragmentTransaction transaction = MainActivity.fragmentManager.beginTransaction();
		switch (v.getId()) {
		case R.id.login_layout:
			//无用户信息，跳转登录
			if(GlobalData.userInfo == null ){
				LoginFragment loginFragment = new LoginFragment();
				transaction.replace(R.id.main_non_bottom, loginFragment);
				// Unlike menu items, the login screen is added to the back stack, so Back returns
				// from it.
				transaction.addToBackStack(null);
				transaction.commit();
			}else{ //退出登录
				loginOut();
			}
			break;
		}
	}
	
	/**
	 * 注销
	 */
	private void loginOut(){
	  	// The progress dialog shown here is stopped by the callback on either logout outcome.
	  	mProgress = Gjfun.startProgressDialog(mProgress,
				getActivity());
		((MainActivity)getActivity()).cachedThreadPoolMinPriority.execute(loginOutRunnable);
	}
	
	
	/*
	 *登出返回用户信息
	 */
	Runnable loginOutRunnable = new Runnable() {
		// Runs on a pool thread. It stores the response in dataResult, which the handler callback
		// later reads for its toast text. A false flag selects LOGINOUT_FAIL.
		public void run() {
			int what = LOGINOUT_SUC;
			dataResult = settingHttpHandler.loginOut();
			if(!dataResult.flag){
				what = LOGINOUT_FAIL;
			}
			sendMessage(what);
		}

	};
	
	
	/*
	 * 发送消息
	 */
	private void sendMessage(int what) {
		// Posts through the Handler, so the callback runs on its looper rather than on the calling
		// thread.
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}
	
}
