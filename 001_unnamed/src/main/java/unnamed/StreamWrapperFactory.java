/*
 * Wraps input and output streams in cipher streams built from StreamTransform, passing false for
 * reading and true for writing, with keySize from the base class.
 */
package unnamed;

import java.io.InputStream;

public class StreamWrapperFactory extends CipherFilterBase {
    @Override
    public InputStream wrapInputStream(InputStream inputStream, BufferPool bufferPool) {
        return new CipherInputStream(inputStream, new StreamTransform(false, keySize));
    }

    @Override
    public BaseOutputStream wrapOutputStream(BaseOutputStream baseOutputStream, BufferPool bufferPool) {
        return new CipherOutputChannel(baseOutputStream, new StreamTransform(true, keySize));
    }

    public StreamWrapperFactory() {
        super(4);
    }
}
