/*
 * Applies the scene chosen by controller.sceneIndex and, once applyScene returns, posts message
 * 101 with arg1 1.
 */
package cn.pelvevik.k8.zwave;

final class ApplyRunnable implements Runnable {
    private ZwaveController controller;
    ApplyRunnable(ZwaveController in_controller) {
        this.controller = in_controller;
    }
    @Override
    public final void run() {
        controller.applyScene(controller.sceneIndex);
        controller.handler.obtainMessage(101, 1, 0).sendToTarget();
    }
}
