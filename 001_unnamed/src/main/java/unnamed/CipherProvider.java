/*
 * Supplies cipher wrappers for both stream directions, each built on a new CipherEngine sharing
 * the base class's buffer pool, flagged true for output and false for input.
 */
package unnamed;

import java.io.InputStream;

public class CipherProvider extends CipherFilterBase {
    public CipherProvider() {
        super(4);
    }

    @Override
    public BaseOutputStream wrapOutputStream(BaseOutputStream outputStream, BufferPool bufferPool) {
        return new CipherOutputChannel(outputStream, new CipherEngine(true, this.bufferPool));
    }

    @Override
    public InputStream wrapInputStream(InputStream inputStream, BufferPool bufferPool) {
        return new CipherInputStream(inputStream, new CipherEngine(false, this.bufferPool));
    }
}
