/*
 * Holds a charset, an integer limit and an auto-detect flag, all set once in the constructor and
 * readable either through the public final fields or through the matching getters.
 */
package unnamed;

import java.nio.charset.Charset;

public class DecodeOptions2 {
    public final Charset charset;
    public final int limit;
    public final boolean autoDetect;

    public DecodeOptions2(Charset charset, int limit, boolean autoDetect) {
        this.charset = charset;
        this.limit = limit;
        this.autoDetect = autoDetect;
    }

    public int getLimit(){
        return this.limit;
    }
    public Charset getCharset(){
        return this.charset;
    }
    public boolean isAutoDetect(){
        return this.autoDetect;
    }
}
