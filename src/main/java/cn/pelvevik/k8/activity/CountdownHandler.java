package cn.pelvevik.k8.activity;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {

    private TimingSetting timing;

    CountdownHandler(TimingSetting parent) {
        timing = parent;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Message 0 carries the remaining milliseconds as a Long.
                long lastTime = (Long) msg.obj;
                // A negative value means the power-off time has passed, so the timer is refreshed
                // and no text is set.
                if (lastTime < 0) {
                    timing.refreshTimer();
                    break;
                } else {
                    long hour, min, sec;
                    long duration = lastTime;
                    // Example: 3,723,000 ms gives 1 hour, 2 minutes and 3 seconds.
                    hour = duration / 3600000;
                    duration = duration - hour * 3600000;
                    min = duration / 60000;
                    duration = duration - min * 60000;
                    sec = duration / 1000;
                    timing.timingText.setText(hour + "小时" + min + "分" + sec + "秒后会自动关机");
                }
                // falls through to the default handling
            default:
                super.handleMessage(msg);
        }
    }
}
