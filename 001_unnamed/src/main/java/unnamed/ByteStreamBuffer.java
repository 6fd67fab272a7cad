/*
 * In-memory ByteStream that keeps two byte arrays: the bytes from the most recent write, and a
 * data array set by the first write or replaced by writeData. Pending queries fall back to the
 * data array while no write has happened. A size value can be attached as meta and is returned
 * exactly as stored.
 */
package unnamed;

public class ByteStreamBuffer implements ByteStream {

    /**
     *  bytes passed to the last write
     */
    public byte[] pending;

    public TwoByteValue meta;

    /**
     *  bytes set by writeData, or by the first write
     */
    public byte[] data;

    public ByteStreamBuffer() {
    }

    @Override
    public void write(byte[] buf,int startIndex,int howMuch){
        // Only the requested slice is taken into a new array of howMuch bytes. A startIndex or
        // howMuch outside buf makes arraycopy throw before any state changes.
        byte[] b = new byte[howMuch];
        System.arraycopy(buf,startIndex,b,0,howMuch);
        setPending(b);
        // Only the first write seeds data. Later writes change only pending, so data keeps the
        // first chunk until writeData replaces it.
        if(this.data==null){
            setData(b);
        }
    }

    @Override
    public byte[] copyOfPending() {
        if(this.pending!=null) {
            return ByteArrays.copy(this.pending);
        }else{
            // This fallback is reached only when neither write nor setPending has run yet.
            return copyOfData();
        }
    }

    @Override
    public TwoByteValue sizeOfPending() {
        if(this.pending!=null){
            return new TwoByteValue(this.pending.length);
        }else {
            return sizeOfData();
        }
    }

    @Override
    public void writeData(byte[] buf, int startIndex, int howMuch) {
        byte[] br = new byte[howMuch];
        System.arraycopy(buf, startIndex,br, 0, howMuch);
        // Replaces data but leaves pending untouched, so copyOfPending still prefers the last
        // write's bytes when there is one.
        setData(br);
    }
    public void setPending(byte[] pending) {
        this.pending =  ByteArrays.copy(pending);
    }
    public void setMeta(final TwoByteValue size) {
        this.meta = size;
    }
    @Override
    public TwoByteValue getMeta(){
        return this.meta;
    }

    @Override
    public byte[] copyOfData() {
        return ByteArrays.copy(this.data);
    }

    @Override
    public TwoByteValue sizeOfData() {
        // Throws NullPointerException if neither a write nor writeData has set data yet.
        return new TwoByteValue(data.length);
    }

    public void setData(byte[] data) {
        this.data =  ByteArrays.copy(data);
    }


}
