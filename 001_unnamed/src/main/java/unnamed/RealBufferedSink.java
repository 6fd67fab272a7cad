/*
 * Buffers writes in an in-memory BufferedSource and passes them on to the wrapped OutputSink. Each
 * write appends to the buffer, then calls emitCompleteSegments, which forwards only the bytes in
 * complete segments and keeps a partial tail until flush or close. The closed flag guards every
 * write, and outputStream adapts the same buffer to java.io callers.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public final class RealBufferedSink implements BufferedSink {
   /**
    * Set only by close(); after that, sink methods throw IllegalStateException while the stream
    * adapter throws IOException.
    */
   public boolean closed;
   public final BufferedSource buffer;
   public final OutputSink sink;

   @Override
   public OutputStream outputStream() {
      // The adapter checks closed itself, so its callers get the IOException an OutputStream is
      // expected to throw.
      return new OutputStream() {
         @Override
         public void write(int b) throws IOException {
            if (RealBufferedSink.this.closed) {
               throw new IOException("closed");
            } else {
               RealBufferedSink.this.buffer.writeByte((byte)b);
               RealBufferedSink.this.emitCompleteSegments();
            }
         }

         @Override
         public void write(byte[] data, int offset, int byteCount) throws IOException {
            Intrinsics.checkNotNullParameter(data, "data");
            if (RealBufferedSink.this.closed) {
               throw new IOException("closed");
            } else {
               RealBufferedSink.this.buffer.write(data, offset, byteCount);
               RealBufferedSink.this.emitCompleteSegments();
            }
         }

         @Override
         public void flush() throws IOException {
            // Flushing the stream after close does nothing rather than fail.
            if (!RealBufferedSink.this.closed) {
               RealBufferedSink.this.flush();
            }
         }

         @Override
         public void close() {
            RealBufferedSink.this.close();
         }

         @Override
         public String toString() {
            return RealBufferedSink.this + ".outputStream()";
         }
      };
   }

   @Override
   public BufferedSource getBuffer() {
      return this.buffer;
   }

   @Override
   public boolean isOpen() {
      return !this.closed;
   }

   @Override
   public void write(BufferedSource source, long byteCount) throws IOException {
      Intrinsics.checkNotNullParameter(source, "source");
      if (!this.closed) {
         this.buffer.write(source, byteCount);
         this.emitCompleteSegments();
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   @Override
   public Timeout timeout() {
      return this.sink.timeout();
   }

   @Override
   public String toString() {
      return "buffer(" + this.sink + ')';
   }

   public RealBufferedSink(OutputSink sink) {
      Intrinsics.checkNotNullParameter(sink, "sink");
      this.sink = sink;
      this.buffer = new BufferedSource();
   }

   @Override
   public BufferedSource buffer() {
      return this.buffer;
   }

   @Override
   public BufferedSink write(byte[] source) throws IOException {
      Intrinsics.checkNotNullParameter(source, "source");
      if (!this.closed) {
         this.buffer.write(source);
         return this.emitCompleteSegments();
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   @Override
   public BufferedSink write(byte[] source, int offset, int byteCount) throws IOException {
      Intrinsics.checkNotNullParameter(source, "source");
      if (!this.closed) {
         this.buffer.write(source, offset, byteCount);
         return this.emitCompleteSegments();
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   @Override
   public long writeAll(Source source) throws IOException {
      Intrinsics.checkNotNullParameter(source, "source");
      long totalBytesRead = 0L;

      long readCount;
      for(; (readCount = source.read(this.buffer, 8192L)) != -1L; this.emitCompleteSegments()) {
         totalBytesRead += readCount;
      }

      return totalBytesRead;
   }

   @Override
   public BufferedSink emitCompleteSegments() throws IOException {
      if (this.closed) {
         throw new IllegalStateException("closed".toString());
      } else {
         long byteCount = this.buffer.completeSegmentByteCount();
         if (byteCount > 0L) {
            this.sink.write(this.buffer, byteCount);
         }

         return this;
      }
   }

   @Override
   public void flush() throws IOException {
      if (this.closed) {
         throw new IllegalStateException("closed".toString());
      } else {
         if (this.buffer.size() > 0L) {
            OutputSink target = this.sink;
            BufferedSource pending = this.buffer;
            target.write(pending, pending.size());
         }

         this.sink.flush();
      }
   }

   @Override
   public BufferedSink write(ByteString byteString) throws IOException {
      Intrinsics.checkNotNullParameter(byteString, "byteString");
      if (!this.closed) {
         this.buffer.write(byteString);
         return this.emitCompleteSegments();
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   @Override
   public BufferedSink writeUtf8(String string) throws IOException {
      Intrinsics.checkNotNullParameter(string, "string");
      if (!this.closed) {
         this.buffer.writeUtf8(string);
         return this.emitCompleteSegments();
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   @Override
   public int write(ByteBuffer source) throws IOException {
      Intrinsics.checkNotNullParameter(source, "source");
      if (!this.closed) {
         // Returns the count the buffer reports for the bytes taken from the ByteBuffer.
         int result = this.buffer.write(source);
         this.emitCompleteSegments();
         return result;
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   @Override
   public BufferedSink writeByte(int b) throws IOException {
      if (!this.closed) {
         this.buffer.writeByte(b);
         return this.emitCompleteSegments();
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   @Override
   public BufferedSink writeShort(int s) throws IOException {
      if (!this.closed) {
         this.buffer.writeShort(s);
         return this.emitCompleteSegments();
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   @Override
   public BufferedSink writeInt(int i) throws IOException {
      if (!this.closed) {
         this.buffer.writeInt(i);
         return this.emitCompleteSegments();
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   @Override
   public BufferedSink writeDecimalLong(long v) throws IOException {
      if (!this.closed) {
         this.buffer.writeDecimalLong(v);
         return this.emitCompleteSegments();
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   @Override
   public BufferedSink writeHexadecimalUnsignedLong(long v) throws IOException {
      if (!this.closed) {
         this.buffer.writeHexadecimalUnsignedLong(v);
         return this.emitCompleteSegments();
      } else {
         throw new IllegalStateException("closed".toString());
      }
   }

   @Override
   public void close() {
      try {
         if (this.closed) {
            return;
         }

         Throwable thrown = null;

         try {
            if (this.buffer.size() > 0L) {
               OutputSink target = this.sink;
               BufferedSource pending = this.buffer;
               target.write(pending, pending.size());
            }
         } catch (Throwable writeError) {
            thrown = writeError;
         }

         try {
            this.sink.close();
         } catch (Throwable closeError) {
            if (thrown == null) {
               thrown = closeError;
            }
         }

         this.closed = true;
         if (thrown != null) {
            throw thrown;
         }
      } catch (Throwable undeclared) {
         // Lets a checked Throwable leave close(), which declares none.
         throw rethrow(undeclared);
      }
   }

   // rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable is thrown as it is; the
      // RuntimeException return type lets callers write throw rethrow(...).
      throw (T) thrown;
   }
}
