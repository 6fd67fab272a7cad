/*
 * Probes a byte stream for one multi-byte charset, feeding each byte to a state-machine decoder
 * and each completed character to a distribution analyzer whose confidence becomes the prober's.
 * The constructor calls reset, which clears decoder, analyzer, state and the carried byte, and
 * which must run again before the prober is reused. handleData may be called on consecutive
 * chunks; the last byte of each chunk is kept so a character split across two chunks is still
 * analyzed.
 */
package unnamed;

import java.util.Arrays;

public class MultiByteCharsetProber2 extends BaseProber {
    public static final BaseCodec stateModel = new CodeTable();
    public ProbeState state;
    public StreamDecoder stateMachine = new StreamDecoder(stateModel);
    public DistributionAnalyzer distributionAnalyzer = new DistributionAnalyzer();
    /**
     * Index 0 keeps the previous chunk's last byte; index 1 receives the current chunk's first
     * byte.
     */
    public byte[] lastChar = new byte[2];

    public MultiByteCharsetProber2() {
        reset();
    }

    @Override
    public String getCharsetName() {
        return CharsetNames.MULTI_BYTE_CHARSET_2;
    }

    @Override
    public float getConfidence() {
        return this.distributionAnalyzer.getConfidence();
    }

    @Override
    public ProbeState getState() {
        return this.state;
    }

    @Override
    public final void reset() {
        this.stateMachine.reset();
        this.state = ProbeState.DETECTING;
        this.distributionAnalyzer.reset();
        Arrays.fill(this.lastChar, (byte) 0);
    }

    @Override
    public ProbeState handleData(byte[] buf, int offset, int length) {
        int end = length + offset;
        int pos = offset;
        while (true) {
            if (pos >= end) {
                break;
            }
            int decodeByte = this.stateMachine.decodeByte(buf[pos]);
            if (decodeByte == 1) {
                this.state = ProbeState.NOT_ME;
                break;
            }
            if (decodeByte == 2) {
                this.state = ProbeState.FOUND_IT;
                break;
            }
            if (decodeByte == 0) {
                int lastValue = this.stateMachine.getLastValue();
                // A character completing on the chunk's first byte began in the previous chunk, so
                // the pair is assembled in lastChar before analysis.
                if (pos == offset) {
                    byte[] previous = this.lastChar;
                    previous[1] = buf[offset];
                    this.distributionAnalyzer.handleChar(previous, 0, lastValue);
                } else {
                    this.distributionAnalyzer.handleChar(buf, pos - 1, lastValue);
                }
            }
            pos++;
        }
        // Assumes a non-empty chunk, since it reads the byte at end - 1.
        this.lastChar[0] = buf[end - 1];
        // A still-detecting probe is promoted once the analyzer has enough data and confidence
        // exceeds 0.95.
        if (this.state == ProbeState.DETECTING && this.distributionAnalyzer.hasEnoughData()
                && getConfidence() > 0.95f) {
            this.state = ProbeState.FOUND_IT;
        }
        return this.state;
    }
}
