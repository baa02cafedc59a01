/*
 * One tap lowers the control by one step if it is above its minimum. It then redraws with clamping
 * and notifies the listener, which schedules a sync.
 */
package cn.pelvevik.k8.dj;

import android.view.View;

final class MinusClickListener implements View.OnClickListener {
  private VolControl control;

  MinusClickListener(VolControl c) {
    this.control = c;
  }

  @Override
  public final void onClick(final View v) {
    if (this.control.value > this.control.minValue) {
      this.control.value = this.control.value - this.control.step;
    }
    this.control.updateViews();
    this.control.notifyListener();
  }
}
