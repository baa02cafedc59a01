/*
 * Flips the Switch inside a tapped list row, so a tap anywhere on the row acts like a tap on its
 * switch. The SwitchEditActivity passed in is not kept.
 */
package cn.pelvevik.k8.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Switch;

import cn.pelvevik.control.R;

final class ItemToggleListener implements AdapterView.OnItemClickListener {

    ItemToggleListener(SwitchEditActivity parent) {

    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Switch switcher = (Switch)view.findViewById(R.id.btn_switch);
        switcher.toggle();
    }
}
