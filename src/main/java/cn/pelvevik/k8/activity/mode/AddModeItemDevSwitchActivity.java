/*
 * Lists the controller's in-use device slots so one can be picked as a mode step. onCreate fills
 * two parallel lists, device indices and their current byte values, and hands them to
 * ModeDevAdapter together with a DevSwitchHandler. The handler finishes this screen with the id
 * and cmd carried by whatever message it receives. A placeholder view is shown when nodeCount is
 * 0, and tapping a row toggles its switch through DevSwitchItemClickListener.
 */
package cn.pelvevik.k8.activity.mode;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelvevik.control.MyApp;
import cn.pelvevik.control.R;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AddModeItemDevSwitchActivity extends Activity implements android.view.View.OnClickListener 
{
	private MyApp mMyApp = null;
	private ListView deviceList;
	/**
	 * Parallel to devicestates: entry k of each describes the same slot.
	 */
	private ArrayList deviceIds = new ArrayList();
	private ArrayList devicestates = new ArrayList();
	private Handler handler;
	private ModeDevAdapter adapter;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.back)
		{
			finish();
		}
		
	}
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        mMyApp = (MyApp)getApplication();
	        setContentView(R.layout.add_mode_item_devswitch);
	        
	        View view_nodevice = this.findViewById(R.id.view_nodevice);
	        
	        if (mMyApp.controller.zwave.nodeCount == 0)
			{
				view_nodevice.setVisibility(View.VISIBLE);
			}
			else
			{
				view_nodevice.setVisibility(View.GONE);
			}
	        
	        TextView backButton = (TextView) findViewById(R.id.back);
	        backButton.setOnClickListener(this);
	        
	        TextView title = (TextView) findViewById(R.id.title);
	        title.setText("设备操作");

    	    	
    	    	deviceList = (ListView)findViewById(R.id.listview);
    	    	deviceList.setOnItemClickListener(new DevSwitchItemClickListener(AddModeItemDevSwitchActivity.this));
    	    	
    	    	handler = new DevSwitchHandler(this);
    	    	adapter = new ModeDevAdapter(this,mMyApp,AddModeItemDevSwitchActivity.this,handler,deviceIds,devicestates);
    	    	deviceList.setAdapter(adapter);
    	    	
    	    	// The lists are filled after the adapter takes them, so the notifyDataSetChanged
    	    	// call below is what makes the rows appear.
    	    	deviceIds.clear();
    	    	devicestates.clear();
    	    	// slots 0 and 1 are skipped; a slot is in use when its first byte holds its own index
    	    	for(int i=2;i<mMyApp.controller.zwave.data.nodeFlags.length;i++)
    	    	{
    	    		// Masking with 0xFF reads the byte as 0 to 255, so slot 200, stored as byte
    	    		// -56, still matches.
    	    		if((mMyApp.controller.zwave.data.nodeFlags[i][0] & 0x00FF) == i)
    	    		{
    	    			deviceIds.add(i);
    	    			// The raw signed byte is stored, so a value above 127 appears negative
    	    			// here.
    	    			devicestates.add((int)mMyApp.controller.zwave.data.nodeFlags[i][1]);
    	    		}
    	    	}
    	    	adapter.notifyDataSetChanged();
    }
     
     @Override
     protected void onPause() {
         super.onPause();
         MobclickAgent.onPageEnd("AddModeItemDevSwitchActivity");
         MobclickAgent.onPause(this);
     }

     @Override
     protected void onResume() {
         super.onResume();
         MobclickAgent.onPageStart("AddModeItemDevSwitchActivity");
         MobclickAgent.onResume(this);
     }

}
