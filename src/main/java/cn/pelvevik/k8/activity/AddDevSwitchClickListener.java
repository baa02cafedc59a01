package cn.pelvevik.k8.activity;

import android.app.Dialog;
import android.view.View;

/**
 * This class is part of the ModeEditActivity activity model.
 * AddDevSwitchClickListener extends OnClickListener.
 */
final class AddDevSwitchClickListener implements View.OnClickListener {
    /**
     * This field stores the Dev Switch dialog.
     */
    private final Dialog dialog;

    /**
     * This field stores the Mode Edit activity.
     */
    private ModeEditActivity activity;
    
    /**
     * This method stores the input dialog within the activity model.
     *
     * @param owner is the activity that owns this AddDevSwitchClickListener.
     * @param a_dialog is the current input dialog.
     */
    AddDevSwitchClickListener(final ModeEditActivity owner, final Dialog a_dialog) {
        activity = owner;
        dialog = a_dialog;
    }   

    /**
     * This method handles clicks under this view.
     *
     * @param view is the current view.
     */
    @Override
    public final void onClick(final View view) {
        // Message 2 makes ModeHandler open the device switch page. It is queued, so the page
        // starts after the dialog below is dismissed.
        activity.addHandler.sendEmptyMessage(2);
        dialog.dismiss();
    }
}
