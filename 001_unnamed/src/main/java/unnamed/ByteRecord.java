/*
 * Views one fixed-layout record at position inside a shared byte buffer: a 16-bit type at +0, a
 * 16-bit size at +2, and 32-bit offset and crc at +4 and +8. When data is set, each getter rereads
 * the buffer; otherwise it returns the cached field. Each setter updates the cache and writes
 * through to the buffer. copyFields and clearFields treat offset and crc as positions of
 * neighbouring records in the same buffer.
 */
package unnamed;

public class ByteRecord extends BinaryStruct {

    public int type;
    public int size;
    public int offset;
    public int crc;

    public int getSize() {
        byte[] bArr = this.data;
        if (bArr != null) {
            this.size = ByteUtils.readShortLE(bArr, this.position + 2) & 0xffff;
        }
        return this.size;
    }

    public int getOffset() {
        byte[] bArr = this.data;
        if (bArr != null) {
            this.offset = ByteUtils.readIntLE(bArr, this.position + 4);
        }
        return this.offset;
    }

    public int getCrc() {
        byte[] bArr = this.data;
        if (bArr != null) {
            this.crc = ByteUtils.readIntLE(bArr, this.position + 8);
        }
        return this.crc;
    }

    public int getType() {
        byte[] bArr = this.data;
        if (bArr != null) {
            this.type = ByteUtils.readShortLE(bArr, this.position) & 0xffff;
        }
        return this.type;
    }

    /**
     * Links this record in after the given one. This crc becomes the given position, and this
     * offset takes the given record's old offset. The given record's offset becomes this position,
     * and the record at that old offset gets this position as its crc.
     */
    public void copyFields(ByteRecord byteRecord) {
        ByteRecord byteRecord2 = new ByteRecord(this.data);
        setCrc(byteRecord.getPosition());
        byteRecord2.setPosition(getCrc());
        setOffset(byteRecord2.getOffset());
        byteRecord2.setOffsetFrom(this);
        byteRecord2.setPosition(getOffset());
        byteRecord2.setCrcFrom(this);
    }

    /**
     * Splices this record out: the record at this crc gets this offset, and the record at this
     * offset gets this crc. This record's own fields stay as they were.
     */
    public void clearFields() {
        ByteRecord byteRecord = new ByteRecord(this.data);
        byteRecord.setPosition(getCrc());
        byteRecord.setOffset(getOffset());
        byteRecord.setPosition(getOffset());
        byteRecord.setCrc(getCrc());
    }

    public void setSize(int i) {
        // Keeps only the low 16 bits: 70000 is cached as 4464, which is what getSize reads back.
        this.size = 0xffff & i;
        byte[] bArr = this.data;
        if (bArr != null) {
            ByteUtils.writeShortLE(bArr, this.position + 2, (short) i);
        }
    }

    public void setOffset(int i) {
        this.offset = i;
        byte[] bArr = this.data;
        if (bArr != null) {
            ByteUtils.writeIntLE(bArr, this.position + 4, i);
        }
    }

    public void setCrc(int i) {
        this.crc = i;
        byte[] bArr = this.data;
        if (bArr != null) {
            ByteUtils.writeIntLE(bArr, this.position + 8, i);
        }
    }

    public void setType(int i) {
        this.type = i;
        byte[] bArr = this.data;
        if (bArr != null) {
            ByteUtils.writeShortLE(bArr, this.position, (short) i);
        }
    }

    public ByteRecord(byte[] bArr) {
        super(bArr);
    }

    public void setOffsetFrom(ByteRecord byteRecord) {
        setOffset(byteRecord.getPosition());
    }

    public void setCrcFrom(ByteRecord byteRecord) {
        setCrc(byteRecord.getPosition());
    }
}
