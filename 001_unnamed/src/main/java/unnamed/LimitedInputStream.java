/*
 * Limits reading after mark: mark(n) allows at most n more bytes to be read or skipped, and reset
 * lifts the limit again. Each read and skip first caps its request with revise, then deducts what
 * the wrapped stream really delivered from remaining. Once remaining reaches 0, reads return -1
 * and skip returns 0 even if the wrapped stream has more data.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 可在mark之后限制可读取长度的输入流
 *
 */
public class LimitedInputStream extends FilterInputStream {
    /**
     * Sentinel meaning no limit is set, so it is not a real count.
     */
    private static final int UNSET = Integer.MIN_VALUE;

    // UNSET不再检查读取大小，0读取已全部完成，其他正常校验长度
    public int remaining = UNSET;

    public LimitedInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public int available() throws IOException {
        // With a limit set, remaining 3 and 10 bytes buffered report 3.
        return (remaining == UNSET) ? super.available()
            : Math.min(remaining, super.available());
    }

    /**
     * 按已读取的长度扣减剩余可读长度
     *
     * @param data 已读取的长度
     */
    public final void updateRemaining(long data) {
        // 注意-1
        if (remaining == UNSET || data == -1) {
            return;
        }
        // Example: remaining 10 and a read returning 4 leave 6; revise caps requests so this does
        // not go below 0.
        remaining = (int) (remaining - data);
    }

    @Override
    public synchronized void mark(int i) {
        super.mark(i);
        // The limit is set to the read limit whether or not the wrapped stream supports mark.
        remaining = i;
    }

    @Override
    public int read() throws IOException {
        // revise returns -1 only when remaining is 0, which ends the stream here.
        var revised = revise(1);
        if (revised == -1) {
            return -1;
        }
        int olength = super.read();
        updateRemaining(1);
        return olength;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        // After reset no limit applies until the next mark.
        remaining = UNSET;
    }

    @Override
    public long skip(long n) throws IOException {
        var revised = revise(n);
        if (revised == -1) {
            // At the limit, skip reports 0 bytes rather than -1.
            return 0;
        }
        long skip = super.skip(revised);
        updateRemaining(skip);
        return skip;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // Example: remaining 5 and len 8 ask the wrapped stream for at most 5 bytes; the next call
        // then sees 0 and returns -1.
        int revised = (int)revise(len);
        if (revised == -1) {
            return -1;
        }
        int readedlen = super.read(b, off, revised);
        updateRemaining(readedlen);
        return readedlen;
    }

    /**
     * 计算新的读取大小
     *
     * @param newData 期望读取的长度
     * @return -1代表已读取完毕
     */
    public final long revise(long newData) {
        // The limit has been used up.
        if (remaining == 0) {
            return -1;
        }
        // A request larger than the limit is shrunk to what is left; without a limit it passes
        // through unchanged.
        if (remaining != UNSET && newData > remaining) {
            return remaining;
        }
        return newData;
    }
}
