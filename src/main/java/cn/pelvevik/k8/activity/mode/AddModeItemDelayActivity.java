/*
 * Lets the user pick a delay step, either from nine preset buttons or from a seek bar confirmed
 * with the add button. Each choice is returned with RESULT_OK as extras id 255 and cmd set to the
 * number of seconds; Back finishes with no result. DelaySeekBarListener keeps the add button's
 * label in step with the bar.
 */
package cn.pelvevik.k8.activity.mode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pelvevik.control.R;

import com.umeng.analytics.MobclickAgent;

public class AddModeItemDelayActivity extends Activity implements android.view.View.OnClickListener{

	/**
	 * Package-visible so DelaySeekBarListener can relabel it.
	 */
	Button addButton;
	private SeekBar delaySeekBar;
	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		if(id == R.id.back)
		{
			finish();
		}
		else
		{
			Intent intent = new Intent();
			intent.putExtra("id", 255); //Delay: 255
			switch (id) {
			case R.id.btn_addok:
				// The bar starts at 0, so progress is shifted by one: progress 4 sends 5 seconds,
				// and 0 is never sent.
				intent.putExtra("cmd", delaySeekBar.getProgress()+1);
				break;
			case R.id.btn_delay1s:
			case R.id.btn_delay2s:
			case R.id.btn_delay3s:
			case R.id.btn_delay4s:
			case R.id.btn_delay5s:
			case R.id.btn_delay6s:
			case R.id.btn_delay7s:
			case R.id.btn_delay8s:
			case R.id.btn_delay9s:
				// Each preset's seconds come from its tag, which must be a String holding a whole
				// number or this line throws.
				int value = Integer.parseInt((String)v.getTag());
				intent.putExtra("cmd", value);
			default:
				break;
		}
		
		setResult(Activity.RESULT_OK,intent);
		finish();
		}
		
	}
	
	 @Override
	protected void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.add_mode_item_delay);
	        
	        TextView backButton = (TextView) findViewById(R.id.back);
	        backButton.setOnClickListener(this);
	        
	        TextView title = (TextView) findViewById(R.id.title);
	        title.setText("添加延时");
	        
	        addButton = (Button) findViewById(R.id.btn_addok);
	        addButton.setOnClickListener(this);
	        
	        // Ids of the nine presets; all share this activity as click listener and are told
	        // apart in onClick.
	        int[] buttonsId = new int[]{R.id.btn_delay1s,R.id.btn_delay2s,R.id.btn_delay3s,R.id.btn_delay4s,
	        		R.id.btn_delay5s,R.id.btn_delay6s,R.id.btn_delay7s,R.id.btn_delay8s,R.id.btn_delay9s};	        
	        Button[] buttons = new Button[buttonsId.length];
	        for(int i=0;i<buttons.length;i++)
	        {
	        	buttons[i] = (Button) findViewById(buttonsId[i]);
	        	buttons[i].setOnClickListener(this);
	        }
	        
	        delaySeekBar = (SeekBar) findViewById(R.id.seekbar_delay);
	        delaySeekBar.setOnSeekBarChangeListener(new DelaySeekBarListener(AddModeItemDelayActivity.this));
	        
	    }
	 
	 @Override
	    protected void onPause() {
	        super.onPause();
	        MobclickAgent.onPageEnd("AddModeItemDelayActivity");
	        MobclickAgent.onPause(this);
	    }

	    @Override
	    protected void onResume() {
	        super.onResume();
	        MobclickAgent.onPageStart("AddModeItemDelayActivity");
	        MobclickAgent.onResume(this);
	    }

}
