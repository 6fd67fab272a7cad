/*
 * Wraps a non-null byte array as a Glide resource; its reported size is the array length and
 * recycling releases nothing.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class ByteArrayResource implements Resource<byte[]> {
    public final byte[] data;

    public ByteArrayResource(byte[] data) {
        Preconditions.checkNotNull(data);
        this.data = data;
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @Override
    public byte[] get() {
        // Returns the stored array itself, so every caller shares it.
        return data;
    }

    @Override
    public void recycle() {
        // no resource
    }
}
