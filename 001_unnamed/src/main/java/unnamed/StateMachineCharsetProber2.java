/*
 * Feeds each byte to a StreamDecoder driven by the shared coding model. Each time a character
 * completes, its bytes go to a distribution analyzer whose confidence decides detection. The state
 * stays DETECTING until the decoder reports an illegal or definitive sequence, or until the
 * analyzer has enough data with a confidence above 0.95. Because the last byte of every buffer is
 * kept, a character split across two calls is still analysed. reset clears the decoder, the
 * analyzer, the state and that carried byte.
 */
package unnamed;

import java.util.Arrays;

/**
 * 底层检测解码过程，通过字符分布访问累积信息检测编码
 */
public class StateMachineCharsetProber2 extends CharsetProber {
    public static final BaseCodec codingModel = new CodingStateModel();
    public StreamDecoder stateMachine;

    public CharDistributionAnalyzer distributionAnalyzer;
    /**
     * Index 0 keeps the final byte of the previous buffer; index 1 takes the first byte of the
     * current buffer when a character completes there, so the pair can be analysed together.
     */
    public byte[] lastBytes = new byte[2];

    public CharsetProber.ProbeState state;


    public StateMachineCharsetProber2() {
        this.stateMachine = new StreamDecoder(codingModel);
        this.distributionAnalyzer = new CharDistributionAnalyzer();
        reset();
    }

    @Override
    public String getCharsetName() {
        return CharsetNames.PROBER2_CHARSET;
    }

    @Override
    public CharsetProber.ProbeState handleData(byte[] buf, int offset, int length) {
        // 首先检测编码方式
        int byteCount = length + offset;
        int codingState;

        for (int i = offset; i < byteCount; i++) {
            codingState = this.stateMachine.decodeByte(buf[i]);
            // 检测到非法字节序列
            if (codingState == 1) {
                this.state = CharsetProber.ProbeState.NOT_ME;
                break;
            }
            // 检测到一个字符，且是一个确定的编码
            if (codingState == 2) {
                this.state = CharsetProber.ProbeState.FOUND_IT;
                break;
            }
            // 一个字符已完整，交给分布分析器
            if (codingState == 0) {
                int charLen = this.stateMachine.getLastValue();
                // A character that completes at the first position began in the previous buffer.
                // Otherwise it is taken from i - 1, so a completed character is read as the
                // current byte plus the one before it.
                if (i == offset) {
                    this.lastBytes[1] = buf[offset];
                    this.distributionAnalyzer.handleOneChar(this.lastBytes, 0, charLen);
                } else
                    this.distributionAnalyzer.handleOneChar(buf, i - 1, charLen);
            }
        }
        this.lastBytes[0] = buf[byteCount - 1];

        // Only a state that is still undecided is promoted, so a NOT_ME or FOUND_IT set in the
        // loop stands.
        if (this.state == CharsetProber.ProbeState.DETECTING) {
            if (this.distributionAnalyzer.gotEnoughData()
                    && (getConfidence() > 0.95f)) {
                this.state = CharsetProber.ProbeState.FOUND_IT;
            }
        }
        return this.state;
    }

    @Override
    public float getConfidence() {
        return this.distributionAnalyzer.getConfidence();
    }

    @Override
    public CharsetProber.ProbeState getState() {
        return this.state;
    }

    @Override
    public final void reset() {
        this.stateMachine.reset();
        this.state = CharsetProber.ProbeState.DETECTING;
        this.distributionAnalyzer.reset();
        Arrays.fill(lastBytes, (byte) 0);
    }
}
