/*
 * Empties the tip text when the shake animation ends, so an error message shown with a shake
 * vanishes about 550 ms later. Tips shown without a shake stay, and start and repeat do nothing.
 */
package cn.pelvevik.app.gesturelock;

import android.view.animation.Animation;

final class ShakeAnimationListener implements Animation.AnimationListener {
	private GestureActivity activity;

	ShakeAnimationListener(GestureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		activity.passwordTip.setText("");
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}
}
