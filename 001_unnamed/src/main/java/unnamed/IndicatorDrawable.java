/*
 * Draws a progress indicator from two collaborators: a drawing delegate that prepares the canvas
 * and paints the track and segments, and an animator object that holds segment colors and
 * start/end offsets. The constructor attaches both to this drawable, and the static factories
 * build either a linear or a circular pair. setVisible starts or cancels the animators, and draw
 * paints one segment for each animator color.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

import com.google.android.material.progressindicator.CircularProgressIndicatorSpec;
import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;

public final class IndicatorDrawable<S extends IndicatorSpec> extends BaseDrawable {
   public DrawingDelegate<S> drawingDelegate;
   public IndeterminateDrawable<ObjectAnimator> animators;

   public IndicatorDrawable(Context context, IndicatorSpec spec, DrawingDelegate<S> drawingDelegate, IndeterminateDrawable<ObjectAnimator> animators) {
      super(context, spec);
      // The setters are used instead of plain assignment so that each collaborator is also
      // attached back to this drawable.
      this.setDrawingDelegate(drawingDelegate);
      this.setAnimators(animators);
   }

   public static IndicatorDrawable<LinearProgressIndicatorSpec> createLinearDrawable(Context context, LinearProgressIndicatorSpec spec) {
      LinearDrawingDelegate drawingDelegate = new LinearDrawingDelegate(spec);
      Object animators;
      // A g value of 0 selects the determinate animators, and any other value selects the
      // indeterminate linear drawable.
      if (spec.g == 0) {
         animators = new LinearDeterminateAnimators(spec);
      } else {
         animators = new LinearIndeterminateDrawable(context, spec);
      }

      return new IndicatorDrawable<>(context, spec, drawingDelegate, (IndeterminateDrawable<ObjectAnimator>)animators);
   }

   public static IndicatorDrawable<CircularProgressIndicatorSpec> createCircularDrawable(Context context, CircularProgressIndicatorSpec spec) {
      return new IndicatorDrawable<>(context, spec, new CircularDrawingDelegate(spec), new CircularIndeterminateAnimators(spec));
   }

   @Override
   public boolean setVisible(boolean visible, boolean restart, boolean animate) {
      boolean changed = super.setVisible(visible, restart, animate);
      // The animators are cancelled whenever the base class reports the drawable as not running
      // after the visibility change.
      if (!this.isRunning()) {
         this.animators.cancelAnimators();
      }

      float systemAnimatorDurationScale = AnimatorUtils.getDurationScale(this.context.getContentResolver());
      // Animators start only while visible, and then only when animate is requested or, on API 21
      // and lower, when the system animator duration scale is above zero.
      if (visible && (animate || Build.VERSION.SDK_INT <= 21 && systemAnimatorDurationScale > 0.0F)) {
         this.animators.startAnimators();
      }

      return changed;
   }

   @Override
   public void draw(Canvas canvas) {
      Rect clipRect = new Rect();
      // Nothing is drawn when the bounds are empty, the drawable is invisible, or the clip is
      // empty, because getClipBounds returns false in that case.
      if (!this.getBounds().isEmpty() && this.isVisible() && canvas.getClipBounds(clipRect)) {
         // This save pairs with the restore at loop exit, which undoes any transform that
         // prepareCanvas applies.
         canvas.save();
         this.drawingDelegate.prepareCanvas(canvas, this.getProgress());
         this.drawingDelegate.drawTrack(canvas, this.paint);
         int i = 0;

         while(true) {
            IndeterminateDrawable<ObjectAnimator> animators = this.animators;
            if (i >= animators.colors.length) {
               canvas.restore();
               return;
            }

            DrawingDelegate<S> delegate = this.drawingDelegate;
            Paint paint = this.paint;
            float[] segmentOffsets = animators.segmentOffsets;
            // segmentOffsets holds a start and end pair for each color, so color 1 uses offsets 2
            // and 3.
            int offsetIndex = i * 2;
            delegate.drawSegment(canvas, paint, segmentOffsets[offsetIndex], segmentOffsets[offsetIndex + 1], animators.colors[i]);
            ++i;
         }
      }
   }

   @Override
   public int getIntrinsicWidth() {
      return this.drawingDelegate.getPreferredWidth();
   }

   @Override
   public int getIntrinsicHeight() {
      return this.drawingDelegate.getPreferredHeight();
   }

   public IndeterminateDrawable<ObjectAnimator> getAnimators() {
      return this.animators;
   }

   public void setAnimators(IndeterminateDrawable<ObjectAnimator> animators) {
      this.animators = animators;
      animators.attachTo(this);
   }

   public DrawingDelegate<S> getDrawingDelegate() {
      return this.drawingDelegate;
   }

   public void setDrawingDelegate(DrawingDelegate<S> drawingDelegate) {
      this.drawingDelegate = drawingDelegate;
      drawingDelegate.attachTo(this);
   }
}
