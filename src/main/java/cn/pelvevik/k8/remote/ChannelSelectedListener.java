/*
 * Handles channel spinner picks in RemoteFragment by storing the chosen node id as selectedId and
 * writing it to zwave config slot 2, which onResume reads back as the saved channel.
 */
package cn.pelvevik.k8.remote;

import android.view.View;
import android.widget.AdapterView;

final class ChannelSelectedListener implements AdapterView.OnItemSelectedListener {

	private RemoteFragment owner;

	ChannelSelectedListener(RemoteFragment aty) {
		owner = aty;
	}

	/**
	 * Does nothing until SpinnerTouchListener sets touched, so the setSelection call in onResume
	 * never rewrites config, and does nothing for the placeholder row shown when channelIds is
	 * empty.
	 */
	public final void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// First make sure channels exist
		if (owner.touched == false || position >= owner.channelIds.size())
			return;
		// Update selection
		owner.selectedId = ((Integer) owner.channelIds.get(position));
		owner.app.controller.zwave.setConfig(2, owner.selectedId);
	}

	public final void onNothingSelected(AdapterView parent) {
	}
}
