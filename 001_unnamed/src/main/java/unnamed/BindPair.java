/*
 * Mutable pair of long indexes binding one input to one output, both zero by default and printed
 * by toString.
 */
package unnamed;

public class BindPair {

    /**
     * inputIndex
     */
    public long inputIndex;

    /**
     * outputIndex
     */
    public long outputIndex;

    public BindPair() {
    }

    @Override
    public String toString() {
        return "BindPair binding input " + inputIndex + " to output " + outputIndex;
    }
}
