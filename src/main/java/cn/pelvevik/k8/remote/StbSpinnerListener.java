/*
 * Stores a touched spinner pick: the row becomes a node id from channelIds, then selectedChannel,
 * then config slot 1, which onResume reads back.
 */
package cn.pelvevik.k8.remote;

import android.view.View;
import android.widget.AdapterView;

final class StbSpinnerListener implements AdapterView.OnItemSelectedListener {

	private RemoteStbFragment fragment;

    StbSpinnerListener(RemoteStbFragment fragment) {
        this.fragment = fragment;
    }
	
    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
    	// A position at or past channelIds.size() is the placeholder title row, which has no node
    	// id.
    	if (fragment.spinnerTouched && (position < fragment.channelIds.size())) { // Only response when the spinner is touched
    		fragment.selectedChannel = ((Integer)(fragment.channelIds.get(position))).intValue();
    		fragment.app.controller.zwave.setConfig(1, fragment.selectedChannel);
    	}
    }
    
    public void onNothingSelected(AdapterView arg0) {
    	
    }
	
}
