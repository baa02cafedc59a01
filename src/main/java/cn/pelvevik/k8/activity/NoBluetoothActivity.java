/*
 * Shows the nobluetoothlayout screen, whose exit button finishes the activity; page start and end
 * are reported to MobclickAgent in onResume and onPause.
 */
package cn.pelvevik.k8.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.pelvevik.control.R;

public class NoBluetoothActivity extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		finish();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nobluetoothlayout);
		Button bt = (Button) this.findViewById(R.id.btn_exitapp);
		bt.setOnClickListener(this);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("NoBluetoothActivity");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("NoBluetoothActivity");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
}
