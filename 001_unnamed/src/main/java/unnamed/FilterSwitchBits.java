/*
 * Forwards each name that the category queries use to the FilterSwitchUtil member for the same
 * filter row, adding no state of its own. The cached values, the lazy preference read and the
 * masks all come from the parent. Several names here reach one row: the Video, Special and
 * Format/Audio getters share the suffix rows, and the DocumentSuggest and DocumentFormat getters
 * both read the document mime row, so one row shows through every alias that maps to it.
 */
package unnamed;

/**
 * The category filter switches under the names the category queries (MediaCategoryQuery,
 * QueryFileManager) use: "Flags"/"Switch" is a filter's switch value, "Bits" its row of masks and
 * "Bit" one mask. "Special" is the video suffix row, "Sound" the audio source row and "Format" the
 * audio format row; "DocumentFormat" and "DocumentSuggest" are the document mime-type row.
 */
public class FilterSwitchBits extends FilterSwitchUtil {
    /**
     * distributed true reads the distributed page's own cached value, and false reads the main
     * page's.
     */
    public static int getImageFlags(boolean distributed) {
        return getImageSwitch(distributed);
    }

    public static int[] getImageBits() {
        return getImageMasks();
    }

    public static int[] getVideoBits() {
        return getVideoSuffixMasks();
    }

    /**
     * Index 0 is the "all" bit, so getVideoBit(2) is 4. An index at or past the row length throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getVideoBit(int index) {
        return getVideoSuffixBit(index);
    }

    /**
     * The video "suggestion" is the length row (VIDEO_DURATION), not the format row.
     */
    public static int getVideoSuggestSwitch(boolean distributed) {
        return getVideoSuggestion(distributed);
    }

    public static int[] getVideoSuggestBits() {
        return videoSuggestionMasks();
    }

    public static int getVideoSuggestBit(int index) {
        return videoSuggestionBit(index);
    }

    public static int getDurationFlags(boolean distributed) {
        return getVideoDurationSwitches(distributed);
    }

    public static int[] getDurationBits() {
        return getVideoDurationMasks();
    }

    public static int getDurationBit(int index) {
        return getVideoDurationBit(index);
    }

    /**
     * This is the same row as getVideoBits, read as a switch value.
     */
    public static int getSpecialFlags(boolean distributed) {
        return getVideoSwitch(distributed);
    }

    public static int[] getSpecialBits() {
        return getVideoSuffixMasks();
    }

    public static int getSpecialBit(int index) {
        return getVideoSuffixBit(index);
    }

    public static int[] getAudioBits() {
        return getAudioSuffixMasks();
    }

    public static int getAudioBit(int index) {
        return getAudioSuffixBit(index);
    }

    public static int getAudioSuggestSwitch(boolean distributed) {
        return getAudioSuggestion(distributed);
    }

    public static int[] getAudioSuggestBits() {
        return audioSuggestionMasks();
    }

    public static int getAudioSuggestBit(int index) {
        return audioSuggestionBit(index);
    }

    /**
     * "Sound" reaches the audio source row, the second row of audioFilter.
     */
    public static int getSoundFlags(boolean distributed) {
        return getAudioPathSwitches(distributed);
    }

    public static int[] getSoundBits() {
        return getAudioPathMasks();
    }

    public static int getSoundBit(int index) {
        return getAudioPathBit(index);
    }

    public static int getFormatFlags(boolean distributed) {
        return getAudioSwitch(distributed);
    }

    public static int[] getFormatBits() {
        return getAudioSuffixMasks();
    }

    public static int getFormatBit(int index) {
        return getAudioSuffixBit(index);
    }

    /**
     * Unlike the DocumentFormat getters below, this reads the document format row (DOCUMENT), not
     * the mime row.
     */
    public static int getDocumentFlags(boolean distributed) {
        return getDocumentSwitch(distributed);
    }

    public static int[] getDocumentBits() {
        return getDocumentBitValues();
    }

    public static int getDocumentBit(int index) {
        return documentBitOf(index);
    }

    public static int getDocumentSuggestSwitch(boolean distributed) {
        return getDocumentSuggestion(distributed);
    }

    public static int[] getDocumentSuggestBits() {
        return documentMasks();
    }

    public static int getDocumentSuggestBit(int index) {
        return documentBit(index);
    }

    public static int getDocumentFormatFlags(boolean distributed) {
        return getDocumentSuggestion(distributed);
    }

    public static int[] getDocumentFormatBits() {
        return documentMasks();
    }

    public static int getDocumentFormatBit(int index) {
        return documentBit(index);
    }

    /**
     * The archive filter has only a main page, so it takes no distributed flag.
     */
    public static int getCompressFlags() {
        return getCompressSwitch();
    }

    public static int[] getCompressBits() {
        return getCompressMasks();
    }
}
