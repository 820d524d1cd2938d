/*
 * Robolectric tests for browsing and bidding on goods: category lists with paging and
 * pull-to-refresh, the empty-category countdown, the detail page, the bid dialog, sharing, deep
 * links and restoring pages after recreation. Pages are reached by clicking grid tiles or by
 * putting a GoodsDetailFragment into main_non_bottom directly. Because loading runs on worker
 * threads, each step waits on shown text or on the requests the server recorded. Tests that need a
 * user log in through SettingHttpHandler before launching.
 */
package com.jalsalio.watchtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.fragment.home.GoodsDetailFragment;
import com.jalsalio.watchtrade.fragment.home.HomeFragment;
import com.jalsalio.watchtrade.fragment.home.ImagePagerActivity;
import com.jalsalio.watchtrade.fragment.home.VarietiesListFragment;
import com.jalsalio.watchtrade.fragment.set.LoginFragment;
import com.jalsalio.watchtrade.fragment.set.httpHandler.SettingHttpHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class GoodsTest extends AppTestBase {

	/**
	 * tile is the grid position. The wait needs the pager to hold two pages and exactly two
	 * getGoodsList requests, one per page; the final idle runs the list updates those responses
	 * posted to the main looper.
	 */
	private View openCategory(MainActivity main, int tile) throws Exception {
		GridView tiles = (GridView) main.findViewById(R.id.gridView);
		tiles.performItemClick(tiles.getChildAt(tile), tile, tile);
		final View list = shown().getView();
		waitUntil("lists", () -> !server.getRequests().isEmpty() && ((ViewPager) list.findViewById(R.id.myviewpager)).getChildCount() == 2
				&& server.getRequests().stream().filter(r -> r.contains("getGoodsList")).count() == 2);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	private ListView todayList(View category) {
		ViewPager pager = (ViewPager) category.findViewById(R.id.myviewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Both pager children hold lists, but only the page on screen has left 0, which picks
			// the one showing now.
			if (((ListView) page.findViewById(R.id.varieties_listview)).getAdapter().getCount() > 0 && page.getLeft() == 0) {
				return (ListView) page.findViewById(R.id.varieties_listview);
			}
		}
		throw new AssertionError("no today list");
	}

	private View openDetail(MainActivity main, String goodsNo) throws Exception {
		// Replacing the content directly skips the list; the second argument is the same value a
		// deep link passes as inWitch.
		MainActivity.fragmentManager.beginTransaction().replace(R.id.main_non_bottom, new GoodsDetailFragment(goodsNo, "1")).commit();
		final View detail = shown().getView();
		// A non-empty name marks that the detail response has been shown.
		waitUntil("detail", () -> text(detail, R.id.goods_detail_name).length() > 0);
		return detail;
	}

	@Test
	public void categoryListPagesRefreshesAndOpensDetail() throws Exception {
		MainActivity main = launchToMain();
		View category = openCategory(main, 0);
		assertEquals("钟表", text(category, R.id.top_title));
		ListView today = todayList(category);
		// header row + 5 goods + footer
		assertEquals(7, today.getAdapter().getCount());
		scrollToEnd(today);
		// Loading page 2 adds one row, so the count goes from 7 to 8; the request below asks for
		// pageNumber=2 with type_id=1 for tile 0.
		waitUntil("page 2", () -> today.getAdapter().getCount() == 8);
		assertTrue(server.getRequests().contains("/api/goods!getGoodsList.do?status=1&pageNumber=2&type_id=1"));

		pullDown(today);
		// A pull refresh reloads page one only, so the count drops from 8 back to 7.
		waitUntil("refresh", () -> today.getAdapter().getCount() == 7);

		// Position 1 is the first goods row, because position 0 is the header.
		today.performItemClick(today.getChildAt(1), 1, 1);
		View detail = shown().getView();
		waitUntil("detail", () -> text(detail, R.id.goods_detail_name).length() > 0);
		assertTrue(text(detail, R.id.goods_detail_name).startsWith("劳力士"));
		assertEquals("参与报价", text(detail, R.id.operation_bidd_info));
		// The detail shows three focus-image dots, four rows in listview and two images; clicking
		// the second image opens the browser at "2/2".
		assertEquals(3, ((android.widget.LinearLayout) detail.findViewById(R.id.ll_focus_indicator_container)).getChildCount());
		assertEquals(4, ((ListView) detail.findViewById(R.id.listview)).getAdapter().getCount());
		ListView images = (ListView) detail.findViewById(R.id.listview_list);
		assertEquals(2, images.getAdapter().getCount());
		images.performItemClick(images.getChildAt(1), 1, 1);
		ImagePagerActivity browser = startNext(ImagePagerActivity.class);
		assertEquals("2/2", text(browser.getWindow().getDecorView(), R.id.indicator));
	}

	@Test
	public void backFromDetailAfterLoadMoreShowsPageOneOnce() throws Exception {
		MainActivity main = launchToMain();
		ListView today = todayList(openCategory(main, 0));
		scrollToEnd(today);
		waitUntil("page 2", () -> today.getAdapter().getCount() == 8);
		today.performItemClick(today.getChildAt(1), 1, 1);
		assertTrue(shown() instanceof GoodsDetailFragment);
		shown().getView().findViewById(R.id.main_left_imgbtn).performClick();
		assertTrue(shown() instanceof VarietiesListFragment);
		// 5 getGoodsList requests = 2 when the category opened + 1 for page 2 + 2 when the list
		// page is shown again after back; the count of 7 proves that page one was not appended on
		// top of the old rows.
		waitUntil("lists again", () -> server.getRequests().stream().filter(r -> r.contains("getGoodsList")).count() == 5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, today.getAdapter().getCount());
	}

	@Test
	public void emptyCategoryCountsDownToNextListing() throws Exception {
		MainActivity main = launchToMain();
		// Tile 3's category has no goods, so the app asks up_coming for type_id=4 and shows a
		// countdown instead of a list.
		View category = openCategory(main, 3);
		waitUntil("countdown", () -> server.getRequests().contains("/api/goods!up_coming.do?type_id=4"));
		ViewPager pager = (ViewPager) category.findViewById(R.id.myviewpager);
		waitUntil("empty notice", () -> texts(pager).contains("商品即将上架"));
		List<String> shown = texts(pager);
		// The countdown reads days, then hh:mm:ss; either minute is accepted because the clock may
		// tick across a minute while the test runs.
		assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.matches("1天02:(09|10):\\d\\d")));
	}

	/** Opens the bid dialog once its validation image shows. */
	private AlertDialog openBidDialog(View detail) throws Exception {
		// The dialog counts as ready once the validation image has been set as validate_code's
		// background.
		detail.findViewById(R.id.bidding_layout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		waitUntil("validation image", () -> dialog.findViewById(R.id.validate_code).getBackground() != null);
		return dialog;
	}

	/** The code the last validation image was drawn from, as the user reads it. */
	private String shownCode() {
		// reduce keeps the last checkcode request, so a reopened dialog uses its newest image; the
		// code is the randNum value after the first '='.
		String checkcode = server.getRequests().stream().filter(r -> r.startsWith("/checkcode.do?randNum=")).reduce((a, b) -> b).get();
		return checkcode.substring(checkcode.indexOf('=') + 1);
	}

	@Test
	public void bidChecksThenReachesServerAndReloads() throws Exception {
		GlobalData_login("13800000001", "secret123");
		MainActivity main = launchToMain();
		View detail = openDetail(main, "G1001");
		AlertDialog dialog = openBidDialog(detail);
		assertEquals("心理底价:￥52000", text(dialog.getWindow().getDecorView(), R.id.advice_price));
		String code = shownCode();

		EditText cash = (EditText) dialog.findViewById(R.id.custome_cash);
		// "." does not parse as a price, so the payment line stays blank instead of failing.
		cash.setText(".");
		assertEquals("", text(dialog.getWindow().getDecorView(), R.id.added_poundage));
		cash.setText("");
		dialog.findViewById(R.id.sure_btn).performClick();
		assertEquals("最低报价不得低于100元", ShadowToast.getTextOfLatestToast());
		// The toast is cleared so that the next check cannot pass on the previous identical toast.
		ShadowToast.reset();
		cash.setText("80");
		// The 5% commission is added on top: 80 × 1.05 = 84.00, which is still below the 100
		// minimum.
		assertEquals("您的实际支付:￥84.00 (5%佣金)", text(dialog.getWindow().getDecorView(), R.id.added_poundage));
		dialog.findViewById(R.id.sure_btn).performClick();
		assertEquals("最低报价不得低于100元", ShadowToast.getTextOfLatestToast());
		cash.setText("70000");
		((EditText) dialog.findViewById(R.id.customer_code)).setText("0000");
		dialog.findViewById(R.id.sure_btn).performClick();
		// A valid price with a wrong code is refused locally and the dialog stays open.
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.customer_code)).setText(code);
		dialog.findViewById(R.id.sure_btn).performClick();
		assertFalse(dialog.isShowing());
		// A successful bid closes the dialog and reloads the detail, which now shows 70000 and
		// offers to change the bid.
		waitUntil("reload", () -> text(detail, R.id.goods_detail_price).equals("￥70000"));
		assertEquals("修改报价", text(detail, R.id.operation_bidd_info));
		// The join request carries the price as a JSON string field.
		assertTrue(server.getRequests().stream().anyMatch(r -> r.contains("joinCompetitive") && r.contains("\"price\":\"70000\"")));
	}

	@Test
	public void refusedBidShowsServerAnswerOnce() throws Exception {
		GlobalData_login("13800000001", "secret123");
		MainActivity main = launchToMain();
		// a link shared while the bidding ran, opened after it ended
		View detail = openDetail(main, "G1101");
		AlertDialog dialog = openBidDialog(detail);
		((EditText) dialog.findViewById(R.id.custome_cash)).setText("70000");
		((EditText) dialog.findViewById(R.id.customer_code)).setText(shownCode());
		dialog.findViewById(R.id.sure_btn).performClick();
		// The server's refusal arrives as a toast after the request finishes.
		waitForToast("报价已结束");
		ShadowToast.reset();
		openBidDialog(detail);
		// Opening the dialog again must not repeat the old refusal, so no toast may appear after
		// the reset.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pagesComeBackWithTheirGoodsAfterTheScreenIsRecreated() throws Exception {
		MainActivity main = launchToMain();
		ListView today = todayList(openCategory(main, 1));
		today.performItemClick(today.getChildAt(1), 1, 1);
		View shownDetail = shown().getView();
		waitUntil("detail", () -> text(shownDetail, R.id.goods_detail_name).length() > 0);
		shownDetail.findViewById(R.id.bidding_layout).performClick();
		// Bidding without login jumps to the login page, leaving the detail and the list on the
		// back stack.
		assertTrue(shown() instanceof LoginFragment);
		// recreate() destroys and rebuilds the activity, so the pages below must restore their
		// goods number and category from saved state.
		mainController.recreate();
		main = mainController.get();
		// onKeyUp with a null event drives the activity's own back handling, which pops one page
		// at a time.
		main.onKeyUp(KeyEvent.KEYCODE_BACK, null);
		View detail = shown().getView();
		waitUntil("detail", () -> text(detail, R.id.goods_detail_name).equals("蒂芙尼 钻石吊坠"));
		main.onKeyUp(KeyEvent.KEYCODE_BACK, null);
		assertTrue(shown() instanceof VarietiesListFragment);
		assertEquals("首饰", text(shown().getView(), R.id.top_title));
		// Four requests for type_id=2 show that the category's lists were loaded again after
		// coming back.
		waitUntil("list", () -> server.getRequests().stream().filter(r -> r.endsWith("type_id=2")).count() == 4);
	}

	@Test
	public void bidNeedsLoginAndCertification() throws Exception {
		MainActivity main = launchToMain();
		View detail = openDetail(main, "G1001");
		detail.findViewById(R.id.bidding_layout).performClick();
		// Without a user the bid button shows a toast and opens the login page instead of the
		// dialog.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(shown() instanceof LoginFragment);

		GlobalData_login("13800000002", "secret456");
		View again = openDetail(main, "G1001");
		again.findViewById(R.id.bidding_layout).performClick();
		// This account logs in but is not certified, so bidding is refused with a different toast.
		assertEquals("请先成为认证会员", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsGoodsLinkToPlatformAndReportsError() throws Exception {
		MainActivity main = launchToMain();
		View detail = openDetail(main, "G1001");
		detail.findViewById(R.id.share_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the share menu posts the text, which then appears as the message of the next
		// dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		String posted = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(posted, posted.startsWith("示例名表平台\n劳力士"));
		// The shared text carries a link back into the app with the goods number, inWitch and a
		// datetime.
		assertTrue(posted, posted.contains("urlschemes=watchtrade://goodsDetil?goodsNo=G1001&inWitch=1&datetime="));
		waitForToast("分享错误");
	}

	@Test
	public void deepLinkOpensDetailOnlyWithBothParameters() throws Exception {
		// A link with both goodsNo and inWitch opens the detail at launch.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("watchtrade://goodsDetil?goodsNo=G1003&inWitch=1"))).setup().get();
		final View detail = shown().getView();
		waitUntil("detail", () -> text(detail, R.id.goods_detail_name).equals("浪琴 名匠"));
		main.finish();

		Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("watchtrade://goodsDetil?goodsNo=G1003"))).setup();
		// Without inWitch the link is ignored and the home page shows.
		assertTrue(shown() instanceof HomeFragment);
	}

	@Test
	public void deepLinkArrivingWhileAppRunsOpensDetail() throws Exception {
		launchToMain();
		assertTrue(shown() instanceof HomeFragment);
		// singleTask: Android hands the link to the running activity, which was in the background
		mainController.pause().saveInstanceState(new Bundle()).stop()
				.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("watchtrade://goodsDetil?goodsNo=G1002&inWitch=1"))).restart().resume();
		// The new intent arrives after the state was saved, yet the detail must still open once
		// the activity resumes.
		final View detail = shown().getView();
		waitUntil("detail", () -> text(detail, R.id.goods_detail_name).equals("欧米茄 海马300"));
	}

	private void GlobalData_login(String mobile, String password) {
		// Logs in directly through the handler and fails the test if the server refuses.
		assertTrue(new SettingHttpHandler().login(mobile, password).flag);
	}

	@Test
	public void endedGoodsShowHighestBidAndCannotBeBid() throws Exception {
		MainActivity main = launchToMain();
		// The same goods as in the refused-bid test, opened with "2", which shows the ended view.
		MainActivity.fragmentManager.beginTransaction().replace(R.id.main_non_bottom, new GoodsDetailFragment("G1101", "2")).commit();
		final View detail = shown().getView();
		waitUntil("detail", () -> text(detail, R.id.goods_detail_name).length() > 0);
		assertEquals("报价结束", text(detail, R.id.operation_bidd_info));
		assertEquals("最高出价", text(detail, R.id.goods_detail_price_info));
		assertEquals("￥65000", text(detail, R.id.goods_detail_price));
		GridView ranking = (GridView) detail.findViewById(R.id.grid);
		assertEquals(2, ranking.getAdapter().getCount());
		// Each ranking row lists rank, masked user and price, in that order.
		assertEquals(Arrays.asList("1", "U***", "￥65000"), texts(ranking.getChildAt(0)));
		detail.findViewById(R.id.bidding_layout).performClick();
		// On ended goods the bid button does nothing: no dialog and no toast.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}
}
