package unnamed;

/**
 * Provide a byte[] factory method to allow ArrayPool to create a new byte[]
 */
public final class ByteArrayPoolAdapter implements TaggedArrayType<byte[]> {
  @Override
  public int size() {
    // Each element is one byte, so an array's byte count equals its length.
    return 1;
  }

  @Override
  public int indexOf(byte[] bytes) {
    return bytes.length;
  }

  @Override
  public byte[] newArray(int length) {
    return new byte[length];
  }

  @Override
  public String getTag() {
    return "ByteArrayPool";
  }
}
