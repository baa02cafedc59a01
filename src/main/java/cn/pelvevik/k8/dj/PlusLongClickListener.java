/*
 * A long press on plus sets the direction to up and starts repeating. Returning false lets the
 * release also count as a click.
 */
package cn.pelvevik.k8.dj;

import android.view.View;

final class PlusLongClickListener implements View.OnLongClickListener {
  private VolControl control;

  PlusLongClickListener(VolControl c) {
    this.control = c;
  }

  @Override
  public final boolean onLongClick(final View v) {
    this.control.increasing = true;
    this.control.startRepeat();
    return false;
  }
}
