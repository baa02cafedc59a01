/*
 * On finger release, cancels pending repeat ticks and zeroes pressStartTime so RepeatRunnable
 * stops reposting. Returning false leaves the event to the click handlers.
 */
package cn.pelvevik.k8.dj;

import android.view.MotionEvent;
import android.view.View;

final class PlusTouchListener implements View.OnTouchListener {
  private VolControl control;

  PlusTouchListener(VolControl c) {
    this.control = c;
  }

  @Override
  public final boolean onTouch(final View v, final MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      this.control.removeCallbacks(this.control.repeatTask);
      this.control.pressStartTime = 0;
    }
    return false;
  }
}
