/*
 * Runs on a worker thread started by DeviceController.connect. It calls the dispatcher's readAll,
 * then marks the controller connected, clears connecting, and posts message 12 to the UI handler.
 */
package cn.pelvevik.k8.service;

final class ConnectRunnable implements Runnable {

    ConnectRunnable(DeviceController controller) {
        this.controller = controller;
    }
    
    private DeviceController controller;
    
    @Override
    public final void run() {
        controller.dispatcher.readAll();  

        controller.connected = true; 
        controller.connecting = false;
        // 发送消息更新UI
        controller.uiHandler.obtainMessage(12, 0, 0).sendToTarget();
    }
}
