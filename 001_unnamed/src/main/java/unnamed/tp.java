package unnamed;

import java.io.File;

/**
 * Accepts every File source. The width, height and options are ignored when wrapping.
 */
public class tp implements nk<File, File> {

    @Override
    public boolean a(File source, lk options) {
        return true;
    }

    @Override
    public em<File> a(File source, int width,
                      int height, lk options) {
        return new up(source);
    }
}
