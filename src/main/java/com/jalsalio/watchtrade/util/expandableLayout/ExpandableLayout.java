/*
 * A collapsible panel: the constructor inflates a fixed frame, reads the header layout, content
 * layout and animation duration (default 200 ms) from XML attributes, and inflates both layouts
 * into their frames. Header clicks toggle through show and hide, which share the opened flag. show
 * makes the content visible before animating it in, while hide animates first and removes the
 * content only after duration ms.
 */
package com.jalsalio.watchtrade.util.expandableLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zalderel.watchtrade.R;

/**
 * 可展开布局：el_headerLayout 为标题，el_contentLayout 为内容，点标题展开或收起内容，动画时长 el_duration
 */
public class ExpandableLayout extends RelativeLayout {
	private final FrameLayout contentLayout;
	private final int duration;
	private boolean opened;

	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_expandable, this, true);
		FrameLayout headerLayout = (FrameLayout) findViewById(R.id.view_expandable_headerlayout);
		contentLayout = (FrameLayout) findViewById(R.id.view_expandable_contentLayout);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
		int headerId = a.getResourceId(R.styleable.ExpandableLayout_el_headerLayout, 0);
		int contentId = a.getResourceId(R.styleable.ExpandableLayout_el_contentLayout, 0);
		duration = a.getInt(R.styleable.ExpandableLayout_el_duration, 200);
		a.recycle();
		inflater.inflate(headerId, headerLayout, true);
		inflater.inflate(contentId, contentLayout, true);
		// Content starts GONE to match opened's initial false, so the first header click calls
		// show.
		contentLayout.setVisibility(View.GONE);
		headerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (opened) {
					hide();
				} else {
					show();
				}
			}
		});
	}

	public void show() {
		opened = true;
		contentLayout.setVisibility(View.VISIBLE);
		startAnimation(R.anim.expandable_show);
	}

	public void hide() {
		opened = false;
		startAnimation(R.anim.expandable_hide);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// A show() during the delay sets opened again, and without this check the late
				// runnable would hide content that was just reopened.
				if (!opened) {
					contentLayout.setVisibility(View.GONE);
				}
			}
		}, duration);
	}

	private void startAnimation(int animId) {
		Animation animation = AnimationUtils.loadAnimation(getContext(), animId);
		// Using the attribute duration here makes the animation end when hide's delayed GONE
		// fires.
		animation.setDuration(duration);
		contentLayout.startAnimation(animation);
	}
}
