/*
 * Charset prober that feeds each byte to stateMachine and passes the bytes of each completed
 * character to analyzer. It moves from DETECTING to NOT_ME or FOUND_IT, and keeps the last byte of
 * each buffer so that a character spanning two calls can still be passed on whole.
 */
package unnamed;

import java.util.Arrays;

public class StateMachineCharsetProber extends us3 {
    public static final uu3 MODEL = new iu3();
    public ju3 stateMachine = new ju3(MODEL);
    public us3.a state;
    public kt3 analyzer = new kt3();
    public byte[] lastChar = new byte[2];

    public StateMachineCharsetProber() {
        // The constructor calls e() so the state starts as DETECTING with stateMachine, analyzer
        // and lastChar reset.
        e();
    }

    @Override
    public float b() {
        return this.analyzer.a();
    }

    @Override
    public us3.a c() {
        return this.state;
    }

    @Override
    public final void e() {
        this.stateMachine.c();
        this.state = us3.a.DETECTING;
        this.analyzer.c();
        Arrays.fill(this.lastChar, (byte) 0);
    }

    @Override
    public String a() {
        return rs3.g;
    }

    @Override
    public us3.a c(byte[] buffer, int offset, int length) {
        int end = length + offset;
        for (int index = offset; index < end; index++) {
            int codingState = this.stateMachine.a(buffer[index]);
            // Code 1 sets NOT_ME and code 2 sets FOUND_IT, and either one stops the scan. Code 0
            // passes the character's bytes to analyzer starting at index - 1, with a length of
            // charLen.
            if (codingState == 1) {
                this.state = us3.a.NOT_ME;
                break;
            } else if (codingState == 2) {
                this.state = us3.a.FOUND_IT;
                break;
            } else if (codingState == 0) {
                int charLen = this.stateMachine.b();
                if (index == offset) {
                    // a character split across calls: prepend the byte kept from the previous buffer
                    byte[] lastBytes = this.lastChar;
                    lastBytes[1] = buffer[offset];
                    this.analyzer.a(lastBytes, 0, charLen);
                } else {
                    this.analyzer.a(buffer, index - 1, charLen);
                }
            }
        }
        this.lastChar[0] = buffer[end - 1];
        // When the state is still DETECTING after the loop, analyzer.b() is true and the
        // confidence is above 0.95, the state is promoted to FOUND_IT.
        if (this.state == us3.a.DETECTING && this.analyzer.b() && b() > 0.95f) {
            this.state = us3.a.FOUND_IT;
        }
        return this.state;
    }
}
