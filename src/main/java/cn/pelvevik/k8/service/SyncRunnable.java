/*
 * Started by CommThread on a new thread once the link reports connected. It updates the input
 * controller, syncs all Z-Wave data, then posts 4 to the UI handler, which ServiceHandler logs as
 * the end of sync.
 */
package cn.pelvevik.k8.service;

final class SyncRunnable implements Runnable {

    SyncRunnable(DeviceController controller) {
        this.controller = controller;
    }

    private DeviceController controller;

    @Override
    public final void run() {
        controller.dispatcher.inputController.update();
        controller.zwave.syncAll();
        // 发送消息更新UI
        controller.uiHandler.obtainMessage(4, 0, 0).sendToTarget();
    }
}
