package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferResource implements ResourceWrapper<ByteBuffer> {

    public final ByteBuffer buffer;

    public ByteBufferResource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void recycle() {
    }

    @Override
    public ByteBuffer get() {
        ((Buffer) this.buffer).position(0);
        return this.buffer;
    }

    public static class ByteBufferFactory implements ResourceWrapper.Factory<ByteBuffer> {
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public ResourceWrapper<ByteBuffer> build(ByteBuffer byteBuffer) {
            return new ByteBufferResource(byteBuffer);
        }
    }
}
