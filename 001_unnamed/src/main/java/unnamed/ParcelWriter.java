/*
 * Writes and reads values on an Android Parcel in framed fields: an int length, an int id, then
 * the payload. beginField reserves the length slot and finishField backfills it with the frame
 * size, while seek walks frames by that length to find a field id before reading. createChild
 * starts a nested instance on the same parcel at its current position, sharing the three caches.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

public class ParcelWriter extends BaseParcelWriter {
    public final String prefix;
    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    /**
     * Maps each field id to the offset of its length slot, which finishField writes back to.
     */
    public final SparseIntArray positions = new SparseIntArray();


    /**
     * Id of the field open for writing; -1 means none, so finishField does nothing.
     */
    public int currentKey = -1;
    /**
     * Offset of the next frame header for seek; the constructor sets it to startPosition.
     */
    public int nextPosition = 0;
    /**
     * Id of the last frame header read by seek, -1 before any.
     */
    public int currentValue = -1;

    public ParcelWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(),
                "", new AbstractCacheMap<>(),
                new AbstractCacheMap<>(), new AbstractCacheMap<>());
    }

    public ParcelWriter(Parcel parcel, int startPosition, int endPosition, String prefix,
                        AbstractCacheMap<String, Method> methodCache,
                        AbstractCacheMap<String, Method> methodCache2,
                        AbstractCacheMap<String, Class> classCache) {
        super(methodCache, methodCache2, classCache);//调用了父类的构造方法
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.nextPosition = this.startPosition;
        this.prefix = prefix;
    }

    @Override
    public BaseParcelWriter createChild() {
        int position = this.parcel.dataPosition();
        int next = this.nextPosition;
        // The child ends at the parent's nextPosition once seek has moved it, otherwise at the
        // parent's end.
        return new ParcelWriter(this.parcel, position, next == this.startPosition ? this.endPosition : next,
                this.prefix + "  ", this.methodCache, this.methodCache2, this.classCache);
    }

    @Override
    public boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int length = this.parcel.readInt();
        // A negative length is how writeByteArray marks null.
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        this.parcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    public int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        return (T) this.parcel.readParcelable(ParcelWriter.class.getClassLoader());
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }

    @Override
    public boolean seek(int fieldId) {
        // Ids are compared as decimal strings, so the order is lexicographic: looking for 2 at
        // current 10 continues because "10" sorts before "2", but looking for 10 at current 2
        // stops because "2" sorts after "10". The initial -1 sorts before any non-negative id.
        while (this.nextPosition < this.endPosition) {
            int current = this.currentValue;
            if (current == fieldId) {
                return true;
            }
            String currentText = String.valueOf(current);
            String fieldIdText = String.valueOf(fieldId);
            if (currentText.compareTo(fieldIdText) > 0) {
                return false;
            }
            // Each step jumps to the next header and leaves the parcel at that field's payload.
            this.parcel.setDataPosition(this.nextPosition);
            int fieldLength = this.parcel.readInt();//字段长度
            this.currentValue = this.parcel.readInt();//字段 id
            this.nextPosition += fieldLength;
        }
        return this.currentValue == fieldId;
    }

    @Override
    public void beginField(int fieldId) {
        // Closes the previous field first, so fields written through this instance follow each
        // other and never nest.
        finishField();
        this.currentKey = fieldId;
        this.positions.put(fieldId, this.parcel.dataPosition());
        this.parcel.writeInt(0);//长度占位，在 finishField 中回填
        this.parcel.writeInt(fieldId);
    }

    @Override
    public void finishField() {
        int key = this.currentKey;
        if (key >= 0) {
            int fieldStart = this.positions.get(key);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(fieldStart);//回到当前属性的起始位置，回填字段长度
            // The length includes the 8-byte header: a field begun at 100 with a 4-byte int
            // payload ends at 112, so 12 is stored, and seek adds it to the frame start.
            this.parcel.writeInt(dataPosition - fieldStart);
            this.parcel.setDataPosition(dataPosition);
        }
    }

    @Override
    public void writeByteArray(byte[] bytes) {
        if (bytes != null) {
            this.parcel.writeInt(bytes.length);
            this.parcel.writeByteArray(bytes);
            return;
        }
        // -1 stands for null, and readByteArray returns null for it.
        this.parcel.writeInt(-1);
    }

    @Override
    public void writeParcelable(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void writeBoolean(boolean value) {
        this.parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public void writeInt(int value) {
        this.parcel.writeInt(value);
    }

    @Override
    public void writeString(String value) {
        this.parcel.writeString(value);
    }

}
