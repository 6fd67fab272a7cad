package unnamed;

public class SizeInfo {

    public long size;

    public long getSize() {
        return size;
    }

    public SizeInfo() {
        super();
    }

    /**
     * Instantiates a new size info.
     *
     * @param size the size
     */
    public SizeInfo(String srcPath, long size) {
        super();
        // srcPath is not stored; only size is kept.
        this.size = size;
    }
}
