/*
 * Declares conversion of an object to and from a byte array; either direction can fail with
 * AppException.
 */
package unnamed;

public interface ByteSerializable {
    ByteSerializable from(byte[] data) throws AppException;

    byte[] to() throws AppException;
}
