/*
 * Mirrors a row's switch into the adapter's level list and the row's text: switching on stores 99,
 * and switching off stores 0.
 */
package cn.pelvevik.k8.activity.mode;

import android.widget.CompoundButton;
import android.widget.TextView;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    private ModeDevAdapter adapter;
    private final int position;
    private final TextView valueView;

    CheckChangeListener(ModeDevAdapter adapter, int position, TextView valueView) {
        this.adapter = adapter;
        this.position = position;
        this.valueView = valueView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This is false while the plus or minus listeners move the switch themselves, so their
        // stepped level is not replaced with 99 or 0.
        if (adapter.listenEnabled) {
            if (isChecked) {
                adapter.values.set(position, 99);
                valueView.setText("99");
            } else {
                adapter.values.set(position, 0);
                valueView.setText("0");
            }
        }
    }
}
