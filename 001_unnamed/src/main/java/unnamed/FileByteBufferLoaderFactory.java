/*
 * Loads a File model as a ByteBuffer. The factory accepts every file, and for each request it
 * pairs an ns built from the file with a ByteBufferFetcher. That fetcher calls os.a on the file
 * and reports either the buffer or the IOException to its callback. The nested factory ignores its
 * argument and returns a new loader each time.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FileByteBufferLoaderFactory implements tn<File, ByteBuffer> {
    @Override
    public tn.a<ByteBuffer> a(File model, int width, int height, lk options) {
        // Width, height and options are ignored, so the same file yields the same pair whatever
        // size is requested.
        return new tn.a<ByteBuffer>(new ns(model), new ByteBufferFetcher(model));
    }

    @Override
    public boolean a(File model) {
        return true;
    }

    public static class FileLoaderFactory implements un<File, ByteBuffer> {
        @Override
        public tn<File, ByteBuffer> a(xn multiFactory) {
            return new FileByteBufferLoaderFactory();
        }
    }

    public static final class ByteBufferFetcher implements tk<ByteBuffer> {
        public final File file;

        public ByteBufferFetcher(File file) {
            this.file = file;
        }

        @Override
        public void a(pj priority, tk.a<? super ByteBuffer> callback) {
            ByteBuffer result;
            try {
                result = os.a(file);
            } catch (IOException e) {
                if (Log.isLoggable("ByteBufferFileLoader", Log.DEBUG)) {
                    Log.d("ByteBufferFileLoader", "Failed to obtain ByteBuffer for file", e);
                }

                // After handing the exception to the callback the method returns, so each call
                // invokes the callback once, with either the error or the result.
                callback.a(e);
                return;
            }

            callback.a(result);
        }

        @Override
        public void b() {
            // Do nothing.
        }

        /**
         * The work runs synchronously inside a, so nothing is left running or held between calls
         * for these methods to interrupt or release.
         */
        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public ck c() {
            return ck.LOCAL;
        }

        @Override
        public Class<ByteBuffer> a() {
            return ByteBuffer.class;
        }
    }
}
