/*
 * A looper thread that handles Bluetooth link messages for a DeviceController. For a what of 1,
 * arg1 is a connection state: 3 starts a sync on a new thread and tells the UI 6, and 0 resets the
 * controller and tells the UI 5. For what 2, received bytes go to the controller's parser on this
 * thread. What 3 logs written bytes, and what 4 stores the device name.
 */
package cn.pelvevik.k8.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

final class CommThread extends HandlerThread implements Handler.Callback {
    
    private DeviceController controller;
    
    /**
     * Constructs a HandlerThread.
     * 
     * @param name
     *            the thread's name
     */
    public CommThread(DeviceController controller, String name) {
        super(name);
        this.controller = controller;
    }

    /**
     * Returns true for every message, so the Handler does not fall back to its own handleMessage.
     */
    public boolean handleMessage(Message msg) {      
        switch (msg.what) {
        case 1:
            switch (msg.arg1) {
            case 3:
                Log.i("KControlCenter", "Already connected!");
                controller.uiHandler.obtainMessage(6).sendToTarget();
        		// Runs on a separate thread so this looper stays free to deliver incoming bytes
        		// during the sync.
        		new Thread(controller.syncTask).start();
                break;
            case 2:
                Log.i("KControlCenter", "STATE_CONNECTING");
                break;
            case 0:
                Log.i("KControlCenter", "Already disconnected!");
                controller.resetState();
                controller.uiHandler.obtainMessage(5).sendToTarget();
                break;
            }
            break;
        case 3:
            byte[] writeBuf = (byte[]) msg.obj;
            Log.i("KControlCenter", "MESSAGE_WRITE: " + android.support.v4.c.Util.toHex(writeBuf));
            break;
        // arg1 is the byte count and must fit the controller's 256-byte readBuffer. Parsing
        // happens here on the comm looper.
        case 2:
            // 复制接收到的数据并解析
            System.arraycopy((byte[])msg.obj, 0, controller.readBuffer, 0, msg.arg1);

            controller.onDataReceived(controller.readBuffer, msg.arg1);

            break;
        case 4:
            controller.deviceName = msg.getData().getString("device_name");
            Log.i("KControlCenter", "MESSAGE_DEVICE_NAME: " + controller.deviceName);
            break;
        }        
        return true;
    }
}
