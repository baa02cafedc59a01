/*
 * STAND-IN, not the real library: takes the place of the outside sliding-menu library's base
 * activity (a support FragmentActivity with a menu that slides in behind the content). It holds
 * only the members the app calls, by the names the app calls them.
 *
 * a(view, params) puts the menu view into the window: it is added to the content frame
 * (android.R.id.content) on top of the content, GONE until shown, so fragments can be placed
 * in views inside it. g() gives the menu: toggle e() shows or hides that view, showContent()
 * hides it. The other settings are kept; side and offset decide where the shown menu sits (the
 * offset is the strip of content left visible beside it). There is no sliding, swiping or
 * shadow drawing.
 */
package com.jeremyfeinstein.slidingmenu.lib.a;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class c extends FragmentActivity {
	private final SlidingMenu menu = new SlidingMenu(this);

	/** The sliding menu of this activity. */
	public SlidingMenu g() {
		return menu;
	}

	/** Sets the menu (behind) view, with its size, and puts it in the window, hidden. */
	public void a(View view, ViewGroup.LayoutParams params) {
		menu.setView(view, params);
	}

	public static final class SlidingMenu {
		private final Activity activity;
		private View view;
		/** Side the menu is on: 0 left, 1 right. */
		private int side;
		/** Where a swipe may open the menu: 0 the edge, 1 the whole screen, 2 nowhere. */
		private int touchMode;
		private int shadowWidthRes;
		private int shadowDrawableRes;
		/** Dimension resource: width of the content strip left visible beside the open menu. */
		private int offsetRes;
		/** How much the menu fades while it slides, 0 to 1. */
		private float fadeDegree;

		SlidingMenu(Activity activity) {
			this.activity = activity;
		}

		/** Side the menu is on: 0 left, 1 right. */
		public void a(int side) {
			this.side = side;
		}

		/** Touch mode above the content: 0 edge, 1 full screen, 2 none. */
		public void c(int touchMode) {
			this.touchMode = touchMode;
		}

		/** Shadow width, as a dimension resource. */
		public void e(int shadowWidthRes) {
			this.shadowWidthRes = shadowWidthRes;
		}

		/** Shadow drawable resource. */
		public void d(int shadowDrawableRes) {
			this.shadowDrawableRes = shadowDrawableRes;
		}

		/** Content strip left visible beside the open menu, as a dimension resource. */
		public void b(int offsetRes) {
			this.offsetRes = offsetRes;
		}

		/** Fade degree, 0 to 1. */
		public void a(float fadeDegree) {
			this.fadeDegree = fadeDegree;
		}

		/** Shows the menu when hidden, hides it when shown. */
		public void e() {
			if (view == null) {
				return;
			}
			if (view.getVisibility() == View.VISIBLE) {
				showContent();
			} else {
				int offset = offsetRes != 0
						? activity.getResources().getDimensionPixelSize(offsetRes) : 0;
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
				lp.gravity = (side == 1 ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
				lp.leftMargin = side == 1 ? offset : 0;
				lp.rightMargin = side == 1 ? 0 : offset;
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

		void setView(View newView, ViewGroup.LayoutParams params) {
			if (view != null && view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			view = newView;
			view.setVisibility(View.GONE);
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			content.addView(view, new FrameLayout.LayoutParams(params.width, params.height));
		}
	}
}
