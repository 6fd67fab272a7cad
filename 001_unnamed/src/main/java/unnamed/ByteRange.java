/*
 * Plain holder of three public long values: offset, total and length.
 */
package unnamed;

public class ByteRange {
    public long offset;

    public long total;

    public long length;
}
