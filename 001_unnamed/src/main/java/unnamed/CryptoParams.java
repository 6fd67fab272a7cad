/*
 * Mutable holder, extending BaseParams, for a payload byte array, a sequence number and an int
 * flags value; setPayload keeps the caller's array reference rather than copying it.
 */
package unnamed;

public class CryptoParams extends BaseParams {
    public byte[] payload;
    public long sequenceNumber;
    public int flags;

    public CryptoParams() {
    }

    public void setSequenceNumber(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public long getSequenceNumber() {
        return this.sequenceNumber;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
