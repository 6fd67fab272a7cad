/*
 * Single-method callback over a byte array slice that returns an int.
 */
package unnamed;

public interface ByteProcessor {
    int process(byte[] buffer, int offset, int length);
}
