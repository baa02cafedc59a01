/*
 * STAND-IN, not the real library: the menu of the sliding-menu stand-in (SlidingFragmentActivity).
 * toggle() shows or hides the menu view, showContent() hides it. The other settings are kept; side
 * and offset decide where the shown menu sits (the offset is the strip of content left visible
 * beside it). There is no sliding, swiping or shadow drawing.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class SlidingMenu {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final Activity activity;
	private View view;
	/** Side the menu is on: LEFT or RIGHT. */
	private int side;
	/** Where a swipe may open the menu: the margin, the whole screen, or nowhere. */
	private int touchMode;
	private int shadowWidthRes;
	private int shadowDrawableRes;
	/** Dimension resource: width of the content strip left visible beside the open menu. */
	private int offsetRes;
	/** How much the menu fades while it slides, 0 to 1. */
	private float fadeDegree;

	public SlidingMenu(Activity activity) {
		this.activity = activity;
	}

	/** Side the menu is on: LEFT or RIGHT. */
	public void setMode(int side) {
		this.side = side;
	}

	/** Touch mode above the content: TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE. */
	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	/** Shadow width, as a dimension resource. */
	public void setShadowWidthRes(int shadowWidthRes) {
		this.shadowWidthRes = shadowWidthRes;
	}

	/** Shadow drawable resource. */
	public void setShadowDrawable(int shadowDrawableRes) {
		this.shadowDrawableRes = shadowDrawableRes;
	}

	/** Content strip left visible beside the open menu, as a dimension resource. */
	public void setBehindOffsetRes(int offsetRes) {
		this.offsetRes = offsetRes;
	}

	/** Fade degree, 0 to 1. */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	/** Shows the menu when hidden, hides it when shown. */
	public void toggle() {
		if (view == null) {
			return;
		}
		if (view.getVisibility() == View.VISIBLE) {
			showContent();
		} else {
			int offset = offsetRes != 0
					? activity.getResources().getDimensionPixelSize(offsetRes) : 0;
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
			lp.gravity = (side == RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
			lp.leftMargin = side == RIGHT ? offset : 0;
			lp.rightMargin = side == RIGHT ? 0 : offset;
			view.setLayoutParams(lp);
			view.setVisibility(View.VISIBLE);
			view.bringToFront();
		}
	}

	/** Hides the menu, showing the content. */
	public void showContent() {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/** Puts the menu view in the activity's content frame, hidden. */
	public void setMenu(View newView, ViewGroup.LayoutParams params) {
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view = newView;
		view.setVisibility(View.GONE);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(view, new FrameLayout.LayoutParams(params.width, params.height));
	}
}
