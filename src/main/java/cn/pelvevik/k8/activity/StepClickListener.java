package cn.pelvevik.k8.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Each click raises a level by 5, capped at 99, so 97 becomes 99 rather than 102.
 */
final class StepClickListener implements View.OnClickListener {

    private IrDeviceAdapter owner;

    private final int index;
    private final TextView valueView;
    private final Switch toggle;
    private final int viewPosition;

    StepClickListener(IrDeviceAdapter parent, int itemIndex, TextView tValueView, Switch mToggle, int viewPosition) {
        owner = parent;
        index = itemIndex;
        valueView = tValueView;
        toggle = mToggle;
        this.viewPosition = viewPosition;

    }

    @Override
    public final void onClick(View v) {
        // With sendImmediately, the new level of node index is sent to the gateway at once.
        // Otherwise only states[viewPosition] changes, locally.
        if (owner.sendImmediately) {
            owner.states[index][1] += 5;
            if (owner.states[index][1] > 99) {
                owner.states[index][1] = 99;
            }
            valueView.setText((int) owner.states[index][1] + "");
            owner.app.scheduleWaitTimeout(owner.context, "正在设置", 1000);
            owner.app.controller.zwave.sender.setNodeLevel(index, owner.states[index][1]);
            // The switch is set while listenEnabled is false, and the flag is left true
            // afterwards whatever it was before.
            owner.listenEnabled = false;
            toggle.setChecked((owner.states[index][1] != 0) ? true : false);
            owner.listenEnabled = true;
        } else {
            owner.states[viewPosition][1] += 5;
            if (owner.states[viewPosition][1] > 99) {
                owner.states[viewPosition][1] = 99;
            }
            valueView.setText((int) owner.states[viewPosition][1] + "");
            owner.listenEnabled = false;
            toggle.setChecked((owner.states[viewPosition][1] != 0 ? true : false));
            owner.listenEnabled = true;
        }
    }
}
