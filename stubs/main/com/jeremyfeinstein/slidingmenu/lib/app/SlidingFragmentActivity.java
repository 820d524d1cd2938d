/*
 * Stand-in for the SlidingMenu library's fragment activity: the window holds one SlidingMenu,
 * setContentView fills its content pane and setBehindContentView its menu pane.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;
	private boolean attached;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	private void attach() {
		if (!attached) {
			attached = true;
			super.setContentView(slidingMenu);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		attach();
		slidingMenu.getContent().removeAllViews();
		getLayoutInflater().inflate(layoutResID, slidingMenu.getContent(), true);
	}

	/**
	 * Nothing checks that both panes were set, while the library throws IllegalStateException
	 * after onCreate if setBehindContentView was skipped.
	 */
	public void setBehindContentView(int layoutResID) {
		attach();
		slidingMenu.getMenu().removeAllViews();
		getLayoutInflater().inflate(layoutResID, slidingMenu.getMenu(), true);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}
}
