/*
 * Keeps one cached int per filter row and page, filled from the preferences on the first read and
 * served from memory after that. The eight row indexes, IMAGE through COMPRESS, pick in parallel
 * the preference file, the key and the mask row, so the three tables must stay in one order. Each
 * public method is a thin alias over get, set, bit or a MASKS row. get and set are static
 * synchronized, so a lazy read and a write never interleave.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The switches of the category filters. Each filter has a row of bits: bit 0 is "all", then one
 * bit per choice (for example JPG, PNG ... for images), the last one being "others"; bit i is
 * 1 << i. A filter's switch value is the bits of the choices that are on. A filter never set is
 * all on. The values live in the preferences "<name>Filter" (the distributed page's in
 * "distributed_<name>Filter") under "switchType" or, for the second row of a filter,
 * "switchSuggestion", where FilterUtil writes them; they are read once and then kept here.
 * The category queries ask for the same rows under the names of their own places.
 */
public class FilterSwitchUtil {
    /**
     * These are indexes into PREFS, SECOND_ROW, MASKS and the second dimension of SWITCHES, so
     * each must stay below 8.
     */
    private static final int IMAGE = 0;

    private static final int VIDEO = 1;

    private static final int VIDEO_DURATION = 2;

    private static final int AUDIO = 3;

    private static final int AUDIO_SOURCE = 4;

    private static final int DOCUMENT = 5;

    private static final int DOCUMENT_MIME = 6;

    private static final int COMPRESS = 7;

    /**
     * Both rows of a filter read one file, for example VIDEO and VIDEO_DURATION both read
     * "videoFilter", and SECOND_ROW tells them apart by key.
     */
    private static final String[] PREFS = {
        "imageFilter", "videoFilter", "videoFilter", "audioFilter", "audioFilter", "documentFilter", "documentFilter",
        "compressFilter"
    };

    /**
     * true selects the key "switchSuggestion" and false selects "switchType".
     */
    private static final boolean[] SECOND_ROW = {false, false, true, false, true, false, true, false};

    /**
     * Each row gets one bit per entry of its FilterUtil name list, so adding a name adds a bit.
     * The document mime row has one bit more than documentMimeTypes has entries.
     */
    private static final int[][] MASKS = {
        masks(FilterUtil.imageTypeNames.length), masks(FilterUtil.videoTypeNames.length),
        masks(FilterUtil.durationNames.length), masks(FilterUtil.audioFormatNames.length),
        masks(FilterUtil.audioSourceNames.length), masks(FilterUtil.documentTypeNames.length),
        masks(FilterUtil.documentMimeTypes.length + 1), masks(FilterUtil.compressTypeNames.length)
    };

    /**
     * Indexed [page][filter], with page 0 the main page and 1 the distributed page. Integer rather
     * than int lets null mean not read yet. The COMPRESS slot of page 1 is never filled.
     */
    private static final Integer[][] SWITCHES = new Integer[2][MASKS.length];

    /**
     * For count 4 the row is {1, 2, 4, 8}. Java takes the shift modulo 32, so the 32nd mask is
     * negative and a 33rd would repeat 1.
     */
    private static int[] masks(int count) {
        int[] masks = new int[count];
        for (int i = 0; i < count; i++) {
            masks[i] = 1 << i;
        }
        return masks;
    }

    /**
     * The default for a filter never set. Six masks give 1|2|4|8|16|32 = 63.
     */
    private static int all(int filter) {
        int value = 0;
        for (int mask : MASKS[filter]) {
            value |= mask;
        }
        return value;
    }

    /**
     * A missing key keeps the all-on default. The result is cached even when no context exists
     * yet, so a read made before the app context is available keeps the all-on value until set is
     * called. Preference writes made afterwards are not seen unless set mirrors them.
     */
    private static synchronized int get(int filter, boolean distributed) {
        int page = distributed ? 1 : 0;
        if (SWITCHES[page][filter] == null) {
            int value = all(filter);
            Context context = AppContext2.getContext();
            if (context != null) {
                SharedPreferences sp = PrefsUtil.getSharedPreferences(context,
                        (distributed ? "distributed_" : "") + PREFS[filter]);
                value = sp.getInt(SECOND_ROW[filter] ? "switchSuggestion" : "switchType", value);
            }
            SWITCHES[page][filter] = value;
        }
        return SWITCHES[page][filter];
    }

    /**
     * Only the cached value changes and no preference is written here, so the stored value must be
     * written separately or a new process reads the old one.
     */
    private static synchronized void set(int filter, boolean distributed, int value) {
        SWITCHES[distributed ? 1 : 0][filter] = value;
    }

    /**
     * There is no range check: index must run from 0 to the row length minus 1.
     */
    private static int bit(int filter, int index) {
        return MASKS[filter][index];
    }

    // Images: JPG, PNG, BMP, GIF, RAW, others.

    public static int getImageSwitch(boolean distributed) {
        return get(IMAGE, distributed);
    }

    public static void setImageSwitch(int value, boolean distributed) {
        set(IMAGE, distributed, value);
    }

    public static int imageBitOf(int index) {
        return bit(IMAGE, index);
    }

    public static int imageSwitchType(boolean distributed) {
        return get(IMAGE, distributed);
    }

    /**
     * The shared MASKS row itself is returned, not a copy, so a caller writing to it changes it
     * for everyone. Treat it as read-only.
     */
    public static int[] imageMasks() {
        return MASKS[IMAGE];
    }

    public static int imageBit(int index) {
        return bit(IMAGE, index);
    }

    public static int getImageSwitches(boolean distributed) {
        return get(IMAGE, distributed);
    }

    public static int[] getImageMasks() {
        return MASKS[IMAGE];
    }

    public static int getImageBit(int index) {
        return bit(IMAGE, index);
    }

    public static int getImageSelection(boolean distributed) {
        return get(IMAGE, distributed);
    }

    /**
     * Despite its name, this gives the row of masks, not the combined all-on value.
     */
    public static int[] getImageAllMask() {
        return MASKS[IMAGE];
    }

    // Videos by format: MP4, AVI, MOV, RMVB, MKV, others.

    public static int getVideoSwitch(boolean distributed) {
        return get(VIDEO, distributed);
    }

    public static void setVideoSwitch(int value, boolean distributed) {
        set(VIDEO, distributed, value);
    }

    public static int videoBitOf(int index) {
        return bit(VIDEO, index);
    }

    public static int videoSwitchType(boolean distributed) {
        return get(VIDEO, distributed);
    }

    public static int[] videoSelectionMasks() {
        return MASKS[VIDEO];
    }

    public static int videoFilterBit(int index) {
        return bit(VIDEO, index);
    }

    public static int getVideoSuffixSwitches(boolean distributed) {
        return get(VIDEO, distributed);
    }

    public static int[] getVideoSuffixMasks() {
        return MASKS[VIDEO];
    }

    public static int getVideoSuffixBit(int index) {
        return bit(VIDEO, index);
    }

    /**
     * This reads the video format row, as getVideoSwitch does.
     */
    public static int getTypeSelection(boolean distributed) {
        return get(VIDEO, distributed);
    }

    public static int[] getTypeAllMask() {
        return MASKS[VIDEO];
    }

    // Videos by length: under 1, 1 to 10, 10 to 60, over 60 minutes.

    public static int getVideoSuggestion(boolean distributed) {
        return get(VIDEO_DURATION, distributed);
    }

    /**
     * For example, only "all" and "under 1 minute" on gives 1 | 2 = 3.
     */
    public static void setVideoSuggestion(int value, boolean distributed) {
        set(VIDEO_DURATION, distributed, value);
    }

    public static int videoSuggestionBitOf(int index) {
        return bit(VIDEO_DURATION, index);
    }

    public static int videoSuggestionSwitchType(boolean distributed) {
        return get(VIDEO_DURATION, distributed);
    }

    public static int[] videoSuggestionMasks() {
        return MASKS[VIDEO_DURATION];
    }

    public static int videoSuggestionBit(int index) {
        return bit(VIDEO_DURATION, index);
    }

    public static int getVideoDurationSwitches(boolean distributed) {
        return get(VIDEO_DURATION, distributed);
    }

    public static int[] getVideoDurationMasks() {
        return MASKS[VIDEO_DURATION];
    }

    public static int getVideoDurationBit(int index) {
        return bit(VIDEO_DURATION, index);
    }

    /**
     * getClassSelection and getClassAllMask reach the video length row.
     */
    public static int getClassSelection(boolean distributed) {
        return get(VIDEO_DURATION, distributed);
    }

    public static int[] getClassAllMask() {
        return MASKS[VIDEO_DURATION];
    }

    // Audio by format: MP3, WAV, M4A, FLAC, AAC, others.

    public static int getAudioSwitch(boolean distributed) {
        return get(AUDIO, distributed);
    }

    public static void setAudioSwitch(int value, boolean distributed) {
        set(AUDIO, distributed, value);
    }

    public static int audioBitOf(int index) {
        return bit(AUDIO, index);
    }

    public static int audioSwitchType(boolean distributed) {
        return get(AUDIO, distributed);
    }

    public static int[] audioSelectionMasks() {
        return MASKS[AUDIO];
    }

    public static int audioFilterBit(int index) {
        return bit(AUDIO, index);
    }

    public static int getAudioSuffixSwitches(boolean distributed) {
        return get(AUDIO, distributed);
    }

    public static int[] getAudioSuffixMasks() {
        return MASKS[AUDIO];
    }

    public static int getAudioSuffixBit(int index) {
        return bit(AUDIO, index);
    }

    // Audio by source: music, recordings, call recordings.

    public static int getAudioSuggestion(boolean distributed) {
        return get(AUDIO_SOURCE, distributed);
    }

    public static void setAudioSuggestion(int value, boolean distributed) {
        set(AUDIO_SOURCE, distributed, value);
    }

    public static int audioSuggestionBitOf(int index) {
        return bit(AUDIO_SOURCE, index);
    }

    public static int audioSuggestionSwitchType(boolean distributed) {
        return get(AUDIO_SOURCE, distributed);
    }

    public static int[] audioSuggestionMasks() {
        return MASKS[AUDIO_SOURCE];
    }

    public static int audioSuggestionBit(int index) {
        return bit(AUDIO_SOURCE, index);
    }

    public static int getAudioPathSwitches(boolean distributed) {
        return get(AUDIO_SOURCE, distributed);
    }

    public static int[] getAudioPathMasks() {
        return MASKS[AUDIO_SOURCE];
    }

    public static int getAudioPathBit(int index) {
        return bit(AUDIO_SOURCE, index);
    }

    // Documents by format: DOC, PPT, XLS, PDF, TXT, EPUB, others.

    public static int getDocumentSwitch(boolean distributed) {
        return get(DOCUMENT, distributed);
    }

    public static void setDocumentSwitch(int value, boolean distributed) {
        set(DOCUMENT, distributed, value);
    }

    public static int documentBitOf(int index) {
        return bit(DOCUMENT, index);
    }

    public static int[] getDocumentBitValues() {
        return MASKS[DOCUMENT];
    }

    public static int getDocumentBitValue(int index) {
        return bit(DOCUMENT, index);
    }

    /**
     * These mime names read the document format row (DOCUMENT), not DOCUMENT_MIME.
     */
    public static int mimeSwitchType(boolean distributed) {
        return get(DOCUMENT, distributed);
    }

    public static int[] mimeMasks() {
        return MASKS[DOCUMENT];
    }

    public static int mimeBit(int index) {
        return bit(DOCUMENT, index);
    }

    public static int getDocumentSuffixSwitches(boolean distributed) {
        return get(DOCUMENT, distributed);
    }

    public static int[] getDocumentSuffixMasks() {
        return MASKS[DOCUMENT];
    }

    public static int getDocumentSuffixBit(int index) {
        return bit(DOCUMENT, index);
    }

    /**
     * These archive names also read the DOCUMENT row; the archive filter itself is COMPRESS.
     */
    public static int getArchiveSwitches(boolean distributed) {
        return get(DOCUMENT, distributed);
    }

    public static int[] getArchiveMasks() {
        return MASKS[DOCUMENT];
    }

    public static int getArchiveBit(int index) {
        return bit(DOCUMENT, index);
    }

    // Documents by MIME group: office and PDF, EPUB, plain text.

    public static int getDocumentSuggestion(boolean distributed) {
        // This is stored as the second row of documentFilter.
        return get(DOCUMENT_MIME, distributed);
    }

    public static void setDocumentSuggestion(int value, boolean distributed) {
        set(DOCUMENT_MIME, distributed, value);
    }

    public static int documentSuggestionBitOf(int index) {
        return bit(DOCUMENT_MIME, index);
    }

    public static int documentSwitchType(boolean distributed) {
        return get(DOCUMENT_MIME, distributed);
    }

    public static int[] documentMasks() {
        return MASKS[DOCUMENT_MIME];
    }

    public static int documentBit(int index) {
        return bit(DOCUMENT_MIME, index);
    }

    // Archives: ZIP, RAR, 7Z, others (no distributed page).

    public static int getCompressSwitch() {
        // This is always page 0, so the distributed slot and file are never touched.
        return get(COMPRESS, false);
    }

    public static void setCompressSwitch(int value) {
        set(COMPRESS, false, value);
    }

    public static int compressBitOf(int index) {
        return bit(COMPRESS, index);
    }

    public static int compressSwitchType() {
        return get(COMPRESS, false);
    }

    public static int[] compressMasks() {
        return MASKS[COMPRESS];
    }

    public static int compressBit(int index) {
        return bit(COMPRESS, index);
    }

    public static int getCompressSwitches() {
        return get(COMPRESS, false);
    }

    public static int[] getCompressMasks() {
        return MASKS[COMPRESS];
    }

    public static int getCompressBit(int index) {
        return bit(COMPRESS, index);
    }
}
