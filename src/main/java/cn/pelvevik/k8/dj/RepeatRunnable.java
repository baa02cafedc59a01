/*
 * One repeat tick. It steps the control, then reposts itself after repeatDelay until a touch-up
 * zeroes pressStartTime.
 */
package cn.pelvevik.k8.dj;

final class RepeatRunnable implements Runnable {
  private VolControl control;

  RepeatRunnable(VolControl volControl) {
    this.control = volControl;
  }

  @Override
  public final void run() {
    this.control.step();
    if (this.control.pressStartTime != 0) {
      this.control.postDelayed(this, this.control.repeatDelay);
    }
  }
}
