package unnamed;

import com.github.junrar.rarfile.SubBlockHeaderType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubtypeRecord extends PackEntry {
    public final short subtypeCode;
    public byte level;
    public static final Logger logger = LoggerFactory.getLogger(SubtypeRecord.class);

    /**
     * The constructor of the subtype record.
     *
     * @param packEntry The {@link PackEntry} of this record.
     * @param content   The subtype info of the record.
     */
    public SubtypeRecord(PackEntry packEntry, byte[] content) {
        super(packEntry);
        // Bytes 0 and 1 hold the subtype code and byte 2 the level, so content needs at least 3
        // bytes.
        subtypeCode = ByteUtils.readShortLE(content, 0);
        // level is still 0 here, so this stores the low 8 bits of byte 2.
        level |= (((int) content[2]) & 0xFF);
    }

    /**
     * Copies the given record.
     *
     * @param record The {@link SubtypeRecord} object to be copied.
     */
    public SubtypeRecord(SubtypeRecord record) {
        super(record);
        this.subtypeCode = record.subtypeCode;
        this.level = record.getLevel();
    }

    @Override
    public void print() {
        super.print();
        logger.info("subtype: " + getSubtype());
        logger.info("level: " + (int) level);
    }

    public byte getLevel() {
        return level;
    }

    public SubBlockHeaderType getSubtype() {
        return SubBlockHeaderType.findSubblockHeaderType(subtypeCode);
    }
}
