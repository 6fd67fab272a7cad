package unnamed;

import java.io.IOException;
import java.io.InputStream;

public abstract class StreamFilter2 implements Cloneable {
    /**
     * These two overloads use BufferPool.getInstance(), so subclasses only implement the variants
     * that take an explicit pool.
     */
    public InputStream filter(InputStream inputStream) throws IOException {
        return this.filterWith(inputStream, BufferPool.getInstance());
    }

    public abstract InputStream filterWith(InputStream inputStream, BufferPool pool) throws IOException;

    public BaseOutputStream transform(BaseOutputStream outputStream) {
        return this.transformWith(outputStream, BufferPool.getInstance());
    }

    public abstract BaseOutputStream transformWith(BaseOutputStream outputStream, BufferPool pool);
}
