/*
 * Runs on the thread that created the service and turns each controller message into a broadcast
 * of the service's intent. The code goes under Msg, with extras that depend on it: toast text for
 * 1, two ints for 100 and 101, and progress for 7.
 */
package cn.pelvevik.k8.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ServiceHandler extends Handler {

    ServiceHandler(KBTService kbtService) {
        super();
        service = kbtService;
    }

    private KBTService service;
    
    @Override
    public final void handleMessage(Message msg) {
        // Extras are never removed from the shared intent. A broadcast can therefore also carry
        // TOAST, ZWAVE or PROGRESS values left by earlier messages, and only Msg is set every
        // time.
        service.broadcastIntent.putExtra("Msg", msg.what);
        switch (msg.what) {
        case 1:{
            String toast = (String)msg.obj;
            service.broadcastIntent.putExtra("TOAST", toast);
            break;
        }
        // Codes 5, 4 and 6 are only logged here, but they are still broadcast with Msg set.
        case 5:{
            Log.v("KBTService", "MESSAGE_DISCONN");
            break;
        }
        case 4:{
            Log.v("KBTService", "MESSAGE_ENDSYN");
            break;
        }
        case 6:{
            Log.v("KBTService", "MESSAGE_CONNECTED");
            break;
        }
        case 100:
        case 101:
            service.broadcastIntent.putExtra("ZWAVE_PARA1", msg.arg1);
            service.broadcastIntent.putExtra("ZWAVE_PARA2", msg.arg2);
            break;
        case 7: {
            Bundle data = msg.getData();
            int progress = data.getInt("progress");
            service.broadcastIntent.putExtra("PROGRESS", progress);
            break;
        }
        default:
            break;
        }

        // A copy, so a later message cannot change this one before it is delivered.
        service.sendBroadcast(new Intent(service.broadcastIntent));
        super.handleMessage(msg);
    }
}
