package com.jalsalio.watchtrade.fragment.home.imageLoader.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 初始化单例 ImageLoader（只初始化一次）
 */
public class CheckImageLoaderConfiguration {

	public static void checkImageLoaderConfiguration(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.build();
			ImageLoader.getInstance().init(config);
		}
	}
}
