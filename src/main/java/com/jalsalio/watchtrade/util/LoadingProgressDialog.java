package com.jalsalio.watchtrade.util;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zalderel.watchtrade.R;

/**
 * 加载中对话框：转动的加载图标
 */
public class LoadingProgressDialog extends Dialog {

	public LoadingProgressDialog(Context context) {
		super(context, R.style.loading_dialog);
		setContentView(R.layout.loadingprogress);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		super.show();
		ImageView loading = (ImageView) findViewById(R.id.loading_iv);
		loading.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation));
	}
}
