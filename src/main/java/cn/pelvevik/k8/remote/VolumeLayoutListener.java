package cn.pelvevik.k8.remote;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 首次布局完成后记录音量布局的尺寸
 * 
 */
final class VolumeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private RemoteFragment pRemoteCD21Activity;
	private final View mMainView;

	VolumeLayoutListener(RemoteFragment fragment, View mainView) {
		pRemoteCD21Activity = fragment;
		mMainView = mainView;
	}

	public final void onGlobalLayout() {

		// One-shot: sizes are stored on the first layout with a non-zero height.
		if (RemoteFragment.heightMeasured == false) {
			int mainviewHeight = mMainView.getHeight();
			if (mainviewHeight != 0) {
				RemoteFragment.baseHeight = mainviewHeight;
				RemoteFragment.availableHeight = mainviewHeight;
				RemoteFragment.volWidth = mMainView.getWidth();

				// check spinner state for initial measurement
				int spinnerHeight = pRemoteCD21Activity.spinner.getHeight();
				// With the spinner hidden, baseHeight drops app.spinnerHeight, so it always means the
				// height with the spinner shown.
				if (spinnerHeight == 0) {
					// spinner is hidden
					RemoteFragment.baseHeight -= pRemoteCD21Activity.app.spinnerHeight;
				}
				RemoteFragment.heightMeasured = true;
			}
		}
	}
}
