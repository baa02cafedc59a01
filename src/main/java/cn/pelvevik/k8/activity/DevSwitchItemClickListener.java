package cn.pelvevik.k8.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Switch;

import cn.pelvevik.control.R;

/**
 * This class toggles the switch of a clicked item in the DevEnableActivity list.
 */
final class DevSwitchItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * This constructor takes the owning activity, which is not used.
     *
     * @param activity
     *            is the activity that owns the list.
     */
    DevSwitchItemClickListener(final DevEnableActivity activity) {
    }

    /**
     * This method toggles the switch when a list item is clicked.
     *
     * @param a
     *            is the adapter view which is typically a ListView.
     * @param v
     *            is the primary view that has been clicked.
     * @param position
     *            information is not required
     * @param id
     *            information is not required
     */
    @Override
    public final void onItemClick(final AdapterView<?> a, final View v, final int position, final long id) {
        // A click anywhere on the row toggles that row's switch, which must have id btn_switch.
        // toggle() goes through setChecked, so the switch's checked-change listener also runs.
        Switch sw = (Switch) v.findViewById(R.id.btn_switch);
        sw.toggle();
    }
}
