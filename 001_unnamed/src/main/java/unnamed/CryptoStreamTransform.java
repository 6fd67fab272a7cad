/*
 * Wraps streams for encryption: decoding wraps the input in a DecodingInputStream and encoding
 * wraps the sink in a WrappedEncoder, each given CryptoParams built from the inherited key and a
 * direction flag.
 */
package unnamed;

import java.io.InputStream;

/**
 * 加密流转换
 *
 */
public class CryptoStreamTransform extends StreamTransformBase {
    public CryptoStreamTransform() {
        super(4);
    }

    @Override
    public InputStream decodeStream(InputStream inputStream, BufferPool bufferPool) {
        CryptoParams params = new CryptoParams(false, this.key);
        return new DecodingInputStream(inputStream, params);
    }

    @Override
    public StreamSink encodeStream(StreamSink streamSink, BufferPool bufferPool) {
        // The flag is true here for encoding and false in decodeStream; the buffer pool is not
        // passed on.
        CryptoParams params = new CryptoParams(true, this.key);
        return new WrappedEncoder(streamSink, params);
    }

}
