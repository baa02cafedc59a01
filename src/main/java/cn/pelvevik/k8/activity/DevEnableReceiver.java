package cn.pelvevik.k8.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This class is part of the Dev Enable activity model The DevEnableReceiver is a broadcast receiver.
 */
final class DevEnableReceiver extends BroadcastReceiver {

    /**
     * This field stores the activity that this receiver belongs to.
     */
    private DevEnableActivity activity;

    /**
     * This field initializes the activity that owns this receiver.
     *
     * @param owner
     *            is the activity that owns this receiver.
     */
    DevEnableReceiver(final DevEnableActivity owner) {
        activity = owner;
    }

    /**
     * This callback is invoked when a broadcast is received.
     *
     * @param context
     *            is the receiving activities context.
     * @param intent
     *            is the intent that was sent in the broadcast.
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        // Only this action is handled. A missing Msg extra reads as 0 and is ignored.
        if (action.equals("Pelvevik.Kcontrol.Common.RECEIVER")) {
            switch (intent.getIntExtra("Msg", 0)) {
            // Message 13 ends the check: it shows a toast, closes the sync dialog and reloads the
            // activity's list.
            case 13:
                activity.app.showToast(activity, "检测完毕");
                activity.app.dismissSyncDialog();
                activity.refresh();
                break;
            case 0:
            default:
                break;
            }
        }
    }
}
