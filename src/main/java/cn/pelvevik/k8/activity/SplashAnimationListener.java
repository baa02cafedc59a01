/*
 * When the splash animation ends, opens FeatureActivity if AppSettings.firstHelp is set and
 * ControlCenterActivity otherwise, with a left-push transition. It then finishes the splash screen
 * so Back does not return to it.
 */
package cn.pelvevik.k8.activity;

import android.content.Intent;
import android.view.animation.Animation;

import cn.pelvevik.control.AppSettings;
import cn.pelvevik.control.ControlCenterActivity;
import cn.pelvevik.control.R;
import cn.pelvevik.k8.help.FeatureActivity;

final class SplashAnimationListener implements Animation.AnimationListener {

	private SplashActivity splashActivity = null;
    
    @Override
    public final void onAnimationEnd(Animation animation)
    {
    	if(AppSettings.firstHelp)
    	{
    		splashActivity.startActivity(new Intent(splashActivity, FeatureActivity.class));
    	}
    	else
    	{
    		splashActivity.startActivity(new Intent(splashActivity, ControlCenterActivity.class));
    	}
    	// overridePendingTransition has to follow startActivity to apply to that launch.
    	splashActivity.overridePendingTransition(R.anim.c_push_left_in, R.anim.c_push_left_out);
    	splashActivity.finish();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) 
    {
    	
    }

    @Override
    public final void onAnimationStart(Animation animation) 
    {
    	
    }

    
    SplashAnimationListener(SplashActivity activity)
    {
    	this.splashActivity = activity;
    }
    	
}
