/*
 * Shows remote-control key pages in four tabs and returns the first key given to sendCommand as a
 * mode step. Implementing RemoteSender gives the activity that sendCommand entry. Its keycode and
 * keyvalue go back with RESULT_OK as the id and cmd extras, the same shape the other step pickers
 * return. Both the gotoback button and the title bar's back view finish with no result, and a
 * placeholder view is shown when the controller reports no nodes.
 */
package cn.pelvevik.k8.activity.mode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pelvevik.control.MyApp;
import cn.pelvevik.control.R;
import cn.pelvevik.control.TabPagerAdapter;
import cn.pelvevik.k8.remote.RemoteFragment;
import cn.pelvevik.k8.remote.RemoteOtherFragment;
import cn.pelvevik.k8.remote.RemoteSender;
import cn.pelvevik.k8.remote.RemoteStbFragment;
import cn.pelvevik.k8.remote.RemoteTvFragment;

import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

public class AddModeItemRemoteActivity extends FragmentActivity implements View.OnClickListener,RemoteSender{
	
	private TabPagerAdapter pagerAdapter;
    private ViewPager pager;
    private TabPageIndicator tabIndicator;
    private LayoutInflater inflater;
    private View rootView;
    
	/**
	 * Shared by both close controls; any click ends the screen without a result.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        inflater = LayoutInflater.from(this);
        // Inflated by hand so the header views can be looked up on rootView. The pager and tab
        // indicator are found through the activity, which sees the same hierarchy after
        // setContentView.
        rootView = inflater.inflate(R.layout.add_mode_item_remote,null);
        
        setContentView(rootView);
        
        Button gotoBack = (Button) rootView.findViewById(R.id.gotoback);
        gotoBack.setOnClickListener(this);
        
        View view_nodevice = rootView.findViewById(R.id.view_nodevice);
        
        MyApp mMyApp = (MyApp)getApplication();
        if (mMyApp.controller.zwave.nodeCount == 0)
		{
        	view_nodevice.setVisibility(View.VISIBLE);
		}
		else
		{
			view_nodevice.setVisibility(View.GONE);
		}
        
        // Each tab's fragment gets the same bRemoteMode value, false, in its arguments; tab order
        // follows the order of the addTab calls.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        RemoteTvFragment tvFragment = new RemoteTvFragment();
        Bundle tvArgs = new Bundle();
        tvArgs.putBoolean("bRemoteMode", false);
        tvFragment.setArguments(tvArgs);
		pagerAdapter.addTab("电视", tvFragment);
        RemoteStbFragment stbFragment = new RemoteStbFragment();
        Bundle stbArgs = new Bundle();
        stbArgs.putBoolean("bRemoteMode", false);
        stbFragment.setArguments(stbArgs);
		pagerAdapter.addTab("机顶盒", stbFragment);
        RemoteFragment discFragment = new RemoteFragment();
        Bundle discArgs = new Bundle();
        discArgs.putBoolean("bRemoteMode", false);
        discFragment.setArguments(discArgs);
		pagerAdapter.addTab("碟机", discFragment);
        RemoteOtherFragment otherFragment = new RemoteOtherFragment();
        Bundle otherArgs = new Bundle();
        otherArgs.putBoolean("bRemoteMode", false);
        otherFragment.setArguments(otherArgs);
		pagerAdapter.addTab("其他", otherFragment);
		
		TextView backButton = (TextView) rootView.findViewById(R.id.back);
	    backButton.setOnClickListener(this);
	    
	    TextView title = (TextView) rootView.findViewById(R.id.title);
	    title.setText("选择要发射的遥控键");
	    
	    pager = (ViewPager) findViewById(R.id.pager);
	    // The adapter has to be set before setViewPager below, since the indicator builds its tabs
	    // from the pager's adapter and refuses a pager without one.
	    pager.setAdapter(pagerAdapter);
	    
	    tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        tabIndicator.setViewPager(pager);
        
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("AddModeItemRemoteActivity");
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("AddModeItemRemoteActivity");
	    MobclickAgent.onResume(this);
	}

	@Override
	public final void sendCommand(int keycode, int keyvalue) {
		Intent intent = new Intent();
		intent.putExtra("id", keycode);
		intent.putExtra("cmd", keyvalue);
		setResult(Activity.RESULT_OK,intent);
		finish();
	}
}
