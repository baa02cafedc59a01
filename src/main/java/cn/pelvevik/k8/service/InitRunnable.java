/*
 * Applies the stored input mode on a worker thread started by setMode. It sets the Z-Wave group
 * first, then the dispatcher's input mode. It waits 1.5 seconds before posting 101 with arg1 1 to
 * the UI handler.
 */
package cn.pelvevik.k8.service;

final class InitRunnable implements Runnable {

    InitRunnable(DeviceController controller) {
        this.controller = controller;
    }
    
    private DeviceController controller;
    
    @Override
    public final void run() {
        controller.zwave.applyGroup(controller.dispatcher.inputController.mode);
        controller.dispatcher.inputController.applyMode(controller.dispatcher.inputController.mode);
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        controller.uiHandler.obtainMessage(101, 1, 0).sendToTarget();
    }
}
