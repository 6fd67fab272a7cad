/*
 * Holds the next chain link; replaceNext swaps in a new node and returns the old one.
 */
package unnamed;

public abstract class ReplaceableDelegate implements ChainNode {
   public ChainNode next;

   @Override
   public ChainNode replaceNext(ChainNode next) {
      ChainNode previous = this.next;
      this.next = next;
      return previous;
   }
}
