/*
 * Opens the news page from the side menu and checks its list rows, its top gallery with indicator
 * dots, the detail page that shares a link, and the hidden list when the server is down. openNews
 * waits until the server has answered and both the list and the dot row are filled. After that the
 * tests read views straight away. dot reads an indicator's state as the drawable resource it was
 * created from, so a test compares resource ids rather than pixels.
 */
package com.jalsalio.watchtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.fragment.info.InfoFregment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class NewsTest extends AppTestBase {

	private View openNews(MainActivity main) throws Exception {
		ListView menu = (ListView) main.findViewById(R.id.listview_left_category);
		// Menu position 2 is the third row. The fragment it shows is taken from shown() right
		// after the click.
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		View news = shown().getView();
		// The page sends at least two requests, for the list and for the gallery. The wait ends
		// only when both have arrived and filled their views, so a reply for just one part keeps
		// it waiting.
		waitUntil("news", () -> server.getRequests().size() >= 2 && ((ListView) news.findViewById(R.id.info_listview)).getAdapter().getCount() > 0
				&& ((LinearLayout) news.findViewById(R.id.ll_focus_indicator_container)).getChildCount() > 0);
		shadowOf(Looper.getMainLooper()).idle();
		return news;
	}

	private static int dot(View news, int index) {
		ImageView dot = (ImageView) ((LinearLayout) news.findViewById(R.id.ll_focus_indicator_container)).getChildAt(index);
		// getCreatedFromResId gives the id of the drawable resource the dot was built from. A
		// drawable not made from a resource would not match any R.drawable id.
		return shadowOf(dot.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void newsListAndTopGalleryWithDots() throws Exception {
		MainActivity main = launchToMain();
		View news = openNews(main);
		ListView list = (ListView) news.findViewById(R.id.info_listview);
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getChildAt(0);
		assertEquals("二手名表保值排行：哪些表款在拍卖会上最受...", text(first, R.id.info_title));
		assertEquals("从近一年的成交记录看，运动款钢表的溢价依旧领先...", text(first, R.id.info_detail));
		assertEquals(2, ((LinearLayout) news.findViewById(R.id.ll_focus_indicator_container)).getChildCount());
		Gallery gallery = (Gallery) news.findViewById(R.id.gallery);
		// Selecting gallery item 1 has to update both the dots and the title above the gallery
		// once the looper has run.
		gallery.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// As asserted, after selecting item 1 dot 1 holds ic_focus and dot 0 holds
		// ic_focus_select.
		assertEquals(R.drawable.ic_focus, dot(news, 1));
		assertEquals(R.drawable.ic_focus_select, dot(news, 0));
		assertEquals("鉴定入门：看懂机芯编号", text(news, R.id.top_img_title));
	}

	@Test
	public void rowOpensDetailWhichSharesAndGoesBack() throws Exception {
		MainActivity main = launchToMain();
		View news = openNews(main);
		ListView list = (ListView) news.findViewById(R.id.info_listview);
		// The third row opens the detail page. Its web view must have loaded that article's page
		// address.
		list.performItemClick(list.getChildAt(2), 2, 2);
		View detail = shown().getView();
		assertEquals("资讯与攻略", text(detail, R.id.top_title));
		assertEquals("http://img.auction.example/wtms/upload/wap/news3.html",
				shadowOf((WebView) detail.findViewById(R.id.share_webview)).getLastLoadedUrl());

		detail.findViewById(R.id.share_layout).performClick();
		// Item 2 of the share dialog is chosen. The dialog that follows carries the text that
		// would be posted: the app name line, then the page title and address.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		String posted = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(posted, posted.startsWith("名表拍卖行\n资讯与攻略 http://img.auction.example/wtms/upload/wap/news3.html"));
		// The share then ends with the error toast, which is awaited rather than read at once.
		waitForToast("分享错误");

		detail.findViewById(R.id.main_left_imgbtn).performClick();
		// The back button on the detail page returns to the news fragment itself.
		assertTrue(shown() instanceof InfoFregment);
	}

	@Test
	public void listHidesWhenServerFails() throws Exception {
		MainActivity main = launchToMain();
		// Stopping the server before the page opens makes every request fail. The page must then
		// set the list to GONE.
		server.stop();
		ListView menu = (ListView) main.findViewById(R.id.listview_left_category);
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		View news = shown().getView();
		waitUntil("list hidden", () -> news.findViewById(R.id.info_listview).getVisibility() == View.GONE);
	}
}
