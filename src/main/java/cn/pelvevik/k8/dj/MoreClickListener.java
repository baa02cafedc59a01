/*
 * Reveals the hidden controls 4 and 7 and hides the pressed button, so this happens once per
 * activity instance; DjActivity hides the two controls again on each create.
 */
package cn.pelvevik.k8.dj;

import android.view.View;

import cn.pelvevik.control.R;

final class MoreClickListener implements View.OnClickListener {
  private DjActivity activity;

  MoreClickListener(DjActivity theActivity) {
    this.activity = theActivity;
  }

  @Override
  public final void onClick(final View v) {
    v.setVisibility(View.GONE);
    final VolControl vol4 = (VolControl) this.activity.findViewById(R.id.volcontrol4);
    final VolControl vol7 = (VolControl) this.activity.findViewById(R.id.volcontrol7);
    vol4.setVisibility(View.VISIBLE);
    vol7.setVisibility(View.VISIBLE);
  }
}
