/*
 * One tap raises the control by one step if it is below its maximum. It then redraws with clamping
 * and notifies the listener, which schedules a sync.
 */
package cn.pelvevik.k8.dj;

import android.view.View;

final class PlusClickListener implements View.OnClickListener {
  private VolControl control;

  PlusClickListener(VolControl c) {
    this.control = c;
  }

  @Override
  public final void onClick(View v) {
    if (this.control.value < this.control.maxValue) {
      this.control.value = this.control.value + this.control.step;
    }
    this.control.updateViews();
    this.control.notifyListener();
  }
}
