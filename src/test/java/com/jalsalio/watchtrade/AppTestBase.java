package com.jalsalio.watchtrade;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalderel.watchtrade.R;
import com.jalsalio.watchtrade.util.GlobalData;
import com.jalsalio.watchtrade.util.PullDownListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/**
 * Starts the backend stand-in for each test and the app as its launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ShopServer server;
	protected ActivityController<MainActivity> mainController;

	@Before
	public void startServer() throws Exception {
		// A new server for every test. GlobalData is static and outlives a test, so its login and
		// photo list are cleared here.
		server = ShopServer.startAsProxy();
		GlobalData.userInfo = null;
		GlobalData.photoList.clear();
		// Granted before any activity starts, so the app runs as if the user had allowed it.
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	/** A later start: IndexActivity forwards to MainActivity after 700 ms. */
	protected MainActivity launchToMain() {
		// Marks the welcome pages as seen so IndexActivity forwards straight to MainActivity.
		RuntimeEnvironment.getApplication().getSharedPreferences("watchtrade", 0).edit().putString("fristInApp", "1").commit();
		Robolectric.buildActivity(IndexActivity.class).setup();
		// Exactly the 700 ms the forward waits; with less, no activity has been started yet and
		// next is null.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(next.getComponent().getClassName().equals(MainActivity.class.getName()));
		// Kept so tests can later recreate, pause or send new intents to the same activity.
		mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
		return mainController.get();
	}

	/** Starts the activity the app asked for last, as the system would. */
	protected <T extends android.app.Activity> T startNext(Class<T> type) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("expected " + type.getSimpleName() + " but was " + next, next != null && next.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The page shown in the main content area. */
	protected Fragment shown() {
		// Idling first runs pending fragment transactions, so the page just asked for is the one
		// found.
		shadowOf(Looper.getMainLooper()).idle();
		return MainActivity.fragmentManager.findFragmentById(R.id.main_non_bottom);
	}

	/** The side menu's 我 page. */
	protected View openMe(MainActivity main) throws Exception {
		ListView menu = (ListView) main.findViewById(R.id.listview_left_category);
		menu.performItemClick(menu.getChildAt(3), 3, 3);
		return shown().getView();
	}

	/** A record list opened from an entry of the 我 page, once its records or its empty notice show. */
	protected ListView openList(View me, int entry) throws Exception {
		me.findViewById(entry).performClick();
		View page = shown().getView();
		ListView list = (ListView) page.findViewById(R.id.bidding_record_listview);
		// Ends on more than two rows or on the empty notice, whichever comes first; a list that
		// shows neither times out.
		waitUntil("records", () -> list.getAdapter().getCount() > 2
				|| page.findViewById(R.id.load_empty_layout_info).getVisibility() == View.VISIBLE);
		return list;
	}

	/** Scrolls a pull-down list to its end and lets it come to rest there, as a user's swipe does. */
	protected static void scrollToEnd(ListView list) {
		// count - 2 is the last goods row, since the final row is the footer.
		list.setSelection(list.getAdapter().getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		((PullDownListView) list.getParent()).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Scrolls a pull-down list back to its top and pulls it down past the refresh distance, as a user's drag does. */
	protected static PullDownListView pullDown(ListView list) {
		PullDownListView pull = (PullDownListView) list.getParent();
		// -10000 px is far more than any list here, so the list ends at its top.
		list.scrollListBy(-10000);
		long t = SystemClock.uptimeMillis();
		// DOWN at y=10, MOVE to 150, UP at 200: a 190 px pull, which has to exceed the refresh
		// distance.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 150, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200, 0));
		return pull;
	}

	/** Measures, lays out and draws the activity's window on a 720x1280 screen. */
	protected static Bitmap screen(android.app.Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// EXACTLY specs force 720x1280, whatever size the views ask for.
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Lets time pass on the main looper until the condition holds, while the app's worker threads talk to the server. */
	protected void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		// The deadline uses wall-clock time because worker threads run in real time, while the
		// looper clock moves only when idled.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Each round moves the looper 20 ms to run posted and delayed UI work, then sleeps 20
			// ms of real time for the workers.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			// Checked after the condition, so a condition that holds in the last round still
			// passes.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected void waitForToast(final String text) throws Exception {
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts of all TextViews under a view, in order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// Buttons and edit fields are TextViews, so their texts are included too.
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
