/*
 * STAND-IN, not the real library: takes the place of the outside sliding-menu library's base
 * activity (a support FragmentActivity with a menu that slides in behind the content). It holds
 * only the members the app calls.
 *
 * setBehindContentView(view, params) puts the menu view into the window: it is added to the
 * content frame (android.R.id.content) on top of the content, GONE until shown, so fragments can
 * be placed in views inside it. getSlidingMenu() gives the menu (SlidingMenu).
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private final SlidingMenu menu = new SlidingMenu(this);

	/** The sliding menu of this activity. */
	public SlidingMenu getSlidingMenu() {
		return menu;
	}

	/** Sets the menu (behind) view, with its size, and puts it in the window, hidden. */
	public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
		menu.setMenu(view, params);
	}
}
