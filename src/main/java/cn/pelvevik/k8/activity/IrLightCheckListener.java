/*
 * Handles the switch on a dimmable light row: turning it on sets the level to 99, turning it off
 * sets 0, and the level text is updated to match. In immediate mode the level is also sent to the
 * node with a one-second wait shown; otherwise it is only stored in the adapter's states row for
 * the list position. It does nothing while the adapter's listenEnabled is false.
 */
package cn.pelvevik.k8.activity;

import android.widget.CompoundButton;
import android.widget.TextView;

final class IrLightCheckListener implements CompoundButton.OnCheckedChangeListener
{
	private IrDeviceAdapter adapter;
	private final int deviceIndex;
	private final int viewPosition;
	private final TextView valueText;
	  
	  IrLightCheckListener(IrDeviceAdapter adapter,int deviceIndex,TextView valueText,int viewPosition)
	  {
	    this.adapter = adapter;
	    this.deviceIndex = deviceIndex;
	    this.viewPosition = viewPosition;
	    this.valueText = valueText;
	  }
	  
	  @Override
	  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	  {
		  // IrLightMinusListener clears this flag while it syncs the switch, so a drop to level 0
		  // is not written and sent a second time.
		  if(adapter.listenEnabled)
		  {
			  if(adapter.sendImmediately)
			  {
				  if(isChecked)
				  {
					  adapter.states[this.deviceIndex][1] = 99;
					  adapter.app.scheduleWaitTimeout(adapter.context,"正在设置",1000);
					  adapter.app.controller.zwave.sender.setNodeLevel(deviceIndex, 99);
				  }
				  else
				  {
					  adapter.states[this.deviceIndex][1] = 0;
					  adapter.app.scheduleWaitTimeout(adapter.context,"正在设置",1000);
					  adapter.app.controller.zwave.sender.setNodeLevel(deviceIndex, 0);
				  }
				  this.valueText.setText(""+adapter.states[this.deviceIndex][1]);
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
				  this.valueText.setText(""+adapter.states[this.viewPosition][1]);
			  }
		  }

	  }


}
