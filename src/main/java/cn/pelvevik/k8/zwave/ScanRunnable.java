/*
 * Runs queryNodes without the typeB filter, then posts message 13 once the sweep returns.
 */
package cn.pelvevik.k8.zwave;

final class ScanRunnable implements Runnable {
    private ZwaveController controller;
    ScanRunnable(ZwaveController in_controller) {
        this.controller = in_controller;
    }
    @Override
    public final void run() {
        controller.queryNodes(false);
        controller.handler.obtainMessage(13, 0, 0).sendToTarget();
    }
}
