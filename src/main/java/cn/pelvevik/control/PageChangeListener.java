package cn.pelvevik.control;

import android.support.v4.view.ViewPager;
import android.view.MenuItem;

final class PageChangeListener implements ViewPager.OnPageChangeListener
{
	private ControlCenterActivity activity;
	
	PageChangeListener(ControlCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageSelected(int position) {
		// Page 0 uses SHOW_AS_ACTION_IF_ROOM, and every other page uses SHOW_AS_ACTION_ALWAYS.
		if (position == 0)
			activity.g().c(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		else
			activity.g().c(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
