/*
 * Turns an on/off device row's switch state into a level: 99 when checked, 0 when not. In
 * immediate mode the level goes straight to the node with a one-second wait, and states is left as
 * it is. Otherwise only the states row for the list position is set.
 */
package cn.pelvevik.k8.activity;

import android.widget.CompoundButton;

final class IrSwitchCheckListener implements CompoundButton.OnCheckedChangeListener
{
	  private IrDeviceAdapter adapter;
	  private final int deviceIndex;
	  private final int viewPosition;
	  
	  IrSwitchCheckListener(IrDeviceAdapter adapter,int deviceIndex,int viewPosition)
	  {
	    this.adapter = adapter;
	    this.deviceIndex = deviceIndex;
	    this.viewPosition = viewPosition;
	  }
	  
	  @Override
	  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	  {
		  if(adapter.sendImmediately)
		  {
			  if(isChecked)
			  {
				  adapter.app.scheduleWaitTimeout(adapter.context,"正在设置",1000);
				  adapter.app.controller.zwave.sender.setNodeLevel(deviceIndex, 99);
			  }
			  else
			  {
				  adapter.app.scheduleWaitTimeout(adapter.context,"正在设置",1000);
				  adapter.app.controller.zwave.sender.setNodeLevel(deviceIndex, 0);
			  }
		  }
		  else
		  {
			  if(isChecked)
			  {
				  adapter.states[this.viewPosition][1] = 99;
			  }
			  else
			  {
				  adapter.states[this.viewPosition][1] = 0;
			  }
		  }

	  }
}
