/*
 * An image view that works as a draggable floating button: it records its screen position on touch
 * down and up and reports start, move and end to a move listener while moving is allowed. A short
 * touch whose position barely changed goes to the base class as a normal click. Any other release
 * is consumed and the pressed state is cleared. Setters let the owner turn moving on or off and
 * store the screen size.
 */
package com.sydelin.platform.floate.window.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.sydelin.platform.floate.window.listener.EfunViewMoveListener;

/**
 * @ClassName: EfunFloatingBtn
 * @Description: float小圆点
 */
public class EfunFloatingBtn extends ImageView {
	private static final String TAG = "EfunFloatingBtn";
	/**
	 * Upper bound in milliseconds between down and up for a release to count as a tap; the
	 * position check below must also pass.
	 */
	private static final int TOUCH_TIME = 200;
	private static final int MOVE_DISTANCE = 10;
	float basex; // 按下时的X坐标
	float basey; // 按下时的Y坐标
	EfunViewMoveListener listener;
	
	boolean move = false;
	int dexX;//运动的距离x
	int dexY = 0;//运动的距离y
	private Context context;
	private boolean allowMove = true;// 允许移动
	private boolean allowScrolling = false;// 允许滚动
	private long starTime;// 开始时间
	private long endTime;// 结束时间

	/**
	 * Screen coordinates of the view's corner, taken on down and up; comparing them shows whether
	 * the listener moved the view during the gesture.
	 */
	int[] startLocal = new int[2];// 开始的位置
	int[] endLocal = new int[2];// 结束的位置
	private boolean endLocalUsed = false;// 是否已取结束的位置


	private int screenWidth = 0;
	private int screenHeight = 0;
	
	public EfunFloatingBtn(Context context) {
		super(context);
		this.context = context;
	}

	public EfunFloatingBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public EfunFloatingBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public synchronized boolean onTouchEvent(android.view.MotionEvent event) {
		boolean result = true;
		final int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			getStarLocal();
			// 设置开始的移动事件
			basex = event.getX();
			basey = event.getY();
			starTime = event.getEventTime();
			endTime = 0;
			if (allowMove) {
				// The listener is called without a null check, so setOnEfunMoveListener must run
				// before any touch while moving is allowed.
				listener.start(this, startLocal[0], startLocal[1]);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// 每两次移动事件处理一次
			if(!allowScrolling) {
				allowScrolling = true;
				break;
			}
			final float movex = event.getX();
			final float movey = event.getY();
			if (allowMove) {
				// The offset is in the view's own coordinates, current point minus the down point;
				// down at (20,30) and now at (35,28) gives (15,-2).
				listener.move(this, (int) (movex - basex),
						(int) (movey - basey));
			}
			allowScrolling = false;
			break;

		case MotionEvent.ACTION_UP:
			endTime = event.getEventTime();
			getEndLocal();
			// 设置结束事件
			if (allowMove) {
				listener.end(this, endLocal[0], endLocal[1]);
			}
			// 移动速度低
			if (Math.abs(endTime - starTime) < TOUCH_TIME) {
				// With density fixed at 2 the threshold is 2 * 5 = 10 pixels per axis, so a
				// release under 200 ms with the view shifted under 10 pixels both ways is passed
				// on as a click.
				int density = 2;
				int leastMoveDP = 5;
				int leastMovePixel = density * leastMoveDP;
				// 几乎没有移动，当作点击处理
				if (Math.abs(endLocal[0] - startLocal[0]) < leastMovePixel
						&& Math.abs(endLocal[1] - startLocal[1]) < leastMovePixel) {
					return super.onTouchEvent(event);
				}
			}
			// The base class saw the press, so its pressed state and pending long press end here.
			cancelLongPress();
			setPressed(false);
			return result;
		default:
			break;
		}
		result = super.onTouchEvent(event);
		return result;
	};

	public void setOnEfunMoveListener(EfunViewMoveListener listener) {
		this.listener = listener;
	}

	public void allowMove(boolean allowMove) {
		this.allowMove = allowMove;
	}

	private void getStarLocal() {
		getLocationOnScreen(startLocal);
	}

	private void getEndLocal() {
		endLocalUsed = true;
		getLocationOnScreen(endLocal);
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}
}
