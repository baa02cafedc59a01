package cn.pelvevik.k8.remote;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 首次布局完成后记录视图的高度和宽度
 * 
 */
final class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private RemoteTvFragment pRemoteCD21Activity;
	private final View mMainView;

	LayoutHeightListener(RemoteTvFragment fragment, View view) {
		pRemoteCD21Activity = fragment;
		mMainView = view;
	}

	@SuppressWarnings("deprecation")
	public final void onGlobalLayout() {

		// One-shot: the first layout with a non-zero height stores the sizes. Later passes are
		// ignored.
		if (pRemoteCD21Activity.leftLaidOut == false) {
			int mainviewHeight = mMainView.getHeight();
			if (mainviewHeight != 0) {
				pRemoteCD21Activity.baseWidth = mainviewHeight;
				pRemoteCD21Activity.remoteWidth = mainviewHeight;
				pRemoteCD21Activity.screenHeight = mMainView.getWidth();

				// check spinner state for initial measurement
				int spinnerHeight = pRemoteCD21Activity.spinner.getHeight();
				// With the spinner hidden, baseWidth drops app.spinnerHeight, so it holds the size with the
				// spinner shown.
				if (spinnerHeight == 0) {
					// spinner is hidden
					pRemoteCD21Activity.baseWidth -= pRemoteCD21Activity.app.spinnerHeight;
				}

				pRemoteCD21Activity.leftLaidOut = true;
			}
		}
	}
}
