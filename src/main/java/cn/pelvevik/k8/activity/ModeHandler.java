package cn.pelvevik.k8.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.pelvevik.k8.activity.mode.AddModeItemDelayActivity;
import cn.pelvevik.k8.activity.mode.AddModeItemDevSwitchActivity;
import cn.pelvevik.k8.activity.mode.AddModeItemHDMIActivity;
import cn.pelvevik.k8.activity.mode.AddModeItemRemoteActivity;

/**
 * This class is part of the ModeEditActivity activity model. The ModeHandler extends Handler.
 */
final class ModeHandler extends Handler {

    /**
     * This field stores the ListView activity that this handler belongs to.
     */
    private ModeEditActivity activity;

    /**
     * This method initializes the owner field.
     *
     * @param owner is the ListView activity that this handler belongs to.
     */
    ModeHandler(final ModeEditActivity owner) {
        activity = owner;
    }

    /**
     * This callback starts the add-item activity selected by msg.what.
     *
     * @param msg is the received message.
     */
    @Override
    public final void handleMessage(Message msg) {
        Intent intent;
        // The what values 0 to 3 match the four Add*ClickListener classes. All start with request
        // code 0, and any other value starts nothing.
        switch (msg.what) {
        case 0:
            intent = new Intent(activity, AddModeItemHDMIActivity.class);
            // Only the HDMI page receives a Mode extra, fixed at 1.
            intent.putExtra("Mode", 1);
            activity.startActivityForResult(intent, 0);
            break;
        case 1:
            intent = new Intent(activity, AddModeItemDelayActivity.class);
            activity.startActivityForResult(intent, 0);
            break;
        case 2:
            intent = new Intent(activity, AddModeItemDevSwitchActivity.class);
            activity.startActivityForResult(intent, 0);
            break;
        case 3:
            intent = new Intent(activity, AddModeItemRemoteActivity.class);
            activity.startActivityForResult(intent, 0);
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }

}
