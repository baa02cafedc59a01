/*
 * Presents a TV remote with 13 tagged buttons whose codes go to a selected channel node. onResume
 * rebuilds the channel spinner from gateway node data and restores the saved choice from
 * config[0]; SpinnerSelectListener writes new picks back. In remote mode, a click sends tag+128
 * and a long click sends tag+192 through the gateway sender; otherwise clicks go to the hosting
 * RemoteSender. Button sizing waits on static layout flags, and until both are set a delayed
 * message goes to PollHandler.
 */
package cn.pelvevik.k8.remote;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class RemoteTvFragment extends android.support.v4.app.Fragment implements View.OnClickListener, View.OnLongClickListener {
    private View rootView;
    private View helpView;
    Spinner spinner;
    private static String pageName = "RemoteTV";

    /**
     * These are static, so they are shared by every instance. onCreateView resets both flags, and
     * onResume sizes the buttons only when both are true.
     */
    static boolean leftLaidOut = false;
    static boolean rightLaidOut = false;
    /**
     * screenWidth, screenHeight and baseWidth are not assigned in this class. onResume derives
     * remoteWidth from screenWidth.
     */
    static int baseWidth;
    static int remoteWidth;
    static int screenWidth;
    static int screenHeight;

    /**
     * channelIds[i] is the node id shown at spinner position i, and channelNames runs parallel to
     * it. With no channels, names holds one placeholder while ids stays empty.
     */
    ArrayList channelIds = new ArrayList();
    private ArrayList channelNames = new ArrayList();
    private RemoteSender controller;
    private ArrayAdapter spinnerAdapter;
    MyApp app = null;
    /**
     * A value of 0 means nothing is selected, and clicks are then ignored.
     */
    int selectedId = 0;
    private int pendingCount = 0;
    /**
     * Cleared at each onResume. SpinnerSelectListener ignores selections while it is false.
     */
    boolean spinnerReady = false;
    Handler handler;

    /**
     * Defaults to true only when there are no arguments. If arguments exist but lack the key,
     * getBoolean yields false.
     */
    private boolean remoteMode = true;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = (MyApp) getActivity().getApplication();
        rootView = inflater.inflate(R.layout.c_remote_tv, null);
        rootView.findViewById(R.id.remote_view);
        helpView = rootView.findViewById(R.id.remote_helpview);
        spinner = (Spinner) rootView.findViewById(R.id.spinner);
        // Buttons are found by tags "0" to "12". Each tag's number is also the code offset used in
        // onClick and onLongClick.
        ImageButton[] btns = new ImageButton[13];
        for (int i = 0; i < btns.length; i++) {
            btns[i] = (ImageButton) rootView.findViewWithTag("" + i);
            btns[i].setOnClickListener(this);
            btns[i].setOnLongClickListener(this);
        }
        // The adapter is built on the channelNames list itself, which is why onResume clears and
        // refills it in place.
        spinnerAdapter = new ArrayAdapter(getActivity(), R.layout.c_spinner_item, channelNames);
        spinner.setAdapter(spinnerAdapter);

        ImageView iv = (ImageView) rootView.findViewById(R.id.scrollhelp1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
        BitmapDrawable bd = (BitmapDrawable)getResources().getDrawable(R.drawable.help1);
        float tempWidth = (float) bd.getBitmap().getWidth();
        float tempHeight = (float) bd.getBitmap().getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Scales the help image to full screen width and keeps its aspect ratio. For example, a
        // 720×1280 bitmap on a 1080-pixel display gives a ratio of 1.5 and a height of 1920.
        float ratio = (float) dm.widthPixels / tempWidth;
        tempHeight = ratio * tempHeight;
        params.width = dm.widthPixels;
        params.height = (int) tempHeight;
        iv.setLayoutParams(params);

        spinner.setOnTouchListener(new TouchUnlockListener(this));
        handler = new PollHandler(this);
        // Resets the shared flags so that sizes measured for an earlier view are not used before
        // this view is laid out.
        leftLaidOut = false;
        rightLaidOut = false;
        View volLayout = rootView.findViewById(R.id.vol_layout);
        volLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(this, volLayout));
        View arrowLayout = rootView.findViewById(R.id.arrow_layout);
        arrowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWidthListener(this, arrowLayout));
        return rootView;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement RemoteSender, or this cast throws ClassCastException
        // on attach.
        controller = (RemoteSender) activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            remoteMode = args.getBoolean("bRemoteMode");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(pageName);
        // Without a controller, the spinner and layout are left as they were.
        if (app.controller == null) return;
        spinnerReady = false;
        int idx = 0;
        selectedId = app.controller.zwave.data.config[0];
        channelIds.clear();
        channelNames.clear();
        // Slots 0 and 1 are never listed. A slot counts as a channel only when its first nodeFlags
        // entry equals its own index.
        for (int i = 2; i < app.controller.zwave.data.nodeFlags.length; i++) {
            if ((app.controller.zwave.data.nodeFlags[i][0] & 0x00FF) == i) {
                channelIds.add(i);
                channelNames.add(app.controller.zwave.data.nodes[i].name);
                if (selectedId == i) {
                    idx = channelIds.size() - 1;
                }
            }
        }
        // idx stays 0 when the saved id is first in the list, is missing, or there are no
        // channels. Example: with channels [3, 7] and a saved id of 9, idx stays 0 and selectedId
        // becomes 3.
        if (idx == 0) {
            if (channelIds.size() == 0) {
                channelNames.add(getString(R.string.remote_spinner_title));
            } else {
                selectedId = (Integer) channelIds.get(0);
            }
        }
        spinnerAdapter.notifyDataSetChanged();
        spinner.setSelection(idx);
        // The listener is set after setSelection has been called.
        spinner.setOnItemSelectedListener(spinnerListener);

        // With no nodes the help view is shown and button sizing is skipped.
        if (app.controller.zwave.nodeCount == 0) {
            helpView.setVisibility(View.VISIBLE);
        } else {
            helpView.setVisibility(View.GONE);
            if (AppSettings.managerMode) {
                spinner.setVisibility(View.VISIBLE);
                RemoteTvFragment.remoteWidth = RemoteTvFragment.screenWidth;
            } else {
                spinner.setVisibility(View.GONE);
                // When the spinner is hidden, its height is added to the space the remote gets.
                RemoteTvFragment.remoteWidth = RemoteTvFragment.screenWidth + app.spinnerHeight;
            }
            // Sizing needs both layout flags. Otherwise it retries through handler message 0 after
            // 100 ms.
            if (RemoteTvFragment.leftLaidOut && RemoteTvFragment.rightLaidOut) {
                resizeButtons();
            } else {
                handler.sendEmptyMessageDelayed(0, 100);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public final void onClick(View view) {
        // The tag plus 128 gives the code; for example, tag "4" sends 132.
        int idx = Integer.parseInt((String) view.getTag()) + 128;
        if (selectedId == 0) {
            // 没有选中
        } else if (remoteMode) {
            app.vibrateIfEnabled();
            // A 1000 ms wait timeout is scheduled before the level is sent.
            app.scheduleWaitTimeout(getActivity(), "遥控发射超时", 1000);
            app.controller.zwave.sender.setNodeLevel(selectedId, idx);
        } else {
            this.controller.sendCommand(selectedId, idx);
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        if (remoteMode) {
            // Learning codes use tag plus 192, so tag "4" sends 196.
            int idx = Integer.parseInt((String) view.getTag()) + 192;
            if (selectedId == 0) {
                // 未选
            } else {
                app.controller.zwave.sender.setNodeLevel(selectedId, idx);
                app.showWaitDialog(getActivity(), "遥控学习");
            }
        }
        // 消掉长按事件
        return true;
    }

    private AdapterView.OnItemSelectedListener spinnerListener = new SpinnerSelectListener(this);

    /**
     * Scales the buttons from a 480×180 reference, using the smaller of the width and height
     * ratios. Example: remoteWidth 960 and screenHeight 270 give rate 2 and hrate 1.5, so rate
     * becomes 1.5, usedWidth 720, margin 120, and the volume buttons are 270×270.
     */
    public final void resizeButtons() {
        // Returns before anything has been measured, or whenever the width is not positive.
        if (remoteWidth <= 0) return;

        // 音量按钮尺寸
        ImageButton btn_volup = (ImageButton) rootView.findViewById(R.id.btn_voljia);
        ImageButton btn_voldown = (ImageButton) rootView.findViewById(R.id.btn_voljian);
        float usedWidth = remoteWidth;
        float rate = (float) remoteWidth / 480.0f, hrate = (float)screenHeight / 180.0f;
        if (hrate < rate) {
            rate = hrate;
            usedWidth = 480.0f * rate;
        }
        int margin = Math.round(Math.abs(usedWidth - remoteWidth) / 2f);
        int longSize = (int)(180.0f * rate);
        // Both values equal 180×rate, so the volume buttons are square.
        int shortSize = (int)(180.0f * rate);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn_volup.getLayoutParams();
        params.width = longSize;
        params.height = shortSize;
        params.topMargin = margin;
        btn_volup.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) btn_voldown.getLayoutParams();
        params.width = longSize;
        params.height = shortSize;
        params.bottomMargin = margin;
        btn_voldown.setLayoutParams(params);

        // OK键，上下左右键尺寸：
        ImageButton btn_ok = (ImageButton) rootView.findViewById(R.id.menu_ok);
        ImageButton btn_up = (ImageButton) rootView.findViewById(R.id.menu_up);
        ImageButton btn_down = (ImageButton) rootView.findViewById(R.id.menu_down);
        ImageButton btn_left = (ImageButton) rootView.findViewById(R.id.menu_left);
        ImageButton btn_right = (ImageButton) rootView.findViewById(R.id.menu_right);

        // The center key takes a third of remoteWidth, or a third of baseWidth if that is smaller.
        // For example, a centerWidth of 270 gives unitSize 4, shortSize 225 and longSize 630.
        float centerWidth = remoteWidth / 3.0f;
        if (baseWidth < remoteWidth)
            centerWidth = baseWidth / 3.0f;
        float unitSize = centerWidth / 67.5f;
        shortSize = (int) (unitSize * 56.25f);
        longSize = (int) (unitSize * 157.5f);

        params = (RelativeLayout.LayoutParams) btn_ok.getLayoutParams();
        params.width = (int)centerWidth;
        params.height = (int)centerWidth;
        btn_ok.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) btn_up.getLayoutParams();
        // The up and down arrows are wide and short, while the left and right arrows swap these
        // sizes to be tall and narrow.
        params.height = shortSize;
        params.width = longSize;
        btn_up.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) btn_down.getLayoutParams();
        params.height = shortSize;
        params.width = longSize;
        btn_down.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) btn_left.getLayoutParams();
        params.height = longSize;
        params.width = shortSize;
        btn_left.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) btn_right.getLayoutParams();
        params.height = longSize;
        params.width = shortSize;
        btn_right.setLayoutParams(params);
    }
}
