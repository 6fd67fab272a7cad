/*
 * A filter that passes 2 to its base. It wraps output and input streams in cipher channels, each
 * driven by a ThumbBlConverter built from startOffset, with true for output and false for input.
 */
package unnamed;

import java.io.InputStream;

public class CipherTransform extends CipherFilterBase {
    public CipherTransform() {
        super(2);
    }

    @Override
    public BaseOutputStream getOutputStream(BaseOutputStream outputStream, BufferPool bufferPool) {
        return new CipherOutputChannel(outputStream, new ThumbBlConverter(true, this.startOffset));
    }

    @Override
    public InputStream getInputStream(InputStream inputStream, BufferPool bufferPool) {
        return new CipherInputStream(inputStream, new ThumbBlConverter(false, this.startOffset));
    }
}
