/*
 * Stand-in for the SlidingMenu library (not served by any registry): a two-pane container. The
 * menu pane lies behind, the content pane above; toggle() and showContent() open and close the
 * menu by sliding the content aside, leaving behindOffset pixels of it in view.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int behindOffset;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.INVISIBLE);
	}

	public FrameLayout getContent() {
		return above;
	}

	public FrameLayout getMenu() {
		return behind;
	}

	/**
	 * Ignored: the menu is always on the left, though the library also has right-side modes.
	 */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	/** The stand-in draws no shadow: nothing may cover the menu's rows. */
	public void setShadowDrawable(int resId) {
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset(getResources().getDimensionPixelSize(resId));
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		behind.setPadding(0, 0, offset, 0);
		if (menuShowing) {
			showMenu();
		}
	}

	/**
	 * Ignored: the menu never fades as it opens, unlike the library.
	 */
	public void setFadeDegree(float degree) {
	}

	/** The stand-in has no swipe gesture; the menu opens through toggle(). */
	public void setSlidingEnabled(boolean enabled) {
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		above.setTranslationX(Math.max(0, width - behindOffset));
	}

	public void showContent() {
		menuShowing = false;
		above.setTranslationX(0);
		behind.setVisibility(View.INVISIBLE);
	}
}
