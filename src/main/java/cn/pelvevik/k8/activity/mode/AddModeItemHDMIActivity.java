/*
 * Offers four HDMI input buttons, mapped to inputs 0 to 3. With the Mode extra absent or 0, the
 * choice is sent to the controller at once and the screen closes with no result. With any other
 * Mode it is returned with RESULT_OK as id 254 and cmd set to the input.
 */
package cn.pelvevik.k8.activity.mode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pelvevik.control.MyApp;
import cn.pelvevik.control.R;

import com.umeng.analytics.MobclickAgent;

public class AddModeItemHDMIActivity extends Activity implements android.view.View.OnClickListener
{

    private MyApp app = null;
	
	/**
	 * Read from the launching intent's Mode extra in onCreate.
	 */
	private int mode = 0; //0 nomal,1 mode control
	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		if(id == R.id.back)
		{
			finish();
		}
		else
		{
			// btn_hdmi1 has no case and keeps this 0; btn_hdmi4 reaches the empty default with
			// hdmiId already 3.
			int hdmiId = 0;

			switch (id) {
			case R.id.btn_hdmi2:
				hdmiId = 1;
				break;
			case R.id.btn_hdmi3:
				hdmiId = 2;
				break;
			case R.id.btn_hdmi4:
				hdmiId = 3;
			default:
				break;
			}
			
			if(mode == 0)
			{
				app.controller.zwave.sender.setHdmiInput(hdmiId);
			}
			else
			{
				Intent intent = new Intent();
				intent.putExtra("id", 254); //HDMI: 254
				intent.putExtra("cmd", hdmiId);
				setResult(Activity.RESULT_OK,intent);
			}
			
			// In the send path no result is set, so the caller sees RESULT_CANCELED and
			// AddModeItemActivity stays open.
			finish();
		}
		
	}
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        app = (MyApp) getApplication();
	        setContentView(R.layout.add_mode_item_hdmi);
	        
	        mode = getIntent().getIntExtra("Mode", 0);
	        
	        TextView backButton = (TextView) findViewById(R.id.back);
	        backButton.setOnClickListener(this);
	        
	        TextView title = (TextView) findViewById(R.id.title);
	        title.setText("HDMI切换");
	        
	        int[] buttonsId = new int[]{R.id.btn_hdmi1,R.id.btn_hdmi2,R.id.btn_hdmi3,R.id.btn_hdmi4};	        
	        Button[] buttons = new Button[buttonsId.length];
	        for(int i=0;i<buttons.length;i++)
	        {
	        	buttons[i] = (Button) findViewById(buttonsId[i]);
	        	buttons[i].setOnClickListener(this);
	        }
	        
	    }

	    @Override
	    protected void onPause() {
	        super.onPause();
	        MobclickAgent.onPageEnd("AddModeItemHDMIActivity");
	        MobclickAgent.onPause(this);
	    }

	    @Override
	    protected void onResume() {
	        super.onResume();
	        MobclickAgent.onPageStart("AddModeItemHDMIActivity");
	        MobclickAgent.onResume(this);
	    }



}
