/*
 * Hosts the gesture lock screen and decides at creation whether the user sets a new gesture or
 * verifies the stored one, based on whether AppSettings.password is empty. It finds the views,
 * then wires the lock view to a PasswordChecker and the forget text to a LongPressListener. Both
 * share one ResetHandler, so either can switch the screen into setup mode. The helpers read and
 * write the package-visible fields directly, so messageText, passwordTip, firstInput, secondInput,
 * touchTimer and lockView.setupMode are the screen's shared state.
 */
package cn.pelvevik.app.gesturelock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cn.pelvevik.control.AppSettings;
import cn.pelvevik.control.R;

import java.util.Timer;

public class GestureActivity extends Activity {
	GestureLockView lockView;
	TextView forgetText;
	TextView exitText;
	
	TextView messageText;
	TextView passwordTip;
	
	Animation shakeAnimation;
	
	/**
	 * True when started with the bChangePs extra. A correct gesture then leads to setup mode
	 * instead of closing, and saving the new gesture does not turn on managerMode.
	 */
	boolean changingPassword = false;
	/**
	 * Gestures entered in setup mode: firstInput stays empty until the first gesture, and
	 * PasswordChecker clears both on a mismatch.
	 */
	String firstInput = "";
	String secondInput = "";
	
	/**
	 * Set by LongPressListener on each press of the forget text, and nulled when the press ends
	 * before it fires.
	 */
	Timer touchTimer = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gestureactivity);
		
		this.getApplication();
		
        changingPassword = getIntent().getBooleanExtra("bChangePs", false);	

        lockView =  (GestureLockView) this.findViewById(R.id.gv);
		messageText = (TextView) this.findViewById(R.id.textview);
		passwordTip = (TextView) this.findViewById(R.id.passwordtip);
		forgetText = (TextView) this.findViewById(R.id.forgetPsText);
		exitText = (TextView) this.findViewById(R.id.exitPsText);
		
		ResetHandler resetHandler = new ResetHandler(this);
		forgetText.setOnTouchListener(new LongPressListener(this, resetHandler));
		exitText.setOnClickListener(new ExitClickListener(this));
		
    	// Shakes horizontally between -10 and 10 pixels at 50 ms per pass. It repeats 10 times
    	// with reversal, so 11 passes take about 550 ms before ShakeAnimationListener clears the
    	// tip.
    	shakeAnimation = new TranslateAnimation(- 10, 10, 0, 0);
		shakeAnimation.setDuration(50);
		shakeAnimation.setRepeatCount(10);
		shakeAnimation.setRepeatMode(Animation.REVERSE);
		shakeAnimation.setAnimationListener(new ShakeAnimationListener(this));
		
		String password = AppSettings.password;
		
		// With no stored gesture the screen starts in setup mode and hides the forget and exit
		// texts; otherwise the lock view gets the stored gesture to compare against.
		if (password.isEmpty()) {
			lockView.setupMode = true;
			messageText.setText("设置手势密码");
			forgetText.setVisibility(View.INVISIBLE);
			exitText.setVisibility(View.INVISIBLE);
		} else {
			messageText.setText("验证手势密码");
			lockView.setupMode = false;
			lockView.setPassword(password);
			forgetText.setVisibility(View.VISIBLE);
			exitText.setVisibility(View.VISIBLE);
		}
	
		lockView.setOnGestureListener(new PasswordChecker(this, resetHandler));
	}
	
}
