/*
 * A long press on minus sets the direction to down and starts repeating. Returning false leaves
 * the press unconsumed, so the release also counts as a click.
 */
package cn.pelvevik.k8.dj;

import android.view.View;

final class MinusLongClickListener implements View.OnLongClickListener {
  private VolControl control;

  MinusLongClickListener(VolControl c) {
    this.control = c;
  }

  @Override
  public final boolean onLongClick(final View v) {
    this.control.increasing = false;
    this.control.startRepeat();
    return false;
  }
}
