/*
 * On submit, validates the typed minutes and returns them to the caller as the "Custom_Minutes"
 * extra. Out-of-range input instead gets a hint and a shake.
 */
package cn.pelvevik.k8.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
  private TimeActivity activity;

  SubmitClickListener(final TimeActivity theActivity) {
    this.activity = theActivity;
  }

  @Override
  public final void onClick(final View view) {
    String inputStr = activity.input.getText().toString();
    // Unparsable input, including an empty field, keeps this 60, so "abc" is accepted as 60
    // minutes.
    int minutes = 60;
    try {
      minutes = Integer.parseInt(inputStr);
    } catch (final NumberFormatException e) {
    }

    // Accepts 1 to 720; "0" or "800" take the else branch.
    if (minutes > 0 && minutes <= 1440 / 2) {
      Intent data = new Intent();
      data.putExtra("Custom_Minutes", minutes);
      activity.setResult(Activity.RESULT_OK, data);
      activity.finish();
    } else {
      activity.input.setHint("时间必须大于0，且小于720分钟");
      activity.input.startAnimation(activity.shakeAnimation);
    }
  }
}
