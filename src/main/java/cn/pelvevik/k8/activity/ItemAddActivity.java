/*
 * Collects a device name and one of two type choices, returns them to the caller in an Intent with
 * result code 5, and closes. An empty name shows a toast and keeps the screen open. onResume and
 * onPause bracket analytics page tracking.
 */
package cn.pelvevik.k8.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import cn.pelvevik.control.MyApp;
import cn.pelvevik.control.R;

import java.util.ArrayList;
import java.util.List;

public class ItemAddActivity extends Activity implements View.OnClickListener{
	
	private EditText nameInput;
	private Button addButton;
	private Spinner typeSpinner;
	
	private MyApp app;
	 
	public void onClick(View v) {
		switch (v.getId()){
		// Only the add button is handled. It is the only view given this listener.
		case R.id.button:
			String devicename = nameInput.getText().toString();
			// The name is not trimmed, so a name made only of spaces passes this check.
			if(devicename.length()==0){
				app.showToast(this, "请输入一个名称");
				break;
			}
			int type = typeSpinner.getSelectedItemPosition();
			Intent intent = new Intent();
			// Spinner position 0 or 1 becomes DevType 1 or 2, in list order. Type2 to Type4 are
			// always 0.
			intent.putExtra("DevType", type+1);
			intent.putExtra("Type2", 0);
			intent.putExtra("Type3", 0);
			intent.putExtra("Type4", 0);
			intent.putExtra("Name", devicename);
			// The result code is the literal 5, not RESULT_OK.
			setResult(5, intent);
			finish();
			break;
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (MyApp)getApplication();

		setContentView(R.layout.c_activity_additem);
		nameInput = (EditText)findViewById(R.id.edittext);
		addButton = (Button)findViewById(R.id.button);
		typeSpinner = (Spinner)findViewById(R.id.spinner);
		List<String> list = new ArrayList<String>();
		// The order of this list fixes DevType: the first entry maps to 1 and the second to 2.
		list.add("开关插座");
		list.add("调压插座");
		
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(spinnerAdapter);
		
		addButton.setOnClickListener(this);
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("ItemAddActivity");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("ItemAddActivity");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
