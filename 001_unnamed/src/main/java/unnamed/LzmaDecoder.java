/*
 * Decodes an LZMA stream into a ring buffer. decode() loops while the window has room and reads
 * one is-match bit per step. A 0 bit decodes a literal through a subdecoder chosen from the
 * previous byte and the position. A 1 bit decodes either a new distance with its length or a
 * repeat of one of four recent distances, and then that many bytes are copied. The reps history,
 * the state and the probability arrays come from BaseDecoder and are shared by the inner decoders;
 * reset() clears the literal and length models together with the base state.
 */
package unnamed;

import java.io.IOException;

public final class LzmaDecoder extends BaseDecoder {
    public final LiteralDecoder literalDecoder;
    public final LenDecoder matchLenDecoder = new LenDecoder();
    public final LenDecoder repLenDecoder = new LenDecoder();
    public final RangeDecoder rangeDecoder;
    public final RingBuffer outWindow;

    public LzmaDecoder(RingBuffer buffer, RangeDecoder rangeDecoder, int lcBits, int lpBits, int pbBits) {
        super(pbBits);
        this.outWindow = buffer;
        this.rangeDecoder = rangeDecoder;
        this.literalDecoder = new LiteralDecoder(lcBits, lpBits);
        reset();
    }

    public final int decodeDistance(int posState) throws IOException {
        // The state is updated before the distance is read, so it already records this step as a
        // match.
        this.state.updateMatch();
        int[] repArray = this.reps;
        // reps is a four-entry history: the three newer distances move down one place, reps[3] is
        // dropped, and the new distance then goes into reps[0].
        repArray[3] = repArray[2];
        repArray[2] = repArray[1];
        repArray[1] = repArray[0];
        int len = this.matchLenDecoder.decode(posState);
        // The length is decoded first because the slot tree is chosen by getLenToPosState(len).
        int distSlot = this.rangeDecoder.decodeBitTree(this.posSlotDecoder[BaseDecoder.getLenToPosState(len)]);
        // Slots 0 to 3 are the distance itself.
        if (distSlot < 4) {
            repArray[0] = distSlot;
        } else {
            // For slot 6, numBits is 2 and the base is 2<<2 = 8; two reverse-tree bits then give
            // distances 8 to 11. For slot 7 the base is 3<<2 = 12.
            int numBits = (distSlot >> 1) - 1;
            int[] repArray2 = this.reps;
            repArray2[0] = (2 | (distSlot & 1)) << numBits;
            if (distSlot < 14) {
                repArray2[0] = this.rangeDecoder.decodeReverseBitTree(this.posDecoders[distSlot - 4]) | repArray2[0];
            } else {
                // From slot 14 up, the middle bits are read directly and the lowest four come from
                // the align tree. For slot 14, numBits is 6, the base is 128, and two direct bits
                // are shifted left by 4.
                repArray2[0] = (this.rangeDecoder.decodeDirectBits(numBits - 4) << 4) | repArray2[0];
                repArray2[0] = this.rangeDecoder.decodeReverseBitTree(this.alignDecoder) | repArray2[0];
            }
        }
        return len;
    }

    public final int decodeRep(int posState) throws IOException {
        int dist;
        // A 0 bit from isRepG0 means the latest distance reps[0] is reused, and the history is
        // left unchanged.
        if (this.rangeDecoder.decodeBit(this.isRepG0, this.state.getIndex()) == 0) {
            if (this.rangeDecoder.decodeBit(this.isRep0Long[this.state.getIndex()], posState) == 0) {
                // A short rep copies exactly one byte at reps[0] and reads no length.
                this.state.updateShortRep();
                return 1;
            }
        } else {
            // The chosen older distance moves to the front and the entries in front of it shift
            // down one place. For example, G1 swaps reps[0] and reps[1].
            if (this.rangeDecoder.decodeBit(this.isRepG1, this.state.getIndex()) == 0) {
                dist = this.reps[1];
            } else {
                if (this.rangeDecoder.decodeBit(this.isRepG2, this.state.getIndex()) == 0) {
                    dist = this.reps[2];
                } else {
                    dist = this.reps[3];
                    int[] repArray = this.reps;
                    repArray[3] = repArray[2];
                }
                int[] repArray2 = this.reps;
                repArray2[2] = repArray2[1];
            }
            int[] repArray3 = this.reps;
            repArray3[1] = repArray3[0];
            this.reps[0] = dist;
        }
        this.state.updateRep();
        // The length for every rep other than a short rep comes from the separate repLenDecoder.
        return this.repLenDecoder.decode(posState);
    }

    public boolean isFinished() {
        // An end marker decodes as slot 63 with every following bit set, which gives a 32-bit
        // distance of all ones, read here as -1.
        return this.reps[0] == -1;
    }

    @Override
    public void reset() {
        super.reset();
        this.literalDecoder.reset();
        this.matchLenDecoder.reset();
        this.repLenDecoder.reset();
    }


    public class LenDecoder extends BaseDecoder.LenBase {
        public LenDecoder() {
            super();
        }

        public int decode(int posState) throws IOException {
            // A choice bit of 0 picks the low tree for this posState and adds 2, so the shortest
            // length is 2. Otherwise choice[1] picks the mid tree, which adds 10, or the shared
            // high tree, which adds 18.
            if (LzmaDecoder.this.rangeDecoder.decodeBit(this.choice, 0) == 0) {
                return LzmaDecoder.this.rangeDecoder.decodeBitTree(this.low[posState]) + 2;
            }
            if (LzmaDecoder.this.rangeDecoder.decodeBit(this.choice, 1) == 0) {
                return LzmaDecoder.this.rangeDecoder.decodeBitTree(this.mid[posState]) + 2 + 8;
            }
            return LzmaDecoder.this.rangeDecoder.decodeBitTree(this.high) + 2 + 8 + 8;
        }
    }


    public class LiteralDecoder extends BaseDecoder.LiteralBase {

        public final LiteralSubdecoder[] subdecoders;


        public class LiteralSubdecoder extends BaseDecoder.LiteralBase.SubBase {
            public LiteralSubdecoder() {
                super();
            }

            /**
             * When isMatched() is false, a plain tree is used. symbol starts at 1 and gains one bit
             * per step until it reaches 256, so its low byte is the literal.
             */
            public void decode() throws IOException {
                int bit;
                int symbol = 1;
                if (!LzmaDecoder.this.state.isMatched()) {
                    do {
                        symbol = (symbol << 1) | LzmaDecoder.getRangeDecoder(LzmaDecoder.this).decodeBit(this.probs, symbol);
                    } while (symbol < 256);
                    LzmaDecoder.getOutWindow(LzmaDecoder.this).putByte((byte) symbol);
                    LzmaDecoder.this.state.updateLiteral();
                    return;
                }

                // the byte at distance reps[0] guides the decoding bit by bit
                int peekRep, byteAt = LzmaDecoder.getOutWindow(LzmaDecoder.this).getByte(LzmaDecoder.this.reps[0]);
                // matchBit stays 0x100 while the decoded bits agree with the match byte. peekRep
                // is that byte's next bit, moved to 0x100 or 0. Together they choose a separate
                // group of probabilities.
                int matchBit = 0x100;
                int tempPos8 = 1;
                do {
                    byteAt <<= 1;
                    peekRep = byteAt & matchBit;
                    bit = LzmaDecoder.getRangeDecoder(LzmaDecoder.this).decodeBit(this.probs, matchBit + peekRep + tempPos8);
                    tempPos8 = (tempPos8 << 1) | bit;
                    // If bit equals the match byte's bit, matchBit keeps 0x100. At the first
                    // difference it becomes 0 and stays 0, so the remaining bits use the plain
                    // index tempPos8, as in the unmatched path.
                    matchBit &= ~(peekRep ^ (0 - bit));
                } while (tempPos8 < 256);

                LzmaDecoder.getOutWindow(LzmaDecoder.this).putByte((byte) tempPos8);
                LzmaDecoder.this.state.updateLiteral();
            }
        }


        public LiteralDecoder(int lc, int lp) {
            super(lc, lp);
            // There are 1 << (lc + lp) subdecoders, e.g. lc 3 and lp 0 give 8; getSubdecoderIndex
            // picks one from the previous byte and the position.
            this.subdecoders = new LiteralSubdecoder[1 << (lc + lp)];
            int index = 0;
            while (true) {
                LiteralSubdecoder[] subdecoderArray = this.subdecoders;
                if (index >= subdecoderArray.length) {
                    return;
                }
                subdecoderArray[index] = new LiteralSubdecoder();
                index++;
            }
        }

        public void decode() throws IOException {
            // get pos key
            int index = getSubdecoderIndex(LzmaDecoder.getOutWindow(LzmaDecoder.this).getByte(0), LzmaDecoder.getOutWindow(LzmaDecoder.this).getPos());
            // then decode
            this.subdecoders[index].decode();
        }

        public void reset() {
            int index = 0;
            while (true) {
                LiteralSubdecoder[] subdecoderArray = this.subdecoders;
                if (index >= subdecoderArray.length) {
                    return;
                }
                subdecoderArray[index].reset();
                index++;
            }
        }
    }

    public void decode() throws IOException {
        // repeatPending runs before the loop, so any repeat still pending in the window is handled
        // before new symbols are read.
        this.outWindow.repeatPending();
        while (this.outWindow.hasSpace()) {
            // The low position bits kept by posMask select the probability slot, together with the
            // state index.
            int pos = this.outWindow.getPos() & this.posMask;
            if (this.rangeDecoder.decodeBit(this.isMatch[this.state.getIndex()], pos) == 0) {
                this.literalDecoder.decode();
            } else {
                // Both branches leave the distance in reps[0] and return the length that is copied
                // next.
                int len = this.rangeDecoder.decodeBit(this.isRep, this.state.getIndex()) == 0 ? decodeDistance(pos) : decodeRep(pos);
                this.outWindow.repeat(this.reps[0], len);
            }
        }
        // The range decoder is normalized once after the loop, following the last bit decoded in
        // this call.
        this.rangeDecoder.normalize();
    }

    /**
     * Static accessors that the inner literal classes use to reach outWindow and rangeDecoder.
     */
    public static RingBuffer getOutWindow(LzmaDecoder sa) {
        return sa.outWindow;
    }

    public static RangeDecoder getRangeDecoder(LzmaDecoder sa) {
        return sa.rangeDecoder;
    }
}
