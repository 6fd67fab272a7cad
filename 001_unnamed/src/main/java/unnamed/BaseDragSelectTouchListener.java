package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * Picks a drag direction from the first move past touchSlop, then starts selecting. While
 * selecting, it auto-scrolls when the finger is in the top or bottom edge bands.
 */
public abstract class BaseDragSelectTouchListener {
public SelectListener selectListener;
  public boolean active;

  // Tells us which direction the touch event is currently going. We use this to know which
  // direction to scroll the list when the touch event moves into the top/bottom bounds.
  public boolean isScrollingUp;
  public boolean isScrollingDown;



  // Keeps track of whether scrolling is disabled
  public boolean scrollDisabled = false;

  public int rangeStart = -1;
  public int rangeEnd = -1;
  public boolean directionDetermined;
  public boolean isDirectionX;
  public boolean isDirectionY;
  // The position of the view which refers to the start of your drag motion.
  public int dragStartIndex;
  public int touchStartX;
  public int touchStartY;

  public BaseDragSelectTouchListener()
  {
    // ListDragSelectTouchListener gets a 40dp side band for slideHorizontally, and every other
    // subclass gets 90dp.
    int size = this instanceof ListDragSelectTouchListener ? 40 : 90;
    this.edgeWidth = DensityUtils.dpToPx(AppContext2.getContext(), size);
    // Half the system touch slop, truncated (16px gives 8), so a direction is settled sooner than
    // a normal scroll would be.
    this.touchSlop = ((int)(1.0F * ViewConfiguration.get(AppContext2.getContext()).getScaledTouchSlop() / 2.0F));
    // Field initializers have already run here. recyclerView and scroller are still null, so
    // stopAutoScroll returns at once.
    reset();
  }

  // Step size to scroll
  public int scrollStep = DensityUtils.dpToPx(AppContext2.getContext(), 5);

  // Size in pixels of the region for generating scroll events
  public int edgeSize = DensityUtils.dpToPx(AppContext2.getContext(), 56);

  public int edgeWidth;
  public int touchSlop;

  // The bounds of the top scroll region
  public int topEdgeStart, topEdgeEnd;

  // The bounds of the bottom scroll region
  public int bottomEdgeStart, bottomEdgeEnd;

  // The scroll delta we should ask the RecyclerView to scroll by
  public int scrollDelta;

  // A factor that tells us how much of the scroll step we should scroll by which ranges
  // from 0 to 1
  public float scrollRatio;

  // The last x, y we processed in onTouchEvent
  public float lastTouchX, lastTouchY;

  public ViewGroup recyclerView;
  public boolean slideActive;
  public boolean isDeselecting;


  /**
   * Stops the auto scrolling
   */
  public final void stopAutoScroll(ViewGroup rv) {
    // Does nothing if the scroller was never created or has already finished.
    if (rv == null || scroller == null || scroller.isFinished()) return;
    rv.removeCallbacks(autoScrollRunnable);
    scroller.abortAnimation();
  }

  public Scroller scroller;

  /**
   * User touch event has resulted in the list scrolling downwards
   *
   * @param event The touch event we just received
   */
  public final void scrollDown(ViewGroup rv, MotionEvent event) {
    lastTouchX = event.getX();
    lastTouchY = event.getY();
    // Past the bottom edge the full scrollStep is used every frame, with no ratio.
    scrollDelta = scrollStep;
    if (!isScrollingDown) {
      isScrollingDown = true;
      startAutoScroll(rv);
    }
  }

  /**
   * The scroller only acts as a timer. Each frame scrolls by scrollDelta, and reposting stops once
   * the scroller finishes or is aborted.
   */
  public Runnable autoScrollRunnable = new Runnable() {
    @Override
    public void run() {
      if (recyclerView == null || scroller == null || !scroller.computeScrollOffset()) {
        return;
      }
      autoScrollBy(recyclerView, scrollDelta);
      ViewPositioner.postOnAnimation(recyclerView, BaseDragSelectTouchListener.this.autoScrollRunnable);
    }
  };

  /**
   * Scrolls the view by the given delta, limited to the scroll step, and updates the
   * selection at the last touch position
   *
   * @param rv          The view to scroll
   * @param scrollDelta The requested scroll distance
   */
  public final void autoScrollBy(ViewGroup rv, int scrollDelta) {
    // We only want to scroll by up to our set scrollStep
    int primaryDelta;
    // Clamps to ±scrollStep. A zero delta stays zero, so the frame scrolls nothing.
    if (scrollDelta > 0) {
      primaryDelta = Math.min(scrollDelta, scrollStep);
    } else {
      primaryDelta = Math.max(scrollDelta, -scrollStep);
    }

    rv.scrollBy(0, primaryDelta);

    // A 0,0 touch point means it was cleared, so selection is not updated. A real touch with x or
    // y exactly 0 is skipped too.
    if (lastTouchX != 0.0f && lastTouchY != 0.0f) {
      updateSelection(rv, lastTouchX, lastTouchY, true);
    }
  }
  public final void selectAtEvent(ViewGroup rv, MotionEvent event) {
    updateSelection(rv, event.getX(), event.getY(), false);
  }
  public abstract void updateSelection(ViewGroup rv, float x, float y, boolean isFromScroll);
  /**
   * User touch event has resulted in them no longer dragging or the app losing focus.
   * Resets the state to start state.
   */
  public final void reset() {
    setActive(false);
    setScrollDisabled(false);
    dragStartIndex = -1;
    isScrollingUp = false;
    isScrollingDown = false;

    lastTouchX = 0.0f;
    lastTouchY = 0.0f;

    stopAutoScroll(recyclerView);
  }

  public final void resetDirection() {
    directionDetermined = false;
    isDirectionX = false;
    isDirectionY = false;
    isDeselecting = false;

    rangeStart = -1;
    rangeEnd = -1;
  }

  public void startDragSelection(int startSelectPos, boolean isSelected) {
    FilesLogger.logDebug("DragSelectTouchBaseListener", "startDragSelection");
    setActive(true);
    dragStartIndex = startSelectPos;
    if ((isSelected) && (selectListener != null)) {
      // Starting on an already selected item makes the whole drag deselect.
      isDeselecting = selectListener.isSelected(dragStartIndex);
    } else {
      isDeselecting = false;
    }
  }

  /**
   * User touch event has resulted in the list scrolling upwards
   *
   * @param event The touch event we just received
   */
  public final void scrollUp(ViewGroup rv, MotionEvent event) {
    lastTouchX = event.getX();
    lastTouchY = event.getY();
    scrollDelta = (-1 * scrollStep);
    if (!isScrollingUp) {
      isScrollingUp = true;
        startAutoScroll(rv);
    }
  }

  /**
   * Start the scroller. We use a scroller here so we know when the animation has completed.
   * When this happens we can check if we need to continue scrolling again (if the user has
   * not let the touch event finish)
   */
  public final void startAutoScroll(ViewGroup rv) {
    if (rv == null) return;
    if (scroller == null) {
      scroller = new Scroller(rv.getContext(), new LinearInterpolator());
    }

    // Only starts when idle, so repeated edge moves don't restart it. 5000px over 100000ms makes
    // the loop last up to 100 seconds. The distance itself is never applied to the view.
    if (scroller.isFinished()) {
      rv.removeCallbacks(autoScrollRunnable);
      int currY = scroller.getCurrY();
      int distance = 5000;
      int duration = 100000;
      scroller.startScroll(0, currY, 0, distance, duration);
      ViewPositioner.postOnAnimation(rv, autoScrollRunnable);
    }
  }

  /**
   * User touch event has resulted in the list scrolling downwards, and we are in
   * the middle of the region that generates scroll step events
   *
   * @param event The touch event we just received
   */
  public final void scrollDownEdge(ViewGroup rv, MotionEvent event, float y) {
    lastTouchX = event.getX();
    lastTouchY = event.getY();
    float diff = bottomEdgeEnd - bottomEdgeStart;
    if (diff != 0) {
      // Goes from 0 at bottomEdgeStart to 1 at bottomEdgeEnd. Example: bands 850–1000 and y=925
      // give 0.5, and with scrollStep 15 the delta is 7. When diff is 0, the previous ratio is
      // reused.
      scrollRatio = (y - bottomEdgeStart) / (float) diff;
    }
    scrollDelta = ((int) ((float) (scrollStep) * scrollRatio));
    if (!isScrollingDown) {
      isScrollingDown = true;
        startAutoScroll(rv);
    }
  }

  /**
   * User touch event has resulted in the list scrolling upwards, and we are in
   * the middle of the region that generates scroll step events
   *
   * @param event The touch event we just received
   */
  public final void scrollUpEdge(ViewGroup rv, MotionEvent event, float y) {
    lastTouchX = event.getX();
    lastTouchY = event.getY();
    float diff = topEdgeEnd - topEdgeStart;
    if (diff != 0) {
      // Goes from 1 at topEdgeStart down to 0 at topEdgeEnd. Example: band 0–150 and y=30 give
      // 0.8, and with step 15 the delta is -12.
      scrollRatio = (diff - (y - topEdgeStart)) / (float) diff;
    }
    // The int cast truncates toward zero, so near the band's inner border the delta can be 0.
    scrollDelta = ((int) ((float) (scrollStep) * scrollRatio * -1.0F));
    if (!isScrollingUp) {
      isScrollingUp = true;
        startAutoScroll(rv);
    }
  }


  public void setScrollDisabled(boolean value)
  {
    scrollDisabled = value;
  }

    public abstract void startSlideSelection(ViewGroup rv);



  public final void slideVertically(ViewGroup rv) {
    slideActive = true;
    startSlideSelection(rv);
    setActive(true);
  }

  /**
   * Marks the single position parentW, deselecting instead when the drag began on a selected item.
   */
  public void selectItem(View view, int parentW, boolean isSelected) {
    if (selectListener == null) {
      log("mSelectListener null");
      return;
    }
    if (isDeselecting) {
      selectListener.selectRange(view, parentW, parentW, false);
    } else {
      selectListener.selectRange(view, parentW, parentW, true);
    }
  }

  public final void slideHorizontally(ViewGroup rv) {
    if (selectListener != null && !selectListener.canSelectScrollY()) {
      log("canSelectScrollY false");
      return;
    }

    // Computed once per gesture, because resetDirection sets both back to -1. In RTL it spans from
    // rv.getLeft() to edgeWidth, otherwise the rightmost edgeWidth pixels.
    if ((rangeStart == -1) || (rangeEnd == -1)) {
      if (CommonUtil.isRtlContext(AppContext2.getContext())) {
        rangeStart = rv.getLeft();
        rangeEnd = (edgeWidth);
      } else {
        rangeStart = (rv.getRight() - edgeWidth);
        rangeEnd = rv.getRight();
      }
    }
    // The touch must start strictly inside the range. Otherwise nothing starts.
    if ((touchStartX > rangeStart) && (touchStartX < rangeEnd)) {
      log("not in slide range: " + rangeStart  + " < " + touchStartX  + " < " + rangeEnd);
      startSlideSelection(rv);
      setActive(true);
    }
  }

  public final void processTouchEvent(ViewGroup rv, MotionEvent event) {
    if (active) {
      log("mIsActive true");
      return;
    }
    if (selectListener == null) {
      log("mSelectListener null");
      return;
    }

    boolean canSelectScrollX = selectListener.canSelectScrollX();
    if (!canSelectScrollX) {
      return;
    }

    int action = event.getActionMasked();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        log("ACTION_DOWN");
        touchStartX = (int) event.getX();
        touchStartY = (int) event.getY();
        resetDirection();
        break;
      case MotionEvent.ACTION_MOVE:
        int curX = (int) event.getX();
        int curY = (int) event.getY();
        processSlideDirection(rv, curX, curY);
        break;
      case MotionEvent.ACTION_UP:
        log("ACTION_UP");
        resetDirection();
        // Zeros mean "no start point", so processSlideDirection adopts the next move position as
        // the start.
        touchStartX = 0;
        touchStartY = 0;
        break;
      default:
    }
  }

  // Verbose logging is disabled
  public final void log(String log)
  {
  }

  public final void processSlideDirection(ViewGroup rv, int curX, int curY) {
    // A real down at exactly 0,0 is treated the same as a missing start.
    if ((touchStartX == 0) && (touchStartY == 0)) {
      FilesLogger.logDebug("DragSelectTouchBaseListener", "processSlideDirection: 0,0");
      isDeselecting = false;
      touchStartX = curX;
      touchStartY = curY;
    }
    int xDiff = Math.abs(curX - touchStartX);
    int yDiff = Math.abs(curY - touchStartY);
    // Uses strict comparisons, so equal x and y travel never decides. Once set, the direction
    // holds until resetDirection.
    if ((!directionDetermined) && (xDiff > yDiff) && (xDiff > touchSlop)){
      directionDetermined = true;
      isDirectionX = true;
      isDirectionY = false;
      FilesLogger.logDebug("DragSelectTouchBaseListener", "startDirectX");
    }
    if ((!directionDetermined) && (xDiff < yDiff) && (yDiff > touchSlop)){
      directionDetermined = true;
      isDirectionX = false;
      isDirectionY = true;
      FilesLogger.logDebug("DragSelectTouchBaseListener", "startDirectY");
    }
    if (!directionDetermined) {
      return;
    }
    if (rv == null) {
      FilesLogger.logDebug("DragSelectTouchBaseListener", "rv null");
      return;
    }
    // Vertical motion only starts inside the side band. Horizontal motion starts selection
    // unconditionally.
    if (isDirectionY) {
      slideHorizontally(rv);
      return;
    }
    if (isDirectionX) {
      slideVertically(rv);
    }
  }

  public boolean interceptTouchEvent(ViewGroup rv, MotionEvent event) {
    // Only finger input is intercepted.
    if (event.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER){
      return false;
    }
    processTouchEvent(rv, event);
    if (!active) {
      return false;
    }
    int action = event.getActionMasked();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_POINTER_DOWN:
        log("reset");
        // A new down, cancel or second pointer ends the drag. This event is still intercepted,
        // because the code below runs even though active is now false.
        reset();
        break;
      case MotionEvent.ACTION_MOVE:
        break;
      case MotionEvent.ACTION_POINTER_UP:
      case MotionEvent.ACTION_UP:
      default:
        break;
    }

    recyclerView = rv;

    // Update the scroll regions for the current view height
    int height = rv.getHeight();
    topEdgeStart = 0;
    topEdgeEnd = (0 + edgeSize);
    // Recomputed from the current height on every intercepted event. If the view is shorter than
    // twice edgeSize the bands overlap, and the top band wins.
    bottomEdgeStart = (0 + height - edgeSize);
    bottomEdgeEnd = (0 + height);

    log("onInterceptTouchEvent");
    return true;
  }

  public void onTouchEvent(ViewGroup rv, MotionEvent event) {
    if (!active) return;

    recyclerView = rv;

    int action = event.getActionMasked();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        log("onTouchEvent ACTION_DOWN");
        break;
      case MotionEvent.ACTION_MOVE:
        if (scrollDisabled) return;

        // While auto-scroll runs, autoScrollBy updates the selection from the stored touch point
        // instead.
        if ((!isScrollingUp) &&
          (!isScrollingDown) &&
          (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER)) {
          selectAtEvent(rv, event);
        }

        handleEdgeScroll(rv, event);
        break;

      // Wrap up any remaining events
      case MotionEvent.ACTION_POINTER_UP:
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        log("onTouchEvent ACTION_UP");
        reset();
        break;
      default:
        break;
    }
  }


  public final void handleEdgeScroll(ViewGroup rv, MotionEvent event) {
    if (selectListener != null) {
      // With no listener edge scrolling proceeds. A refusing listener leaves any running scroll
      // untouched.
      boolean isScrollingZone = selectListener.canAutoScroll();
      if (!isScrollingZone) return;
    }

    int y = (int) event.getY();
    if ((y >= topEdgeStart) && (y <= topEdgeEnd)) {
      scrollUpEdge(rv, event, y);
    } else if (y < topEdgeStart) {
      // Above the view, y is negative and the full step is used.
      scrollUp(rv, event);
    } else if ((y >= bottomEdgeStart) && (y <= bottomEdgeEnd)) {
      scrollDownEdge(rv, event, y);
    } else if (y > bottomEdgeEnd) {
      scrollDown(rv, event);
    } else {
      isScrollingDown = false;
      isScrollingUp = false;

      // Clearing the point stops autoScrollBy from selecting until the finger re-enters a band.
      lastTouchX = 0.0f;
      lastTouchY = 0.0f;

      stopAutoScroll(rv);
    }
  }

  public final void setActive(boolean isActive) {
    active = isActive;
  }
}
