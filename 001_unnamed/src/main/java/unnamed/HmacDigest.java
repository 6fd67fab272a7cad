/*
 * Wraps a javax.crypto Mac and collects update data in an in-memory buffer of up to 4096 bytes,
 * feeding it to the Mac in 16-byte slices when the buffer would overflow or when the MAC is
 * completed. init must supply a key before buffered data reaches the Mac. doFinal(in) flushes
 * pending bytes, then appends in and returns the tag, while finish completes the MAC with no extra
 * input.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacDigest implements MacAlgorithm {
    private static final int MAX_BYTES = 4096;

    public Mac mac;

    public int macLength;

    public String algorithm;

    public ByteArrayOutputStream buffer;

    public HmacDigest(String algorithm) {
        this.algorithm = algorithm;
        this.buffer = new ByteArrayOutputStream(MAX_BYTES); // 4 * 1024
        try {
            this.mac = Mac.getInstance(algorithm);
            this.macLength = mac.getMacLength();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name surfaces as an unchecked exception at construction.
            throw new RuntimeException(e);
        }
    }

    @Override
    public byte[] doFinal(byte[] in) {
        byte[] output;
        if (buffer.size() > 0) {
            flushBuffer(0);
        }
        output = mac.doFinal(in);
        return output;
    }

    public byte[] finish() {
        return finalizeBuffer(0);
    }

    @Override
    public void init(byte[] key) {
        try {
            mac.init(new SecretKeySpec(key, algorithm));
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Feeds the buffer to the Mac in 16-byte slices, stopping before the last reserve bytes. For
     * example, 40 buffered bytes with reserve 0 are sent as 16, 16 and 8, and with reserve 8 as 16
     * and 16. The reset afterwards empties the buffer, so reserved bytes are not kept.
     */
    public final void flushBuffer(int reserve) {
        byte[] bbuffer = buffer.toByteArray();
        int length = bbuffer.length;
        int offset = 0;

        // update the MAC in 16-byte chunks, leaving out the last reserve bytes
        int mac_strides = 16;
        while (offset < length - reserve) {
            int lengthToUse = offset + mac_strides <= length - reserve ? mac_strides
                    : length - reserve - offset;
            mac.update(bbuffer, offset, lengthToUse);
            offset += mac_strides;
        }
        buffer.reset(); // buffer is empty
    }

    public byte[] finalizeBuffer(int reserve) {
        if (buffer.size() > 0) {
            flushBuffer(reserve);
        }
        byte[] output;
        output = mac.doFinal();
        return output;
    }
    @Override
    public int getMacLength() {
        return macLength;
    }

    public void update(byte[] in, int offset, int length) {
        try {
            // Flushing first keeps the buffer within 4096 bytes, e.g. 4000 buffered plus 200 new
            // flushes the 4000 first. A single write longer than 4096 bytes still grows the stream
            // past that size.
            if (buffer.size() + length > MAX_BYTES) {
                flushBuffer(0);
            }
            buffer.write(in, offset, length);
        } catch (IllegalStateException e) {
            throw new RuntimeException(e);
        }
    }
}
