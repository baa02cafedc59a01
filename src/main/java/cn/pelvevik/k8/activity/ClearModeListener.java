package cn.pelvevik.k8.activity;

import android.content.DialogInterface;

/**
 * This class is part of the ModeEditActivity activity model.
 * The ClearModeListener implements OnClickListener.
 */
final class ClearModeListener implements DialogInterface.OnClickListener {

    /**
     * This field stores the ListView activity for which this is listening.
    */
    private ModeEditActivity activity;

    /**
     * This method initializes the activity field.
     *
     * @param owner is the ListView activity for which this is listening.
     */
    ClearModeListener(final ModeEditActivity owner) {
        activity = owner;
    }


    /**
     * This method clears all items within the current ListView.
     *
     * @param dialog is the dialog for which this is a listener.
     * @param which is the button that has been clicked.
     */
    @Override
    public final void onClick(final DialogInterface dialog,
            final int which) {
        // Clears every item whichever dialog button carries this listener, marks the list as
        // changed so finish() saves the empty mode, then redraws.
        activity.modified = true;
        activity.items.clear();
        activity.refreshViews();
    }
}
