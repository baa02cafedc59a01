/*
 * Closes the gesture screen when the exit text is tapped by finishing the activity it was built
 * with.
 */
package cn.pelvevik.app.gesturelock;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
	private GestureActivity activity;
	
	ExitClickListener(GestureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
