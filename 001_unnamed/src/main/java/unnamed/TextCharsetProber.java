/*
 * Keeps the last two bytes seen across handleData calls, so words that span buffers are classified
 * whole. A word of two or more bytes ending in a class-one byte counts as leading. A word ending
 * in a class-two byte, or a class-one byte that starts a word of two or more bytes, counts as
 * trailing. getCharsetName decides first by a count gap of at least 5, then by a gap over 0.01
 * between the confidences of the wrapped probers, then by the sign of the count gap. setProbers
 * must run before getState, handleData or getCharsetName, because all three read both probers.
 */
package unnamed;

/**
 * Chooses between two charset names by counting bytes of two classes at the start and
 * end of words, falling back to the confidence of the two wrapped probers.
 */
public class TextCharsetProber extends CharsetProber {
    public CharsetProber probeA = null;
    public CharsetProber probeB = null;
    public byte lastByte;
    public byte secondLastByte;
    public int leadingCount;
    public int trailingCount;

  public TextCharsetProber()
  {
      reset();
  }

  public void setProbers(CharsetProber pProbeA, CharsetProber pProbeB) {
    probeA = pProbeA;
    probeB = pProbeB;
  }

  @Override
  public ProbeState getState() {
    // Reports NOT_ME only when both wrapped probers do.
    ProbeState state = ProbeState.DETECTING;
    if (probeA.getState() == ProbeState.NOT_ME && probeB.getState() == ProbeState.NOT_ME) {
      state = ProbeState.NOT_ME;
    }

    return state;
  }

  @Override
  public final void reset()
  {
    leadingCount = 0;
    trailingCount = 0;
    // Starting both at space makes the first input byte count as the start of a word.
    lastByte = 0x20;
    secondLastByte = 0x20;
  }

  @Override
  public String getCharsetName() {
    // For example, 7 leading and 1 trailing give 6, which picks the logical name without
    // consulting the probers.
    int diff = leadingCount - trailingCount;

    if (diff >= 5) {
      return CodecConfig.ENCODE_LOGICAL_HEBREW;
    }
    if (diff <= -5) {
      return CodecConfig.ENCODE_ISO_8859_8;
    }

    float difff = probeA.getConfidence() - probeB.getConfidence();
    if (difff > 0.01f) {
      return CodecConfig.ENCODE_LOGICAL_HEBREW;
    }
    if (difff < -0.01f) {
      return CodecConfig.ENCODE_ISO_8859_8;
    }

    // With both measures close, a negative count gap still decides, and a gap of 0 goes to the
    // logical name.
    if (diff < 0) {
      return CodecConfig.ENCODE_ISO_8859_8;
    }

    return CodecConfig.ENCODE_LOGICAL_HEBREW;
  }

  @Override
  public ProbeState handleData(byte[] buf, int offset, int length) {
    if (getState() == ProbeState.NOT_ME)
    {
        return ProbeState.NOT_ME;
    }

    int maxPos = offset + length;

    for (int zz = offset; zz < maxPos; ++zz) {
      byte currentByte = buf[zz];

      if (currentByte == 0x20) {
        // A space ends a word: classify its last byte.
        if (secondLastByte != 0x20) {
          if (isClassOneByte(lastByte)) {
            ++leadingCount;
          } else if (isClassTwoByte(lastByte)) {
            ++trailingCount;
          }
        }
      } else {
        // A one-byte word followed by another byte.
        if (secondLastByte == 0x20) {
          if (isClassOneByte(lastByte) && currentByte != 0x20) {
            ++trailingCount;
          }
        }
      }

      secondLastByte = lastByte;
      lastByte = currentByte;
    }

    return ProbeState.DETECTING;
  }

  @Override
  public float getConfidence() {
    // Reports no confidence of its own; its result comes only through getCharsetName.
    return 0.f;
  }

    public static boolean isClassOneByte(byte b) {

        // Masking gives the unsigned value, since Java bytes above 127 are negative.
        int val = b & 0xff;
        return (val ==234 || val == 237 || val == 239 || val == 243 || val == 245);
    }

    public static boolean isClassTwoByte(byte b) {

        int val = b & 0xff;
        return (val ==235 || val == 238 || val == 240 || val == 244);
    }

}
