/*
 * Lays out a form of three text fields and a button, then attaches a DpiCalculateListener to the
 * button with this activity and all three fields. Any calculation happens in that listener when
 * the button is clicked.
 */
package cn.pelvevik.k8.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import cn.pelvevik.control.R;

public class AndroidDPI extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.testlayout2);
	    EditText size = (EditText) findViewById(R.id.size);
	    EditText showWidth = (EditText) findViewById(R.id.showWidth);
	    EditText showDPI = (EditText) findViewById(R.id.showDPI);
	    Button submit = (Button) findViewById(R.id.submit);
	    submit.setOnClickListener(new DpiCalculateListener(this, size, showWidth, showDPI));
	  }
}
