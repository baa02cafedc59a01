/*
 * Waits for the watched view's first nonzero width, stores it in RemoteTvFragment's static
 * screenWidth, and sets rightLaidOut so PollHandler can go on to resize buttons.
 */
package cn.pelvevik.k8.remote;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 首次布局完成后记录视图的宽度
 * 
 */
final class LayoutWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final View mMainView;

	LayoutWidthListener(RemoteTvFragment aty, View view) {
		mMainView = view;
	}

	@SuppressWarnings("deprecation")
	public void onGlobalLayout() {
		if (RemoteTvFragment.rightLaidOut == false) {
			int width = mMainView.getWidth();
			if (width != 0) {
				RemoteTvFragment.screenWidth = width;
				RemoteTvFragment.rightLaidOut = true;

			}
		}
	}
}
