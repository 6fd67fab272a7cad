package unnamed;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Reads the whole stream into memory and hands it to the ByteBuffer decoder, so memory use grows
 * with the input size.
 */
public class StreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable> {
  public final List<ImageHeaderParser> parsers;
  public final ResourceDecoder<ByteBuffer, GifDrawable> byteBufferDecoder;
  public final ArrayPool arrayPool;

  public StreamGifDecoder(
      List<ImageHeaderParser> parsers,
      ResourceDecoder<ByteBuffer, GifDrawable> byteBufferGifDecoder,
      ArrayPool arrayPool) {
    this.parsers = parsers;
    this.byteBufferDecoder = byteBufferGifDecoder;
    this.arrayPool = arrayPool;
  }

  /**
   * Reads all the content from the given {@link InputStream} and passes it as a {@link ByteBuffer}
   * to the byte buffer decoder.
   *
   * @param stream The initial {@link InputStream} from which to read image data.
   * @return the decoded result, or null if the stream could not be read
   */
  @Override
  public Resource<GifDrawable> decode(
      InputStream stream, int width, int height, Options options) throws IOException {
    byte[] data = StreamGifDecoder.readStream(stream);
    // Null means the stream could not be read; no decode is tried.
    if (data == null) {
      return null;
    }
    final ByteBuffer byteBuffer = ByteBuffer.wrap(data);
    return byteBufferDecoder.decode(byteBuffer, width, height, options);
  }

  @SuppressWarnings("PMD.AssignmentInOperand")
  public static byte[] readStream(InputStream is) {
    // Starts with a 16 KiB buffer and reads in 16 KiB chunks. The stream is not closed here.
    ByteArrayOutputStream buffer = new ByteArrayOutputStream(16 * 1024);

    try {
      int nRead;
      byte[] data = new byte[16384];

      while ((nRead = is.read(data)) != -1) {
        buffer.write(data, 0, nRead);
      }

      buffer.flush();
    } catch (IOException e) {
      // Logs only when WARN is loggable for this tag. Data read before the error is dropped, and
      // null is returned instead of throwing.
      if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
        Log.w("StreamGifDecoder", "Error reading data from stream", e);
      }
      return null;
    }

    return buffer.toByteArray();
  }

  @Override
  public boolean handles(InputStream source, Options options) throws IOException {
    // When DISABLE_ANIMATION is set the stream is not inspected at all.
    return !options.get(GifOptions.DISABLE_ANIMATION)
        && ImageHeaderParserUtils.getType(parsers, source, arrayPool)
            == ImageHeaderParser.ImageType.GIF;
  }
}
