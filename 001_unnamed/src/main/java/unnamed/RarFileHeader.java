/*
 * Reads the fields that follow a RAR subtyped header from the remaining bytes, which must hold at
 * least 10 bytes. These are a little-endian int at offset 0 (unpSize), bytes 4 and 5 (version and
 * method), and a little-endian int at offset 6 (eacrc). logDetails adds these to the base header's
 * debug log.
 */
package unnamed;

public class RarFileHeader extends SubtypedHeader {

	public static final ArchiveLogger LOG = ArchiveLoggerFactory.getLogger(RarFileHeader.class);

	public final int unpSize;
	public byte unpVersion;
	public byte method;
	public final int eacrc;

	public RarFileHeader(SubtypedHeader header, byte[] remaining) {
		super(header);
		unpSize = ByteReader.readIntLE(remaining, 0);
		unpVersion |= remaining[4] & 0xff;
		method |= remaining[5] & 0xff;
		eacrc = ByteReader.readIntLE(remaining, 6);
	}

	@Override
	public void logDetails() {
		super.logDetails();
		if (LOG.isDebugEnabled()) {
			LOG.debug("unpSize: {}", unpSize);
			LOG.debug("unpVersion: {}", unpVersion);
			LOG.debug("method: {}", method);
			LOG.debug("EACRC: {}", eacrc);
		}

	}

}
