/*
 * Clears the finished gesture 500 ms after release: it deselects every dot, empties the index list
 * and path, reopens input and requests a redraw.
 */
package cn.pelvevik.app.gesturelock;

final class ResetViewTask implements Runnable {
	private GestureLockView view;

	ResetViewTask(GestureLockView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.lastY = 0;
		view.lastX = 0;
		for (int i = 0; i < view.dots.length; ++i) {
			view.dots[i].setSelected(false);
		}
		view.selected.clear();
		view.path.reset();
		view.touching = true;
		view.postInvalidate();
	}
}
