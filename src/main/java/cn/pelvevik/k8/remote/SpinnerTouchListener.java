/*
 * On the spinner's first touch, sets RemoteFragment's touched and removes itself; returning false
 * still lets the spinner handle that touch.
 */
package cn.pelvevik.k8.remote;

import android.view.MotionEvent;
import android.view.View;

final class SpinnerTouchListener implements View.OnTouchListener {
	private RemoteFragment owner;

	SpinnerTouchListener(RemoteFragment fragment) {
		owner = fragment;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		owner.touched = true;
		owner.spinner.setOnTouchListener(null);
		return false;
	}
}
