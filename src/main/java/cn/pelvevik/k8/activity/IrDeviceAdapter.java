/*
 * Backs a list of devices, one row per entry of visibleIndices, where each entry is an index into
 * app.controller.zwave.data.nodes. getView picks a plain switch row or a light row from the node's
 * typeA; the light row adds a level readout and minus and plus buttons. It binds listener objects
 * that share this adapter's states table and flags. With sendImmediately set, the listeners send a
 * level to the node at once; otherwise they only record it in states.
 */
package cn.pelvevik.k8.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import cn.pelvevik.control.MyApp;
import cn.pelvevik.control.R;

import java.util.ArrayList;

public final class IrDeviceAdapter extends BaseAdapter
{
	/**
	 * List of Integer node indices; null gives an empty list.
	 */
	private ArrayList visibleIndices = null;
	private LayoutInflater inflater;
	/**
	 * Level table read and written by the row listeners; column 1 holds the level, 0 for off and
	 * 99 for full. Rows are indexed by node index when sendImmediately is true and by list
	 * position otherwise.
	 */
	public byte[][] states;
	boolean sendImmediately = false;
	MyApp app = null;
	// false while a switch is updated from code, so its listener does nothing
	boolean listenEnabled = true;
	Context context = null;
	
	public IrDeviceAdapter(MyApp app,Context context,ArrayList indices, byte[][] states,boolean sendImmediately)
	{
		this.app = app;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	    this.visibleIndices = indices;
	    this.states = states;
	    this.sendImmediately = sendImmediately;
	}
	  
	@Override
	public final int getCount()
	{
		return this.visibleIndices != null ? this.visibleIndices.size() : 0;
	}
	  
	@Override
	public final Object getItem(int position)
	{
		return this.visibleIndices.get(position);
	}
	  
	@Override
	public final long getItemId(int position)
	{
		return position;
	}
	  
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View itemView = null;
		// Node index for this row, e.g. position 0 holding 7 reads nodes[7] and, in immediate
		// mode, states[7].
		int i = ((Integer)this.visibleIndices.get(position)).intValue();
	    // typeA 1 gets the on/off layout; every other value gets the dimmable layout.
	    if (app.controller.zwave.data.nodes[i].typeA == 1) 
	    {
	    	itemView = this.inflater.inflate(R.layout.c_item_irswitch, null);
		    TextView tvName = (TextView)itemView.findViewById(R.id.name);
		    tvName.setText(app.controller.zwave.data.nodes[i].name);
		    
		    Switch switchView = (Switch)itemView.findViewById(R.id.btn_switch);
		    if(sendImmediately)
	        {
		    	if(this.states[i][1] == 0)
			    {
			    	switchView.setChecked(false);
			    }
			    else
			    {
			    	switchView.setChecked(true);
			    }
		    }
		    else
		    {
		    	if(this.states[position][1] == 0)
			    {
			    	switchView.setChecked(false);
			    }
			    else
			    {
			    	switchView.setChecked(true);
			    }
		    }
		    // The listener is attached after setChecked, so setting the initial state above does
		    // not fire it.
		    switchView.setOnCheckedChangeListener(new IrSwitchCheckListener(this,i,position));

	    } 
	    else 
	    {
	    	itemView = this.inflater.inflate(R.layout.c_item_irlight, null);
	    
		    TextView tvName = (TextView)itemView.findViewById(R.id.name);
		    tvName.setText(app.controller.zwave.data.nodes[i].name);
		    
		    final TextView tvtitle = (TextView)itemView.findViewById(R.id.tvtitle);
		    
		    
		    final Switch switchView = (Switch)itemView.findViewById(R.id.btn_switch);
		    if(sendImmediately)
	        {
		    	if(this.states[i][1] == 0)
			    {
			    	switchView.setChecked(false);
			    }
			    else
			    {
			    	switchView.setChecked(true);
			    }
		    	// Shows the raw level, so a full-on light reads 99.
		    	tvtitle.setText(""+this.states[i][1]);
		    }
		    else
		    {
		    	if(this.states[position][1] == 0)
			    {
			    	switchView.setChecked(false);
			    }
			    else
			    {
			    	switchView.setChecked(true);
			    }
		    	tvtitle.setText(""+this.states[position][1]);
		    }
		    switchView.setOnCheckedChangeListener(new IrLightCheckListener(this,i,tvtitle,position));
		    
		    final Button btnminus = (Button)itemView.findViewById(R.id.iv_btnminus);
		    final Button btnplus = (Button)itemView.findViewById(R.id.iv_btnplus);
		    
		    // Both buttons receive the same switch and text view so a level change can update the
		    // row in place.
		    btnminus.setOnClickListener(new IrLightMinusListener(this,i,tvtitle,switchView,position));
		    
		    btnplus.setOnClickListener(new StepClickListener(this,i,tvtitle,switchView,position));

	    }
	    
	    return itemView;
	}

}
