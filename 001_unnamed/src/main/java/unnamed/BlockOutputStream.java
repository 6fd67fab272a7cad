/*
 * Collects written bytes in a 65536-byte array taken from the pool and sends each full or flushed
 * chunk to the wrapped stream as a block: a tag byte (1 for the first block, 2 for the rest), a
 * two-byte length minus one, then the data. finish sends any partial block and then a terminating
 * zero byte, marks the stream finished and returns the array to the pool. An IOException from
 * write, flush or finish is stored in pendingError, and each later call to those methods or to
 * close throws it again. close runs finish if it has not run yet and then closes the wrapped
 * stream.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Buffers data and writes it as length-prefixed blocks, ending with a zero byte.
 */
public class BlockOutputStream extends BaseOutputStream {
	/**
	 * Block payloads run from 1 to 65536 bytes, so the stored length minus one is 0 to 65535 and
	 * fits the two-byte field.
	 */
	private static final int MAX_PENDING_LENGTH = 0x10000;
	public final byte[] buffer;
	public BaseOutputStream out;
	public final DataOutputStream dataOut;

	public int pendingLength = 0;
	public boolean firstBlock = true;
	public boolean finished = false;
	public IOException pendingError = null;
	public final BufferPool pool;
	public final byte[] singleByte = new byte[1];

	public BlockOutputStream(BaseOutputStream out, BufferPool pool) {
		if (out == null) {
			throw new NullPointerException();
		}

		this.out = out;
		this.dataOut = new DataOutputStream(out);
		this.pool = pool;
		this.buffer = pool.newByteArray(MAX_PENDING_LENGTH, false);
	}

	/**
	 * A second close skips the cleanup because out is null, but it still throws any stored error.
	 */
	public void close() throws IOException {
		if (out != null) {
			if (!finished) {
				try {
					// Errors from finish are dropped here only because finish has already stored
					// them in pendingError, which is thrown at the end of close.
					finish();
				} catch (IOException ignored) {
				}
			}
			try {
				out.close();
			} catch (IOException e) {
				// An error from closing is kept only if no earlier error was stored, so the first
				// failure is the one reported.
				if (pendingError == null) {
					pendingError = e;
				}
			}
			out = null;
		}
		if (pendingError != null) {
			throw pendingError;
		}
	}

	public void flush() throws IOException {
		if (pendingError != null) {
			throw pendingError;
		}
		if (finished) {
			throw new ImageIOException("Stream finished or closed");
		}
		try {
			if (pendingLength > 0) {
				writeBlock();
			}
			out.flush();
		} catch (IOException e) {
			pendingError = e;
			throw e;
		}
	}

	public final void writeBlock() throws IOException {
		// Callers only get here with pendingLength above zero; for example, flushing 10 bytes
		// writes the tag, the short 9, then the 10 bytes.
		dataOut.writeByte(firstBlock ? 1 : 2);
		dataOut.writeShort(pendingLength - 1);
		dataOut.write(buffer, 0, pendingLength);
		pendingLength = 0;
		firstBlock = false;
	}

	public final void finish() throws IOException {
		if (pendingError != null) {
			throw pendingError;
		}
		if (finished) {
			throw new ImageIOException("Stream finished or closed");
		}
		try {
			if (pendingLength > 0) {
				writeBlock();
			}
			// The zero byte that ends the block sequence.
			out.write(0);
		} catch (IOException e) {
			pendingError = e;
			throw e;
		}
		// Reached only when the final writes succeed, and the buffer goes back to the pool only
		// after that point.
		finished = true;
		pool.releaseByteArray(this.buffer);
	}

	public void write(int b) throws IOException {
		singleByte[0] = (byte) b;
		write(singleByte, 0, 1);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		// The off + len < 0 test catches int overflow when off and len are both large.
		if ((off < 0) || (len < 0) || (off + len < 0) || (off + len > b.length)) {
			throw new IndexOutOfBoundsException();
		}
		if (pendingError != null) {
			throw pendingError;
		}
		if (finished) {
			throw new ImageIOException("Stream finished or closed");
		}
		while (len > 0) {
			try {
				// Copies as much as fits in the buffer; for example, with 65000 bytes pending and
				// len 1000, 536 bytes fill it, a block is sent, and the loop carries the remaining
				// 464 into an empty buffer.
				int lenToWrite = Math.min(MAX_PENDING_LENGTH - pendingLength, len);

				System.arraycopy(b, off, buffer, pendingLength, lenToWrite);
				len -= lenToWrite;
				off += lenToWrite;
				pendingLength += lenToWrite;
				if (pendingLength == MAX_PENDING_LENGTH)
					writeBlock();
			} catch (IOException e) {
				pendingError = e;
				throw e;
			}
		}
	}
}
