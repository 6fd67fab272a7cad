/*
 * Input stream base whose subclasses must also handle whole Frame objects, possibly throwing
 * IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public abstract class MessageInputStream extends InputStream {
    public MessageInputStream() {
    }

    public abstract void readFrame(Frame frame) throws IOException;
}
