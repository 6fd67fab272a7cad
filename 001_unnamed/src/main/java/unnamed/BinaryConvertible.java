/*
 * Two-way byte-array conversion; either direction may throw ConversionException.
 */
package unnamed;

/**
 * 二进制转换接口。
 */
public interface BinaryConvertible {
  BinaryConvertible from(byte[] bytes) throws ConversionException;

  byte[] to() throws ConversionException;
}
