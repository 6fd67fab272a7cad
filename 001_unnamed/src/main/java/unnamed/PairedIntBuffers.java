package unnamed;

/**
 * Storage for parallel int key/value buffers.
 */
public final class PairedIntBuffers {
  /**
   * keys and values share one index. Both have the capacity given to the constructor.
   */
  public final int[] keys;
  public final int[] values;
  public int head = 0;

  public PairedIntBuffers(int capacity) {
    keys = new int[capacity];
    values = new int[capacity];
  }
}
