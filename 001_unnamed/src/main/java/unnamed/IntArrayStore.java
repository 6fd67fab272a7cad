/*
 * Sizes the inherited pair array to seventeen ints on construction.
 */
package unnamed;

public class IntArrayStore extends IntBuffers {
    public IntArrayStore(){
        pair = new int[17];
    }
}
