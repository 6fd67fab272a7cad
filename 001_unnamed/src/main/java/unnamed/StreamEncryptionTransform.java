/*
 * Wraps streams with a new CipherParams built from the inherited key: reading goes through
 * DecodingInputStream with the flag false, and writing through WrappedEncoder with the flag true.
 */
package unnamed;

import java.io.InputStream;

/**
 * StreamEncryptionTransform
 *
 * 用 CipherParams 包装输入流和输出端。
 */
public class StreamEncryptionTransform extends StreamTransformBase {

    public StreamEncryptionTransform() {
        super(1);
    }

    @Override
    public InputStream wrapInputStream(InputStream parent, BufferPool bufferPool) {
        return new DecodingInputStream(parent, new CipherParams(false, key));
    }

    @Override
    public StreamSink wrapSink(StreamSink sink, BufferPool bufferPool) {
        return new WrappedEncoder(sink, new CipherParams(true, key));
    }
}
