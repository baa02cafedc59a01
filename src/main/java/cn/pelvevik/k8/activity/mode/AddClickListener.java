/*
 * Forwards an add-button tap as message 0 on the adapter's handler, with the row's node index as
 * arg1 and its current level as arg2.
 */
package cn.pelvevik.k8.activity.mode;

import android.view.View;

final class AddClickListener implements View.OnClickListener{
    private ModeDevAdapter adapter;
    private final int position;
    AddClickListener(ModeDevAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public final void onClick(View v) {
        //添加设备
        adapter.handler.obtainMessage(0,
                (int) adapter.indexes.get(position),
                (int) adapter.values.get(position))
                .sendToTarget();
    }
}
