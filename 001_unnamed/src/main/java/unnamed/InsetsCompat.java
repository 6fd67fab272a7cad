/*
 * Immutable four-side inset value that converts to and from the platform Insets and a Rect. The of
 * factory, and every converter that goes through it, returns the shared EMPTY when all four sides
 * are zero, so callers can get the same instance for zero insets.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;

public final class InsetsCompat
{
  public static final InsetsCompat EMPTY = new InsetsCompat(0, 0, 0, 0);
  
  public final int left;
  public final int top;
  public final int right;
  public final int bottom;
  
  public InsetsCompat(int left, int top, int right, int bottom)
  {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }
  
  /**
   * Takes the larger value on each side: (1,5,0,2) and (3,2,0,0) give (3,5,0,2), and two EMPTY
   * arguments give EMPTY again.
   */
  public static InsetsCompat union(InsetsCompat first, InsetsCompat second)
  {
    return of(Math.max(first.left, second.left), Math.max(first.top, second.top), Math.max(first.right, second.right), Math.max(first.bottom, second.bottom));
  }
  
  public static InsetsCompat of(int left, int top, int right, int bottom)
  {
    if ((left == 0) && (top == 0) && (right == 0) && (bottom == 0)) {
      return EMPTY;
    }
    return new InsetsCompat(left, top, right, bottom);
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if ((o == null) || (InsetsCompat.class != o.getClass())) {
      return false;
    }
    InsetsCompat other = (InsetsCompat)o;
    if (this.bottom != other.bottom) {
      return false;
    }
    if (this.left != other.left) {
      return false;
    }
    if (this.right != other.right) {
      return false;
    }
    return this.top == other.top;
  }
  
  @Override
  public int hashCode()
  {
    // Combines the four sides with multiplier 31 in the order left, top, right, bottom, so it
    // stays consistent with equals, which compares all four fields.
    return ((this.left * 31 + this.top) * 31 + this.right) * 31 + this.bottom;
  }
  
  public static InsetsCompat fromRect(Rect rect)
  {
    // Copies the Rect's four fields directly into the sides; right and bottom are not converted
    // from coordinates.
    return of(rect.left, rect.top, rect.right, rect.bottom);
  }
  
  public static InsetsCompat fromInsets(Insets insets)
  {
    return of(insets.left, insets.top, insets.right, insets.bottom);
  }
  
  public Insets toInsets()
  {
    return Insets.of(this.left, this.top, this.right, this.bottom);
  }
  
  @Override
  public String toString()
  {
    return "Insets{left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + '}';
  }
}
