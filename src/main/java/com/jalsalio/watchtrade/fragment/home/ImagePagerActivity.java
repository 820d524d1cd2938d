package com.jalsalio.watchtrade.fragment.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.adapter.MyPagerAdapter;
import com.jalsalio.watchtrade.fragment.home.imageLoader.util.CheckImageLoaderConfiguration;
import com.jalsalio.watchtrade.fragment.home.imageLoader.util.UniversalImageLoadTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：左右滑动查看 image_urls，从 image_index 开始，显示当前是第几张
 */
public class ImagePagerActivity extends Activity {
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	private TextView indicator;
	private String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
		int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
		List<View> pages = new ArrayList<View>();
		for (String url : urls) {
			ImageView image = new ImageView(this);
			UniversalImageLoadTool.display(url, image, R.drawable.load_default);
			pages.add(image);
		}
		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new MyPagerAdapter(pages));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		pager.setCurrentItem(index);
		showIndicator(index);
	}

	private void showIndicator(int position) {
		indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.length));
	}
}
