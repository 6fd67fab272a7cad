/*
 * Holds the tables a single-byte charset is judged by: orderMap turns each byte value into an
 * order, precedenceMap is read by row, and the model also keeps a typical ratio and the charset
 * name. The constructor clones both arrays, so later changes to the caller's arrays do not reach
 * the model; keepEnglishLetter is accepted but not stored.
 */
package unnamed;

public abstract class SingleByteCharsetModel {
    public byte[] precedenceMap;
    public short[] orderMap;
    public float typicalRatio;
    public String charsetName;

    public SingleByteCharsetModel(short[] orderMap, byte[] precedenceMap, float typicalRatio, boolean keepEnglishLetter, String charsetName) {
        this.orderMap = orderMap.clone();
        this.precedenceMap = precedenceMap.clone();
        this.typicalRatio = typicalRatio;
        this.charsetName = charsetName;
    }

    public short getOrder(byte b) {
        return orderMap[b & 0xff];/*index is 0~255*/
    }

    public float getTypicalRatio() {
        return typicalRatio;
    }

    public byte getPrecedence(int row) {
        return precedenceMap[row];
    }

    public String getCharsetName() {
        return charsetName;
    }
}
