/*
 * Tuning screen with eleven VolControl sliders bound to the dispatcher's gain, center, midrange
 * and sub controllers. A slider change goes through VolListener into selectedId, selectedValue and
 * pendingSync. A background SyncRunnable polls those fields and pushes the value to the matching
 * controller. ClearSyncRunnable, posted on the UI handler, resets the flags 600 ms after the last
 * change. A broadcast carrying message 12 rereads every value from the controller through
 * refreshControls, and the sync thread loops until finish() or onDestroy clears running.
 */
package cn.pelvevik.k8.dj;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pelvevik.control.MyApp;
import cn.pelvevik.control.R;

public class DjActivity extends Activity {
  /**
   * Resource id of the last changed control. VolListener writes it on the UI thread and the sync
   * thread reads it to choose the setter.
   */
  int selectedId = 0;
  /**
   * Value of that control, already clamped to its range by VolControl.updateViews.
   */
  int selectedValue = 0;
  /**
   * Kept as a field because VolListener and UpdateHandler overwrite its label with a time in
   * milliseconds instead of the plain number.
   */
  VolControl volControl6 = null;

  /**
   * 有待同步的改动标志
   */
  boolean pendingSync = false;

  // 同步线程运行标志
  boolean running = true;

  /**
   * Set in onCreate from getApplication(); the listeners, receiver and sync thread reach the
   * controller through it.
   */
  public MyApp app = null;

  private BroadcastReceiver receiver;

  /**
   * One listener shared by all eleven controls, which it tells apart by view id.
   */
  private VolListener listener = new VolListener(this);

  /**
   * 界面更新 Handler
   */
  Handler handler = new UpdateHandler(this);

  /**
   * 清除同步等待标志
   */
  Runnable clearSyncTask = new ClearSyncRunnable(this);

  /**
   * 刷新界面
   */
  public final void refreshControls() {
    // 如果在界面处于同步状态，则不允许更改
    if (this.app.controller.connecting) {
      // Returns before touching any view while the controller is connecting. The sync layout
      // therefore stays visible until a later refresh, such as the one triggered by the message-12
      // broadcast.
      return;
    }

    this.findViewById(R.id.syn_layout).setVisibility(View.GONE);
    if (this.app.controller != null) {
      VolControl vol1 = (VolControl) findViewById(R.id.volcontrol1);
      VolControl vol2 = (VolControl) findViewById(R.id.volcontrol2);
      VolControl vol3 = (VolControl) findViewById(R.id.volcontrol3);
      VolControl vol4 = (VolControl) findViewById(R.id.volcontrol4);
      VolControl vol5 = (VolControl) findViewById(R.id.volcontrol5);
      VolControl vol7 = (VolControl) findViewById(R.id.volcontrol7);
      VolControl vol8 = (VolControl) findViewById(R.id.volcontrol8);
      VolControl vol9 = (VolControl) findViewById(R.id.volcontrol9);
      VolControl vol10 = (VolControl) findViewById(R.id.volcontrol10);
      VolControl vol11 = (VolControl) findViewById(R.id.volcontrol11);

      vol1.setValue(this.app.controller.dispatcher.gainController.getLeftGain());
      vol2.setValue(this.app.controller.dispatcher.gainController.getRightGain());
      vol3.setValue(this.app.controller.dispatcher.centerController.getCenterGain());
      vol4.setValue(this.app.controller.dispatcher.midrangeController.getMidGain());
      vol5.setValue((int) this.app.controller.dispatcher.midrangeController.getFilterSum());
      // The stored tweeter gain is shown as a delay of 40 + value × 49.6 ms, so 2 shows "139ms"
      // and 0 shows "40ms".
      final int delay = (int) this.app.controller.dispatcher.midrangeController.getTweeterGain();
      this.volControl6.setValue(delay);
      this.volControl6.setValueText(String.format("%.0fms", 40 + delay * 49.6));


      vol7.setValue(this.app.controller.dispatcher.subController.getSubGain());
      vol8.setValue((int) this.app.controller.dispatcher.subController.getSubHighpass());
      vol9.setValue((int) this.app.controller.dispatcher.subController.getSubCombined());
      vol10.setValue(this.app.controller.dispatcher.subController.getSubDelay());
      vol11.setValue(this.app.controller.dispatcher.subController.getMidLevel());
    }
  }

  @Override
  public void finish() {
    // The sync loop checks this flag on each pass, so the thread exits after its current pass or
    // 50 ms sleep.
    running = false; // 停止同步线程
    super.finish();
  }

  /**
   * 活动创建时调用 1.注册BroadcastReceiver 2.刷新控件
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.djactivity);
    this.app = (MyApp) this.getApplication();
    VolControl vol1 = (VolControl) findViewById(R.id.volcontrol1);
    VolControl vol2 = (VolControl) findViewById(R.id.volcontrol2);
    VolControl vol3 = (VolControl) findViewById(R.id.volcontrol3);
    VolControl vol4 = (VolControl) findViewById(R.id.volcontrol4);
    VolControl vol5 = (VolControl) findViewById(R.id.volcontrol5);
    this.volControl6 = (VolControl) findViewById(R.id.volcontrol6);

    VolControl vol7 = (VolControl) findViewById(R.id.volcontrol7);
    VolControl vol8 = (VolControl) findViewById(R.id.volcontrol8);
    VolControl vol9 = (VolControl) findViewById(R.id.volcontrol9);
    VolControl vol10 = (VolControl) findViewById(R.id.volcontrol10);
    VolControl vol11 = (VolControl) findViewById(R.id.volcontrol11);

    // Controls 4 and 7 start hidden; MoreClickListener reveals them and hides its own button.
    vol4.setVisibility(View.GONE);
    vol7.setVisibility(View.GONE);

    Button btn = (Button) this.findViewById(R.id.moreparabtn);
    btn.setOnClickListener(new MoreClickListener(this));

    TextView title = (TextView) this.findViewById(R.id.title);
    title.setText("效果调音");
    TextView titleBack = (TextView) this.findViewById(R.id.back);
    titleBack.setOnClickListener(new BackClickListener(this));
    vol1.setListener(listener, 150);
    vol2.setListener(listener, 150);
    vol3.setListener(listener, 150);
    vol4.setListener(listener, 150);
    vol5.setListener(listener, 150);
    this.volControl6.setListener(this.listener, 150);

    vol7.setListener(listener, 150);
    vol8.setListener(listener, 150);
    vol9.setListener(listener, 150);
    vol10.setListener(listener, 150);
    vol11.setListener(listener, 150);

    // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as the
    // activity instance.
    this.receiver = new MsgReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("Pelvevik.Kcontrol.Common.RECEIVER");
    this.registerReceiver(this.receiver, filter);

    // Fills the sliders from the controller before the sync thread starts. It uses setValue, which
    // does not notify, so no sync is queued.
    this.refreshControls();


    // 同步线程
    final Thread syncThread = new Thread(new SyncRunnable(this));
    // Polls every 50 ms while idle and stops once finish() or onDestroy clears running.
    syncThread.start();

  }

  @Override
  public void onDestroy() {
    // Also when destroyed without finish(), as on a rotation, the sync thread stops.
    running = false;
    // Pairs with registerReceiver in onCreate.
    this.unregisterReceiver(this.receiver);
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Umeng page timing for this screen is ended here and started again in onResume, keyed by the
    // same name.
    com.umeng.analytics.MobclickAgent.onPageEnd("DjActivity");
    com.umeng.analytics.MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    com.umeng.analytics.MobclickAgent.onPageStart("DjActivity");
    com.umeng.analytics.MobclickAgent.onResume(this);
  }
}
