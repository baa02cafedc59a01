/*
 * Edits the ordered list of up to 28 operations stored for one scene mode in the controller's
 * groupLinks table, then pushes the result to the device. onCreate reads the mode from the
 * launching intent, loads the table slots into ModeItem entries, and shows either the list or an
 * empty-state hint. Adding goes through a chooser dialog, and tapping a row opens an editor chosen
 * by the item's type and value. Both paths return through onActivityResult, which changes items
 * and sets modified. finish() is the single write-back point: only when modified is true does it
 * rewrite the mode's row and call sendGroupTable.
 */
package cn.pelvevik.k8.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelvevik.control.MyApp;
import cn.pelvevik.control.R;
import cn.pelvevik.k8.activity.mode.AddModeItemDelayActivity;
import cn.pelvevik.k8.activity.mode.AddModeItemDevSwitchActivity;
import cn.pelvevik.k8.activity.mode.AddModeItemHDMIActivity;
import cn.pelvevik.k8.activity.mode.AddModeItemRemoteActivity;

import java.util.ArrayList;

public class ModeEditActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	
	private TextView backButton;
	private ListView listView;
	private View emptyHint;
	/**
	 * Scene mode index from the nMode extra; it is the first index into groupLinks both when
	 * loading and when writing back.
	 */
	private int mode;
	/**
	 * Row last tapped in onItemClick; a result with request code 1 overwrites the item at this
	 * index.
	 */
	private int selectedIndex = 0;
	private ModeListAdapter adapter;
	/**
	 * Raw list of ModeItem in table order; it never holds more than 28 entries, because loading
	 * reads at most 28 slots and both adding paths check the limit.
	 */
	ArrayList items = new ArrayList();
	MyApp app;
	/**
	 * Set by any accepted result, a delete or a clear; finish() writes back only when this is true.
	 */
	public boolean modified = false;
	Handler addHandler;
	
	int[] iconIds = new int[]{
		R.drawable.btn_keypower,R.drawable.btn_keysignal,R.drawable.btn_up,R.drawable.btn_down,R.drawable.btn_menu_ok_white,
		R.drawable.left,R.drawable.right,R.drawable.up,R.drawable.down,
		R.drawable.btn_keya,R.drawable.btn_keyb,R.drawable.btn_keyc,R.drawable.btn_keyd,
		R.drawable.btn_keypower,R.drawable.btn_keyfanhui,R.drawable.btn_up,R.drawable.btn_down,R.drawable.btn_up,R.drawable.btn_down,R.drawable.btn_menu_ok_white,R.drawable.left,R.drawable.right,R.drawable.up,R.drawable.down,R.drawable.btn_keyinformation,R.drawable.btn_key_lookback,
		R.drawable.btn_key1,R.drawable.btn_key2,R.drawable.btn_key3,R.drawable.btn_key4,R.drawable.btn_key5,R.drawable.btn_key6,R.drawable.btn_key7,R.drawable.btn_key8,R.drawable.btn_key9,R.drawable.btn_key0,R.drawable.btn_keypower,R.drawable.btn_keyopen,R.drawable.btn_up,R.drawable.btn_down,R.drawable.btn_menu_ok_white,R.drawable.left,R.drawable.right,R.drawable.up,R.drawable.down,
		R.drawable.btn_keykuaitui,R.drawable.btn_keykuaijin,R.drawable.btn_key_previoustrack,R.drawable.btn_key_nexttrack,
		R.drawable.btn_keya,R.drawable.btn_keyplay,R.drawable.btn_keystop,R.drawable.btn_keyb,
		R.drawable.btn_menu_ok_white,R.drawable.left,R.drawable.right,R.drawable.up,R.drawable.down,
		R.drawable.btn_up,R.drawable.btn_down,
		R.drawable.btn_keypower,R.drawable.btn_keya,R.drawable.btn_keyb
	};
	
	/**
	 * Reads slots 0 to 27 of this mode's row and stops at the first slot whose type byte is 0, so
	 * the row is treated as a zero-terminated list. Bytes are masked with 0xff to read them
	 * unsigned: a stored type byte of -2 becomes 254.
	 */
	private void loadItems(){
		int k = 0;
		for (int i = 0; i < 28 ; i++) {
			if(app.controller.zwave.data.groupLinks[mode][i][0]==0)
				break;
			k = app.controller.zwave.data.groupLinks[mode][i][0]&0xff;
			Log.v("InitData", ""+k);
			// Types 254 and 255 are kept without a device check; any other type is kept only when
			// nodeFlags[k][0] equals k, otherwise the slot is skipped.
			if(k == 255 || k==254){
				items.add(new ModeItem(this, 
						app.controller.zwave.data.groupLinks[mode][i][0]&0xff, 
						app.controller.zwave.data.groupLinks[mode][i][1]&0xff));
			}else{
				if((app.controller.zwave.data.nodeFlags[k][0] & 0x00FF) == k){
					items.add(new ModeItem(this, k, 
							app.controller.zwave.data.groupLinks[mode][i][1]&0xff));
				}
			}

		}
	}
	
	/**
	 * Shows the empty hint instead of the list when items is empty, and in both cases tells the
	 * adapter to redraw; call it after any change to items.
	 */
	final void refreshViews(){
		if(items.size() == 0){
			emptyHint.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.VISIBLE);
			emptyHint.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds the mode's row from items before closing: slot i takes item i's type and value cast
	 * to bytes, and slots past the end of the list are zeroed so that loadItems stops there.
	 * Because the row is rebuilt only from items, slots that loadItems skipped are not kept once
	 * modified is true. sendGroupTable is called only on this path.
	 */
	@Override
	public void finish(){
		if(modified){
			for(int i = 0; i < 28; i++){
				if(i < items.size()){
					app.controller.zwave.data.groupLinks[mode][i][0]=(byte) ((ModeItem)items.get(i)).type;
					app.controller.zwave.data.groupLinks[mode][i][1]=(byte) ((ModeItem)items.get(i)).value;
				}else{
					app.controller.zwave.data.groupLinks[mode][i][0]=0;
					app.controller.zwave.data.groupLinks[mode][i][1]=0;
				}
			}
			app.controller.zwave.sendGroupTable(mode);
		}
		super.finish();
	}
	
	/**
	 * Applies a value picked in a child screen: request code 0 appends a new item and code 1
	 * replaces the tapped one. A result needs RESULT_OK, non-null data and a nonzero id extra; a
	 * zero id only shows a toast and leaves modified unchanged. An append made when 28 items
	 * already exist is dropped, but modified is still set.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(data==null) return;
		if (resultCode != RESULT_OK) {
			return;
		}
		int id = data.getIntExtra("id", 0);
		int cmd = data.getIntExtra("cmd", 0);
		if(id == 0){
			app.showToast(this,"无效的操作");
		}else{
			modified = true;
			Log.v("ModeEditActivity", "id:" +id+ "cmd:" + cmd);
			switch(requestCode){
			case 0:
				if(items.size() < 28){
					items.add(new ModeItem(this, id, cmd));
				}
				refreshViews();
				break;
			case 1:
				// Checked because onItemClick stores the position before it tests it against the
				// list size.
				if(selectedIndex < items.size()){
					((ModeItem)items.get(selectedIndex)).type = id;
					((ModeItem)items.get(selectedIndex)).value = cmd;
				}
				
				refreshViews();
				break;
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Confirm hands the clear to ClearModeListener; with an empty list no dialog is shown at
		// all.
		case R.id.btn_reset:
			if(items.size() > 0){
				new AlertDialog.Builder(this)
			    .setIconAttribute(android.R.attr.alertDialogIcon)
			    .setTitle("警告")
			    .setCancelable(true)
			    .setMessage("确认清除?")
			    .setPositiveButton("确认", new ClearModeListener(this))
			    .setNegativeButton("取消", null)
			    .create()
			    .show();
			}
			break;
		case R.id.btn_add:
			// The four chooser buttons each get their own listener, and every listener receives
			// both this activity and the dialog.
			if(items.size() < 28){
				Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
				dialog.setContentView(R.layout.add_mode_item_home);
				Button btn_hdmi = (Button) dialog.findViewById(R.id.btn_hdmi);
				Button btn_delay = (Button) dialog.findViewById(R.id.btn_delay);
				Button btn_dev = (Button) dialog.findViewById(R.id.btn_devswitch);
				Button btn_remote = (Button) dialog.findViewById(R.id.btn_remote);
				btn_hdmi.setOnClickListener(new AddHdmiClickListener(this,dialog));
				btn_delay.setOnClickListener(new AddDelayClickListener(this,dialog));
				btn_dev.setOnClickListener(new AddDevSwitchClickListener(this,dialog));
				btn_remote.setOnClickListener(new AddRemoteClickListener(this,dialog));
				dialog.show();
			}else{
				app.showToast(this, "无法添加，只能添加28个操作");
			}
			break;
		case R.id.back:
			finish();
			break;
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.c_activity_modeedit);

		app = (MyApp) this.getApplication();
		// Modes 0 to 3 get specific titles and any other value keeps the generic one. The value is
		// also the first index into groupLinks.
		mode = this.getIntent().getIntExtra("nMode", 0);
		this.modified = false;
		backButton = (TextView)this.findViewById(R.id.back);
	    listView = (ListView) this.findViewById(R.id.listview);
	    emptyHint = this.findViewById(R.id.scrollhelpmode);
	    TextView title = (TextView)this.findViewById(R.id.title);
	    String strTitle = "模式编辑";
	    switch(mode){
	    case 0:
	    	strTitle = "电视模式编辑";
	    	break;
	    case 1:
	    	strTitle = "电影模式编辑";
	    	break;
	    case 2:
	    	strTitle = "K歌模式编辑";
	    	break;
	    case 3:
	    	strTitle = "欣赏模式编辑";
	    	break;
	    }
	    title.setText(strTitle);
	    

	    adapter = new ModeListAdapter(this,this);
	    listView.setAdapter(adapter);
		Button addButton = (Button)this.findViewById(R.id.btn_add);
		Button resetButton = (Button)this.findViewById(R.id.btn_reset);
		addButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		// 帮助图片按屏幕宽度等比缩放
		ImageView hint = (ImageView) this.findViewById(R.id.scrollhelp1);
		
		// Scales the help image to the screen width and keeps its aspect ratio: a 480x800 bitmap
		// on a 1080-pixel-wide screen gives a scale of 2.25 and a height of 1800. The casts
		// require the image's parent to be a LinearLayout and the drawable to be a BitmapDrawable.
		android.widget.LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) hint.getLayoutParams();
		
		Drawable d = getResources().getDrawable(R.drawable.help1);
		Bitmap bmHint = ((BitmapDrawable)d).getBitmap();

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float scale = dm.widthPixels / (float)bmHint.getWidth();
		int height = (int) (scale * bmHint.getHeight());
		p.width = dm.widthPixels;
		p.height = height;
		hint.setLayoutParams(p);
		
		// refreshViews below notifies the already attached adapter once the list has been filled.
		loadItems();
		addHandler = new ModeHandler(this);
		
		refreshViews();
	    listView.setOnItemClickListener(this);
	    backButton.setOnClickListener(this);
	}

	/**
	 * Opens the editor for the tapped item with request code 1. Type 254 goes to the HDMI screen
	 * with extra Mode 1, type 255 to the delay screen, a value from 0x80 to 0xBE to the remote
	 * screen, and anything else to the device switch screen. For example, a value of 0x90 picks
	 * the remote screen, while 0xBF falls through to the device switch screen.
	 */
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		selectedIndex = position;
		if(position < items.size()){
			Intent intent = null;
			if(((ModeItem)items.get(position)).type == 254){
				intent = new Intent(this, AddModeItemHDMIActivity.class);
				intent.putExtra("Mode", 1);
				startActivityForResult(intent, 1);
			}else if(((ModeItem)items.get(position)).type ==255){
				intent = new Intent(this, AddModeItemDelayActivity.class);
				startActivityForResult(intent, 1);
			}else 
				if(((ModeItem)items.get(position)).value >= 0x80 && ((ModeItem)items.get(position)).value < 0xbf){
				intent = new Intent(this, AddModeItemRemoteActivity.class);
				startActivityForResult(intent, 1);
			}else{
				intent = new Intent(this, AddModeItemDevSwitchActivity.class);
				startActivityForResult(intent, 1);
			}
		}
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("ModeEditActivity");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("ModeEditActivity");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
}
