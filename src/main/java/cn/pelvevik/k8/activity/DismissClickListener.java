package cn.pelvevik.k8.activity;

import android.content.DialogInterface;

/**
 * This class is part of the SettingActivity activity model.
 * DismissClickListener extends OnClickListener.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * This constructor takes the owning activity, which is not used.
     *
     * @param owner is the activity that this listener belongs to.
     */
    DismissClickListener(final SettingActivity owner) {
    }


    /**
     * This method closes the current dialog.
     *
     * @param dialog is the dialog that contains the buttons.
     * @param which is the button number that has been clicked.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Only closes the dialog; nothing is applied.
        dialog.dismiss();
    }
}
