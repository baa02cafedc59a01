/*
 * Tests voice commands end to end. say puts the words in the speech.words system property, clicks
 * the mic button, runs the SpeechActivity started for request code 7 and hands its OK result back
 * to the main screen. Mode words must reach the box as a 0x81 frame [127, mode]. Power words must
 * reach it as Z-Wave SendData Basic SET frames to node 2. Unknown words must only show a toast.
 */
package cn.pelvevik.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import box.ControlBox;
import cn.pelvevik.k8.activity.SpeechActivity;

@RunWith(RobolectricTestRunner.class)
public class VoiceCommandTest {
	Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		host.box.addNode(2, 1, 0, "客厅插座");
		host.openMain();
		host.connect();
	}

	@After
	public void tearDown() {
		// Cleared so the words cannot leak into later tests in the same JVM.
		System.clearProperty("speech.words");
		host.close();
	}

	/** Says the words into the app's speech screen from the mic button and hands its result back. */
	private void say(String words) {
		System.setProperty("speech.words", words);
		host.main.findViewById(R.id.micRec).performClick();
		ShadowActivity.IntentForResult ask = shadowOf(host.main).getNextStartedActivityForResult();
		assertEquals(7, ask.requestCode);
		SpeechActivity speech = Robolectric.buildActivity(SpeechActivity.class, ask.intent).setup()
				.windowFocusChanged(true).get();
		assertTrue(Host.await(speech::isFinishing, 3000));
		assertEquals(Activity.RESULT_OK, shadowOf(speech).getResultCode());
		shadowOf(host.main).receiveResult(ask.intent, shadowOf(speech).getResultCode(), shadowOf(speech).getResultIntent());
	}

	@Test
	public void spokenModeReachesTheBox() throws Exception {
		say("看电影");
		// 看电影 selects mode 1, and the first mode button must become checked.
		assertNotNull(host.box.awaitFrame(f -> (f[0] & 0xFF) == 0x81 && f.length > 2 && f[1] == 127 && f[2] == 1, 5000));
		assertTrue(Host.await(() -> ((android.widget.RadioButton) host.main.findViewById(R.id.radiobutton1)).isChecked(), 5000));
	}

	@Test
	public void powerWordsRunTheScenesAndUnknownWordsToast() throws Exception {
		// Cleared first, because awaitFrame returns the first matching frame in the log and older
		// frames could match.
		host.box.clearLog();
		say("关机");
		// In a logged SendData frame, f[5] is the node, f[7] the Basic class, f[8] 1 means SET,
		// and f[9] is the level: 0 for power off, 99 for on.
		assertNotNull(host.box.awaitFrame(f -> ControlBox.zwave(0x13).test(f) && f[5] == 2 && f[8] == 1 && f[9] == 0, 5000));
		host.box.clearLog();
		say("开机");
		assertNotNull(host.box.awaitFrame(f -> ControlBox.zwave(0x13).test(f) && f[5] == 2 && f[8] == 1 && (f[9] & 0xFF) == 99, 5000));
		host.box.clearLog();
		say("K歌");
		// K歌 selects mode 2.
		assertNotNull(host.box.awaitFrame(f -> (f[0] & 0xFF) == 0x81 && f.length > 2 && f[1] == 127 && f[2] == 2, 5000));
		for (String unknown : new String[] { "开灯", "静音" }) {
			// Reset so a toast from an earlier command cannot satisfy the check.
			ShadowToast.reset();
			say(unknown);
			assertEquals("无法识别您的语音命令!", ShadowToast.getTextOfLatestToast());
		}
	}
}
