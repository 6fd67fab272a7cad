/*
 * Declares buffered reading for an okio Source that can also serve as a NIO ReadableByteChannel.
 * Callers read primitives, byte arrays, ByteStrings and strings in a given charset, skip or
 * require byte counts, check exhaustion and match Options with select. The underlying Buffer is
 * exposed through both buffer() and getBuffer(), and inputStream() adapts the source.
 */
package unnamed;

import okio.Buffer;
import okio.ByteString;
import okio.Options;
import okio.Source;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer buffer();

    byte[] readByteArray() throws IOException;

    boolean exhausted() throws IOException;

    ByteString readByteString(long byteCount) throws IOException;

    byte readByte() throws IOException;

    InputStream inputStream();

    void skip(long byteCount) throws IOException;

    String readString(Charset charset) throws IOException;

    String N() throws IOException;

    String m(long byteCount) throws IOException;

    byte[] readByteArray(long byteCount) throws IOException;

    void readFully(byte[] sink) throws IOException;

    int readInt() throws IOException;

    long O() throws IOException;

    short readShort() throws IOException;

    int select(Options options) throws IOException;

    void require(long byteCount) throws IOException;

    Buffer getBuffer();
}
