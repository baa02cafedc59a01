/*
 * Handles the title's back link. Finishing DjActivity also clears its running flag, which ends the
 * sync thread's loop.
 */
package cn.pelvevik.k8.dj;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
  private DjActivity activity;

  BackClickListener(DjActivity theActivity) {
    this.activity = theActivity;
  }

  @Override
  public final void onClick(final View v) {
    this.activity.finish();
  }
}
