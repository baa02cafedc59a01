/*
 * Backs a list of device rows from two parallel lists: indexes holds node ids into the
 * controller's node table, and values holds each row's level. Each row shows the node's name and a
 * switch. Nodes whose typeA is 2 also get minus and plus buttons and a level text. The row
 * listeners edit values in place, share listenEnabled to silence the switch listener during their
 * own updates, and report additions through handler.
 */
package cn.pelvevik.k8.activity.mode;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import cn.pelvevik.control.MyApp;
import cn.pelvevik.control.R;

import java.util.ArrayList;

public final class ModeDevAdapter extends BaseAdapter {

	ArrayList indexes = null;
	ArrayList values = null;
	private LayoutInflater inflater;
	private MyApp app = null;
	/**
	 * Read by CheckChangeListener, so every code path that clears it must set it back to true, or
	 * later user toggles are ignored.
	 */
	boolean listenEnabled = true;
	Handler handler;

	public ModeDevAdapter(AddModeItemDevSwitchActivity activity, MyApp mainapp_in, Context context, Handler handler, ArrayList indexes_in, ArrayList values_in) {
		this.app = mainapp_in;
		this.handler = handler;
		inflater = LayoutInflater.from(context);//获得LayoutInflater对象
		this.indexes = indexes_in;
		this.values = values_in;
	}

	@Override
	public final int getCount() {
		return indexes != null ? indexes.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return indexes.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int index = (Integer) indexes.get(position);
		// A new row is inflated on every call, and its listeners capture only this row's views and
		// position.
		convertView = inflater.inflate(R.layout.c_item_modedev, null);//inflate生成控件
		((TextView) convertView.findViewById(R.id.name)).setText(app.controller.zwave.data.nodes[index].name);
		final TextView valueView = (TextView) convertView.findViewById(R.id.tvtitle);
		final Button addbtn = (Button) convertView.findViewById(R.id.btn_add);
		addbtn.setOnClickListener(new AddClickListener(this, position));

		final Switch switch_attr = (Switch) convertView.findViewById(R.id.btn_switch);
		// The switch state is set before its listener is attached, so this initial state does not
		// write 99 or 0 back into values.
		if ((Integer) values.get(position) == 0) {
			switch_attr.setChecked(false);
		} else {
			switch_attr.setChecked(true);
		}
		switch_attr.setOnCheckedChangeListener(new CheckChangeListener(this, position, valueView));

		//区分灯或电器
			if (app.controller.zwave.data.nodes[index].typeA == 2) {
				valueView.setText("" + values.get(position));
				convertView.findViewById(R.id.view_lightcontrol).setVisibility(View.VISIBLE);
				Button btnMinus = (Button) convertView.findViewById(R.id.iv_btnminus);
				final Button btnPlus = (Button) convertView.findViewById(R.id.iv_btnplus);
				btnMinus.setOnClickListener(new MinusClickListener(this, position, valueView, switch_attr));
				btnPlus.setOnClickListener(new PlusClickListener(this, position, valueView, switch_attr));
			}
		return convertView;
	}
}
