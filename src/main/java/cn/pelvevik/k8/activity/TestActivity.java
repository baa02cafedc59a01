package cn.pelvevik.k8.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.pelvevik.control.R;

/**
 * <p>
 * Title: TestActivity
 * </p>
 * <p>
 * Description: 显示测试布局的Activity
 * </p>
 */

public class TestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only shows testlayout3; there is no other behaviour.
		setContentView(R.layout.testlayout3);
	}

}
