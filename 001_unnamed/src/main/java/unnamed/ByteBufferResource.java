/*
 * Lets Glide read one ByteBuffer more than once by moving its position back to zero before each
 * use. The nested factory builds one rewinder per buffer.
 */
package unnamed;

import com.bumptech.glide.load.data.DataRewinder;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferResource implements DataRewinder<ByteBuffer> {

    public final ByteBuffer buffer;

    public ByteBufferResource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void cleanup() {
    }

    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) this.buffer).position(0);
        return this.buffer;
    }

    public static class ByteBufferFactory implements DataRewinder.Factory<ByteBuffer> {
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer byteBuffer) {
            return new ByteBufferResource(byteBuffer);
        }
    }
}
