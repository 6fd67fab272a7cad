package unnamed;

/**
 * SizedItem类型
 */
public class SizedItem extends TransferRecord {
    /**
     * size
     */
    public long size;

    /**
     * set SizedItem
     *
     * @param size size
     */
    public void setSize(final long size) {
        // Any long is accepted, including negatives; there is no range check.
        this.size = size;
    }
}
