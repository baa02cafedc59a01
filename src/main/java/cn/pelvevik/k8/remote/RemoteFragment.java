/*
 * Remote-control panel. onResume fills a spinner with channel node ids taken from the controller's
 * node flags, and onClick sends the tapped button's code to the selected node, through the zwave
 * sender or the parent activity's RemoteSender. A long press sends a learn code instead. Button
 * sizes come from static measurements: VolumeLayoutListener and ArrowLayoutListener record them on
 * the first layout and set heightMeasured and widthMeasured. onResume then resizes right away or
 * leaves RemotePollHandler to retry every 100 ms. These statics are shared by all instances and
 * are reset in each onCreateView.
 */
package cn.pelvevik.k8.remote;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import cn.pelvevik.control.AppSettings;
import cn.pelvevik.control.MyApp;
import cn.pelvevik.control.R;

import java.util.ArrayList;

public final class RemoteFragment extends android.support.v4.app.Fragment implements
		View.OnClickListener, View.OnLongClickListener {
	
	/**
	 * Set only by VolumeLayoutListener and ArrowLayoutListener, reset in onCreateView, and polled
	 * by RemotePollHandler before resizeButtons runs.
	 */
	static boolean heightMeasured = false;
	static boolean widthMeasured = false;
	static int volWidth;
	/**
	 * Volume layout height adjusted to mean the height with the spinner shown; onResume derives
	 * availableHeight from it.
	 */
	static int baseHeight;
	/**
	 * Height resizeButtons works from; a value of zero or less makes it do nothing.
	 */
	static int availableHeight;
	static int arrowWidth;
	
	// Logging support
	private static String logTag = "RemoteCD";
	MyApp app;
	Spinner spinner;
	
	Handler handler;

	// View hierarchy
	private View rootView;
	private View helpView;
	// Sender interface of the parent activity
	private RemoteSender listener;
	// Channel data
	ArrayList channelIds = new ArrayList();
	private ArrayList channelLabels = new ArrayList();
	/**
	 * 0 means no channel, so onClick and onLongClick send nothing.
	 */
	int selectedId = 0;
	private ArrayAdapter spinnerAdapter;

	// Send through the controller or through the parent activity
	private boolean remoteMode = true;
	// Touch
	boolean touched = false;
	/**
	 * Offset added to each button tag before sending: tag + baseCode + 128 on click, tag +
	 * baseCode + 192 on long press.
	 */
	private int baseCode = 36; 
	
	private AdapterView.OnItemSelectedListener itemSelectedListener = new ChannelSelectedListener(
			this);

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		app = (MyApp) getActivity().getApplication();
		
		// Inflate layout
		rootView = inflater.inflate(R.layout.c_remote_cd, null);
		rootView.findViewById(R.id.remote_view);
		
		// Init selector spinner
		helpView = rootView.findViewById(R.id.remote_helpview);
		spinner = (Spinner) rootView.findViewById(R.id.spinner);
		// Set up buttons
		ImageButton[] imageButtons = new ImageButton[17];//17个button
		for (int i = 0; i < imageButtons.length; i++) {
			String key = i + "";
			imageButtons[i] = (ImageButton) rootView
					.findViewWithTag(key);
			imageButtons[i].setOnClickListener(this);
			imageButtons[i].setOnLongClickListener(this);
		}
		// Populate spinner
		spinnerAdapter = new ArrayAdapter(getActivity(),
				R.layout.c_spinner_item, channelLabels);
		spinner.setAdapter(spinnerAdapter);
		

		// 修改帮忙help 图片1
        ImageView iv=(ImageView) rootView.findViewById(R.id.scrollhelp1);
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) iv.getLayoutParams(); //取控件当前的布局参数 
		Bitmap bm = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.help1)).getBitmap();
		DisplayMetrics dm = new DisplayMetrics();   
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);//获取当前窗体的宽高参数
		// Same width-filling scale as the help image in DeviceFragment: screen width divided by
		// bitmap width, applied to the height.
		float sc=((float) dm.widthPixels)/bm.getWidth();
        int height=(int)(bm.getHeight()*sc);  
		
        linearParams.width = dm.widthPixels;
        linearParams.height = height;
		iv.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
		
		// 用户触摸下拉框后才处理选择事件
		spinner.setOnTouchListener(new SpinnerTouchListener(this));
		
		// Created before onResume can post the first delayed poll message to it.
		handler = new RemotePollHandler(this);
		
		// Set up resize listeners
		heightMeasured = false;
		widthMeasured = false;
		
		View volLayout = rootView.findViewById(R.id.vol_layout);
		ViewTreeObserver observer = volLayout.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new VolumeLayoutListener(this, volLayout));
		
		View arrowLayout = rootView.findViewById(R.id.arrow_layout);
		observer = arrowLayout.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ArrowLayoutListener(this,arrowLayout));
		

		return rootView;
	}



	/**
	 * Store sender interface
	 * 
	 * @param activity
	 *            The parent Activity, implementing RemoteSender
	 */
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);

		// The activity must implement RemoteSender, or this cast throws ClassCastException.
		listener = (RemoteSender) activity;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Check for remote mode
		Bundle b = getArguments();

		if (b != null) {
			// A missing key reads as false, while missing arguments leave the default of remote
			// mode on.
			remoteMode = b.getBoolean("bRemoteMode");
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(logTag);

		// With no controller, onResume stops before resetting touched or filling the spinner.
		if (app.controller == null)
			return;
		// Cleared so the setSelection below cannot pass ChannelSelectedListener's guard and
		// rewrite config.
		touched = false; 
		// Get saved selection
		selectedId = app.controller.zwave.data.config[2];
		// Populate spinner list
		channelIds.clear();
		channelLabels.clear();
		// Scan state object
		int count = 0;
		int selectedIndex = 0;
		// Uses the same rule as DeviceFragment: slot i counts when the low byte of nodeFlags[i][0]
		// equals i, and count tracks its spinner position.
		for (int i = 2; i < app.controller.zwave.data.nodeFlags.length; i++) {
			if ((app.controller.zwave.data.nodeFlags[i][0] & 0x00FF) == i) {// 有通道
				channelIds.add(Integer.valueOf(i));
				channelLabels.add(app.controller.zwave.data.nodes[i].name);
				// Check for saved selection
				if (selectedId == i)
					selectedIndex = count;
				count++;
			}
		}
		// 取第一个通道
		if (selectedIndex == 0) {
			if (channelIds.size() == 0) {// 没有通道，显示无内容
				channelLabels
						.add(getString(R.string.remote_spinner_title));
			} else {// 有通道，显示第一个
				selectedId = ((Integer) channelIds.get(0)).intValue();
			}
		}
		// Update spinner list and selection
		spinnerAdapter.notifyDataSetChanged();
		// The listener is attached after the selection, and touched is false, so this selection
		// does not write config.
		spinner.setSelection(selectedIndex);
		spinner.setOnItemSelectedListener(itemSelectedListener);
		// Handle empty list
		if (app.controller.zwave.nodeCount == 0) {
			helpView.setVisibility(View.VISIBLE);
		} else {
			helpView.setVisibility(View.GONE);
			//判断当前权限
			if (AppSettings.managerMode == true) {
				// 显示spinner
				spinner.setVisibility(View.VISIBLE);
				// Shown spinner: baseHeight already excludes its app.spinnerHeight share. When hidden, that
				// share is added back.
				availableHeight = baseHeight;
			} else {
				// 不显示spinner
				spinner.setVisibility(View.GONE);
				// A hidden spinner gives its height back to the buttons, e.g. baseHeight 800 and
				// spinnerHeight 60 give 860.
				availableHeight = baseHeight+ app.spinnerHeight;
			}
			
			// Resizes at once if both measurements exist; otherwise RemotePollHandler retries
			// every 100 ms until they do.
			if(heightMeasured && widthMeasured){
				resizeButtons();
			}else{
				handler.sendEmptyMessageDelayed(0, 100);
			}
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(logTag);
	}

	public final void onClick(View view) {
		// Process user input
		int code = Integer.parseInt((String) view.getTag());
		// Check output channel
		if (selectedId == 0)
			return;
		if (remoteMode) {
			// Send through the controller
			app.vibrateIfEnabled();
			// Arms the timeout before sending, so a send with no reply ends in the timeout message
			// after 1000.
			app.scheduleWaitTimeout(getActivity(), "遥控发射超时", 1000);
			// For example, tag 3 sends 3 + 36 + 128 = 167.
			app.controller.zwave.sender.setNodeLevel(selectedId, code
					+ (baseCode+128));
		} else {
			// Send through the parent activity
			listener.sendCommand(selectedId, code+(baseCode+128));
		}
	}

	/**
	 * Long-press to run learning operation
	 */
	public final boolean onLongClick(View view) {
		// Check for remote mode only
		if (remoteMode == false)
			return true;
		// Process user input
		int code = Integer.parseInt((String) view.getTag());
		// Check output channel
		if (selectedId == 0)
			return true;
		// Send through the controller
		app.controller.zwave.sender.setNodeLevel(selectedId, code
				+ (192+baseCode));
		// The learn code sent above is tag + 192 + baseCode, e.g. tag 3 gives 231. Returning true
		// consumes the long press, so no click follows.
		app.showWaitDialog(getActivity(), "遥控学习");
		return true;
	}

	/**
	 * Resize the buttons to fill available space in container
	 */
	public void resizeButtons() {
		
		
		
		// Also guards against running before onResume has set availableHeight.
		if (!(availableHeight > 0))
			return;
		
		// Get buttons
		ImageButton b1 = (ImageButton) rootView.findViewById(R.id.btn_voljia);
		ImageButton b2 = (ImageButton) rootView
				.findViewById(R.id.btn_voljian);

		// Size proportionately
		float s = availableHeight, b = availableHeight/480f, a = volWidth/180f;

		if (a < b) {
			s = a * 480;
			b = a;
		}

		s = s - availableHeight;
		s = Math.abs(s);
		s /= 2;

		float c = 180 * b;
		// Top button
		int cc = (int) c;
		int ss = Math.round(s);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) b1
				.getLayoutParams();
		params.width = cc;
		params.height = cc;
		params.topMargin = ss;
		b1.setLayoutParams(params);
		// Bottom button
		params = (RelativeLayout.LayoutParams) b2.getLayoutParams();
		params.width = cc;
		params.height = cc;
		params.bottomMargin = ss;
		b2.setLayoutParams(params);
		
		
		b1 = (ImageButton) rootView.findViewById(R.id.menu_ok);
		b2 = (ImageButton) rootView.findViewById(R.id.menu_up);
		ImageButton b3 = (ImageButton) rootView.findViewById(R.id.menu_down);
		ImageButton b4 = (ImageButton) rootView.findViewById(R.id.menu_left);
		ImageButton b5 = (ImageButton) rootView.findViewById(R.id.menu_right);

		// Arrow sizes come from min(availableHeight, arrowWidth) / 3. For example, height 900 and
		// width 540 give s 180 and b about 2.667. That makes the centre 180 square, up and down
		// 420x150, and left and right 150x420.
		s = availableHeight / 3f;
		if (arrowWidth < availableHeight)
			s = arrowWidth / 3f;
		b = s / 67.5f;
		// Center button
		cc = (int) s;
		s = b * 56.25f;
		c = b * 157.5f;
		int dd = (int) c;
		ss = (int) s;
		params = (RelativeLayout.LayoutParams) b1.getLayoutParams();
		params.width = cc;
		params.height = cc;
		b1.setLayoutParams(params);
		// Y+ button
		params = (RelativeLayout.LayoutParams) b2.getLayoutParams();
		params.width = dd;
		params.height = ss;
		b2.setLayoutParams(params);
		// Y- button
		params = (RelativeLayout.LayoutParams) b3.getLayoutParams();
		params.width = dd;
		params.height = ss;
		b3.setLayoutParams(params);
		// X- button
		params = (RelativeLayout.LayoutParams) b4.getLayoutParams();
		params.height = dd;
		params.width = ss;
		b4.setLayoutParams(params);
		// X+ button
		params = (RelativeLayout.LayoutParams) b5.getLayoutParams();
		params.height = dd;
		params.width = ss;
		b5.setLayoutParams(params);
	}

}
