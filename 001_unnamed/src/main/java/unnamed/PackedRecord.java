/*
 * Reads and writes one record inside a shared byte array at this.offset: an unsigned 16-bit kind
 * at +0, an unsigned 16-bit count at +2, an int start at +4 and an int end at +8. Each getter
 * reads the array again when one is attached and caches the result in a field. Each setter updates
 * both the field and the array, so the cached fields stand in when data is null. swapStartAndEnd
 * and copyFrom treat start as the position of the previous record and end as the position of the
 * next one. They edit those neighbours through a temporary record on the same array that is moved
 * with setPosition.
 */
package unnamed;

public class PackedRecord extends ByteRecordBase {
    public int start;
    public int end;
    public int kind;
    public int count;

    public PackedRecord(byte[] bytes) {
        super(bytes);
    }

    public int getStart() {
        byte[] bytes = this.data;
        if (bytes != null) {
            this.start = ByteArrayUtil.readInt(bytes, this.offset + 4);
        }
        return this.start;
    }

    public int getEnd() {
        byte[] bytes = this.data;
        if (bytes != null) {
            this.end = ByteArrayUtil.readInt(bytes, this.offset + 8);
        }
        return this.end;
    }

    public int getKind() {
        byte[] bytes = this.data;
        if (bytes != null) {
            // The mask makes the short unsigned, so a stored 0xFFFF reads as 65535, not -1.
            this.kind = ByteArrayUtil.readShort(bytes, this.offset) & 65535;
        }
        return this.kind;
    }

    public int getCount() {
        byte[] bytes = this.data;
        if (bytes != null) {
            this.count = ByteArrayUtil.readShort(bytes, this.offset + 2) & 65535;
        }
        return this.count;
    }

    public void setStart(int i) {
        this.start = i;
        byte[] bytes = this.data;
        if (bytes != null) {
            ByteArrayUtil.writeInt(bytes, this.offset + 4, i);
        }
    }

    public void setEnd(int i) {
        this.end = i;
        byte[] bytes = this.data;
        if (bytes != null) {
            ByteArrayUtil.writeInt(bytes, this.offset + 8, i);
        }
    }

    public void setKind(int i) {
        this.kind = i;
        byte[] bytes = this.data;
        if (bytes != null) {
            ByteArrayUtil.writeShort(bytes, this.offset + 0, (short) i);
        }
    }

    public void setCount(int i) {
        // The cached count is masked to 16 bits so that it matches what getCount reads back from
        // the array.
        this.count = 65535 & i;
        byte[] bytes = this.data;
        if (bytes != null) {
            ByteArrayUtil.writeShort(bytes, this.offset + 2, (short) i);
        }
    }

    public void copyStartFrom(PackedRecord other) {
        // Stores the other record's position, not its start, which makes this record point at it.
        setStart(other.getPosition());
    }

    public void copyEndFrom(PackedRecord other) {
        setEnd(other.getPosition());
    }

    // Unlinks this record by pointing its neighbouring records at each other.
    public void swapStartAndEnd() {
        // The temporary record shares this array, so its writes change the neighbours in place;
        // this record's own start and end stay as they were.
        PackedRecord packedRecord = new PackedRecord(this.data);
        packedRecord.setPosition(getEnd());
        packedRecord.setStart(getStart());
        packedRecord.setPosition(getStart());
        packedRecord.setEnd(getEnd());
    }

    // Links this record in front of the given one, relinking the neighbouring records.
    public void copyFrom(PackedRecord other) {
        PackedRecord packedRecord = new PackedRecord(this.data);
        // The order matters: end has to point at the other record before getEnd is used to find
        // it, and the other record's start is read into this record before it is replaced with
        // this record's position.
        setEnd(other.getPosition());
        packedRecord.setPosition(getEnd());
        setStart(packedRecord.getStart());
        packedRecord.copyStartFrom(this);
        packedRecord.setPosition(getStart());
        packedRecord.copyEndFrom(this);
    }
}
