/*
 * Glide decoder that passes a File straight through by wrapping it in a FileResource. Width,
 * height and options are ignored.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.file.FileResource;

import java.io.File;

public class FileDecoder implements ResourceDecoder<File, File> {

    @Override
    public boolean handles(File source, Options options) {
        // Always true, so this decoder claims every File source offered to it.
        return true;
    }

    @Override
    public Resource<File> decode(File source, int width,
                      int height, Options options) {
        return new FileResource(source);
    }
}
