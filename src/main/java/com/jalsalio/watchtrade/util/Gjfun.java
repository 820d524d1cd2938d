package com.jalsalio.watchtrade.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.fragment.home.model.CustomDigitalClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 公共方法
 */
public class Gjfun {

	/**
	 * 显示加载对话框，没有时先创建
	 */
	public static LoadingProgressDialog startProgressDialog(LoadingProgressDialog dialog, Context context) {
		if (dialog == null) {
			dialog = new LoadingProgressDialog(context);
		}
		dialog.show();
		return dialog;
	}

	/**
	 * 关闭加载对话框
	 */
	public static void stopProgressDialog(LoadingProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		return phoneNumber != null && phoneNumber.matches("1[3-9]\\d{9}");
	}

	/**
	 * 加载为空时调用：显示或隐藏空布局，有结束时间时倒计时
	 */
	public static void emptyLayout(View root, String info, String endtime, boolean isShow) {
		if (!isShow) {
			root.findViewById(R.id.load_empty_layout_info).setVisibility(View.GONE);
			return;
		}
		root.findViewById(R.id.load_empty_layout_info).setVisibility(View.VISIBLE);
		if (info == null) {
			return;
		}
		((TextView) root.findViewById(R.id.load_default_info)).setText(info);
		CustomDigitalClock clock = (CustomDigitalClock) root.findViewById(R.id.load_default_time);
		if (endtime.equals("")) {
			clock.setVisibility(View.GONE);
			return;
		}
		try {
			clock.setEndTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endtime).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
