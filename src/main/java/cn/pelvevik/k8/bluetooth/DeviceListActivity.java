/*
 * Shows the phone's paired Bluetooth devices in a plain list and returns the tapped one's address
 * to the caller. onCreate fills the visible rows and the addresses list side by side, so a row's
 * position is also the index of its address, and onItemClick reads that index to build the result
 * before finishing.
 */
package cn.pelvevik.k8.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Set;

/**
 * Lists the paired Bluetooth devices. A tap returns RESULT_OK with the device's address in
 * EXTRA_ADDRESS; back returns RESULT_CANCELED.
 */
public class DeviceListActivity extends Activity implements AdapterView.OnItemClickListener {
	public static final String EXTRA_ADDRESS = "device_address";

	/** Address of each list row, by position. */
	private final ArrayList<String> addresses = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so leaving by back, or any finish without a tap, reports RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);
		setTitle("选择设备");

		ArrayAdapter<String> rows = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> bonded = adapter != null ? adapter.getBondedDevices() : null;
		if (bonded != null) {
			// Each row added here is paired with exactly one address, keeping positions aligned.
			for (BluetoothDevice device : bonded) {
				String name = device.getName();
				rows.add(name != null ? name + "\n" + device.getAddress() : device.getAddress());
				addresses.add(device.getAddress());
			}
		}
		// The placeholder comes after every device row, so its position equals addresses.size(),
		// which onItemClick ignores.
		if (addresses.isEmpty()) {
			rows.add("没有已配对的设备");
		}

		ListView list = new ListView(this);
		list.setAdapter(rows);
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= addresses.size())
			return; // the "no paired devices" row
		Intent intent = new Intent();
		intent.putExtra(EXTRA_ADDRESS, addresses.get(position));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
