package cn.pelvevik.k8.activity;

import android.view.View;

/**
 * This class is part of the ModeEditActivity activity model.
 * The ModeDeleteListener implements OnClickListener.
 */
final class ModeDeleteListener implements View.OnClickListener {

    /**
     * This field stores the ListAdapter for the event target.
     */
    private ModeListAdapter adapter;

    /**
     * This field stores the click target position in the adapter.
     */
    private final int position;

    /**
     * This method stores the adapter for the event target.
     *
     * @param owner is the ListAdapter for the event target.
     * @param a_position is the click target position in the adapter.
     */
    ModeDeleteListener(final ModeListAdapter owner, final int a_position) {
        adapter = owner;
        position = a_position;
    }

    /**
     * This method deletes the item from the list.
     *
     * @param view is the primary view that has been clicked.
     */
    @Override
    public final void onClick(final View view) {
    	// Marks the list as changed before removing the item.
    	adapter.activity.modified = true;
    	// remove(int) shifts every later item down one place, so positions held by other rows stop
    	// matching until those rows are bound again.
    	adapter.activity.items.remove(position);
        adapter.activity.refreshViews();
    }
}
