/*
 * Takes the volume area's first nonzero size as the panel size, filling the fragment's static
 * baseHeight, panelHeight and panelWidth and setting heightMeasured for adjustLayout.
 */
package cn.pelvevik.k8.remote;

import android.view.View;
import android.view.ViewTreeObserver;

final class OtherVolumeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

	private final View targetView;
	private RemoteOtherFragment fragment;

	OtherVolumeLayoutListener(RemoteOtherFragment fragment, final View targetView){
		this.fragment = fragment;
		this.targetView = targetView;
    } 
	
	@Override
	public void onGlobalLayout() {
		int height ;
		
		if (fragment.heightMeasured) {
			return;
		}
		height = targetView.getHeight();
		if (height!=0)
		{
			fragment.heightMeasured = true;
			fragment.baseHeight = height;
			fragment.panelHeight = height;
			fragment.panelWidth = targetView.getWidth();
			// A spinner of height zero takes no space, which went to this area instead, so it is
			// taken off baseHeight: 1000 measured with spinnerHeight 80 gives 920.
			if (fragment.spinner.getHeight()==0) {
				fragment.baseHeight -= fragment.app.spinnerHeight;
			}
		}
	}	
}
