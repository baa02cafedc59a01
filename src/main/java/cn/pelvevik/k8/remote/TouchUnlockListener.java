/*
 * On the spinner's first touch, sets RemoteTvFragment's spinnerReady and removes itself; returning
 * false still lets the spinner handle that touch.
 */
package cn.pelvevik.k8.remote;

import android.view.MotionEvent;
import android.view.View;

final class TouchUnlockListener implements View.OnTouchListener {
	private RemoteTvFragment owner;

	TouchUnlockListener(RemoteTvFragment fragment) {
		owner = fragment;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		owner.spinnerReady = true;
		owner.spinner.setOnTouchListener(null);
		return false;
	}
}
