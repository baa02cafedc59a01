package cn.pelvevik.k8.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import cn.pelvevik.control.MyApp;
import cn.pelvevik.control.R;

import java.util.ArrayList;

/**
 * This adapter lists device switches together with their states.
 */
public final class SwitchListAdapter extends BaseAdapter {

	/**
	 * This field stores the LayoutInflater object used by this Adapter.
	 */
	private LayoutInflater inflater;

	/**
	 * This field stores the ArrayList with the Switch information
	 */
	private ArrayList items = null;

	/**
	 * This field stores the switch's states
	 */
	ArrayList states = null;

	/**
	 * This field stores the MyApp object passed in from the activity.
	 */
	private MyApp app = null;

	/**
	 * This method initializes the app and inflater fields.
	 *
	 * @param a_app
	 *            is the MyApp object that has been passed in from the parent
	 *            activity.
	 * @param context
	 *            is the activity context passed in from the parent activity.
	 * @param data
	 *            is the ArrayList with Switch data.
	 * @param data_states
	 *            is the switch state list
	 */
	public SwitchListAdapter(MyApp a_app, Context context, ArrayList data,
			ArrayList data_states) {
		app = a_app;
		inflater = LayoutInflater.from(context);
		items = data;
		states = data_states;
	}

	/**
	 * This callback returns the number of elements in the items ArrayList.
	 *
	 * @return an integer value representing elements in the ArrayList.
	 */
	@Override
	public final int getCount() {
		// A null items list shows no rows.
		return (items != null ? items.size() : 0);
	}

	/**
	 * This callback returns elements of the items ArrayList.
	 *
	 * @param position
	 *            is the position in the ArrayList to retrieve.
	 *
	 * @return the selected element in the item ArrayList.
	 */
	@Override
	public final Object getItem(final int position) {
		return items.get(position);
	}

	/**
	 * This callback returns the ArrayList item position.
	 *
	 * @param position
	 *            is identical to the return value if no clean-up has occurred.
	 *
	 * @return the ArrayList position.
	 */
	@Override
	public final long getItemId(final int position) {
		return position;
	}

	/**
	 * @param position
	 *            is the position in the ArrayList to display.
	 * @param view
	 *            is the view used by ListView.
	 * @param group
	 *            is the ViewGroup used by ListView.
	 *
	 * @return the view inflated with the fetched data.
	 */
	@Override
	public final View getView(final int position, final View view,
			final ViewGroup group) {

		// items holds Integer device indexes into data.nodes. states is read by the same
		// position, so it needs at least as many entries as items.
		int index = (Integer) items.get(position);

		// A new row is inflated on every call; the recycled view is not reused.
		View v = inflater.inflate(R.layout.c_item_devswitch, null); // 加载布局
		TextView textName = (TextView) v.findViewById(R.id.name);
		textName.setText(app.controller.zwave.data.nodes[index].name);

		Switch sw = (Switch) v.findViewById(R.id.btn_switch);
		// 0 means checked; any other value shows the switch off, matching what
		// SwitchCheckedListener stores.
		if (((Integer) states.get(position)) == 0) {
			sw.setChecked(true);
		} else {
			sw.setChecked(false);
		}
		// The listener is attached after setChecked, so setting the initial state does not write
		// back into states.
		sw.setOnCheckedChangeListener(new SwitchCheckedListener(
				SwitchListAdapter.this, position));

		return v;

	}

}
