/*
 * Handler for the splash screen that acts on no message: every message goes straight to the base
 * class.
 */
package cn.pelvevik.k8.activity;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
	SplashHandler(SplashActivity splashActivity) {
    }
    
	@Override  
    public final void handleMessage(Message msg) {  
        switch (msg.what) {  
	        default:  
	            break;  
        }  
        super.handleMessage(msg);  
    }
}
