/*
 * Background loop that sends the most recently changed control value to the matching dispatcher
 * controller. It acts when pendingSync is set and the dispatcher's handling flag is clear, and
 * otherwise sleeps 50 ms. ClearSyncRunnable clears both flags 600 ms after the last change, and
 * the loop ends when DjActivity.running turns false.
 */
package cn.pelvevik.k8.dj;

import cn.pelvevik.control.R;

public final class SyncRunnable implements Runnable {
  private DjActivity activity;

  public SyncRunnable(DjActivity theActivity) {
    this.activity = theActivity;
  }

  @Override
  public final void run() {
    while (this.activity.running) {
      try {
        // Example: a tap sets pendingSync. The next pass sees handling false, sets it and sends
        // the value, and later passes sleep until ClearSyncRunnable resets the flags.
        if (!this.activity.app.controller.dispatcher.handling && this.activity.pendingSync) {
          // Set before the setter call so that the next pass sleeps instead of sending the same
          // value again.
          this.activity.app.controller.dispatcher.handling = true;
          switch (this.activity.selectedId) {
            // Each control calls one dsp setter, which stores the value and sends it to the box.
            case R.id.volcontrol1:
              this.activity.app.controller.dispatcher.gainController.setLeftGain(this.activity.selectedValue);
              break;
            case R.id.volcontrol2:
              this.activity.app.controller.dispatcher.gainController.setRightGain(this.activity.selectedValue);
              break;
            case R.id.volcontrol3:
              this.activity.app.controller.dispatcher.centerController.setCenterGain(this.activity.selectedValue);
              break;
            case R.id.volcontrol4:
              this.activity.app.controller.dispatcher.midrangeController.setMidGain(this.activity.selectedValue);
              break;
            case R.id.volcontrol5:
              this.activity.app.controller.dispatcher.midrangeController.setFilterPair(this.activity.selectedValue);
              break;

            case R.id.volcontrol6:
              // Controls 5, 6, 8 and 9 take a float.
              this.activity.app.controller.dispatcher.midrangeController.setTweeterGain(this.activity.selectedValue);
              // Control 6's label is refreshed through the UI handler because views belong to the
              // main thread. UpdateHandler reads the stored tweeter gain back to build the text.
              this.activity.handler.sendEmptyMessage(1);
              break;

            case R.id.volcontrol7:
              this.activity.app.controller.dispatcher.subController.setSubGain(this.activity.selectedValue);
              break;
            case R.id.volcontrol8:
              // Controls 8 and 9 cast the int slider value to float before passing it to their
              // setters.
              this.activity.app.controller.dispatcher.subController.setSubHighpass((float) this.activity.selectedValue);
              break;

            case R.id.volcontrol9:
              this.activity.app.controller.dispatcher.subController.setSubFrequency((float) this.activity.selectedValue);
              break;
            case R.id.volcontrol10:
              this.activity.app.controller.dispatcher.subController.setSubDelay(this.activity.selectedValue);
              break;

            case R.id.volcontrol11:
              this.activity.app.controller.dispatcher.subController.setMidLevel(this.activity.selectedValue);
              break;

            // An unknown id sends nothing, but handling stays set until ClearSyncRunnable clears
            // it.
            default:
              break;
          }
        } else {
          // Idle poll interval. It is also the longest wait before a cleared running flag is
          // noticed.
          Thread.sleep(50);
        }
      } catch (final InterruptedException e) {
        // An interrupt is printed and the loop carries on while running is true.
        e.printStackTrace();
      }
    }
  }
}
