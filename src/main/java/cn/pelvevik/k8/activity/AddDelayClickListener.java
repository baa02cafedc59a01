package cn.pelvevik.k8.activity;

import android.app.Dialog;
import android.view.View;

/**
 * This class is part of the ModeEditActivity activity model.
 * AddDelayClickListener extends OnClickListener.
 */
final class AddDelayClickListener implements View.OnClickListener {
    /**
     * This field stores the Delay dialog.
     */
    private final Dialog dialog;

    /**
     * This field stores the Mode Edit activity.
     */
    private ModeEditActivity activity;
    
    /**
     * This method stores the input dialog within the activity model.
     *
     * @param owner is the activity that owns this AddDelayClickListener.
     * @param a_dialog is the current input dialog.
     */
    AddDelayClickListener(final ModeEditActivity owner, final Dialog a_dialog) {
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
        // Message 1 makes ModeHandler open the delay page. It is queued, so the page starts after
        // this click and the dismiss below have finished.
        activity.addHandler.sendEmptyMessage(1);
        dialog.dismiss();
    }
}
