/*
 * Waits for the arrow layout's first nonzero width, stores it in RemoteFragment's static
 * arrowWidth, and sets widthMeasured so later layout passes change nothing.
 */
package cn.pelvevik.k8.remote;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 首次布局完成后记录方向键布局的宽度
 * 
 */
final class ArrowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final View mMainView;

	ArrowLayoutListener(RemoteFragment aty, View view) {
		mMainView = view;
	}

	public void onGlobalLayout() {
		if (RemoteFragment.widthMeasured == false) {
			int width = mMainView.getWidth();
			if (width != 0) {
				RemoteFragment.arrowWidth = width;
				RemoteFragment.widthMeasured = true;
			}

		}
	}
}
