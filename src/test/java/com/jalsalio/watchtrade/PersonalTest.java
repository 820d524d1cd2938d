/*
 * Covers the "Me" page and the record lists behind it: logged-out and logged-in headers, bid, sale
 * and message lists with paging and pull-to-refresh, paying for a won bid through the payment
 * activity, the member agreement page, logout, and recreating the screen in the middle of a flow.
 * Each test first sets the server's data, by logging in through SettingHttpHandler, bidding
 * through HomeHttpHandler or appending rows with addToServer. It then opens the page with
 * launchToMain and openMe, and waits for the server requests it expects before reading views.
 * Record adapters report two more entries than data rows, so counts are written as rows plus two
 * and the first record row sits at position 1.
 */
package com.jalsalio.watchtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.fragment.home.GoodsDetailFragment;
import com.jalsalio.watchtrade.fragment.home.httphandler.HomeHttpHandler;
import com.jalsalio.watchtrade.fragment.personal.BiddingRecordFregment;
import com.jalsalio.watchtrade.fragment.personal.MsgDetailFregment;
import com.jalsalio.watchtrade.fragment.set.LoginFragment;
import com.jalsalio.watchtrade.fragment.set.httpHandler.SettingHttpHandler;
import com.jalsalio.watchtrade.util.GlobalData;
import com.jalsalio.watchtrade.util.LoadingProgressDialog;
import com.jalsalio.watchtrade.util.PullDownListView;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class PersonalTest extends AppTestBase {

	/** Adds rows to one of the backend stand-in's lists, as other users and earlier visits would have. */
	private void addToServer(String list, org.json.JSONObject... rows) throws Exception {
		// Reflection looks up the list by field name on the server object. A wrong name throws
		// NoSuchFieldException, and a field that is not a JSONArray fails the cast.
		java.lang.reflect.Field field = server.getClass().getDeclaredField(list);
		field.setAccessible(true);
		for (org.json.JSONObject row : rows) {
			((org.json.JSONArray) field.get(server)).put(row);
		}
	}

	private View loggedInMe(String mobile, String password) throws Exception {
		// Logging in through the handler sets the app's user before the activity starts, so the
		// page opens already logged in.
		assertTrue(new SettingHttpHandler().login(mobile, password).flag);
		View me = openMe(launchToMain());
		// The Me page asks for the user's bid counts once it opens. The wait ends when that
		// request has been made, and idling then applies the reply to the views.
		waitUntil("counts", () -> server.getRequests().stream().anyMatch(r -> r.contains("myCompetitiveStatics")));
		shadowOf(Looper.getMainLooper()).idle();
		return me;
	}

	@Test
	public void loggedOutPageLeadsToLogin() throws Exception {
		View me = openMe(launchToMain());
		assertEquals("去登录", text(me, R.id.personal_login_name));
		assertEquals("未登录", text(me, R.id.personal_loginoutt));
		// When logged out the certification badge is GONE, and the second item leads to the login
		// page instead of a record list.
		assertEquals(View.GONE, me.findViewById(R.id.certification).getVisibility());
		me.findViewById(R.id.personal_item2).performClick();
		assertTrue(shown() instanceof LoginFragment);
	}

	@Test
	public void loggedInPageShowsNickBadgeAndServerCounts() throws Exception {
		View me = loggedInMe("13800000001", "secret123");
		assertEquals("表友老王", text(me, R.id.personal_login_name));
		// This user's badge is shown as selected. The second user's badge is not, as
		// saleRecordsListOrSayEmpty checks.
		assertTrue(me.findViewById(R.id.certification).isSelected());
		assertEquals("0", text(me, R.id.personal_bidding));
		assertEquals("2", text(me, R.id.personal_bidded));
		assertEquals("1", text(me, R.id.personal_unbidded));
		assertEquals("1", text(me, R.id.personal_deal));
	}

	@Test
	public void failedCountsRequestClosesTheLoadingDialog() throws Exception {
		assertTrue(new SettingHttpHandler().login("13800000001", "secret123").flag);
		MainActivity main = launchToMain();
		server.stop();
		openMe(main);
		// The dialog is first awaited as a LoadingProgressDialog, so the closing check applies to
		// the loading dialog and not to some earlier dialog.
		waitUntil("counts asked", () -> ShadowDialog.getLatestDialog() instanceof LoadingProgressDialog);
		waitUntil("loading closed", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void countOpensItsBidRecordsAndRowOpensGoods() throws Exception {
		View me = loggedInMe("13800000001", "secret123");
		ListView won = openList(me, R.id.bidded);
		assertEquals("已中标", text(shown().getView(), R.id.top_title));
		// Two won records plus the two extra adapter entries. The request must ask for type 2 for
		// this user.
		assertEquals(2 + 2, won.getAdapter().getCount());
		assertTrue(server.getRequests().stream().anyMatch(r -> r.endsWith("userNo=U1001&type=2")));
		// Position 1 is the first won record, and tapping it opens the goods page.
		won.performItemClick(won.getChildAt(1), 1, 1);
		assertTrue(shown() instanceof GoodsDetailFragment);
		shown().getView().findViewById(R.id.main_left_imgbtn).performClick();
		ListView again = (ListView) shown().getView().findViewById(R.id.bidding_record_listview);
		// Going back rebuilds the list, which asks for type 2 again, so the request count reaches
		// 2 before the rows are compared.
		waitUntil("records again", () -> server.getRequests().stream().filter(r -> r.endsWith("type=2")).count() == 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2 + 2, again.getAdapter().getCount());

		// Putting a type 1 record list straight into the main container tests the empty case. This
		// user has no bids in progress, so the page shows its empty notice in place of rows.
		MainActivity.fragmentManager.beginTransaction().replace(R.id.main_non_bottom, new BiddingRecordFregment("1", "报价中")).commit();
		View bidding = shown().getView();
		waitUntil("empty", () -> bidding.findViewById(R.id.load_empty_layout_info).getVisibility() == View.VISIBLE);
		assertEquals("亲，您还没有参与竞拍哦", text(bidding, R.id.load_default_info));
	}

	@Test
	public void payingWonBidStartsPaymentWhichAnswersUnpaid() throws Exception {
		View me = loggedInMe("13800000001", "secret123");
		ListView all = openList(me, R.id.personal_item1);
		assertEquals("报价记录", text(shown().getView(), R.id.top_title));
		View unpaid = null, paid = null;
		// Only rows created as children are searched, starting after position 0. Both an unpaid
		// and a paid row have to be among them, or the clicks below hit null.
		for (int i = 1; i < all.getChildCount(); i++) {
			if (texts(all.getChildAt(i)).contains("未支付")) {
				unpaid = all.getChildAt(i);
			} else if (texts(all.getChildAt(i)).contains("已支付")) {
				paid = all.getChildAt(i);
			}
		}
		paid.findViewById(R.id.to_pay).performClick();
		// Pay on an already paid row must open no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		unpaid.findViewById(R.id.to_pay).performClick();
		AlertDialog order = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("万国 葡萄牙系列", text(order.getWindow().getDecorView(), R.id.goods_name));
		assertEquals("68250.00", text(order.getWindow().getDecorView(), R.id.info_detail_price));
		MainActivity main = mainController.get();
		// confirmed before the order's charge came back
		order.findViewById(R.id.sure_btn).performClick();
		// The toast appears and the dialog stays open while the charge is still on its way.
		assertEquals("网络不稳定，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertTrue(order.isShowing());
		// Once the createOrder request is seen and the looper has run, the charge is ready, so the
		// second confirm starts payment.
		waitUntil("charge", () -> server.getRequests().stream().anyMatch(r -> r.contains("createOrder")));
		shadowOf(Looper.getMainLooper()).idle();
		order.findViewById(R.id.sure_btn).performClick();

		// The payment screen is started for a result, and the intent names the WeChat pay entry
		// class.
		ShadowActivity.IntentForResult pay = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("com.zalderel.watchtrade.wxapi.WXPayEntryActivity", pay.intent.getComponent().getClassName());
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(pay.intent, 0);
		// The package manager resolves that class to an alias whose target is the Ping++
		// PaymentActivity, so the charge goes to the payment library.
		assertEquals(PaymentActivity.class.getName(), target.activityInfo.targetActivity);
		// The charge JSON travels in the intent extra, and its id must be the one the server
		// created for this order.
		assertTrue(pay.intent.getStringExtra(PaymentActivity.EXTRA_CHARGE).contains("\"id\":\"ch_G1101\""));
		// Started under Robolectric, the payment activity finishes at once. Its result code and
		// intent are then passed back to the main activity, which shows the failure toast.
		Activity payment = Robolectric.buildActivity(PaymentActivity.class, pay.intent).setup().get();
		assertTrue(payment.isFinishing());
		shadowOf(main).receiveResult(pay.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// a paid answer carries its result and no error message
		shadowOf(main).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payDialogAndOrderAreForTheTappedRow() throws Exception {
		View me = loggedInMe("13800000002", "secret456");
		ListView won = openList(me, R.id.bidded);
		// Rows 1 and 2 of the second user's won list are two different goods, so a mix-up between
		// rows would show.
		assertEquals(Arrays.asList("积家 约会系列", "万宝龙 大班钢笔"), Arrays.asList(texts(won.getChildAt(1)).get(0), texts(won.getChildAt(2)).get(0)));
		won.getChildAt(1).findViewById(R.id.to_pay).performClick();
		AlertDialog order = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("积家 约会系列", text(order.getWindow().getDecorView(), R.id.goods_name));
		waitUntil("charge", () -> server.getRequests().stream().anyMatch(r -> r.contains("createOrder")));
		// The order must be created for G1102, the goods on the tapped row, and not for a goods
		// number from another row.
		assertTrue(server.getRequests().stream().anyMatch(r -> r.contains("createOrder") && r.contains("G1102")));
	}

	/** Scrolls to the list's end once more and checks that the page after the last one is not asked for. */
	private void assertNoMorePages(ListView list, String nextPageRequest) {
		// The list is scrolled to its end once more. If a next page were asked for, its request
		// would now appear in the server's log.
		scrollToEnd(list);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(server.getRequests().stream().anyMatch(r -> r.contains(nextPageRequest)));
	}

	@Test
	public void loadMoreAppendsTheNextPageEachTime() throws Exception {
		assertTrue(new SettingHttpHandler().login("13800000001", "secret123").flag);
		// Eight bids from the logged-in user, plus one older bid added below, fill more than one
		// page of bid records.
		for (String goodsNo : new String[] { "G1001", "G1002", "G1003", "G1004", "G1005", "G1006", "G2001", "G3001" }) {
			assertTrue(new HomeHttpHandler().takeIn(goodsNo, "500").flag);
		}
		addToServer("bids", new org.json.JSONObject().put("goodsNo", "G4001").put("userNo", "U1001").put("price", "300").put("paid", "0").put("daysAgo", 6));
		ListView all = openList(openMe(launchToMain()), R.id.personal_item1);
		// The first page holds 6 records.
		assertEquals(6 + 2, all.getAdapter().getCount());
		String first = texts(all.getChildAt(1)).get(0);
		scrollToEnd(all);
		// Scrolling to the end loads page 2 and brings the list to 12 records.
		waitUntil("page 2", () -> all.getAdapter().getCount() == 12 + 2);
		// Row 1 keeps its first-page text, so page 2 is added after the existing rows and does not
		// replace them.
		assertEquals(first, texts(all.getAdapter().getView(1, null, all)).get(0));
		assertEquals("帝舵 碧湾", texts(all.getAdapter().getView(11, null, all)).get(0));
		scrollToEnd(all);
		// A third scroll asks for page 3. The count stays at 12, so that page came back empty.
		waitUntil("page 3", () -> server.getRequests().stream().anyMatch(r -> r.contains("myCompetitiveList.do?pageNumber=3")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(12 + 2, all.getAdapter().getCount());
		// the empty page 3 was the end: no more pages are asked for
		assertNoMorePages(all, "myCompetitiveList.do?pageNumber=4");
		View row = null;
		// Each call passes the row built before it as the view to reuse. Then every row, recycled
		// or new, must show the mark and the pay button with the same visibility. The row's first
		// text is the failure message.
		for (int i = 1; i <= 12; i++) {
			row = all.getAdapter().getView(i, row, all);
			assertEquals(texts(row).get(0), row.findViewById(R.id.info_item_image_mark).getVisibility(), row.findViewById(R.id.to_pay).getVisibility());
		}
	}

	@Test
	public void saleRecordsListOrSayEmpty() throws Exception {
		View me = loggedInMe("13800000002", "secret456");
		// The second user is not certified, so the badge is not selected.
		assertFalse(me.findViewById(R.id.certification).isSelected());
		ListView sales = openList(me, R.id.personal_item2);
		assertEquals("出售记录", text(shown().getView(), R.id.top_title));
		assertTrue(texts(sales).contains("寄售：劳力士日志型"));
		sales.performItemClick(sales.getChildAt(1), 1, 1);
		View detail = shown().getView();
		// The goods page loads after it opens, so the test waits for the name and then reads the
		// status text.
		waitUntil("consigned goods", () -> text(detail, R.id.goods_detail_name).equals("寄售：劳力士日志型"));
		assertEquals("审核中", text(detail, R.id.operation_bidd_info));
		detail.findViewById(R.id.main_left_imgbtn).performClick();
		ListView again = (ListView) shown().getView().findViewById(R.id.bidding_record_listview);
		// Going back asks for the sales again, making two saleRecorde requests before the single
		// row is compared.
		waitUntil("records again", () -> server.getRequests().stream().filter(r -> r.contains("saleRecorde")).count() == 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1 + 2, again.getAdapter().getCount());
		// Clearing the user and logging in as the first user switches accounts. That user has no
		// sales, so reopening the list must show the empty notice.
		GlobalData.userInfo = null;
		assertTrue(new SettingHttpHandler().login("13800000001", "secret123").flag);
		shown().getView().findViewById(R.id.main_left_imgbtn).performClick();
		View empty = shown().getView();
		openList(empty, R.id.personal_item2);
		assertEquals("亲，您还没有出售过商品", text(shown().getView(), R.id.load_default_info));
	}

	@Test
	public void saleRecordsPageToAShortPageAndKeepTheirRowsWhenTheServerFails() throws Exception {
		// Six more sales for the second user, ids 2 to 7, give seven sales in all.
		for (int i = 2; i <= 7; i++) {
			addToServer("sales", new org.json.JSONObject().put("id", "" + i).put("userNo", "U1002").put("goods_no", "S" + i)
					.put("goods_name", "寄售：第" + i + "件").put("pic", "").put("time", "2026-12-01 10:00:00").put("personCount", "0").put("competion_status", "3"));
		}
		ListView sales = openList(loggedInMe("13800000002", "secret456"), R.id.personal_item2);
		// The first page holds 6 sales, so page 2 holds only the seventh.
		assertEquals(6 + 2, sales.getAdapter().getCount());
		scrollToEnd(sales);
		waitUntil("page 2", () -> sales.getAdapter().getCount() == 7 + 2);
		// Page 2 had fewer than six rows, so no third page is asked for.
		assertNoMorePages(sales, "saleRecorde.do?pageNumber=3");

		// With the server stopped, the refresh request fails. The bar has to hide again, and the
		// list stays visible with its 7 rows.
		server.stop();
		PullDownListView pull = pullDown(sales);
		assertEquals("正在刷新...", text(pull, R.id.pull_to_refresh_text));
		waitUntil("refresh ends", () -> pull.findViewById(R.id.refbar).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, pull.getVisibility());
		assertEquals(7 + 2, sales.getAdapter().getCount());
	}

	@Test
	public void recordPagesComeBackAfterTheScreenIsRecreated() throws Exception {
		ListView won = openList(loggedInMe("13800000001", "secret123"), R.id.bidded);
		// the screen is recreated while the goods page still loads
		won.performItemClick(won.getChildAt(1), 1, 1);
		// recreate destroys and rebuilds the activity while the goods page is still loading. The
		// back key on the new instance must return to the won list.
		mainController.recreate();
		mainController.get().onKeyUp(KeyEvent.KEYCODE_BACK, null);
		assertEquals("已中标", text(shown().getView(), R.id.top_title));
		// The rebuilt list asks for its records again, giving a second type 2 request for this
		// user.
		waitUntil("records", () -> server.getRequests().stream().filter(r -> r.endsWith("userNo=U1001&type=2")).count() == 2);
	}

	@Test
	public void messageTextComesBackAfterTheScreenIsRecreated() throws Exception {
		ListView messages = openList(loggedInMe("13800000001", "secret123"), R.id.personal_item3);
		messages.performItemClick(messages.getChildAt(1), 1, 1);
		assertTrue(shown() instanceof MsgDetailFregment);
		// Recreating the activity on the message detail page, then pressing back, must bring back
		// the message list titled for system messages.
		mainController.recreate();
		mainController.get().onKeyUp(KeyEvent.KEYCODE_BACK, null);
		assertEquals("系统消息", text(shown().getView(), R.id.top_title));
	}

	@Test
	public void messagesOpenTheirText() throws Exception {
		// Nine more messages, M3 to M11, dated six days ago, give 11 messages for the first user.
		for (int i = 3; i <= 11; i++) {
			addToServer("messages", new org.json.JSONObject().put("id", "M" + i).put("userNo", "U1001")
					.put("msg", "第" + i + "条消息").put("type", "0").put("url", "").put("daysAgo", 6));
		}
		View me = loggedInMe("13800000001", "secret123");
		ListView messages = openList(me, R.id.personal_item3);
		// The first message page holds 7 rows. Page 2 adds 4, reaching 11.
		assertEquals(7 + 2, messages.getAdapter().getCount());
		scrollToEnd(messages);
		waitUntil("page 2", () -> messages.getAdapter().getCount() == 11 + 2);
		// page 2 was short, so it was the last
		assertNoMorePages(messages, "getNotifyList.do?userNo=U1001&pageNumber=3");
		// The list is scrolled back to the top so that child 2 is the second message of the first
		// page.
		messages.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		messages.performItemClick(messages.getChildAt(2), 2, 2);
		Fragment detail = shown();
		assertTrue(detail instanceof MsgDetailFregment);
		assertEquals("欢迎成为认证会员。", text(detail.getView(), R.id.system_msg));
		detail.getView().findViewById(R.id.main_left_imgbtn).performClick();
		ListView again = (ListView) shown().getView().findViewById(R.id.bidding_record_listview);
		// Two pages plus the reload after going back make three getNotifyList requests. The
		// reloaded list holds only the first page again.
		waitUntil("messages again", () -> server.getRequests().stream().filter(r -> r.contains("getNotifyList")).count() == 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7 + 2, again.getAdapter().getCount());
		// Position 7 is the last row of the reloaded first page.
		assertTrue(texts(again.getAdapter().getView(7, null, again)).contains("第7条消息"));
	}

	@Test
	public void certificationEntryOpensMemberAgreement() throws Exception {
		View me = loggedInMe("13800000001", "secret123");
		me.findViewById(R.id.person_tobe_certification).performClick();
		View page = shown().getView();
		assertEquals("会员协议", text(page, R.id.top_title));
		// The agreement page opens in the shared web view at a fixed address.
		assertEquals("http://api.shop.example/html/merchant_deal.html", shadowOf((WebView) page.findViewById(R.id.share_webview)).getLastLoadedUrl());
	}

	@Test
	public void logoutFromPageTellsServerAndShowsLoggedOut() throws Exception {
		View me = loggedInMe("13800000001", "secret123");
		// Logout clears GlobalData.userInfo and tells the server. The Me page and the side menu's
		// header both switch to the logged-out text.
		me.findViewById(R.id.personal_loginout_layout).performClick();
		waitForToast("退出成功");
		assertNull(GlobalData.userInfo);
		assertEquals("去登录", text(me, R.id.personal_login_name));
		assertEquals("未登录", text(mainController.get().findViewById(R.id.left_content_id), R.id.login_info_user));
		assertTrue(server.getRequests().contains("/api/login!loginOut.do?user_no=U1001"));
	}
}
