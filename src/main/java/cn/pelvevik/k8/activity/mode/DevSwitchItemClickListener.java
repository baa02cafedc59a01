/*
 * Makes a tap anywhere on a device row act like a tap on its switch: toggle() flips the state and
 * fires the switch's change listener, if it has one.
 */
package cn.pelvevik.k8.activity.mode;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Switch;

import cn.pelvevik.control.R;

final class DevSwitchItemClickListener implements AdapterView.OnItemClickListener
{
	DevSwitchItemClickListener(AddModeItemDevSwitchActivity activity) 
	{
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		Switch switchView = (Switch)view.findViewById(R.id.btn_switch);
		switchView.toggle();
	}


}
