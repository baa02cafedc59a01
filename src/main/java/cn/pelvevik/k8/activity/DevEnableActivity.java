/*
 * Lists socket nodes with a disabled flag for each, and writes the chosen flags back into node
 * data. The "nMode" extra picks the list. Mode 0 lists each detected slot and flags the ones in
 * the gateway's disabled list. Mode 1 lists only the disabled ids. The adapter shares deviceIds
 * and disabledFlags, and a receiver for the common broadcast action lives from onCreate to
 * onDestroy.
 */
package cn.pelvevik.k8.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelvevik.control.MyApp;
import cn.pelvevik.control.R;

import java.util.ArrayList;

public class DevEnableActivity extends Activity implements View.OnClickListener {

    MyApp app;
    private SwitchListAdapter deviceAdapter; // ListView的列表适配
    private BroadcastReceiver deviceReceiver;

    // 设备ID列表, 与标记列表一一对应
    private ArrayList deviceIds = new ArrayList();
    // 设备禁用标记
    private ArrayList disabledFlags = new ArrayList();
    // 工作模式：0=列出已检测到的每个插座；1=只列出被禁用的插座
    private int mode = 0;

    /**
     * Refills deviceIds and disabledFlags in place. The adapter holds these same lists, so they
     * must be refilled and never replaced. Flag 1 marks an id in the gateway's disabled list.
     */
    private void reloadList() {
        int i;

        deviceIds.clear();
        disabledFlags.clear();
        if (mode == 0) {
            ArrayList disabled = app.controller.zwave.getDisabledIds();
            // Slots 0 and 1 are skipped. A slot counts as detected only when the low byte of its
            // first nodeFlags entry equals its own index. For example, nodeFlags[5][0] = 0x105
            // counts for slot 5, because 0x105 & 0xFF is 5.
            for (i = 2; i < app.controller.zwave.data.nodeFlags.length; i++) {
                if ((app.controller.zwave.data.nodeFlags[i][0] & 0x00FF) == i) {
                    deviceIds.add(i);
                    if (disabled.contains(i)) {
                        disabledFlags.add(1);
                    } else{
                        disabledFlags.add(0);
                    }
                }
            }
        } else {
            // The list is exactly the disabled ids in the order returned, each flagged 1. Saving
            // it unchanged writes typeB 1 for each of them.
            deviceIds.addAll(app.controller.zwave.getDisabledIds());
            for (i = 0; i < deviceIds.size(); i++) {
                disabledFlags.add(1);
            }
        }
    }

    /**
     * The reload has to happen before notifyDataSetChanged, so the adapter redraws from the
     * refilled lists.
     */
    final void refresh() {
        reloadList();
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yesorsave:
                // Copies each flag into that node's typeB (1 = disabled) and saves that node, with
                // one save per listed device.
                for (int i = 0; i < deviceIds.size(); i++) {
                    int did = (Integer) deviceIds.get(i);
                    // Each flag is 0 or 1, and byteValue stores that same number in typeB.
                    app.controller.zwave.data.nodes[did].typeB = ((Integer) disabledFlags.get(i)).byteValue();
                    app.controller.zwave.sender.sendNodeInfo(did);
                }
                finish();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.btn_noortest:
                // In mode 1 this button is relabelled in onCreate and just closes without saving.
                // In mode 0 it starts a gateway scan and shows a sync dialog.
                if (mode == 1) {
                    finish();
                } else {
                    app.controller.zwave.startScan();
                    app.showSyncDialog(this, "正在检测所有插座状态");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devenablelayout);

        app = (MyApp) getApplication();
        // The mode defaults to 0 when the extra is absent.
        mode = getIntent().getIntExtra("nMode", 0);

        // The lists must be filled before the adapter is built on them in the lines below.
        reloadList();

        TextView title = (TextView) findViewById(R.id.title);
        TextView backButton = (TextView) findViewById(R.id.back);
        Button btnOK = (Button) findViewById(R.id.btn_yesorsave);
        Button btnNO = (Button) findViewById(R.id.btn_noortest);

        title.setText("禁用插座");
        backButton.setOnClickListener(this);
        btnOK.setOnClickListener(this);
        btnNO.setOnClickListener(this);

        if (mode == 1) {
            TextView tvWarn = (TextView) findViewById(R.id.tv_warning);
            tvWarn.setVisibility(View.VISIBLE);
            btnNO.setText("取消设置");
        }
        ListView lv = (ListView) findViewById(R.id.listview);
        this.deviceAdapter = new SwitchListAdapter(this.app, this,  deviceIds, disabledFlags);
        lv.setAdapter(this.deviceAdapter);
        lv.setOnItemClickListener(new DevSwitchItemClickListener(this));
        deviceReceiver = new DevEnableReceiver(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Pelvevik.Kcontrol.Common.RECEIVER");
        // This registration is paired with unregisterReceiver in onDestroy. Without that pairing,
        // the receiver would outlive the activity.
        registerReceiver(deviceReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(deviceReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page tracking ends before the session pause, in the reverse order of onResume.
        com.umeng.analytics.MobclickAgent.onPageEnd("DevEnableActivity");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("DevEnableActivity");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
