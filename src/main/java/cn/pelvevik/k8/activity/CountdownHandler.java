/*
 * Formats a countdown on a TimingSetting's timingText. A message with code 0 carries the time left
 * as a Long in milliseconds, and a negative value calls refreshTimer instead of formatting. Other
 * codes go straight to the base handler.
 */
package cn.pelvevik.k8.activity;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

final class CountdownHandler extends Handler {

    private TimingSetting timing;

    CountdownHandler(TimingSetting parent) {
        timing = parent;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                long timeLeft = (Long) msg.obj;
                if (timeLeft < 0) {
                    timing.refreshTimer();
                    break;
                } else {
                    long hour, min, sec;
                    long duration = timeLeft;
                    // Example: 3,723,000 ms gives hour 1 with 123,000 left, then min 2 with 3,000
                    // left, then sec 3. Any remainder under one second is dropped.
                    hour = duration / DateUtils.HOUR_IN_MILLIS;
                    duration = duration - hour * DateUtils.HOUR_IN_MILLIS;
                    min = duration / DateUtils.MINUTE_IN_MILLIS;
                    duration = duration - min * DateUtils.MINUTE_IN_MILLIS;
                    sec = duration / DateUtils.SECOND_IN_MILLIS;
                    timing.timingText.setText(hour + "小时" + min + "分" + sec + "秒后会自动关机");
                }
                // falls through to the default handling
            default:
                super.handleMessage(msg);
        }
    }
}
