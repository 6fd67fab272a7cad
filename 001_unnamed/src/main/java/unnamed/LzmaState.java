/*
 * Holds mutable per-step decoder fields plus a probability table and a four-int array. The set
 * methods overwrite state, len, dist and isMatch, while reset changes only state.
 */
package unnamed;

public final class LzmaState {
    public final BitProbs probs = new BitProbs();
    public final int[] reps = new int[4];
    public int state;
    public int len;
    public int dist;
    public boolean isMatch;
    public boolean isRep;
    public int distStart;
    public int distBits;

    public void reset() {
        state = 0x40000000;
    }

    public void setLiteral(int state, int prev, int sub) {
        this.state = state;
        len = prev;
        dist = sub;
        isMatch = false;
    }

    /**
     * len becomes len+posState+1 (2 and 1 give 4), and the raw len and dist go to distStart and
     * distBits.
     */
    public void setMatch(int state, int len, int dist, int posState, int posSlot) {
        this.state = state;
        this.len = len + posState + 1;
        this.dist = posSlot;
        isMatch = true;
        isRep = true;
        this.distStart = len;
        this.distBits = dist;
    }

    public void setRep(int state, int len, int dist) {
        this.state = state;
        this.len = len + 1;
        this.dist = dist;
        isMatch = true;
        isRep = false;
    }
}
