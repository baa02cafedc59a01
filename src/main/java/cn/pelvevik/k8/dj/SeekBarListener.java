/*
 * Turns a user drag into a value of minValue plus progress, then redraws and notifies. Progress
 * set from code in updateViews reports fromUser as false and is skipped, which keeps the two from
 * calling each other in a loop.
 */
package cn.pelvevik.k8.dj;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
  private VolControl control;

  SeekBarListener(VolControl c) {
    this.control = c;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser) {
      this.control.value = this.control.minValue + progress;
      this.control.updateViews();
      this.control.notifyListener();
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {
  }
}
