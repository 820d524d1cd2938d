/*
 * Runs the app from its welcome pager to the main screen under Robolectric and checks what the
 * first screens show and do: the welcome pages and home tiles, the sliding menu drawn at a fixed
 * size, clearing caches from the menu, leaving with two back presses, the start-up services' logs
 * and the deep-link query parser. Most tests start from launchToMain and then act through views
 * found by id. The server, startNext and the view-reading helpers come from AppTestBase. UI delays
 * are passed by moving the main looper's clock forward, not by real waiting.
 */
package com.jalsalio.watchtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.fragment.home.adapter.HomeItemGridViewAdapter;
import com.jalsalio.watchtrade.fragment.home.model.HomeItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import im.fir.sdk.FIR;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.jalsalio.watchtrade.fragment.set.model.UserInfo;
import com.jalsalio.watchtrade.util.GlobalData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.security.Permission;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class LaunchTest extends AppTestBase {

	@Test
	public void firstStartShowsFiveWelcomePagesThenHome() {
		// setup() takes the activity through create, start and resume, so the pager is inflated
		// and has its adapter before it is read.
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		ViewPager pager = (ViewPager) index.findViewById(R.id.myviewpager);
		assertEquals(5, pager.getAdapter().getCount());
		// Index 4 is the last of the five pages. The looper is idled before the click so that the
		// page change has settled.
		pager.setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		index.findViewById(R.id.tohome).performClick();
		// The dialog must be open right after the click and closed once the main looper has moved
		// 1000 ms, so it has to close within that delay.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		MainActivity main = startNext(MainActivity.class);

		GridView tiles = (GridView) main.findViewById(R.id.gridView);
		assertEquals(4, tiles.getAdapter().getCount());
		String[] titles = new String[4];
		for (int i = 0; i < 4; i++) {
			// The cast assumes that every adapter item is a HomeItem. A different item type fails
			// here with ClassCastException, not at the assertion.
			titles[i] = ((HomeItem) tiles.getAdapter().getItem(i)).getTitle();
		}
		assertEquals(Arrays.asList("钟表", "首饰", "包袋", "其他"), Arrays.asList(titles));
		((HomeItemGridViewAdapter) tiles.getAdapter()).refreshView(0);
		ListView menu = (ListView) main.findViewById(R.id.listview_left_category);
		// Only the first six menu texts are compared, so any text after them is not checked.
		assertEquals(Arrays.asList("主页", "我要交易", "信息", "我", "清理缓存", "关于"), texts(menu).subList(0, 6));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void laterStartGoesHomeAfter700msAndMenuOpensAndCloses() {
		MainActivity main = launchToMain();
		// The sliding menu is reached through a static getter on MainActivity, not through the
		// activity instance.
		assertFalse(MainActivity.getSlidingmunu().isMenuShowing());
		main.findViewById(R.id.main_left_imgbtn).performClick();
		assertTrue(MainActivity.getSlidingmunu().isMenuShowing());
		// each open menu row shows its icon and name, not one solid cover
		Bitmap screen = screen(main);
		ListView rows = (ListView) main.findViewById(R.id.listview_left_category);
		for (int i = 0; i < 6; i++) {
			int[] at = new int[2];
			// getLocationInWindow fills at[0] and at[1] with the row's left and top in window
			// pixels, which is the coordinate space of the screen bitmap.
			rows.getChildAt(i).getLocationInWindow(at);
			Set<Integer> colours = new HashSet<Integer>();
			// At w360dp xhdpi the window is 720 px wide. 720 / 1.7 is about 423.5, so x runs from
			// the row's left edge up to pixel 296, along the row's vertical middle.
			for (int x = at[0]; x < 720 - 720 / 1.7; x++) {
				colours.add(screen.getPixel(x, at[1] + rows.getChildAt(i).getHeight() / 2));
			}
			// A flat fill gives one colour and an edge can add one more. More than two colours
			// along the line means an icon or text was drawn.
			assertTrue("row " + i + " shows " + colours.size() + " colour(s)", colours.size() > 2);
		}
		main.findViewById(R.id.main_left_imgbtn).performClick();
		assertFalse(MainActivity.getSlidingmunu().isMenuShowing());
	}

	@Test
	public void clearCacheEmptiesImageAndWebCaches() throws Exception {
		MainActivity main = launchToMain();
		// Creates a file in a webcache folder under the app's files directory and puts a 4×4
		// bitmap in the image loader's memory cache. The clear-cache item must remove both.
		File webCache = new File(main.getFilesDir(), "webcache");
		webCache.mkdirs();
		File page = new File(webCache, "page.html");
		assertTrue(page.createNewFile());
		ImageLoader.getInstance().getMemoryCache().put("http://img.example/a.png_4x4", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		ListView menu = (ListView) main.findViewById(R.id.listview_left_category);
		// Position 4 is the fifth menu row, which matches the fifth title in the first test's
		// expected menu list.
		menu.performItemClick(menu.getChildAt(4), 4, 4);
		assertFalse(page.exists());
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
		// The shadow vibrator records the last vibration length, and clearing asks for exactly
		// 1000 ms.
		assertEquals(1000, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// The toast is checked only after the looper has moved 1500 ms, so it may be posted after
		// a delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("缓存已经抖空空....", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backTwiceLogsOutAndExits() throws Exception {
		MainActivity main = launchToMain();
		// A user number is set so that the exit path has a user to log out. The request checked at
		// the end carries this number.
		GlobalData.userInfo = new UserInfo();
		GlobalData.userInfo.setUserNo("U1001");
		main.onKeyUp(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// This security manager allows every permission check, so the test can keep running. Only
		// System.exit is refused, and it is turned into an exception whose message carries the
		// exit status.
		SecurityManager blocker = new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		};
		System.setSecurityManager(blocker);
		try {
			main.onKeyUp(KeyEvent.KEYCODE_BACK, null);
			// The wait condition is never true, so this block ends through the SecurityException
			// thrown by the exit call. The catch then requires status 0.
			waitUntil("exit", () -> false);
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removing the manager in finally keeps later tests in the same JVM from having their
			// exit calls blocked.
			System.setSecurityManager(null);
		}
		// The logout request is checked after the exit attempt. It must have reached the server
		// before the app tried to exit.
		assertTrue(server.getRequests().contains("/api/login!loginOut.do?user_no=U1001"));
	}

	@Test
	public void startUpServicesRunAndCrashSdkRefusesWithoutKey() {
		launchToMain();
		// Idling lets start-up work posted to the main looper run before the logs are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(FIR.getCustomizeValue());
		assertTrue(ShadowLog.getLogsForTag("FIR").stream().anyMatch(l -> l.msg.equals("Please enter your general_key,init error!")));
		assertTrue(ShadowLog.getLogsForTag("appdebug").stream().anyMatch(l -> l.msg.startsWith("Failed to set alias and tags due to timeout")));
	}

	@Test
	public void deepLinkQueryKeepsGoodsNoFirstAndSkipsEmptyValues() {
		// Whatever the order in the query, goodsNo comes first and inWitch second.
		assertEquals(Arrays.asList("12", "3"), MainActivity.parseLinkQuery("inWitch=3&goodsNo=12"));
		// A repeated key keeps its last non-empty value: goodsNo ends as 13 and the empty inWitch
		// is skipped for 3. The bare "x" with no equals sign adds nothing.
		assertEquals(Arrays.asList("13", "3"), MainActivity.parseLinkQuery("goodsNo=12&goodsNo=13&inWitch=&inWitch=3&x"));
		// Without goodsNo the result is empty, even when inWitch is present.
		assertTrue(MainActivity.parseLinkQuery("inWitch=3").isEmpty());
		assertTrue(MainActivity.parseLinkQuery(null).isEmpty());
	}
}
