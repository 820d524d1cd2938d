/*
 * Sets the process-wide context and a DBAdapter at startup, then initializes the push and FIR
 * SDKs. Other code reaches the context through getInstant() or the static myContext. It also holds
 * a low-priority pool, a login runnable that reads all rows through dba, and a handler whose
 * LOGIN_SUC message calls saveUserinfo.
 */
package com.jalsalio.watchtrade;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.jalsalio.watchtrade.fragment.set.model.UserInfo;
import com.jalsalio.watchtrade.util.DBAdapter;
import com.jalsalio.watchtrade.util.DataResult;
import com.jalsalio.watchtrade.util.MinPriorityThreadFactory;

import im.fir.sdk.FIR;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyApplication extends Application {
	private static final String TAG = "JPush";
	private static DisplayMetrics dm = new DisplayMetrics();// 分辨率属性
	// 定义最低优先级的缓存线程池
	public ExecutorService cachedThreadPoolMinPriority = Executors.newCachedThreadPool(new MinPriorityThreadFactory());
	public static DBAdapter dba;

	public static Context myContext; // 定义应用程序的全局变量

	public static final int LOGIN_SUC = 1;
	public static final int LOGIN_FAIL = 2;
	private DataResult httpResult = new DataResult();
	private UserInfo userInfo = new UserInfo();

	public static Context getInstant() {
		return myContext;
	}

	@Override
	public void onCreate() {
		Log.d(TAG, "[ExampleApplication] onCreate");
		super.onCreate();
		// Set before dba is built, so getInstant() returns this application for the rest of the
		// process.
		myContext = this;
		dba = new DBAdapter(this);
		

		// Debug mode is set before init.
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		FIR.init(this);
	}

	public static DisplayMetrics getDisplayMetrics() {
		return dm;
	}

	private void autoLogin() {
		cachedThreadPoolMinPriority.execute(loginRunnable);
	}

	/**
	 * 自动登录
	 * */
	Runnable loginRunnable = new Runnable() {
		// Opens dba on a pool thread; it is closed only when getAllData returns non-null.
		public void run() {

			dba.open();
			if (dba.getAllData() != null) {
				dba.getAllData();
				dba.close();
			}

		}
	};

	Handler.Callback callback = new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_SUC:
				saveUserinfo();
				break;
			}
			return false;
		}
	};

	Handler handler = new Handler(callback);

	/**
	 * When getAllData returns null, inserts a new default UserInfo; otherwise it only reopens and
	 * closes the adapter.
	 */
	private void saveUserinfo() {
		dba.open();
		UserInfo[] user = dba.getAllData();
		UserInfo userInfo = new UserInfo();
		if (user == null) {
			dba.open();
			dba.insert(userInfo);
			dba.close();
		} else {
			dba.open();
			dba.close();
		}
	}

}
