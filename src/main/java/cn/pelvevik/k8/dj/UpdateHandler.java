/*
 * Main-thread handler for messages from the sync thread. On message 1 it redraws control 6's label
 * as 40 + gain × 49.6 ms, using the controller's stored tweeter gain; other messages fall through
 * to the base handler.
 */
package cn.pelvevik.k8.dj;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
  private DjActivity activity;

  UpdateHandler(DjActivity theActivity) {
    this.activity = theActivity;
  }

  @Override
  public final void handleMessage(final Message msg) {
    if (msg.what == 1) {
      final int delay = (int) this.activity.app.controller.dispatcher.midrangeController.getTweeterGain();
      this.activity.volControl6.setValueText(String.format("%.0fms", 40 + delay * 49.6));
    }
    super.handleMessage(msg);
  }
}
