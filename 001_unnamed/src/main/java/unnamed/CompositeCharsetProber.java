/*
 * Detects the charset of a byte stream by feeding the same filtered input to fourteen probers,
 * then keeping the one that answers FOUND_IT or, failing that, the one with the highest
 * confidence. Eleven are wrapped single-byte probers. One MultiByteProber is wrapped twice with
 * opposite flags, and both wrappers are handed to a TextCharsetProber that is itself probed.
 * handleData updates state and bestProber, getConfidence may also set bestProber, and
 * getCharsetName relies on both. reset must run before use, as the constructor does, so that every
 * prober starts active.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CompositeCharsetProber extends CharsetProber {
    public CharsetProber bestProber;
    public int activeCount;
    public List<CharsetProber> probers = new ArrayList<>();
    public CharsetProber.ProbeState state;

    public CompositeCharsetProber() {
        probers.add(new ProberWrapper(new SingleByteProberA()));
        probers.add(new ProberWrapper(new SingleByteProberB()));
        probers.add(new ProberWrapper(new SingleByteProberC()));
        probers.add(new ProberWrapper(new SingleByteProberD()));
        probers.add(new ProberWrapper(new SingleByteProberE()));
        probers.add(new ProberWrapper(new SingleByteProberF()));
        probers.add(new ProberWrapper(new SingleByteProberG()));
        probers.add(new ProberWrapper(new SingleByteProberH()));
        probers.add(new ProberWrapper(new SingleByteProberI()));
        probers.add(new ProberWrapper(new SingleByteProberJ()));
        probers.add(new ProberWrapper(new SingleByteProberK()));
        MultiByteProber multiByteProber = new MultiByteProber();
        TextCharsetProber textCharsetProber = new TextCharsetProber();
        // The two wrappers share one MultiByteProber and one TextCharsetProber and differ only in
        // the boolean flag.
        ProberWrapper proberWrapper = new ProberWrapper(multiByteProber, false, textCharsetProber);
        ProberWrapper proberWrapper2 = new ProberWrapper(multiByteProber, true, textCharsetProber);
        textCharsetProber.setProbers(proberWrapper, proberWrapper2);
        probers.add(textCharsetProber);
        probers.add(proberWrapper);
        probers.add(proberWrapper2);
        // reset is final, so this call from the constructor cannot reach a subclass override; it
        // marks all 14 probers active and sets activeCount to 14.
        reset();
    }

    @Override
    public String getCharsetName() {
        if (bestProber == null) {
            // Ensure best prober is determined
            getConfidence();
            // bestProber is still null when every active prober reports 0 confidence, because the
            // loop only replaces it on a strictly higher value; the first single-byte wrapper is
            // then used.
            if (bestProber == null) {
                // Fall back to the first prober
                bestProber = probers.get(0);
            }
        }
        return bestProber.getCharsetName();
    }

    @Override
    public float getConfidence() {
        if (state == CharsetProber.ProbeState.FOUND_IT) {
            // High confidence
            return 0.99f;
        } else if (state == CharsetProber.ProbeState.NOT_ME) {
            // Low confidence
            return 0.01f;
        } else {
            // Best of the bunch
            float bestConfidence = 0.0f;
            // Ties keep the earlier prober in list order, and an inactive prober never becomes
            // best, whatever it would score.
            for (CharsetProber prober : probers) {
                if (!prober.isActive()) {
                    // Ignore inactive probers
                    continue;
                }
                float confidence = prober.getConfidence();
                if (bestConfidence < confidence) {
                    bestConfidence = confidence;
                    bestProber = prober;
                }
            }
            return bestConfidence;
        }
    }

    @Override
    public CharsetProber.ProbeState getState() {
        return state;
    }

    @Override
    public final void reset() {
        activeCount = 0;
        for (CharsetProber prober : probers) {
            prober.reset();
            prober.setActive(true);
            activeCount++;
        }
        bestProber = null;
        state = ProbeState.DETECTING;
    }

    @Override
    public CharsetProber.ProbeState handleData(byte[] buf, int offset, int len) {
        ByteBuffer buffer = filterInput(buf, offset, len);
        // An empty filtered buffer feeds nothing and returns the current state unchanged.
        if (buffer.position() != 0) {
            for (CharsetProber prober : probers) {
                if (!prober.isActive()) {
                    // Ignore inactive probers
                    continue;
                }
                // Each prober reads the buffer's backing array from 0 up to position, which holds
                // the bytes filterInput wrote.
                CharsetProber.ProbeState st = prober.handleData(buffer.array(), 0, buffer.position());
                if (st == ProbeState.FOUND_IT) {
                    // Found it, we are done
                    bestProber = prober;
                    state = CharsetProber.ProbeState.FOUND_IT;
                    break;
                } else if (st == ProbeState.NOT_ME) {
                    // Not me, deactivate
                    prober.setActive(false);
                    // Example: with 14 active probers, the 14th NOT_ME brings activeCount to 0,
                    // and the whole composite becomes NOT_ME, which getConfidence maps to 0.01.
                    activeCount--;
                    if (activeCount <= 0) {
                        // All probers inactive
                        state = CharsetProber.ProbeState.NOT_ME;
                        break;
                    }
                }
            }
        }
        return state;
    }
}
