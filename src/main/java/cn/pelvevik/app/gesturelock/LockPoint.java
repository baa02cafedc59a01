/*
 * Holds one grid dot's center, hit radius, grid index and whether the current gesture has touched
 * it; GestureLockView fills it in during layout.
 */
package cn.pelvevik.app.gesturelock;

/**
 * 九宫格每个点申明
 * 
 *
 */
public final class LockPoint {
	private int x;
	private int y;
	private float radius;
	private Integer index;
	private boolean selected;
	
	public final int getX() {
		return x;
	}
	
	public final void setRadius(float radius) {
		this.radius = radius;
	}
	
	public final void setX(int x) {
		this.x = x;
	}
	
	public final void setIndex(Integer index) {
		this.index = index;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	/**
	 * A hit needs the distance from the center to be strictly below the radius. With center (100,
	 * 100) and radius 50, the point (130, 140) lies exactly 50 away and misses.
	 */
	public final boolean isHit(int x, int y) {
		double distance = Math.sqrt((x - this.x) * (x - this.x) + (y - this.y) * (y - this.y));
		return distance < radius;
	}

	public final int getY() {
		return y;
	}

	public final void setY(int y) {
		this.y = y;
	}
	
	public final float getRadius() {
		return radius;
	}

	public final Integer getIndex() {
		return index;
	}

	public final boolean isSelected() {
		return selected;
	}
}
