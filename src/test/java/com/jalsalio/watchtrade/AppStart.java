/*
 * One Robolectric test that starts the app as a launcher would and prints what each screen shows.
 * It starts the server, sets up IndexActivity, lets 700 ms pass and takes the activity it asked
 * for. If no request came, this is a first start: it moves the welcome pager to item 4 and clicks
 * tohome. It then builds MainActivity from that intent, idles 500 ms, prints it and stops the
 * server.
 */
package com.jalsalio.watchtrade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalderel.watchtrade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import shopserver.ShopServer;

/**
 * Starts the app in Robolectric (README: the start command): the backend stand-in, then IndexActivity as
 * the launcher does, then the activity it asks for, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		ShopServer server = ShopServer.startAsProxy();
		System.out.println("backend stand-in on 127.0.0.1:" + server.getPort());
		Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		print(index);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// No intent after 700 ms means IndexActivity showed its welcome pages instead of
		// forwarding.
		if (next == null) {
			System.out.println("(first start: welcome pages; pressing the last page's button)");
			((android.support.v4.view.ViewPager) index.findViewById(R.id.myviewpager)).setCurrentItem(4);
			shadowOf(Looper.getMainLooper()).idle();
			index.findViewById(R.id.tohome).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		print(main);
		server.stop();
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		dump(activity.getWindow().getDecorView(), "");
	}

	private static void dump(View view, String indent) {
		// Non-visible views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids whose top byte is 0x7f, the app's own resource package, are looked up by entry
		// name; any other id prints without a name.
		String name = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + name + " \"" + ((TextView) view).getText() + "\"");
		} else if (!name.isEmpty()) {
			System.out.println(indent + name + " (" + view.getClass().getSimpleName() + ")");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Indentation grows only below named views, so unnamed wrapper layouts do not add
				// depth; a named root prints at "" and its children at two spaces.
				dump(((ViewGroup) view).getChildAt(i), name.isEmpty() ? indent : indent + "  ");
			}
		}
	}
}
