/*
 * Checks rules the screens rely on, each without starting an activity: mobile number format, where
 * passwords are saved, that a login body is not logged, and the empty-list notice with its
 * countdown clock. The countdown test advances both the main looper and the wall clock, so the
 * clock reaches its end whichever time source it reads.
 */
package com.jalsalio.watchtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.fragment.home.model.CustomDigitalClock;
import com.jalsalio.watchtrade.util.Gjfun;
import com.jalsalio.watchtrade.util.HttpClent;
import com.jalsalio.watchtrade.util.Save;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import shopserver.ShopServer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The rules the pages rest on: phone numbers, the empty-list notice and its countdown, private credentials. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void phoneNumbersAreElevenDigitMobiles() {
		// Valid numbers have 11 digits and start with 1. A second digit of 2 is rejected.
		assertTrue(Gjfun.isPhoneNumberValid("13912345678"));
		assertTrue(Gjfun.isPhoneNumberValid("19912345678"));
		assertFalse(Gjfun.isPhoneNumberValid("12912345678"));
		// One digit too few, one too many, a letter or an empty string all fail.
		assertFalse(Gjfun.isPhoneNumberValid("1391234567"));
		assertFalse(Gjfun.isPhoneNumberValid("139123456789"));
		assertFalse(Gjfun.isPhoneNumberValid("1391234567a"));
		assertFalse(Gjfun.isPhoneNumberValid(""));
	}

	@Test
	public void savedPasswordStaysInTheAppsOwnFiles() {
		Save.savePassWord("13800000001", "secret123");
		assertEquals("secret123", Save.getPassWord("13800000001"));
		// The password must be read back, and a file named cross.xml must exist in the app's
		// private files directory.
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cross.xml").exists());
	}

	@Test
	public void postBodyIsNotLogged() throws Exception {
		// The server runs as a proxy, so the real HttpClent call to the shop address reaches it.
		// The server is stopped before the assertions.
		ShopServer server = ShopServer.startAsProxy();
		String answer = HttpClent.getUrlInfo("http://api.shop.example/api/login!login.do", "mobile=13800000001&psw=secret123");
		server.stop();
		assertTrue(answer, answer.contains("\"flag\""));
		// No log line from the request may contain the password that was sent in the body.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("secret123"));
		}
	}

	@Test
	public void emptyNoticeShowsTextAndCountsDownToItsEnd() throws Exception {
		View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.load_empty_layout, null);
		CustomDigitalClock clock = (CustomDigitalClock) root.findViewById(R.id.load_default_time);
		final List<String> heard = new ArrayList<String>();
		clock.setClockListener(new CustomDigitalClock.ClockListener() {
			public void timeEnd() {
				heard.add("end");
			}

			public void remainFiveMinutes() {
				heard.add("five");
			}
		});
		// The end time is rounded up to the next whole second, then 2000 ms are added. For
		// example, at 10,400 ms it is 11,000 + 2000 = 13,000 ms. The format keeps only whole
		// seconds, so nothing is lost when it is printed.
		long endMillis = (System.currentTimeMillis() / 1000 + 1) * 1000 + 2000;
		Gjfun.emptyLayout(root, "商品即将上架", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(endMillis)), true);
		assertEquals(View.VISIBLE, root.findViewById(R.id.load_empty_layout_info).getVisibility());
		assertEquals("商品即将上架", ((android.widget.TextView) root.findViewById(R.id.load_default_info)).getText().toString());
		// About 2 to 2.6 s remain when the clock first shows, so it reads 00:00:02.
		assertEquals("00:00:02", clock.getText().toString());
		// The time left is already under five minutes, so that callback fires at once and the end
		// callback has not fired yet.
		assertEquals("[five]", heard.toString());
		// Each pass moves the looper 100 ms and also sleeps 100 ms of real time, until 1.5 s past
		// the end time.
		while (System.currentTimeMillis() < endMillis + 1500) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertEquals("00:00:00", clock.getText().toString());
		assertEquals("[five, end]", heard.toString());

		// With an empty time and the notice shown, the clock is hidden. With false, the whole
		// notice is hidden.
		Gjfun.emptyLayout(root, "亲，暂时没有消息哦", "", true);
		assertEquals(View.GONE, clock.getVisibility());
		Gjfun.emptyLayout(root, null, "", false);
		assertEquals(View.GONE, root.findViewById(R.id.load_empty_layout_info).getVisibility());
	}
}
