/*
 * Encodes bits into bytes with a binary range coder that uses adaptive 11-bit probabilities, and
 * gives static price estimates for those same encodings without writing anything. encodeBit and
 * encodeDirectBits narrow the interval held in low and range, and renormalize once range's top
 * byte is zero. shiftLow then passes finished bytes to the subclass's writeByte, holding back a
 * pending byte and a run of 0xFF bytes in cache and cacheSize until the carry is known. Call reset
 * before encoding and flush after it.
 */
package unnamed;

import java.io.IOException;

public abstract class RangeEncoder extends org.tukaani.xz.rangecoder.RangeCoder {
    /**
     * Cost per probability bucket: 128 buckets of 16 probability steps each; a higher probability
     * gives a lower price.
     */
    public static final int[] priceTable = new int[128];
    public long cacheSize;
    public byte cache;
    public long low;
    public int range;

    static {
        // Each i is the middle of a bucket. Four squarings, each followed by renormalizing w below
        // 2^16, collect four bits of its logarithm into bitCount.
        for (int i = 8; i < 2048; i += 16) {
            int w = i;
            int bitCount = 0;
            for (int j = 0; j < 4; j++) {
                w *= w;
                bitCount <<= 1;
                while ((-65536 & w) != 0) {
                    w >>>= 1;
                    bitCount++;
                }
            }
            priceTable[i >> 4] = 161 - bitCount;
        }
    }

    public static int slotToIndex(int slot) {
        return slot << 4;
    }

    /**
     * Bit 0 uses prob directly; bit 1 XORs it with 2047 to get the complement. For example, prob
     * 1024 with bit 0 reads bucket 64.
     */
    public static int getPrice(int prob, int bit) {
        return priceTable[(prob ^ -bit & 2047) >>> 4];
    }

    /**
     * probs.length must be a power of two above symbol. Example: length 8 and symbol 5 give node
     * 13, which prices the bits 1, 0, 1 at nodes 6, 3 and 1, the same nodes encodeBitTree visits.
     */
    public static int getTreePrice(short[] probs, int symbol) {
        int price = 0;
        int node = symbol | probs.length;
        do {
            int bit = node & 1;
            node >>>= 1;
            price += getPrice(probs[node], bit);
        } while (node != 1);
        return price;
    }

    /**
     * Prices bits from least significant first, building index the same way encodeReverseBitTree
     * does.
     */
    public static int getReverseTreePrice(short[] probs, int symbol) {
        int price = 0;
        symbol |= probs.length;
        int index = 1;
        while (true) {
            int bit = symbol & 1;
            symbol >>>= 1;
            price += getPrice(probs[index], bit);
            index = (index << 1) | bit;
            if (symbol == 1) {
                return price;
            }
        }
    }

    public void reset() {
        this.cacheSize = 1;
        this.low = 0;
        // -1 makes range all ones, the full 32-bit interval when read as unsigned.
        this.range = -1;
        this.cache = (byte) 0;
    }

    public int getValue() {
        throw new Error();
    }

    public int flush() throws IOException {
        // Five shifts push out the cached byte and the four bytes of low.
        for (int i = 0; i < 5; i++) {
            shiftLow();
        }
        return -1;
    }

    public abstract void writeByte(int value) throws IOException;

    /**
     * Bit 0 keeps the lower part of size bound and raises prob by a 1/32 step: 1024 becomes 1056.
     * Bit 1 takes the upper part and lowers it: 1024 becomes 992.
     */
    public void encodeBit(short[] probs, int index, int bit) throws IOException {
        int oldRange;
        int newRange;
        short prob = probs[index];
        int bound = (this.range >>> 11) * prob;
        if (bit == 0) {
            this.range = bound;
            probs[index] = (short) ((int) (((long) prob) + (((long) (2048 - prob)) >>> 5)));
        } else {
            // The mask adds bound as unsigned, so a carry can reach bit 32 of low.
            this.low += ((long) bound) & 4294967295L;
            this.range -= bound;
            probs[index] = (short) (prob - (prob >>> 5));
        }
        if ((this.range & -16777216) == 0) {
            oldRange = this.range;
            newRange = oldRange << 8;
            this.range = newRange;
            shiftLow();
        }
    }

    /**
     * Writes count bits at probability one half, most significant first; count must be at least 1.
     */
    public void encodeDirectBits(int value, int count) throws IOException {
        do {
            this.range >>>= 1;
            // 0 minus the bit is all ones or zero, so half of range is added only for a 1.
            this.low += (long) (this.range & (0 - ((value >>> (count - 1)) & 1)));
            if ((this.range & -16777216) == 0) {
                this.range <<= 8;
                shiftLow();
            }
            count--;
        } while (count != 0);
    }

    public void encodeBitTree(short[] probs, int symbol) throws IOException {
        int index = 1;
        int mask = probs.length;
        do {
            mask >>>= 1;
            int bit = symbol & mask;
            encodeBit(probs, index, bit);
            index = bit != 0 ? (index << 1) | 1 : index << 1;
        } while (mask != 1);
    }

    public void encodeReverseBitTree(short[] probs, int symbol) throws IOException {
        int index = 1;
        symbol |= probs.length;
        do {
            int bit = symbol & 1;
            symbol >>>= 1;
            encodeBit(probs, index, bit);
            index = (index << 1) | bit;
        } while (symbol != 1);
    }

    public final void shiftLow() throws IOException {
        int carry = (int) (this.low >>> 32);
        // With no carry, a top byte of 0xFF in low may still change, so it is only counted, not
        // written.
        if (carry != 0 || this.low < 4278190080L) {
            int out = this.cache;
            do {
                writeByte(out + carry);
                out = 255;
                this.cacheSize--;
            } while (this.cacheSize != 0);
            this.cache = (byte) ((int) (this.low >>> 24));
        }
        this.cacheSize++;
        // Drops the byte now held in cache and shifts the remaining 24 bits up.
        this.low = (this.low & 16777215) << 8;
    }
}
