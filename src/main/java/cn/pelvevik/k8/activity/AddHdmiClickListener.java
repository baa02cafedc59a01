package cn.pelvevik.k8.activity;

import android.app.Dialog;
import android.view.View;

/**
 * This class is part of the ModeEditActivity activity model.
 * AddHdmiClickListener extends OnClickListener.
 */
final class AddHdmiClickListener implements View.OnClickListener {
    /**
     * This field stores the HDMI port dialog.
     */
    private final Dialog dialog;

    /**
     * This field stores the Mode Edit activity.
     */
    private ModeEditActivity activity;
    
    /**
     * This method stores the input dialog within the activity model.
     *
     * @param owner is the activity that owns this AddHdmiClickListener.
     * @param a_dialog is the current input dialog.
     */
    AddHdmiClickListener(final ModeEditActivity owner, final Dialog a_dialog) {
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
        // Message 0 makes ModeHandler open the HDMI page. It is queued, so the page starts after
        // this click returns and after the dialog is dismissed.
        activity.addHandler.sendEmptyMessage(0);
        dialog.dismiss();
    }
}
