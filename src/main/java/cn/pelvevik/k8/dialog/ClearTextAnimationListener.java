/*
 * Clears the time activity's input when its shake animation ends. The submit listener's validation
 * hint then shows in the empty field.
 */
package cn.pelvevik.k8.dialog;

import android.view.animation.Animation;

final class ClearTextAnimationListener implements Animation.AnimationListener {
  private TimeActivity activity;

  ClearTextAnimationListener(final TimeActivity theActivity) {
    this.activity = theActivity;
  }

  @Override
  public final void onAnimationEnd(final Animation animation) {
    activity.input.setText("");
  }

  @Override
  public final void onAnimationRepeat(final Animation animation) {
  }

  @Override
  public final void onAnimationStart(final Animation animation) {
  }
}
