/*
 * Stores the arrow area's first nonzero width in RemoteStbFragment's static arrowWidth and sets
 * widthMeasured for StbHandler.
 */
package cn.pelvevik.k8.remote;

import android.view.View;
import android.view.ViewTreeObserver;

final class StbArrowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

	private final View arrowView;

	StbArrowLayoutListener(RemoteStbFragment fragment, final View arrowView){
		this.arrowView = arrowView;
    } 
	
	@Override
	public void onGlobalLayout() {
		int width ;
		
		if (RemoteStbFragment.widthMeasured) {
			return;
		}
		width = arrowView.getWidth();
		// Zero means the view has not been sized yet; later layout passes call back and try again.
		if (width!=0)
		{
			RemoteStbFragment.widthMeasured = true;
			RemoteStbFragment.arrowWidth = width;
		}
	}	
}
