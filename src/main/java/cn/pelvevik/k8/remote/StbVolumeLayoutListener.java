/*
 * Records the volume area's first nonzero size as RemoteStbFragment's static baseHeight,
 * panelHeight and panelWidth, and sets heightMeasured.
 */
package cn.pelvevik.k8.remote;

import android.view.View;
import android.view.ViewTreeObserver;

final class StbVolumeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

	private final View targetView;
	private RemoteStbFragment fragment;

	StbVolumeLayoutListener(RemoteStbFragment fragment, final View targetView){
		this.fragment = fragment;
		this.targetView = targetView;
    } 
	
	@Override
	public void onGlobalLayout() {
		int height ;
		
		if (RemoteStbFragment.heightMeasured) {
			return;
		}
		height = targetView.getHeight();
		if (height!=0)
		{
			RemoteStbFragment.heightMeasured = true;
			RemoteStbFragment.baseHeight = height;
			RemoteStbFragment.panelHeight = height;
			RemoteStbFragment.panelWidth = targetView.getWidth();
			// A zero-height spinner takes no space, so its height is subtracted to keep baseHeight
			// as the height with the spinner shown: 1000 with spinnerHeight 80 gives 920.
			if (fragment.spinner.getHeight()==0) {
				RemoteStbFragment.baseHeight -= fragment.app.spinnerHeight;
			}
		}
	}	
}
