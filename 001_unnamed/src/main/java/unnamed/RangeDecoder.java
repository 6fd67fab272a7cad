/*
 * Decodes bits from a range-coded stream. decodeBit splits the range by an 11-bit probability and
 * adapts that probability after each bit. The two tree methods walk a binary tree of such
 * probabilities stored in an array from index 1. Subclasses supply normalize, which every decode
 * step calls first to refill code and range from input.
 */
package unnamed;

import java.io.IOException;

public abstract class RangeDecoder extends org.tukaani.xz.rangecoder.RangeCoder {
    public int code = 0;
    public int range = 0;

    public abstract void normalize() throws IOException;

    /**
     * Bits are read most significant first. With probs of length 8, three bits take symbol from 1
     * into 8..15, and subtracting 8 returns 0..7.
     */
    public int bitTreeDecode(short[] probs) throws IOException {
        int symbol = 1;
        do {
            symbol = (symbol << 1) | decodeBit(probs, symbol);
        } while (symbol < probs.length);
        return symbol - probs.length;
    }

    /**
     * Bits are placed least significant first. With probs of length 8, nodes 1, 2..3 and 4..7 are
     * visited; the third next node reaches 8..15 and ends the loop after three bits.
     */
    public int bitTreeReverseDecode(short[] probs) throws IOException {
        int node = 1;
        int result = 0;
        int bitIndex = 0;
        while (true) {
            int bit = decodeBit(probs, node);
            node <<= 1;
            int nextNode = node | bit;
            result |= bit << bitIndex;
            bitIndex++;
            if (nextNode >= probs.length) {
                return result;
            }
            node = nextNode;
        }
    }

    // Decodes one bit with the adaptive probability at probs[index] and updates that probability.
    public int decodeBit(short[] probs, int index) throws IOException {
        normalize();
        short prob = probs[index];
        // prob is on an 11-bit scale, so bound is range times prob/2048.
        int bound = (this.range >>> 11) * prob;
        int bit;
        // Unsigned comparison of code and bound
        if ((this.code ^ Integer.MIN_VALUE) < (Integer.MIN_VALUE ^ bound)) {
            this.range = bound;
            // A 0 moves prob 1/32 of the way toward 2048, making the next 0 more likely.
            probs[index] = (short) (prob + (2048 - prob >>> 5));
            bit = 0;
        } else {
            this.range -= bound;
            this.code -= bound;
            // A 1 moves prob 1/32 of the way toward 0.
            probs[index] = (short) (prob - (prob >>> 5));
            bit = 1;
        }
        return bit;
    }

    // Decodes the given number of bits with a fixed probability of one half.
    public int decodeDirectBits(int count) throws IOException {
        int result = 0;
        do {
            normalize();
            this.range >>>= 1;
            int bit = this.code - this.range;
            // The sign bit of code minus the halved range gives 1 when code is below range; range
            // is then subtracted only for 0, and the output bit is the inverse.
            bit >>>= 31;
            this.code -= this.range & (bit - 1);
            result = (result << 1) | (1 - bit);
            count--;
        } while (count != 0);
        return result;
    }
}
