/*
 * Abstract InputStream whose subclasses must also accept a zip4j FileHeader through bindCallback,
 * which may throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import net.lingala.zip4j.model.FileHeader;

public abstract class SourceInputStream extends InputStream {
    public abstract void bindCallback(FileHeader fileHeader) throws IOException;
}
