/*
 * Lowers a dimmable light's level by 5 per click, clamped at 0, and shows the new level. It then
 * syncs the row's switch, which is checked for any level above 0. In immediate mode the new level
 * is also sent to the node with a one-second wait; otherwise only the states row for the list
 * position changes.
 */
package cn.pelvevik.k8.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

final class IrLightMinusListener implements View.OnClickListener
{
	private IrDeviceAdapter adapter;
	private final int deviceIndex;
	private final int viewPosition;
	private final TextView valueText;
	private final Switch switchView;
	  
	  IrLightMinusListener(IrDeviceAdapter adapter,int deviceIndex,TextView valueText,Switch switchView,int viewPosition)
	  {
	    this.adapter = adapter;
	    this.deviceIndex = deviceIndex;
	    this.viewPosition = viewPosition;
	    this.valueText = valueText;
	    this.switchView = switchView;
	  }
	  
	  @Override
	  public final void onClick(View view)
	  {
		  if(adapter.sendImmediately)
		  {
			// The byte arithmetic can go below zero, e.g. 3 - 5 = -2, which the next check turns
			// into 0; 99 gives 94.
			adapter.states[this.deviceIndex][1] = (byte) (adapter.states[this.deviceIndex][1]-5); 
			if(adapter.states[this.deviceIndex][1] < 0)
			{
				adapter.states[this.deviceIndex][1] = 0;
			}
			valueText.setText(""+adapter.states[this.deviceIndex][1]);
			adapter.app.scheduleWaitTimeout(adapter.context,"正在设置",1000);
			adapter.app.controller.zwave.sender.setNodeLevel(deviceIndex, adapter.states[this.deviceIndex][1]);
			// Turns the switch's own listener off while the switch is set from code; otherwise
			// unchecking at level 0 would make IrLightCheckListener write and send level 0 again.
			adapter.listenEnabled = false;
			this.switchView.setChecked((adapter.states[this.deviceIndex][1] == 0) ? false : true);
			adapter.listenEnabled = true;
		  }
		  else
		  {
			adapter.states[this.viewPosition][1] = (byte) (adapter.states[this.viewPosition][1]-5);
			if(adapter.states[this.viewPosition][1] < 0)
			{
				adapter.states[this.viewPosition][1] = 0;
			}
			valueText.setText(""+adapter.states[this.viewPosition][1]);
			adapter.listenEnabled = false;
			this.switchView.setChecked((adapter.states[this.viewPosition][1] == 0) ? false : true);
			adapter.listenEnabled = true;
		  }
		  
	  }


}
