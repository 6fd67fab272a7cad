/*
 * Mutable holder for three int positions and an OperandType anchor, open both as public fields and
 * through plain getters and setters, with no checks.
 */
package unnamed;

public class DisplayState {
   public int top;
   public int left;
   public int right;
   public OperandType anchor;
   
   public int getTop() {
      return top;
   }

   public int getLeft() {
      return left;
   }

   public int getRight() {
      return right;
   }

   public OperandType getAnchor() {
      return anchor;
   }

   public void setTop(int t) {
      top = t;
   }

   public void setLeft(int l) {
	   left = l;
   }
   
   public void setRight(int r) {
	   right = r;
   }

   public void setAnchor(OperandType a) {
      anchor = a;
   }
}
