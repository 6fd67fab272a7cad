/*
 * Adapts BaseGestureDetector to AbsListView touches: handleTouch and interceptTouch forward
 * non-null lists to the base dispatch and intercept logic. onDown and onLongPress map touch points
 * to adapter positions. onDown reports each newly touched visible child through
 * onChildItemTouched, and onLongPress looks up the item at lastX, lastY through the ItemProvider.
 * That means setItemProvider must be called before a long press lands on a valid position.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class ListGestureHandler extends BaseGestureDetector implements ListViewTouchHandler.TouchListener {

	public void setItemProvider(ItemProvider itemProvider) {
		this.itemProvider = itemProvider;
	}

	@Override
	/**
	 * 遍历所有监听器对Touch事件继续处理
	 * @param listView   　ListView
	 * @param ev  　Touch事件
	 */
	public void handleTouch(AbsListView listView, MotionEvent ev) {
		if (listView != null) {
			super.dispatchToListeners(listView, ev);
		} else {
			return;
		}
	}

	@Override
	public void onLongPress(ViewGroup listView) {
		if (listView instanceof AbsListView) {
			AbsListView absListView = (AbsListView) listView;
			if (absListView != null) {
				int position = absListView.pointToPosition(lastX,lastY);
				if (position != AbsListView.INVALID_POSITION) {
					currentItem = itemProvider.getItem(position);
				}
			} else {
				return;
			}
		} else {
			return;
		}
	}

	@Override
	public boolean interceptTouch(AbsListView listView, MotionEvent ev) {
		if (listView != null) {
			return super.shouldInterceptTouch(listView, ev);
		} else {
			return false;
		}
	}

	@Override
	public void onDown(ViewGroup listView, float x, float y, boolean idle) {
		if (listView instanceof AbsListView) {
			AbsListView absListView = (AbsListView)listView;
			if (absListView != null) {
				final int position = absListView.pointToPosition((int)x,(int)y);
				if (position != AbsListView.INVALID_POSITION) {
					// A repeated down on the same position is ignored, so onChildItemTouched fires
					// only when the position changes.
					if (position == lastPosition){
						return;
					}
					lastPosition = position;
					// getChildAt indexes visible children only, so the adapter position is offset
					// by the first visible one; position 12 with first visible 10 gives child 2.
					final View child = absListView.getChildAt(position - absListView.getFirstVisiblePosition());
					if (null == child) {
						return;
					}
					onChildItemTouched(child, position, idle);
				}
			} else {
				return;
			}
		} else {
			return;
		}
	}
}
