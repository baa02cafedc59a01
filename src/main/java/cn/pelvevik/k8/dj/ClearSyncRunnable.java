/*
 * Runs on the UI handler 600 ms after the last control change. It clears both the pending flag and
 * the dispatcher's handling flag, which reopens the sync thread's gate.
 */
package cn.pelvevik.k8.dj;

import android.util.Log;

final class ClearSyncRunnable implements Runnable {
  private DjActivity activity;

  ClearSyncRunnable(DjActivity theActivity) {
    this.activity = theActivity;
  }

  @Override
  public final void run() {
    Log.v(DjActivity.class.getSimpleName(), Boolean.toString(this.activity.pendingSync));
    this.activity.pendingSync = false;
    this.activity.app.controller.dispatcher.handling = false;
  }
}
