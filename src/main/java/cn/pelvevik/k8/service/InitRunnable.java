package cn.pelvevik.k8.service;

final class InitRunnable implements Runnable {

    InitRunnable(DeviceController controller) {
        this.controller = controller;
    }
    
    private DeviceController controller;
    
    @Override
    public final void run() {
        controller.protocol.applyGroup(controller.session.inputController.mode);
        controller.session.inputController.applyMode(controller.session.inputController.mode);
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        controller.uiHandler.obtainMessage(101, 1, 0).sendToTarget();
    }
}
