/*
 * Base class for serializers that are bound to a fixed set of classes. isSupported tests an object
 * against each of those classes, and subclasses must supply decodeStream. By default, the read
 * hook returns null, the byte hook returns an empty array, and the writing hook throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class ObjectSerializer {
    public final Class<?>[] supportedClasses;

    public ObjectSerializer(Class<?>... classes) {
        this.supportedClasses = classes;
    }

    public boolean isSupported(Object obj) {
        for (Class<?> cls : this.supportedClasses) {
            // isInstance also matches subclasses and implementations. A null object never matches,
            // and an empty class list supports nothing.
            if (cls.isInstance(obj)) {
                return true;
            }
        }
        return false;
    }

    public abstract InputStream decodeStream(String name, InputStream inputStream, long length, ByteBlockInfo blockInfo, byte[] data, int count) throws IOException;

    public Object readObject(ByteBlockInfo blockInfo, InputStream inputStream) throws IOException {
        return null;
    }

    public static int toInt(Object obj, int defaultValue) {
        // For example, a Double 3.9 becomes 3, and a String "3" falls back to defaultValue.
        return obj instanceof Number ? ((Number) obj).intValue() : defaultValue;
    }

    public byte[] toBytes(Object obj) throws IOException {
        return org.apache.commons.compress.utils.ByteUtils.EMPTY_BYTE_ARRAY;
    }

    public OutputStream createOutputStream(OutputStream outputStream, Object obj) throws IOException {
        throw new UnsupportedOperationException("Method doesn't support writing");
    }
}
