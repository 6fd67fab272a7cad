/*
 * Builds an InflaterInputStream over an empty byte array, so subclasses get a stream that has no
 * input of its own.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.zip.InflaterInputStream;

public class InflaterInputWrapper extends InflaterInputStream {
    protected InflaterInputWrapper() {
        super(new ByteArrayInputStream(new byte[0]));
    }
}
