/*
 * An IntBuffers whose pair array starts as twenty ints, all zero.
 */
package unnamed;

public class ScoreBuffer extends IntBuffers {
    public ScoreBuffer() {
        this.pair = new int[20];
    }
}
