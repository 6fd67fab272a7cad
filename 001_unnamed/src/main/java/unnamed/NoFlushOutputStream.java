/*
 * Output stream wrapper that passes writes through but ignores flush requests.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class NoFlushOutputStream extends FilterOutputStream {
  public NoFlushOutputStream(OutputStream outputStream) {
    super(outputStream);
  }

  /**
   * FilterOutputStream.close calls this flush, so closing flushes nothing beyond what the wrapped
   * stream's close does.
   */
  @Override
  public void flush() throws IOException {
    // Do nothing
  }
}
