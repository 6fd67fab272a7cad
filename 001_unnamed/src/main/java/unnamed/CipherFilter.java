/*
 * Wraps streams in cipher streams that share the inherited key; input streams get an engine built
 * with false, output streams one built with true, and the pool goes unused.
 */
package unnamed;

import java.io.InputStream;

public class CipherFilter extends CipherFilterBase {
    public CipherFilter() {
        super(4);
    }

    @Override
    public InputStream wrapInputStream(InputStream stream, BufferPool pool) {
        return new CipherInputStream(stream, new CipherEngine(false, key));
    }

    @Override
    public BaseOutputStream wrapOutputStream(BaseOutputStream stream, BufferPool pool) {
        return new CipherOutputChannel(stream, new CipherEngine(true, key));
    }
}
