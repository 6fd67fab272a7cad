/*
 * Passes touches that land outside a dialog's content area to Dialog.onTouchEvent, rewriting the
 * event so the dialog sees an outside touch. The content rectangle is rebuilt on every event from
 * the content view's bounds plus the offsets taken from the Rect at construction.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchDismisser implements View.OnTouchListener {
   public final Dialog dialog;

   // Coordinate offsets
   public final int left;
   public final int top;
   public final int touchSlop;

   public OutsideTouchDismisser(Dialog dialog, Rect dialogLocation) {
      this.dialog = dialog;
      this.left = dialogLocation.left;
      this.top = dialogLocation.top;
      // Window touch slop scaled for the display density; used below to place the event past it.
      this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      boolean result = false;
      View root = v.findViewById(android.R.id.content);
      int dialogLeft = root.getLeft() + this.left;
      int dialogRight = dialogLeft + root.getWidth();
      int dialogTop = root.getTop() + this.top;
      int dialogBottom = dialogTop + root.getHeight();
      RectF dialogRect = new RectF(dialogLeft, dialogTop, dialogRight, dialogBottom);
      if (!dialogRect.contains(event.getX(), event.getY())) {
         // A copy is changed, so the caller's event keeps its action and coordinates.
         MotionEvent modifiedEvent = MotionEvent.obtain(event);
         if (event.getAction() == MotionEvent.ACTION_UP) {
            modifiedEvent.setAction(MotionEvent.ACTION_OUTSIDE);
         }
         // Below Android P the copy becomes an ACTION_DOWN at (-slop-1, -slop-1), just past the
         // slop margin; this replaces the ACTION_OUTSIDE set above.
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            modifiedEvent.setAction(MotionEvent.ACTION_DOWN);
            modifiedEvent.setLocation(-this.touchSlop - 1, -this.touchSlop - 1);
         }
         v.performClick();
         result = dialog.onTouchEvent(modifiedEvent);
      }
      // Touches inside the rectangle return false, so the view handles them as usual.
      return result;
   }
}
