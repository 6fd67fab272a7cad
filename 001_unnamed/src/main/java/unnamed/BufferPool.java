/*
 * Hands out byte and int arrays through a replaceable shared instance; this default allocates a
 * new array on each request and its release methods keep nothing.
 */
package unnamed;

public class BufferPool {

    public static final BufferPool DEFAULT = new BufferPool();
    /**
     * Volatile, so a replacement set on one thread is seen by getInstance on others.
     */
    public static volatile BufferPool instance = DEFAULT;

    public static BufferPool getInstance() {
        return instance;
    }

    public void releaseByteArray(byte[] byteArray) {

    }

    public void releaseIntArray(int[] intArray) {
    }

    public byte[] newByteArray(int size, boolean doubleSize) {
        return new byte[size];
    }

    public int[] newIntArray(int size, boolean doubleSize) {
        return new int[size];
    }

}
