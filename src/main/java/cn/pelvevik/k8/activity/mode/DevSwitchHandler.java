/*
 * Turns any message into the device screen's result: arg1 becomes the id extra and arg2 the cmd
 * extra, returned with RESULT_OK before the screen finishes. The message's what value is not
 * checked.
 */
package cn.pelvevik.k8.activity.mode;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class DevSwitchHandler extends Handler 
{
	private AddModeItemDevSwitchActivity activity = null;
	
    DevSwitchHandler(AddModeItemDevSwitchActivity activity)
    {
    	this.activity = activity;
    }
    
	@Override  
    public final void handleMessage(Message msg) {  
		Intent intent = new Intent();
		intent.putExtra("id", msg.arg1);
		intent.putExtra("cmd", msg.arg2);
		Log.e("AddModeItemActivity", "id:"+msg.arg1+" cmd:"+msg.arg2);
		activity.setResult(Activity.RESULT_OK,intent);
		activity.finish();
        super.handleMessage(msg);  
    }
}
