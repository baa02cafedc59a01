/*
 * Shows a 23-key remote pad for one node picked in a spinner; each key sends keyBase 13 + key +
 * 128 on a click and + 192 on a long press. onCreateView clears the static measured flags and
 * hooks StbVolumeLayoutListener and StbArrowLayoutListener, which record the panel sizes;
 * StbHandler polls those flags and then adjustLayout scales the volume, btn_pindaojia and arrow
 * buttons. onResume lists nodes from controller data and restores the stored pick from config slot
 * 1, which StbSpinnerListener writes only after StbTouchListener has seen a touch.
 */
package cn.pelvevik.k8.remote;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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

public final class RemoteStbFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * StbHandler instance from onCreateView; it keeps reposting to itself until both sizes are
	 * known.
	 */
	Handler handler;
	private View rootView, helpView;
	private RemoteSender callback;
	Spinner spinner;
	MyApp app;
	/**
	 * Node that keys act on; 0 means none and blocks every send.
	 */
	int selectedChannel = 0;
	/**
	 * Holds node ids in the same order as channelNames, so a spinner row maps straight to a node
	 * id; it is empty when only the placeholder title shows.
	 */
	ArrayList channelIds = new ArrayList();
	private ArrayList channelNames = new ArrayList();
	private ArrayAdapter adapter;
	/**
	 * Tag 5 gives 13 + 5 + 128 = 146 on a click and 13 + 5 + 192 = 210 on a long press.
	 */
	private int keyBase = 13;
	/**
	 * StbTouchListener sets this and onResume clears it; StbSpinnerListener writes config only
	 * while it is true.
	 */
	boolean spinnerTouched = false;
	/**
	 * From the "bRemoteMode" argument; with a bundle that lacks the key it becomes false.
	 */
	private boolean remoteMode = true;
	private static String pageName = "RemoteSTB";
	/**
	 * Static and shared by all instances; the layout listeners and onResume write these,
	 * adjustLayout reads them.
	 */
	static int panelHeight, panelWidth, baseHeight, arrowWidth;
	static boolean heightMeasured = false, widthMeasured = false;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.app = (MyApp)getActivity().getApplication();
		rootView = inflater.inflate(R.layout.c_remote_stb, null);
		rootView.findViewById(R.id.remote_view);
		helpView = rootView.findViewById(R.id.remote_helpview);
		spinner = (Spinner)rootView.findViewById(R.id.spinner);

		// The layout must contain an ImageButton tagged with each string from "0" to "22".
		final ImageButton buttons[] = new ImageButton[23];
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = (ImageButton)rootView.findViewWithTag(i + "");
			buttons[i].setOnClickListener(this);
			buttons[i].setOnLongClickListener(this);
		}

		adapter = new ArrayAdapter(getActivity(), R.layout.c_spinner_item, channelNames);
		spinner.setAdapter(adapter);
		ImageView scrollHelpView = (ImageView)rootView.findViewById(R.id.scrollhelp1);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)scrollHelpView.getLayoutParams();
		Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.help1)).getBitmap();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The help image fills the screen width at its own aspect ratio: 720 wide on a 1440-pixel
		// screen doubles, so 900 high becomes 1800.
		float scale = dm.widthPixels / (float)bitmap.getWidth();
		int height = (int)(scale * bitmap.getHeight());
		lp.width = dm.widthPixels;
		lp.height = height;
		scrollHelpView.setLayoutParams(lp);
		spinner.setOnTouchListener(new StbTouchListener(this));

		handler = new StbHandler(this);

		// Stale true values from an earlier view would skip measuring; clearing them lets the
		// listeners record this view's sizes.
		heightMeasured = false;
		widthMeasured = false;
		View volView = rootView.findViewById(R.id.vol_layout);
		ViewTreeObserver viewTreeObserver = volView.getViewTreeObserver(); 
		viewTreeObserver.addOnGlobalLayoutListener(new StbVolumeLayoutListener(this, volView)); 
		
		View arrowView = rootView.findViewById(R.id.arrow_layout);
		ViewTreeObserver viewTreeObserver2 = arrowView.getViewTreeObserver(); 
		viewTreeObserver2.addOnGlobalLayoutListener(new StbArrowLayoutListener(this, arrowView));
		return rootView;
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement RemoteSender, or this cast throws ClassCastException.
		this.callback = ((RemoteSender)activity);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		if (bundle != null)
			this.remoteMode = bundle.getBoolean("bRemoteMode");
	}

	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(pageName);
		
		// Without a controller the list and layout keep their old state.
		if (this.app.controller == null) {
			return;
		}
		// Reset before setSelection so the selection callback it triggers does not overwrite slot
		// 1.
		this.spinnerTouched = false;
		// Slot 1 is read here and written back through setConfig(1, ...) in StbSpinnerListener.
		this.selectedChannel = app.controller.zwave.data.config[1];
		this.channelIds.clear();
		this.channelNames.clear();

		int idx = 0;
		int selectIndex = 0;

		// Candidates run from index 2; a node counts when its first flag's low byte equals its
		// index, so 0x0207 qualifies at index 7 and not at 2.
		for (int i = 2; i < app.controller.zwave.data.nodeFlags.length; i++)
			if ((app.controller.zwave.data.nodeFlags[i][0] & 0x00FF) == i) {
				this.channelIds.add(Integer.valueOf(i));
				this.channelNames.add(app.controller.zwave.data.nodes[i].name);
				if (this.selectedChannel == i) {
					selectIndex = idx;
				}
				idx++;
			}
		// Zero covers both a stored channel that is first and one not found; both pick the first
		// listed node, and an empty list gets only the placeholder title.
		if (selectIndex == 0) {
			if (this.channelIds.size() == 0) {
				this.channelNames.add(getString(R.string.remote_spinner_title));
			} else {
				this.selectedChannel = ((Integer)(channelIds.get(0))).intValue();
			}
		}

		this.adapter.notifyDataSetChanged();
		this.spinner.setSelection(selectIndex);
		this.spinner.setOnItemSelectedListener(this.itemSelectedListener);

		// With no nodes only the help view shows and no sizing is requested.
		if (app.controller.zwave.nodeCount == 0){
			helpView.setVisibility(View.VISIBLE);
		} else{
			helpView.setVisibility(View.GONE);
			if (AppSettings.managerMode) {
				spinner.setVisibility(View.VISIBLE);
				// baseHeight is the panel height with the spinner laid out. When the spinner is
				// hidden, app.spinnerHeight is added back.
				panelHeight = baseHeight;
			} else {
				spinner.setVisibility(View.GONE);
				panelHeight = baseHeight + app.spinnerHeight;
			}
			// If either listener has not measured yet, the handler retries every 100 ms.
			if (heightMeasured && widthMeasured)
				adjustLayout();
			else
				handler.sendEmptyMessageDelayed(0, 100);
		}
	}
	
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(pageName);
	}

	/**
	 * Created with this at construction and attached to the spinner in each onResume.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new StbSpinnerListener(this); 

	public void onClick(View v) {
		int key = Integer.parseInt((String)v.getTag());
		if (this.selectedChannel == 0)
			return;
		// In remote mode it vibrates, arms a 1000 ms wait timeout and sends through the zwave
		// sender; otherwise the host sends the same node and code.
		if (this.remoteMode) {
			this.app.vibrateIfEnabled();
			this.app.scheduleWaitTimeout(getActivity(), "遥控发射超时", 1000);
			this.app.controller.zwave.sender.setNodeLevel(this.selectedChannel, this.keyBase + key + 128);
		}
		else{
			this.callback.sendCommand(this.selectedChannel, this.keyBase + key + 128);
		}
	}

	/**
	 * Every branch returns true, so a long press never also fires onClick; outside remote mode it
	 * does nothing.
	 */
	public boolean onLongClick(View v) {
		if(!remoteMode)
			return true;

		int key = Integer.parseInt((String)v.getTag());
		if (this.selectedChannel == 0)
			return true;

		// 64 above the click code for the same key.
		this.app.controller.zwave.sender.setNodeLevel(this.selectedChannel, this.keyBase + key + 192);
		this.app.showWaitDialog(getActivity(), "遥控学习");
		return true;
	}
	
	/**
	 * Sizes the two vertical button pairs and the arrow pad from the static measurements; it does
	 * nothing until panelHeight is positive.
	 */
	public void adjustLayout() {
		if(panelHeight>0) {
			
			// 频点布局控件
			ImageButton btn_pindaojia = (ImageButton) rootView.findViewById(R.id.btn_pindaojia);
			ImageButton btn_pindaojian = (ImageButton) rootView.findViewById(R.id.btn_pindaojian);
			// 音量布局控件
			ImageButton btn_voljia = (ImageButton) rootView.findViewById(R.id.btn_voljia);
			ImageButton btn_voljian = (ImageButton) rootView.findViewById(R.id.btn_voljian);
			
			// The 180 by 480 design is scaled by the smaller factor: panelHeight 960 and
			// panelWidth 270 give 2 against 1.5, so 1.5, a target height of 720, a margin of 120
			// and 270-pixel squares.
			float panelTargetHeight = panelHeight;
			float buttonBaseHeight = 480;
			float buttonBaseWidget = 180;
			
			// 上下音量布局的缩放比例
			float heightScale = panelTargetHeight / buttonBaseHeight ;
			float widthScale = panelWidth / buttonBaseWidget;
			if (widthScale < heightScale) {
				// 此时ｗｉｄｔｈ不足
				heightScale = widthScale;
				panelTargetHeight = heightScale * buttonBaseHeight;
			}
			float offsetH = Math.abs(panelTargetHeight - panelHeight)/2;
			int targetMargin = Math.round(offsetH);
			int targetW = (int) (heightScale * buttonBaseWidget);
			int targetH = (int) (heightScale * buttonBaseWidget);
			// 设置音量按钮的尺寸和间隙
			RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams)btn_voljia.getLayoutParams();
			btnParams.width = targetW;
			btnParams.height = targetH;
			btnParams.topMargin = targetMargin;
			btn_voljia.setLayoutParams(btnParams);
			// btn_pindaojia gets the very same LayoutParams object as btn_voljia, so both take
			// targetW, targetH and the top margin, and later field changes reach both.
			btn_pindaojia.setLayoutParams(btnParams);
			// 音量减
			RelativeLayout.LayoutParams btnParams2 = (RelativeLayout.LayoutParams)btn_voljian.getLayoutParams();
			btnParams2.width = targetW;
			btnParams2.height = targetH;
			btnParams2.bottomMargin = targetMargin;
			btn_voljian.setLayoutParams(btnParams2);
			// The minus pair likewise shares one object with the bottom margin, mirroring the top
			// pair.
			btn_pindaojian.setLayoutParams(btnParams2);		
			
			//---- 下方的箭头控制区域的布局 ----//
			ImageButton btn_ok = (ImageButton) rootView.findViewById(R.id.menu_ok);
			ImageButton btn_menu_up = (ImageButton) rootView.findViewById(R.id.menu_up);
			ImageButton btn_menu_down = (ImageButton) rootView.findViewById(R.id.menu_down);
			ImageButton btn_menu_left = (ImageButton) rootView.findViewById(R.id.menu_left);
			ImageButton btn_menu_right = (ImageButton) rootView.findViewById(R.id.menu_right);		
			
			// The pad follows a third of the smaller of panelHeight and arrowWidth: arrowWidth 405
			// with panelHeight 960 gives 135, scale 2, arrows 315 by 112.
			float controlPadH = panelHeight / 3f;
			// 为了避免控制板面的空间不足
			if(arrowWidth < panelHeight) {
				controlPadH = arrowWidth / 3f;
			}
			float defaultCenterH = 67.5f;
			float btn4WayS = controlPadH / defaultCenterH;
			
			float btnArrowBigW = 157.5f * btn4WayS;
			float btnArrowSmallW = 56.25f * btn4WayS;
			// 设置4向按键布局
			RelativeLayout.LayoutParams okParams = (RelativeLayout.LayoutParams)btn_ok.getLayoutParams();
			// The OK key is a controlPadH square.
			okParams.width = (int) controlPadH;
			okParams.height = (int) controlPadH;
			btn_ok.setLayoutParams(okParams);
			
			RelativeLayout.LayoutParams upParams = (RelativeLayout.LayoutParams)btn_menu_up.getLayoutParams();
			upParams.width = (int) btnArrowBigW;
			upParams.height = (int) btnArrowSmallW;
			btn_menu_up.setLayoutParams(upParams);
			
			RelativeLayout.LayoutParams downParams = (RelativeLayout.LayoutParams)btn_menu_down.getLayoutParams();
			downParams.width = (int) btnArrowBigW;
			downParams.height = (int) btnArrowSmallW;
			btn_menu_down.setLayoutParams(downParams);
			
			// Left and right use the long side as height, the reverse of up and down.
			RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams)btn_menu_left.getLayoutParams();
			leftParams.height = (int) btnArrowBigW;
			leftParams.width = (int) btnArrowSmallW;
			btn_menu_left.setLayoutParams(leftParams);
			
			RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams)btn_menu_right.getLayoutParams();
			rightParams.height = (int) btnArrowBigW;
			rightParams.width = (int) btnArrowSmallW;
			btn_menu_right.setLayoutParams(rightParams);
		}
	}
	
}
