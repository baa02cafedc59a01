/*
 * Toggles the btn_switch Switch inside whichever row of DeviceFragment's list is tapped, whatever
 * the position or id.
 */
package cn.pelvevik.k8.remote;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Switch;

import cn.pelvevik.control.R;

final class ToggleSwitchListener implements AdapterView.OnItemClickListener {
	ToggleSwitchListener(DeviceFragment fragment) {
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Switch switchButton = (Switch) view.findViewById(R.id.btn_switch);
		switchButton.toggle();
	}
}
