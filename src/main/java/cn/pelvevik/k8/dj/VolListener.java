package cn.pelvevik.k8.dj;

import android.view.View;

import cn.pelvevik.control.R;

/**
 * Records which control changed and shows control 6's time at once. Each change restarts the 600
 * ms clearSyncTask timer, so ClearSyncRunnable runs 600 ms after the last change.
 */
public class VolListener {
  final DjActivity activity;

  VolListener(DjActivity theActivity) {
    this.activity = theActivity;
  }

  public void onVolumeChanged(View view, int value) {
    this.activity.selectedId = view.getId();
    this.activity.selectedValue = value;
    if (this.activity.selectedId == R.id.volcontrol6) {
      this.activity.volControl6.setValueText(String.format("%.0fms", 40 + this.activity.selectedValue * 49.6));
    }

    this.activity.handler.removeCallbacks(this.activity.clearSyncTask);
    this.activity.pendingSync = true;
    this.activity.handler.postDelayed(this.activity.clearSyncTask, 600);

  }
}
