/*
 * Draws a straight edge of a Material shape with a circular cut-out, as an EdgeTreatment writing
 * into a ShapePath. getEdgePath reads the public fields, which the setters change at any time. It
 * blends the cut-out by baseY: at 0 the circle sits a full radius off the edge and the edge stays
 * flat, at 1 it uses cradleVerticalOffset and the full depth.
 */
package unnamed;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

public class CradleShape extends EdgeTreatment implements Cloneable {
   public float radius;
   public float depth;
   public float cradleWidth;
   public float horizontalOffset;
   
   public float cradleVerticalOffset;

   public CradleShape(float radius, float depth, float cradleVerticalOffset) {
      this.radius = radius;
      this.depth = depth;
      this.setCradleVerticalOffset(cradleVerticalOffset);
      this.horizontalOffset = 0F;
   }

   @Override
   public void getEdgePath(float length, float center, float baseY, ShapePath path) {
      float r = radius, d = depth, w = cradleWidth;

      // With zero width the edge is a straight line, whatever the radius.
      if (cradleWidth == 0) {
         path.lineTo(length, 0);
         return;
      }

      float T_LEFT = (r * 2 + w) / 2; // radius of the cradle arc.
      float D = d * baseY;
      float cradleCenter = center + horizontalOffset;
      // Blends from T_LEFT at baseY 0 to cradleVerticalOffset at 1; with T_LEFT 20, offset 5 and
      // baseY 0.5 this gives 12.5.
      float cradleHeight = cradleVerticalOffset * baseY + T_LEFT * (1 - baseY);

      float cradleHeightRatio = cradleHeight / T_LEFT;
      // A ratio of 1 or more means the circle cannot cross the edge line, so the edge stays flat;
      // it also keeps the square root below from getting a negative value.
      if (cradleHeightRatio >= 1) {
         path.lineTo(length, 0);
         return;
      }

      float T_RIGHT = T_LEFT + D;
      float h = cradleHeight + D;
      // R places the fillet circles of radius D at (cradleCenter ± R, D), exactly T_LEFT + D from
      // the main circle's centre (cradleCenter, -cradleHeight), so each fillet touches the main
      // circle; T_LEFT 20, cradleHeight 12.5 and D 2 give R ≈ 16.55.
      float R = (float) Math.sqrt(T_RIGHT * T_RIGHT - h * h);

      float L = cradleCenter - R;
      float WIDTH = cradleCenter + R;

      float alpha = (float) Math.toDegrees(Math.atan(R / h)); // "\      /" angle.
      float xStartAngle = 90 - alpha;
      // This equals -2·alpha, so the main arc starts at 90 + alpha degrees and sweeps 2·alpha
      // degrees the negative way.
      float xSweepAngle = xStartAngle * 2 - 180;

      path.lineTo(L, 0);
      path.addArc(L - D, 0, L + D, D * 2, 270, +alpha);
      path.addArc(cradleCenter - T_LEFT, -T_LEFT - cradleHeight, cradleCenter + T_LEFT, T_LEFT - cradleHeight, 180 - xStartAngle, xSweepAngle);
      path.addArc(WIDTH - D, 0, WIDTH + D, D * 2, 270 - alpha, +alpha);
      path.lineTo(length, 0);
   }

   public void setRadius(float radius) {
      this.radius = radius;
   }

   public void setDepth(float depth) {
      this.depth = depth;
   }

   public void setCradleWidth(float cradleWidth) {
      this.cradleWidth = cradleWidth;
   }

   public void setHorizontalOffset(float horizontalOffset) {
      this.horizontalOffset = horizontalOffset;
   }

   public float getRadius() {
      return this.radius;
   }

   public float getDepth() {
      return this.depth;
   }

   public float getCradleWidth() {
      return this.cradleWidth;
   }

   public float getHorizontalOffset() {
      return this.horizontalOffset;
   }

   public float getCradleVerticalOffset() {
      return cradleVerticalOffset;
   }

   public void setCradleVerticalOffset(float cradleVerticalOffset) {
      // Zero is accepted and only negative values throw; the constructor also goes through this
      // check.
      if (cradleVerticalOffset < 0)
         throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
      this.cradleVerticalOffset = cradleVerticalOffset;
   }
}
