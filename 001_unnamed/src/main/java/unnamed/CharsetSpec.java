/*
 * Immutable holder that pairs a Charset with a size and a nullable flag. The constructor takes
 * size before nullable, and the getters return the fields unchanged.
 */
package unnamed;

import java.nio.charset.Charset;

public class CharsetSpec {
    public final Charset charset;
    public final boolean nullable;
    public final int size;
    
    public CharsetSpec(Charset charset, int size, boolean nullable) {
        this.charset = charset;
        this.size = size;
        this.nullable = nullable;
    }
    
    public int getSize() {
        return size;
    }
    
    public Charset getCharset() {
        return charset;
    }
    
    public boolean isNullable() {
        return nullable;
    }
}
