package cn.pelvevik.control;

import android.support.v4.view.ViewPager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class PageChangeListener implements ViewPager.OnPageChangeListener
{
	private ControlCenterActivity activity;
	
	PageChangeListener(ControlCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageSelected(int position) {
		// On page 0 a swipe anywhere opens the menu; on the other pages a swipe opens no menu.
		if (position == 0)
			activity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		else
			activity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
