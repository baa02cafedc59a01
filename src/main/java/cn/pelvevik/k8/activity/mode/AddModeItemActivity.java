/*
 * Every picker is opened with request code 0, and replies are not told apart by request code. Any
 * RESULT_OK reply is passed up unchanged, so its id and cmd extras reach the caller as the picker
 * set them. Only the HDMI picker gets the Mode extra 1, which makes it return a step instead of
 * switching the input itself. Analytics page tracking starts in onResume and ends in onPause.
 */
package cn.pelvevik.k8.activity.mode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.pelvevik.control.R;

import com.umeng.analytics.MobclickAgent;

/**
 * Menu of mode-step types: HDMI switch, delay, device switch or remote key. Each button opens its
 * own picker, whose step this menu returns.
 */
public class AddModeItemActivity extends Activity implements android.view.View.OnClickListener{
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		Intent intent = null;
		switch (id) {
		case R.id.btn_hdmi:
			intent = new Intent(AddModeItemActivity.this, AddModeItemHDMIActivity.class);
			// Mode 1 makes the HDMI picker reply with id 254 rather than calling setHdmiInput
			// itself.
			intent.putExtra("Mode", 1);
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_delay:
			intent = new Intent(AddModeItemActivity.this, AddModeItemDelayActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_devswitch:
			intent = new Intent(AddModeItemActivity.this, AddModeItemDevSwitchActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_remote:
			intent = new Intent(AddModeItemActivity.this, AddModeItemRemoteActivity.class);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picked step goes back to whoever opened this menu; a cancelled picker leaves it open.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_mode_item_home);
        
        Button btn_hdmi = (Button) findViewById(R.id.btn_hdmi);
        Button btn_delay = (Button) findViewById(R.id.btn_delay);
        Button btn_devswitch = (Button) findViewById(R.id.btn_devswitch);
        Button btn_remote = (Button) findViewById(R.id.btn_remote);
        
        btn_hdmi.setOnClickListener(this);
        btn_delay.setOnClickListener(this);
        btn_devswitch.setOnClickListener(this);
        btn_remote.setOnClickListener(this);
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        // Page end is reported before the session pause, the reverse of the start-then-resume
        // order in onResume.
        MobclickAgent.onPageEnd("AddModeItemActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AddModeItemActivity");
        MobclickAgent.onResume(this);
    }

	
}
