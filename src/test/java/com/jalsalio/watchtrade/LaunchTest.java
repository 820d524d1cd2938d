package com.jalsalio.watchtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.fragment.home.model.HomeItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

public class LaunchTest extends AppTestBase {

	@Test
	public void firstStartShowsFiveWelcomePagesThenHome() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		ViewPager pager = (ViewPager) index.findViewById(R.id.myviewpager);
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		index.findViewById(R.id.tohome).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		MainActivity main = startNext(MainActivity.class);

		GridView tiles = (GridView) main.findViewById(R.id.gridView);
		assertEquals(4, tiles.getAdapter().getCount());
		String[] titles = new String[4];
		for (int i = 0; i < 4; i++) {
			titles[i] = ((HomeItem) tiles.getAdapter().getItem(i)).getTitle();
		}
		assertEquals(Arrays.asList("钟表", "首饰", "包袋", "其他"), Arrays.asList(titles));
		ListView menu = (ListView) main.findViewById(R.id.listview_left_category);
		assertEquals(Arrays.asList("主页", "我要交易", "信息", "我", "清理缓存", "关于"), texts(menu).subList(0, 6));
	}
}
