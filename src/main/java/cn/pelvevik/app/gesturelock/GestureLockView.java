/*
 * Draws a 3 by 3 grid of dots and records a gesture as the indices of the dots the finger passes
 * over. onLayout builds the dots once from the width, and onDraw paints the dots and the
 * connecting line. onTouchEvent selects dots; on release it turns them into a digit string, checks
 * or stores it, and hands it to the PasswordChecker. The touching flag gates input: it falls on
 * release, and ResetViewTask raises it again 500 ms later after clearing the selection, so red
 * error drawing shows only in that gap.
 */
package cn.pelvevik.app.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码控件
 * 
 * 
 */
public class GestureLockView extends View {
	/**
	 * Rebuilt on every draw from the selected indices; ResetViewTask also clears it.
	 */
	Path path = new Path();
	private Paint strokePaint;
	private Paint thickStrokePaint;
	private Paint pathPaint;
	private Paint fillPaint;
	private Paint outlinePaint;
	/**
	 * Dot indices (Integer) in the order first touched, each held at most once; they are joined to
	 * form the gesture string.
	 */
	List selected = new ArrayList();
	/**
	 * Null until the first layout with a positive width; onDraw and onTouchEvent index into it
	 * without a check.
	 */
	LockPoint[] dots;

	/**
	 * Result of the last finished gesture; while touching is false and this is false, onDraw uses
	 * the error colors.
	 */
	private boolean verified;

	private PasswordChecker listener;
	/**
	 * Last finger position, used as the loose end of the line while a gesture is in progress.
	 */
	int lastX;
	int lastY;
	
	/**
	 * The gesture to compare against in verify mode; in setup mode each finished gesture
	 * overwrites it.
	 */
	private String password = "";
	boolean touching = true;
	/**
	 * Setup mode accepts any non-empty gesture as correct; ResetHandler can turn it on later to
	 * change the gesture.
	 */
	public boolean setupMode = true;
	
	private final int dotNormalColor = Color.rgb(108,119,138);
	private final int dotSelectedColor =  Color.rgb(21, 54, 103);
	private final int highlightColor = Color.rgb(2, 210, 255);
	private final int dimColor = Color.rgb(100,100,100);
	private final int pathColor = Color.argb(127, 2, 210, 255);
	private final int errorPathColor = Color.argb(127, 255, 0, 0);
	private final int errorColor = Color.rgb(255, 0, 0);
		
	public GestureLockView(Context context) {
		super(context);
		initPaints();
	}

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public GestureLockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}
	
	private void initPaints() {
		
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(5);
		strokePaint.setStyle(Style.STROKE);
		
		thickStrokePaint = new Paint();
		thickStrokePaint.setAntiAlias(true);
		thickStrokePaint.setStrokeWidth(10);
		thickStrokePaint.setStyle(Style.STROKE);
		
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Style.FILL);

		pathPaint = new Paint();
		pathPaint.setAntiAlias(true);
		pathPaint.setStyle(Style.STROKE);
		pathPaint.setStrokeWidth(25);
		
		outlinePaint = new Paint();
		outlinePaint.setAntiAlias(true);
		outlinePaint.setStyle(Style.STROKE);
		outlinePaint.setStrokeWidth(3);
	}
	
	private void drawDot(LockPoint lockPoint, Canvas canvas) {
		// Inner dot at two thirds of the ring radius, in whatever color fillPaint holds at the
		// time.
		canvas.drawCircle(lockPoint.getX(), lockPoint.getY(), lockPoint.getRadius() / 1.5f, fillPaint);		
	}
	
	public final void setOnGestureListener(PasswordChecker listener) {
		this.listener = listener;
	};
	
	public final void setPassword(String password) {
		this.password = password;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	
		// Paint colors are set per dot before drawing. In the error state strokePaint keeps its
		// last color, so unselected rings look as they did before.
		for(int i = 0; i < dots.length; i++) {
			if (!touching && !verified) {
				thickStrokePaint.setColor(errorPathColor);
				fillPaint.setColor(errorColor);
				pathPaint.setColor(errorPathColor);
			} else {
				if(dots[i].isSelected()) {
					thickStrokePaint.setColor(dotSelectedColor);
					fillPaint.setColor(highlightColor);
					pathPaint.setColor(pathColor);
				} else {
					strokePaint.setColor(dotNormalColor);
					fillPaint.setColor(highlightColor);
					pathPaint.setColor(pathColor);
				} 
			}

			// This overrides the fill chosen above: selected dots are red in the error state and
			// highlighted otherwise, and unselected ones are always dim.
			if(dots[i].isSelected()) {
				if (!touching && !verified) {
					fillPaint.setColor(errorColor);
				} else {
					fillPaint.setColor(highlightColor);
				}
				
				canvas.drawCircle(dots[i].getX(), dots[i].getY(), dots[i].getRadius(), thickStrokePaint);
				drawDot(dots[i], canvas);
			} else {
				fillPaint.setColor(dimColor);
				canvas.drawCircle(dots[i].getX(), dots[i].getY(), dots[i].getRadius(), strokePaint);
				drawDot(dots[i], canvas);
			}
		}
		
		path.reset();
	
		if(selected.size() > 0) {
		
			// Joins the selected dots in touch order; for example, indices 0, 4 and 8 give a
			// diagonal from top left to bottom right.
			for(int i = 0; i < selected.size(); i++) {
				int selectIndex = (Integer) selected.get(i);
				
				float pointX = dots[selectIndex].getX();
				float pointY = dots[selectIndex].getY();
				if(i == 0) {
					path.moveTo(pointX, pointY);
				} else {
					path.lineTo(pointX, pointY);
				}
			}
		
			// While the finger is down the line trails to its position; after release it ends on
			// the last dot as a zero-length segment.
			if(touching) {
				path.lineTo(lastX, lastY);
			} else {
				path.lineTo(dots[(Integer) selected.get(selected.size()-1)].getX(),
						dots[(Integer) selected.get(selected.size()-1)].getY());
			}
		
			canvas.drawPath(path, pathPaint);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		if(dots == null) {
			// Width 600 gives radius 100, so centers sit at 100, 300 and 500 on each axis with a
			// ring radius of 50. Index is row * 3 + column, so row 1, column 2 is 5. Height is not
			// read here, because onMeasure sizes it from the width's spec.
			final int radius = getWidth() / 6;
			if(radius > 0) {
				dots = new LockPoint[9];
				for(int i = 0; i < 3; i ++) {
					for(int j = 0; j < 3; j ++ ) {
						
						LockPoint lockPoint = new LockPoint();
						lockPoint.setIndex(Integer.valueOf(i * 3 + j));
						lockPoint.setX(radius + ( 2 * j * radius));
						lockPoint.setY(radius + ( 2 * i * radius));
						lockPoint.setRadius(radius * 0.5f);
						dots[i * 3 + j] = lockPoint;
					}
				}
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the width spec twice sizes the height like the width, which the square grid
		// layout relies on.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Once a gesture ends, all touches are ignored until ResetViewTask runs, but they are
		// still consumed by returning true.
		if (touching) {
			switch(event.getAction()) {
			case MotionEvent.ACTION_MOVE:
			// Down and move share this logic: every dot within its hit radius is marked, and its
			// index is appended unless already present. Dots between two sampled positions can be
			// skipped.
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getX();
				lastY = (int) event.getY();
				
				for(int i = 0; i < dots.length; i++) {
					if(dots[i].isHit(lastX, lastY)) {
						dots[i].setSelected(true);
						if(!selected.contains(dots[i].getIndex())) {
							selected.add(dots[i].getIndex());
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				touching = false;
				
				// Indices are concatenated without separators; for example, touching dots 0, 1, 2
				// and 5 gives "0125".
				StringBuffer sb=new StringBuffer();
				for (int i=0; i<selected.size(); i++) {
					sb.append(selected.get(i));
				}
				
				// An empty gesture is not taken as input, but the reset is scheduled either way (on this
				// view's thread, which draws and touches the same dots and path)
				if (!sb.toString().equals("")) {
					// In setup mode any gesture counts as correct and becomes the comparison
					// value; PasswordChecker confirms it by asking twice.
					if (setupMode) {
						verified = true;
						password = sb.toString();
					} else {
						verified = password.equals(sb.toString());
					}
					if (listener != null) {
						listener.handleInput(verified, sb.toString());
					}
				}
				postDelayed(new ResetViewTask(this), 500);
				break;
			}
			invalidate();
		}

		return true;
	}
}
