/*
 * Raises a row's level by 5, capped at 99, and stores it in the adapter's list and the row's text.
 * It then sets the switch while listenEnabled is cleared, so CheckChangeListener keeps the new
 * level.
 */
package cn.pelvevik.k8.activity.mode;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

final class PlusClickListener implements View.OnClickListener {

    private ModeDevAdapter adapter;
    private final int position;
    private final TextView valueView;
    private final Switch switchView;

    PlusClickListener(ModeDevAdapter adapter, int position, TextView valueView, Switch switchView) {
        this.adapter = adapter;
        this.position = position;
        this.valueView = valueView;
        this.switchView = switchView;
    }

    @Override
    public final void onClick(View v) {
        int value = (int) adapter.values.get(position) + 5;
        // For example, 97 + 5 = 102 is cut to 99, and the switch is set on.
        if (value > 99) {
            value = 99;
        }
        adapter.values.set(position, value);
        valueView.setText("" + value);
        //switch变化的时候围观状态都有可能改变
        adapter.listenEnabled = false;

        if (value != 0) {
            switchView.setChecked(true);
        } else {
            switchView.setChecked(false);
        }
        adapter.listenEnabled = true;
    }
}
