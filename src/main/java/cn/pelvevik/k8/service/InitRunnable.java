package cn.pelvevik.k8.service;

final class InitRunnable implements Runnable {

    InitRunnable(DeviceController controller) {
        this.controller = controller;
    }
    
    private DeviceController controller;
    
    @Override
    public final void run() {
        controller.protocol.applyGroup(controller.session.status.mode);
        controller.session.status.applyMode(controller.session.status.mode);
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        controller.uiHandler.obtainMessage(101, 1, 0).sendToTarget();
    }
}
