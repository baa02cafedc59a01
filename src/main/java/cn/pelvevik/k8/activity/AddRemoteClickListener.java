package cn.pelvevik.k8.activity;

import android.app.Dialog;
import android.view.View;

/**
 * This class is part of the ModeEditActivity activity model.
 * AddRemoteClickListener extends OnClickListener.
 */
final class AddRemoteClickListener implements View.OnClickListener {
    /**
     * This field stores the Remote dialog.
     */
    private final Dialog dialog;

    /**
     * This field stores the Mode Edit activity.
     */
    private ModeEditActivity activity;
    
    /**
     * This method stores the input dialog within the activity model.
     *
     * @param owner is the activity that owns this AddRemoteClickListener.
     * @param a_dialog is the current input dialog.
     */
    AddRemoteClickListener(final ModeEditActivity owner, final Dialog a_dialog) {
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
        // Message 3 makes ModeHandler open the remote page. It is queued, so the page starts after
        // this click and the dismiss below complete.
        activity.addHandler.sendEmptyMessage(3);
        dialog.dismiss();
    }
}
