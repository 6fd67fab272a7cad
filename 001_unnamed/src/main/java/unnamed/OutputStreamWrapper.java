/*
 * Range encoder that sends each output byte straight to the wrapped stream; the constructor resets
 * encoder state after storing the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class OutputStreamWrapper extends RangeEncoder {
   public final OutputStream out;

   public OutputStreamWrapper(OutputStream out) {
      this.out = out;
      this.reset();
   }

   @Override
   public void writeByte(int b) throws IOException {
      this.out.write(b);
   }
}
