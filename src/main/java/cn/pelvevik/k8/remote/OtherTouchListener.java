/*
 * Marks the first touch on the spinner so later selections count as the user's, then detaches
 * itself; returning false leaves the touch for the spinner to handle.
 */
package cn.pelvevik.k8.remote;

import android.view.MotionEvent;
import android.view.View;

final class OtherTouchListener implements View.OnTouchListener 
{
	private RemoteOtherFragment fragment;

	OtherTouchListener(RemoteOtherFragment fragment)
	{
		this.fragment = fragment;
	}

	public boolean onTouch(final View v, MotionEvent event) 
	{
        fragment.spinnerTouched = true;
        fragment.spinner.setOnTouchListener(null);
        return false;
	}
}
