package cn.pelvevik.k8.activity;

import android.content.DialogInterface;

/**
 * This class is part of the SettingActivity activity model.
 * ConfirmClickListener extends OnClickListener.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * This field stores the settings activity that this listener belongs to.
     */
    private SettingActivity activity;

    /**
     * This method stores the activity that this listener belongs to.
     *
     * @param owner is the activity that this listener belongs to.
     */
    ConfirmClickListener(final SettingActivity owner) {
    	activity = owner;
    }


    /**
     * This method resets the box's device data and closes the current dialog.
     *
     * @param dialog is the dialog that contains the buttons.
     * @param which is the button number that has been clicked.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    	// Resets whichever button was pressed, then closes the dialog.
    	activity.app.controller.resetDevices();
        dialog.dismiss();
    }
}
