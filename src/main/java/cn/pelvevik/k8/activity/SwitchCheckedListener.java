package cn.pelvevik.k8.activity;

import android.widget.CompoundButton;

/**
 * This class is part of the SwitchListAdapter model.
 * The SwitchCheckedListener implements OnCheckedChangeListener.
 */
final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * This field stores the adapter for the event target.
     */
    private SwitchListAdapter adapter;

    /**
     * This field stores the click target position in the adapter.
     */
    private final int position;

    /**
     * This method stores the adapter for the event target.
     *
     * @param a_adapter is the adapter for the event target.
     * @param a_position is the click target position in the adapter.
     */
    SwitchCheckedListener(SwitchListAdapter a_adapter, final int a_position) {
        adapter = a_adapter;
        position = a_position;
    }

    /**
     * This method stores the new state when a switch changes
     * @param buttonView is the switch that changed
     * @param isChecked is the new checked state of the switch
     */
    @Override
    public final void onCheckedChanged(final CompoundButton buttonView,
            final boolean isChecked) {
        // Checked is stored as 0 and unchecked as 1 at the position captured when the row was
        // bound.
        if (isChecked) {
            adapter.states.set(position, 0);
        } else {
            adapter.states.set(position, 1);
        }
    }

}
