/*
 * A RAR block header carrying a packed size and a data size. It is built either by copying another
 * entry or by reading a header's data bytes, and print logs both sizes.
 */
package unnamed;

import com.github.junrar.io.Raw;
import com.github.junrar.rarfile.BaseBlock;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PackEntry extends BaseBlock {
    public static final Logger LOGGER = LoggerFactory.getLogger(PackEntry.class);

    public long dataSize;
    public long packSize;

    public PackEntry() {
    }

    /**
     * Copies both sizes and the position in file in addition to what the BaseBlock copy
     * constructor takes.
     */
    public PackEntry(PackEntry other) {
        super(other);
        this.dataSize = other.getDataSize();
        this.packSize = other.getPackSize();
        this.positionInFile = other.getPositionInFile();
    }

    /**
     * packSize is read from the first four bytes of data as a little-endian int widened to long,
     * and dataSize is set to the same value.
     */
    public PackEntry(BaseBlock baseHeader, byte[] data) {
        super(baseHeader);
        packSize = Raw.readIntLittleEndianAsLong(data, 0);
        dataSize = packSize;
    }

    @Override
    public void print() {
        super.print();
        LOGGER.info("DataSize: " + getDataSize() + " packSize: " + getPackSize());
    }

    public long getDataSize() {
        return dataSize;
    }

    public long getPackSize() {
        return packSize;
    }
}
