/*
 * A FrameLayout that lets the user drag its content child down past its top or up past its bottom
 * to trigger a refresh. It adds a header at index 0 and a footer at index 1, so the content
 * declared in XML becomes child 2. onInterceptTouchEvent claims a move when a ListView or GridView
 * child sits at its top or bottom edge. onTouchEvent then moves the header or footer and the
 * content by a damped distance, and on release asks setOnPullToFreshListener to fire the listener
 * when the distance passed the header or footer height. The icon keeps spinning until
 * completeRefresh resets the layout.
 */
package com.alvatix.utils.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.rebate.R;

public class PullToFreshView extends FrameLayout {
	private View childView;
	private View headView, footView;
	private float move_y;
	/**
	 * -1 means no previous y, so the next move only records its position without adding to
	 * distance.
	 */
	private float down_y = -1;
	/**
	 * Original bounds of the content, header and footer, captured on the first move; every reset
	 * lays the views back to these.
	 */
	private Rect rect;
	private Rect headRect, footRect;
	private Handler handler;
	/**
	 * Measured height of this view, the scale used for damping in caculateDelt.
	 */
	private int screenHeight;
	/**
	 * flag is 0 when idle, otherwise DRAG_HEAD or DRAG_FOOT; once set, a drag in the other
	 * direction is passed to the superclass until flag is reset.
	 */
	private int flag, delt;
	private final int DRAG_HEAD = 1;// 下拉刷新执行时
	private final int DRAG_FOOT = 2;
	private Holder headHodler, footHodler;
	private LayoutInflater inflater;
	private OnPullToFreshListener onPullToFreshListener;
	private boolean isRefresh;
	private int headHeight, footHeight;
	private Animation anim;
	/**
	 * Accumulated damped offset of the content: positive when pulled down toward the header,
	 * negative when pulled up toward the footer.
	 */
	private int distance;

	@SuppressLint("NewApi")
	public PullToFreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xffe2e2e2);
		isRefresh = false;
		flag = 0;// 未操作
		initHeadFoot();
	}

	@Override
	protected void onFinishInflate() {// xml解析完成
		super.onFinishInflate();

		// The constructor has already added the header and footer, so the count is above 0 here
		// and the XML content child sits at index 2.
		if (getChildCount() > 0) {
			childView = getChildAt(2);
			headView = getChildAt(0);
			footView = getChildAt(1);
			initInstance();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		screenHeight = getMeasuredHeight();
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		// Places the content at its origin shifted by the header or footer height when the pull
		// passed that threshold, or back at its origin otherwise, and restores the header and
		// footer to their original bounds.
		case MotionEvent.ACTION_UP:
			if (rect != null) {
				if (distance > headHeight) {
					childView.layout(rect.left, rect.top + headHeight, rect.right, rect.bottom
							+ headHeight);
				} else if (distance < -footHeight) {
					childView.layout(rect.left, rect.top - footHeight, rect.right, rect.bottom
							- footHeight);
				} else {
					childView.layout(rect.left, rect.top, rect.right, rect.bottom);
				}
				headView.layout(headRect.left, headRect.top, headRect.right,
						headRect.bottom);
				footView.layout(footRect.left, footRect.top, footRect.right,
						footRect.bottom);
				if (onPullToFreshListener != null) {
					// Setting the same listener again runs the threshold check that fires the
					// refresh.
					setOnPullToFreshListener(onPullToFreshListener);
				} else {
					this.flag = 0;
					headView.setVisibility(View.INVISIBLE);
					footView.setVisibility(View.INVISIBLE);
					childView.layout(rect.left, rect.top, rect.right, rect.bottom);
				}
				// Reset so the next gesture starts from zero and its first move only records its
				// y.
				distance = 0;
				down_y = -1;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			move_y = event.getY();
			if (down_y != -1) {
				// The raw movement since the last event is damped before it adds to distance; a
				// damped step of 0 drops the event.
				delt = caculateDelt(move_y - down_y);
				if (delt == 0) {
					return true;
				}
				distance += delt;
			} else {
				distance = 0;
			}
			down_y = move_y;
			// The bounds are captured on the first real move, after layout has placed the views,
			// and never cleared.
			if (rect == null) {
				rect = new Rect(childView.getLeft(), childView.getTop(),
						childView.getRight(), childView.getBottom());
				headRect = new Rect(headView.getLeft(), headView.getTop(),
						headView.getRight(), headView.getBottom());
				footRect = new Rect(footView.getLeft(), footView.getTop(),
						footView.getRight(), footView.getBottom());
				headHeight = headRect.bottom - headRect.top;
				footHeight = footRect.bottom - footRect.top;
			}
			// A drag already marked as a footer pull is handed to the superclass instead of
			// switching to the header.
			if (distance > 0) {// 拉下
				if (this.flag == DRAG_FOOT) {
					return super.onInterceptTouchEvent(event);
				}
				headView.setVisibility(View.VISIBLE);
				this.flag = DRAG_HEAD;
				// The header starts one header height above its original spot and slides down by
				// distance, so it appears above the content as the content moves down.
				headView.layout(headRect.left, headRect.top - headHeight
						+ distance, headRect.right, headRect.bottom
						- headHeight + distance);
				// Once the pull reaches the header height, the label switches to the release
				// prompt; the icon is turned by ten times this step's damped delta.
				if (Math.abs(distance) >= headHeight) {
					headHodler.iv_fresh.setRotation(delt * 10, getResources()
							.getString(R.string.pulltofreshview_letgorefresh));
				} else {
					headHodler.iv_fresh.setRotation(delt * 10, getResources()
							.getString(R.string.pulltofreshview_downrefresh));
				}
			} else {
				if (this.flag == DRAG_HEAD) {
					return super.onInterceptTouchEvent(event);
				}
				footView.setVisibility(View.VISIBLE);
				this.flag = DRAG_FOOT;
				// Mirror of the header case: the footer starts one footer height below its
				// original spot and rises with the negative distance.
				footView.layout(footRect.left, footRect.top + footHeight + distance,
						footRect.right, footRect.bottom + footHeight + distance);
				if (Math.abs(distance) >= footHeight) {
					footHodler.iv_fresh.setRotation(-delt * 10, getResources()
							.getString(R.string.pulltofreshview_letgorefresh));
				} else {
					footHodler.iv_fresh.setRotation(-delt * 10, getResources()
							.getString(R.string.pulltofreshview_uprefresh));
				}
			}
			// The content follows the finger by the same damped distance.
			childView.layout(rect.left, rect.top + distance, rect.right,
					rect.bottom + distance);
			break;
		default:
			break;
		}
		handled = super.onTouchEvent(event);
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// While a refresh runs, the view is disabled; down_y is recorded so the first move in
			// onTouchEvent has a start point.
			if (isRefresh) {
				this.setEnabled(false);
			}
			down_y = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// With no child rows there is no edge to measure, so the event is left to default
			// handling.
			if (childView instanceof ListView) {
				if (((ListView) childView).getChildCount() == 0) {
					return super.onInterceptTouchEvent(ev);
				}
			}
			if (childView instanceof GridView) {
				if (((GridView) childView).getChildCount() == 0) {
					return super.onInterceptTouchEvent(ev);
				}
			}
			// Moving down, intercept only when the first visible row is position 0 and its top is
			// not above the child's top, that is, when the list is scrolled to its start.
			if ((ev.getY() - down_y) > 0) {// 向下运动
				if (childView instanceof ListView) {
					int positon = ((ListView) childView).getFirstVisiblePosition();
					if (positon == 0) {
						if (((ListView) childView).getChildAt(positon).getTop() >= childView
								.getTop()) {
							return true;
						} else
							return super.onInterceptTouchEvent(ev);
					} else
						return super.onInterceptTouchEvent(ev);
				}
				if (childView instanceof GridView) {
					int positon = ((GridView) childView).getFirstVisiblePosition();
					if (positon == 0) {
						if (((GridView) childView).getChildAt(positon).getTop() >= childView
								.getTop()) {
							return true;
						} else
							return super.onInterceptTouchEvent(ev);
					} else
						return super.onInterceptTouchEvent(ev);
				}
			} else {
				// Moving up, intercept only when the last adapter item is visible and its bottom
				// fits within the child. The adapter position becomes a child index by subtracting
				// the first visible position; for example, items 40 to 49 of 50 give index 9.
				if (childView instanceof ListView) {
					int positon = ((ListView) childView).getLastVisiblePosition();
					if (positon == ((ListView) childView).getCount() - 1) {
						if (((ListView) childView).getChildAt(
								positon - ((ListView) childView).getFirstVisiblePosition()).getBottom() <= childView
								.getBottom()) {
							return true;
						} else
							return super.onInterceptTouchEvent(ev);
					} else
						return super.onInterceptTouchEvent(ev);
				}

				if (childView instanceof GridView) {
					int positon = ((GridView) childView).getLastVisiblePosition();
					if (positon == ((GridView) childView).getCount() - 1) {
						if (((GridView) childView).getChildAt(
								positon - ((GridView) childView).getFirstVisiblePosition()).getBottom() <= childView
								.getBottom()) {
							return true;
						} else
							return super.onInterceptTouchEvent(ev);
					} else
						return super.onInterceptTouchEvent(ev);
				}

			}
			// Keeps down_y at the latest position while the child still scrolls, so the pull
			// distance starts from where the edge was reached.
			down_y = ev.getY();
			break;

		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@SuppressLint("NewApi")
	private void initHeadFoot() {
		inflater = LayoutInflater.from(getContext());
		headView = inflater.inflate(R.layout.pull_to_fresh_head, null);
		footView = inflater.inflate(R.layout.pull_to_fresh_foot, null);

		FrameLayout.LayoutParams paramshead = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.TOP);
		headView.setLayoutParams(paramshead);
		headView.setVisibility(View.INVISIBLE);
		addView(headView, 0);

		FrameLayout.LayoutParams paramsfoot = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		footView.setLayoutParams(paramsfoot);
		footView.setVisibility(View.INVISIBLE);
		addView(footView, 1);
		handler = new Handler();
		runnable = new MyRunnable();
	}

	/**
	 * The header and footer layouts must contain these ids; both show the app name.
	 */
	private void initInstance() {
		headHodler = new Holder();
		footHodler = new Holder();
		headHodler.tv_appname = (TextView) headView.findViewById(R.id.tv_appname_head);
		headHodler.iv_fresh = (RotateImageView) headView.findViewById(R.id.iv_headfresh);
		headHodler.tv_appname.setText(getResources().getString(R.string.app_name));
		footHodler.tv_appname = (TextView) footView.findViewById(R.id.tv_appname_foot);
		footHodler.iv_fresh = (RotateImageView) footView.findViewById(R.id.iv_footfresh);
		footHodler.tv_appname.setText(getResources().getString(R.string.app_name));
	}

	/**
	 * Shrinks a step by the cube of the unused fraction of the view height. With screenHeight 1000
	 * and distance 200, a 10-pixel move gives 10 * 0.8^3 = 5.12, truncated to 5, so pulling gets
	 * harder the further it goes.
	 */
	private int caculateDelt(float delt) {
		int num = (int) (delt * Math.pow((1 - ((float) Math.abs(distance) / screenHeight)), 3));
		return num;
	}

	private class Holder {
		TextView tv_appname;
		RotateImageView iv_fresh;
	}

	// 刷新事件接口
	public interface OnPullToFreshListener {
		void onHeadFresh();

		void onFootFresh();
	}

	private MyRunnable runnable;

	/**
	 * Besides storing the listener, it checks the current distance. Past the header height it
	 * fires onHeadFresh, and past minus the footer height it fires onFootFresh; each fires once
	 * until completeRefresh clears isRefresh and starts the spin loop. Otherwise, when idle, it
	 * hides the header and footer, which is all it does when called at setup with distance 0.
	 */
	public void setOnPullToFreshListener(OnPullToFreshListener onPullToFreshListener) {
		this.onPullToFreshListener = onPullToFreshListener;
		if (distance > headHeight && !isRefresh) {
			isRefresh = true;
			onPullToFreshListener.onHeadFresh();
			handler.postDelayed(runnable, 0);
		} else if (distance < -footHeight && !isRefresh) {
			isRefresh = true;
			onPullToFreshListener.onFootFresh();
			handler.postDelayed(runnable, 0);
		} else if (!isRefresh) {
			this.flag = 0;
			isRefresh = false;
			headView.setVisibility(View.INVISIBLE);
			footView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Re-posts itself every 50 ms while flag marks a head or foot pull, turning the matching icon
	 * by 35 with the refreshing label. It stops once flag is 0 or completeRefresh removes it.
	 */
	private class MyRunnable implements Runnable {
		@Override
		public void run() {
			if (flag == DRAG_HEAD) {
				headHodler.iv_fresh.setRotation(35, getResources().getString(R.string.pulltofreshview_refreshing));
				handler.postDelayed(runnable, 50);
			} else if (flag == DRAG_FOOT) {
				footHodler.iv_fresh.setRotation(35, getResources().getString(R.string.pulltofreshview_refreshing));
				handler.postDelayed(runnable, 50);
			}
		}

	}

	/**
	 * Does nothing unless a listener is set. With a listener, it stops the spin, moves the content
	 * back to its original bounds, hides the header and footer and re-enables the view that was
	 * disabled at touch down.
	 */
	public void completeRefresh() {
		if (onPullToFreshListener != null) {
			this.flag = 0;
			isRefresh = false;
			handler.removeCallbacks(runnable);
			if (rect != null) {
				childView.layout(rect.left, rect.top, rect.right, rect.bottom);
			}
			headView.setVisibility(View.INVISIBLE);
			footView.setVisibility(View.INVISIBLE);
			setEnabled(true);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes pending spins so the handler stops re-posting after the view is detached.
		handler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}
	
	public boolean isRefreshing() {
		return isRefresh;
	}
}
