package cn.pelvevik.control;

import android.support.v4.view.P;
import android.view.MenuItem;

final class PageChangeListener implements P
{
	private ControlCenterActivity activity;
	
	PageChangeListener(ControlCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(int position) {
		// Page 0 uses SHOW_AS_ACTION_IF_ROOM, and every other page uses SHOW_AS_ACTION_ALWAYS.
		if (position == 0)
			activity.g().c(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		else
			activity.g().c(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void b(int state) {
	}
}
