/*
 * Checks screens that sit outside the main control flow, each built alone with no Host: the DPI
 * calculator on a fixed screen, the test page's text, and the add-step menu. The menu must start
 * the right picker for each button and pass a picked step back as its own result.
 */
package cn.pelvevik.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import cn.pelvevik.k8.activity.AndroidDPI;
import cn.pelvevik.k8.activity.TestActivity;
import cn.pelvevik.k8.activity.mode.AddModeItemActivity;
import cn.pelvevik.k8.activity.mode.AddModeItemDelayActivity;
import cn.pelvevik.k8.activity.mode.AddModeItemDevSwitchActivity;
import cn.pelvevik.k8.activity.mode.AddModeItemHDMIActivity;
import cn.pelvevik.k8.activity.mode.AddModeItemRemoteActivity;

@RunWith(RobolectricTestRunner.class)
public class ExtraScreensTest {
	/**
	 * These qualifiers give 360 by 640 dp at xhdpi, which is twice the dp, so the calculator sees
	 * 720 by 1280 pixels.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void dpiCalculatorTestLayoutAndStepMenu() {
		Activity dpi = Robolectric.buildActivity(AndroidDPI.class).setup().get();
		EditText size = (EditText) dpi.findViewById(R.id.size);
		EditText width = (EditText) dpi.findViewById(R.id.showWidth);
		EditText shown = (EditText) dpi.findViewById(R.id.showDPI);
		// Submitting with the size field empty writes a prompt into it instead of calculating.
		dpi.findViewById(R.id.submit).performClick();
		assertEquals("请输入该屏幕的尺寸", size.getText().toString());
		dpi.findViewById(R.id.submit).performClick(); // the prompt is no size: it stays, nothing is calculated
		assertEquals("请输入该屏幕的尺寸", size.getText().toString());
		assertEquals("", shown.getText().toString());

		size.setText("4.7"); // 720*1280: 1468.6 pixels across the diagonal
		dpi.findViewById(R.id.submit).performClick();
		assertEquals("手机屏幕分辨率为：720*1280", width.getText().toString());
		// 1468.6 / 4.7 ≈ 312.47, and the regex accepts any further digits of the printed value.
		assertTrue(shown.getText().toString(), shown.getText().toString().matches("手机DPI是:312\\.4\\d*,属于hdpi"));
		size.setText("9");
		dpi.findViewById(R.id.submit).performClick();
		// 1468.6 / 9 ≈ 163.18, which the app labels mdpi.
		assertTrue(shown.getText().toString(), shown.getText().toString().matches("手机DPI是:163\\.1\\d*,属于mdpi"));

		Activity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		assertEquals("测试\n", Host.screenText(test.findViewById(android.R.id.content)));

		Activity menu = Robolectric.buildActivity(AddModeItemActivity.class).setup().get();
		int[] buttons = { R.id.btn_hdmi, R.id.btn_delay, R.id.btn_devswitch, R.id.btn_remote };
		Class<?>[] pickers = { AddModeItemHDMIActivity.class, AddModeItemDelayActivity.class,
				AddModeItemDevSwitchActivity.class, AddModeItemRemoteActivity.class };
		assertEquals("HDMI切换\n延时\n设备操作\n遥控按键\n", Host.screenText(menu.findViewById(android.R.id.content)));
		// buttons and pickers are paired by index, and each click pops one started-for-result
		// entry, so the queue stays in step with the loop.
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(pickers[i].getName(), shadowOf(menu).getNextStartedActivityForResult().intent.getComponent().getClassName());
		}
		// The picked step (HDMI input 3) comes back through the menu, and the menu closes.
		menu.findViewById(R.id.btn_hdmi).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
		Activity hdmi = Robolectric.buildActivity(AddModeItemHDMIActivity.class, pick.intent).setup().get();
		hdmi.findViewById(R.id.btn_hdmi3).performClick();
		// The picker's result is handed to the menu by hand, and the menu then finishes with a
		// result of its own.
		shadowOf(menu).receiveResult(pick.intent, shadowOf(hdmi).getResultCode(), shadowOf(hdmi).getResultIntent());
		assertTrue(menu.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
		// 254 and 2 are the same pair that ModeAndPowerTest writes into a group link and then sees
		// shown as HDMI3.
		assertEquals(254, shadowOf(menu).getResultIntent().getIntExtra("id", 0));
		assertEquals(2, shadowOf(menu).getResultIntent().getIntExtra("cmd", 0));
	}
}
