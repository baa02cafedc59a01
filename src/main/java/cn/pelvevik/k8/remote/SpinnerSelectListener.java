/*
 * Saves a spinner pick as the selected channel. Only when spinnerReady is true and the position
 * maps to a listed id does it set selectedId and store it in config slot 0.
 */
package cn.pelvevik.k8.remote;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    private RemoteTvFragment remoteView;

    SpinnerSelectListener(RemoteTvFragment parent) {
        remoteView = parent;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position check skips the placeholder entry that is shown when no channel exists.
        if (remoteView.spinnerReady && position < remoteView.channelIds.size()) {
            remoteView.selectedId = (Integer) remoteView.channelIds.get(position);
            remoteView.app.controller.zwave.setConfig(0, remoteView.selectedId);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // nothing to do
    }
}
