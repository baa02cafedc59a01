package cn.pelvevik.k8.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelvevik.control.R;

/**
 * This class is part of the ModeEditActivity activity model.
 */
final class ModeListAdapter extends BaseAdapter {

    /**
     * This field stores the ListView activity that this ListAdapter refers to.
     */
	ModeEditActivity activity;
    /**
     * This field stores the LayoutInflater object for this ListAdapter.
     */
    private LayoutInflater inflater;

    /**
     * This method initializes the objects owner and inflater fields.
     *
     * @param owner is the ListView activity that this ListAdapter refers to.
     * @param context is the activity context passed in from the parent activity.
     */
    public ModeListAdapter(final ModeEditActivity owner, final Context context) {
    	activity = owner;
        inflater = LayoutInflater.from(context);
    }

	
    /**
     * This callback returns the number of elements in the mode item ArrayList.
     *
     * @return an integer value representing elements in the ArrayList.
     */
    @Override
    public final int getCount() {
        return activity.items.size();
    }

    /**
     * This callback returns the position of the requested element.
     *
     * @param position is the position in the ArrayList to retrieve.
     *
     * @return the position itself
     */
    @Override
    public final Object getItem(final int position) {
        // Returns the position, not the ModeItem.
        return position;
    }

    /**
     * This callback returns the ArrayList item position.
     *
     * @param position is identical to the return value if no clean-up has occurred.
     *
     * @return the ArrayList position.
     */
    @Override
    public final long getItemId(final int position) {
        return position;
    }

    /**
     * @param position is the position in the ArrayList to display.
     * @param view is the view used by ListView.
     * @param group is the ViewGroup used by ListView.
     *
     * @return the view inflated with the fetched data.
     */
    @Override
    public final View getView(final int position, final View view,
            final ViewGroup group) {

    	
    	View v;
    	// A new row is inflated on every call; the recycled view is not reused.
    	v = inflater.inflate(R.layout.c_item_mode, null);
		TextView listNoView = (TextView) v.findViewById(R.id.listno);
        ImageView paramImageView = (ImageView) v.findViewById(R.id.paraimage);
        TextView paramValueView = (TextView) v.findViewById(R.id.paravalue);

        // Numbering starts at 1.
        listNoView.setText(position + 1 + "");

        
		// An HDMI value is 0-based, so value 0 shows as HDMI1.
		if (((ModeItem) activity.items.get(position)).type == 254) {
			paramImageView.setBackgroundResource(R.drawable.hdmi);
			paramValueView
			.setText("切换至HDMI" + (((ModeItem) activity.items.get(position)).value + 1));
		} else if (((ModeItem) activity.items.get(position)).type == 255) {
			paramImageView.setBackgroundResource(R.drawable.clockblue);
			// A delay value is shown as seconds.
			paramValueView.setText("延时" + (((ModeItem) activity.items.get(position)).value)
					+ "秒");
		} else {
			// Values 128 to 190 pick iconIds[value - 128], so iconIds needs at least 63 entries;
			// all other values use the generic icon.
			if (((ModeItem) activity.items.get(position)).value < 128
					|| ((ModeItem) activity.items.get(position)).value >= 191) {
				paramImageView.setBackgroundResource(R.drawable.devswitch);
			} else {
				paramImageView
						.setBackgroundResource(activity.iconIds[((ModeItem) activity.items.get(position)).value - 128]);
			}

			// For any other item, type is used as an index into data.nodes.
			String devName = activity.app.controller.zwave.data.nodes[((ModeItem) activity.items.get(position)).type].name;
			// 0 is off and 99 is on. The ranges 0x80–0x8C, 0x8D–0xA3, 0xA4–0xB4 and 0xB5–0xBE each
			// get their own label, and any other value is shown as a number.
			if (((ModeItem) activity.items.get(position)).value == 0) {
				paramValueView.setText(devName + ":关");
			} else if (((ModeItem) activity.items.get(position)).value == 99) {
				paramValueView.setText(devName + ":开");
			} else if (((ModeItem) activity.items.get(position)).value >= 0x80
					&& ((ModeItem) activity.items.get(position)).value < 0x8D) {
				paramValueView.setText(devName + "-电视");
			} else if (((ModeItem) activity.items.get(position)).value >= 0x8D
					&& ((ModeItem) activity.items.get(position)).value < 0xA4) {
				paramValueView.setText(devName + "-机顶盒");
			} else if (((ModeItem) activity.items.get(position)).value >= 0xA4
					&& ((ModeItem) activity.items.get(position)).value < 0xB5) {
				paramValueView.setText(devName + "-碟机");
			} else if (((ModeItem) activity.items.get(position)).value >= 0xB5
					&& ((ModeItem) activity.items.get(position)).value < 0xBF) {
				paramValueView.setText(devName + "-投影");
			} else {
				paramValueView.setText(devName + ":"
						+ ((ModeItem) activity.items.get(position)).value);
			}
		}
		
        
    	//每一项的删除按钮
        final Button btnDelete = (Button) v.findViewById(R.id.btn_del);
        // The delete button keeps the position this row was bound with.
        btnDelete.setOnClickListener(new ModeDeleteListener(this, position));

        return v;
    }
    

}
