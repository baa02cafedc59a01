/*
 * Records the arrow area's first nonzero laid-out width in RemoteOtherFragment's static arrowWidth
 * and sets widthMeasured, which OtherHandler waits for.
 */
package cn.pelvevik.k8.remote;

import android.view.View;
import android.view.ViewTreeObserver;

final class OtherArrowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

	private final View arrowView;

	OtherArrowLayoutListener(RemoteOtherFragment fragment, final View arrowView){
		this.arrowView = arrowView;
    } 
	
	@Override
	public void onGlobalLayout() {
		int width ;
		
		if (RemoteOtherFragment.widthMeasured) {
			return;
		}
		width = arrowView.getWidth();
		// A zero width means no real layout pass has sized the view yet, so the flag stays false
		// and a later callback tries again.
		if (width!=0)
		{
			RemoteOtherFragment.widthMeasured = true;
			RemoteOtherFragment.arrowWidth = width;
		}
	}	
}
