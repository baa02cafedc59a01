/*
 * On each run, computes the milliseconds from now until the app's powerOffTime and posts that
 * count as a code-0 message to the TimingSetting handler, which formats it, or refreshes once it
 * goes negative.
 */
package cn.pelvevik.k8.activity;

import android.os.Message;

import java.util.Calendar;
import java.util.TimerTask;

final class CountdownTask extends TimerTask {

    private TimingSetting timing;

    CountdownTask(TimingSetting parent) {
        timing = parent;
    }

    @Override
    public final void run() {
        Calendar c = Calendar.getInstance();
        long timeLeft = timing.app.powerOffTime.getTime().getTime() - c.getTime().getTime();
        Message msg = timing.handler.obtainMessage(0, Long.valueOf(timeLeft));
        msg.sendToTarget();
    }
}
