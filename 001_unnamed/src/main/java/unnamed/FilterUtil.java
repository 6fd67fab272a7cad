/*
 * Turns the name arrays below into StateHolder item lists and stores each list's on/off state as
 * an int mask in named shared-preference files. The "switchType" key holds the main format row and
 * "switchSuggestion" holds the second row of durations or sources. Readers (buildFilterItems,
 * buildTypeFilterItems, isFilterEnabled) test one bit per item. Writers (the commit methods)
 * reload the stored mask into FilterSwitchUtil's cached copy, fold in every item's bit, and write
 * back only on change. refreshDocumentSwitchType moves a mask from the "documentType" file into
 * "documentFilter" once, and the selection builders produce _data LIKE clauses for the audio
 * sources.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Builds the filter item lists for each file type and keeps their on/off state as bit masks in
 * shared preferences. An item's status is its index in the matching names array, and that index
 * picks its bit in FilterSwitchUtil.
 */
public class FilterUtil {
    private static final String TAG = "FilterUtil";
    /**
     * Default storage root, used by the selection builders only when the caller passes a null or
     * empty path list.
     */
    private static final String STORAGE_PATH = "/storage/emulated/0";
    private static final String SOUNDS_PATH = "/Sounds/";
    /**
     * Lies inside SOUNDS_PATH, so buildSoundsSelection must exclude it explicitly to keep call
     * records out of the normal-recording set.
     */
    private static final String CALL_RECORD_PATH = "/Sounds/CallRecord/";

    /**
     * Position in this array is the item's status, so reordering entries shifts which preference
     * bit each label reads and writes.
     */
    public static final String[] imageTypeNames = {"all", "JPG", "PNG", "BMP", "GIF", "RAW", "others"};
    public static final String[] durationNames = {"all", "inOneMinute", "oneToTen", "tenToSixty", "moreThanSixty"};
    /**
     * Four values in milliseconds (0, 60000, 600000 and 3600000), one fewer than durationNames has
     * labels.
     */
    public static final long[] durationMillis = {TimeUnit.MINUTES.toMillis(0), TimeUnit.MINUTES.toMillis(1), TimeUnit.MINUTES.toMillis(10), TimeUnit.MINUTES.toMillis(60)};
    public static final String[] videoTypeNames = {"all", "MP4", "AVI", "MOV", "RMVB", "MKV", "others"};
    /**
     * Feeds the second audio row built by buildTypeFilterItems; positions 1 to 3 match the
     * audioSource codes that buildSelection accepts.
     */
    public static final String[] audioSourceNames = {"all", "music", "normalRecording", "phoneRecorder"};
    /**
     * Feeds the main audio row built by buildFilterItems for fileType 1.
     */
    public static final String[] audioFormatNames = {"all", "MP3", "WAV", "M4A", "FLAC", "AAC", "others"};
    /**
     * Three groups of MIME types: word-processing, presentation, spreadsheet and PDF types first,
     * then the EPUB types, then plain text.
     */
    public static final String[][] documentMimeTypes = {
        {
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.template",
            "application/x-dot",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.template",
            "application/vnd.openxmlformats-officedocument.presentationml.slideshow",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/mspowerpoint",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.template",
            "application/pdf"
    },
    {
        "application/epub",
        "application/epub+zip"
    },
    {
        "text/plain"
    }};
    /**
     * Eight labels; applyDocumentSwitches sets only positions 1 to 5 and 7 from stored bits, so
     * "all" and "EPUB" are never switched on there.
     */
    public static final String[] documentTypeNames = {"all", "DOC", "PPT", "XLS", "PDF", "TXT", "EPUB", "others"};
    public static final String[] compressTypeNames = {"all", "ZIP", "RAR", "7Z", "others"};

    /**
     * Null until getExtensionsByType first runs initExtensionMap; each call to initExtensionMap
     * replaces the whole map.
     */
    public static HashMap<String, String[]> extensionsByType;

    /**
     * Each getter returns a clone, so a caller may change the returned array without changing the
     * field.
     */
    public static long[] getDurations() {
        return durationMillis.clone();
    }

    public static String[] getAudioFormats() {
        return audioFormatNames.clone();
    }

    public static String[] getCompressTypes() {
        return compressTypeNames.clone();
    }

    /**
     * clone() on a two-dimensional array copies only the outer array, so the inner MIME arrays are
     * still shared with the field.
     */
    public static String[][] getDocumentMimeTypes() {
        return documentMimeTypes.clone();
    }

    public static String[] getImageTypes() {
        return imageTypeNames.clone();
    }

    public static String[] getVideoTypes() {
        return videoTypeNames.clone();
    }

    /**
     * Holds a single key, "RAW", which maps to three extensions; any other key looks up to null.
     */
    public static void initExtensionMap() {
        extensionsByType = new HashMap<>();
        String[] raw = {"RAW", "ARW", "DNG"};
        extensionsByType.put("RAW", raw);
    }

    /**
     * Builds fresh document items, all disabled, and reads the mask stored under "documentType".
     * It returns with nothing changed if that file is missing or the mask is zero. Otherwise it
     * enables the items whose bits are set, folds every item into the cached non-distributed
     * document mask, writes that mask to "documentFilter", and resets "documentType" to 0. The
     * reset makes the next call stop at the zero check, so the move happens once.
     */
    public static void refreshDocumentSwitchType() {
        Context context = AppContext2.getContext();
        List<StateHolder> documentItems = new ArrayList<>();
        int index;
        for (index = 0; index < documentTypeNames.length; index++) {
            StateHolder itemBase = new StateHolder();
            itemBase.setLabel(documentTypeNames[index]);
            itemBase.setEnabled(false);
            // Status must equal the array index because documentBitOf(status) later picks the bit
            // to set or clear.
            itemBase.setStatus(index);
            itemBase.setMuted(true);
            documentItems.add(itemBase);
        }
        SharedPreferences sp = PrefsUtil.getSharedPreferences(context, "documentType");
        if (sp == null) {
            return;
        }
        // A stored zero means there is nothing to move; returning here also leaves the cached
        // document mask and "documentFilter" untouched.
        int switchType = sp.getInt("switchType", 0);
        if (switchType == 0) {
            return;
        }
        ArrayList<Integer> bitValuesToOpen = new ArrayList<>();
        for (index = 0; index < FilterSwitchUtil.getDocumentBitValues().length; index++) {
            // Equality after the AND means a bit value counts only when all of its bits are
            // present in the stored mask.
            boolean isOpened = (FilterSwitchUtil.getDocumentBitValue(index) & switchType) == FilterSwitchUtil.getDocumentBitValue(index);
            if (isOpened) {
                bitValuesToOpen.add(Integer.valueOf(FilterSwitchUtil.getDocumentBitValue(index)));
            }
        }
        // For example, if the collected bits are 1 and 8, items 1 (DOC) and 4 (PDF) are enabled
        // and the rest stay disabled.
        applyDocumentSwitches(documentItems, bitValuesToOpen);
        FilesLogger.info(TAG, "refreshDocSwitchType() getSwitchType:" + FilterSwitchUtil.getDocumentSwitch(false));
        // Disabled items clear their bit as well, so the result depends only on these items and
        // the starting cached mask, not on what "documentFilter" held before.
        for (StateHolder stateHolder : documentItems) {
            if (stateHolder.isEnabled()) {
                FilterSwitchUtil.setDocumentSwitch(FilterSwitchUtil.getDocumentSwitch(false) | FilterSwitchUtil.documentBitOf(stateHolder.getStatus()), false);
            } else {
                FilterSwitchUtil.setDocumentSwitch(FilterSwitchUtil.getDocumentSwitch(false) & ~FilterSwitchUtil.documentBitOf(stateHolder.getStatus()), false);
            }
        }
        FilesLogger.info(TAG, "refreshDocSwitchType() docSwitchType:" + FilterSwitchUtil.getDocumentSwitch(false));
        SharedPreferences filterPreferences = PrefsUtil.getSharedPreferences(context, "documentFilter");
        if (filterPreferences != null) {
            // commit() writes synchronously, so the new mask is on disk before the old key is
            // cleared below.
            filterPreferences.edit().putInt("switchType", FilterSwitchUtil.getDocumentSwitch(false)).commit();
        }
        sp.edit().putInt("switchType", 0).commit();
    }

    /**
     * Maps an audio source code to a selection string: 1 excludes every Sounds folder, 2 keeps
     * Sounds but not its CallRecord subfolder, and 3 keeps only CallRecord. Any other code,
     * including 0 for "all", returns null.
     */
    public static String buildSelection(List<String> storagePathList, int audioSource) {
        if (audioSource == 1) {
            return buildNotLikeSelection(storagePathList);
        }
        if (audioSource == 2) {
            return buildSoundsSelection(storagePathList);
        }
        if (audioSource == 3) {
            return buildCallRecordSelection(storagePathList);
        }
        return null;
    }

    /**
     * fileType selects the row: 0 image, 1 audio format, 2 video, 3 document and 4 compressed.
     * Each item's enabled flag is read from the "switchType" mask of the matching preference file,
     * and each item is marked muted. An unknown fileType returns an empty list.
     */
    public static List<StateHolder> buildFilterItems(int fileType, boolean isDistributedPage) {
        List<StateHolder> itemBases = new ArrayList<>();
        String prefName;
        int i;
        switch (fileType) {
            case 0:
                prefName = isDistributedPage ? "distributed_imageFilter" : "imageFilter";
                for (i = 0; i < imageTypeNames.length; i++) {
                    StateHolder itemBase = new StateHolder();
                    itemBase.setLabel(imageTypeNames[i]);
                    itemBase.setEnabled(isFilterEnabled(prefName, FilterSwitchUtil.imageBitOf(i), true));
                    itemBase.setStatus(i);
                    itemBase.setMuted(true);
                    itemBases.add(itemBase);
                }
                break;
            case 1:
                prefName = isDistributedPage ? "distributed_audioFilter" : "audioFilter";
                for (i = 0; i < audioFormatNames.length; i++) {
                    StateHolder itemBase = new StateHolder();
                    itemBase.setLabel(audioFormatNames[i]);
                    itemBase.setEnabled(isFilterEnabled(prefName, FilterSwitchUtil.audioBitOf(i), true));
                    itemBase.setStatus(i);
                    itemBase.setMuted(true);
                    itemBases.add(itemBase);
                }
                break;
            case 2:
                prefName = isDistributedPage ? "distributed_videoFilter" : "videoFilter";
                for (i = 0; i < videoTypeNames.length; i++) {
                    StateHolder itemBase = new StateHolder();
                    itemBase.setLabel(videoTypeNames[i]);
                    itemBase.setEnabled(isFilterEnabled(prefName, FilterSwitchUtil.videoBitOf(i), true));
                    itemBase.setStatus(i);
                    itemBase.setMuted(true);
                    itemBases.add(itemBase);
                }
                break;
            case 3:
                for (i = 0; i < documentTypeNames.length; i++) {
                    // Uses the same file names as commitDocumentFilter, so items built here read
                    // the mask that method writes.
                    prefName = isDistributedPage ? "distributed_documentType" : "documentFilter";
                    StateHolder itemBase = new StateHolder();
                    itemBase.setLabel(documentTypeNames[i]);
                    itemBase.setEnabled(isFilterEnabled(prefName, FilterSwitchUtil.documentBitOf(i), true));
                    itemBase.setStatus(i);
                    itemBase.setMuted(true);
                    itemBases.add(itemBase);
                }
                break;
            case 4:
                // Compressed items always read "compressFilter"; isDistributedPage has no effect
                // for this type.
                addCompressItems(itemBases);
                break;
            default:
                break;
        }
        return itemBases;
    }

    /**
     * With paths "/a" and "/b" the loop yields "(_data not like '/a/Sounds/%') and (_data not like
     * '/b/Sounds/%') and ".
     */
    public static String buildNotLikeSelection(List<String> storagePathList) {
        StringBuilder selection = new StringBuilder(512);
        if (storagePathList == null || storagePathList.isEmpty()) {
            selection.append("_data not like '");
            selection.append(STORAGE_PATH);
            selection.append(SOUNDS_PATH);
            selection.append("%'");
            return selection.toString();
        }
        for (String storagePath : storagePathList) {
            selection.append("(_data not like '");
            selection.append(storagePath);
            selection.append(SOUNDS_PATH);
            selection.append("%') and ");
        }
        // The delete removes the range from just after the last ")" up to but not including the
        // last character, which drops " and" and keeps one trailing space.
        selection.delete(selection.lastIndexOf(")") + 1, selection.length() - 1);
        return selection.toString();
    }

    /**
     * Each path gives "(_data like 'p/Sounds/%' and _data not like 'p/Sounds/CallRecord/%')", and
     * the groups are joined with "or". The same trailing delete as buildNotLikeSelection then
     * removes the final " or" and leaves a space.
     */
    public static String buildSoundsSelection(List<String> storagePathList) {
        StringBuilder selection = new StringBuilder(1024);
        if (storagePathList == null || storagePathList.isEmpty()) {
            selection.append("_data like '");
            selection.append(STORAGE_PATH);
            selection.append(SOUNDS_PATH);
            selection.append("%' and _data not like '");
            selection.append(STORAGE_PATH);
            selection.append(CALL_RECORD_PATH);
            selection.append("%'");
            return selection.toString();
        }
        for (String storagePath : storagePathList) {
            selection.append("(_data like '");
            selection.append(storagePath);
            selection.append(SOUNDS_PATH);
            selection.append("%' and _data not like '");
            selection.append(storagePath);
            selection.append(CALL_RECORD_PATH);
            selection.append("%') or ");
        }
        selection.delete(selection.lastIndexOf(")") + 1, selection.length() - 1);
        return selection.toString();
    }

    /**
     * One "(_data like 'p/Sounds/CallRecord/%')" group per path, joined with "or". The final " or"
     * is trimmed in the same way, leaving a trailing space.
     */
    public static String buildCallRecordSelection(List<String> storagePathList) {
        StringBuilder selection = new StringBuilder(512);
        if (storagePathList == null || storagePathList.isEmpty()) {
            selection.append("_data like '");
            selection.append(STORAGE_PATH);
            selection.append(CALL_RECORD_PATH);
            selection.append("%'");
            return selection.toString();
        }
        for (String storagePath : storagePathList) {
            selection.append("(_data like '");
            selection.append(storagePath);
            selection.append(CALL_RECORD_PATH);
            selection.append("%') or ");
        }
        selection.delete(selection.lastIndexOf(")") + 1, selection.length() - 1);
        return selection.toString();
    }

    /**
     * Builds the second row, whose enabled flags come from the "switchSuggestion" mask
     * (isFilterEnabled with isSettings false). These items are not muted. fileType 2 gives
     * duration items and 1 gives audio source items; any other type returns an empty list.
     */
    public static List<StateHolder> buildTypeFilterItems(int fileType, boolean isDistributedPage) {
        List<StateHolder> itemBases = new ArrayList<>();
        int i;
        if (fileType == 2) {
            for (i = 0; i < durationNames.length; i++) {
                boolean isEnabled = isFilterEnabled(isDistributedPage ? "distributed_videoFilter" : "videoFilter", FilterSwitchUtil.videoSuggestionBitOf(i), false);
                StateHolder itemBase = new StateHolder();
                itemBase.setLabel(durationNames[i]);
                itemBase.setEnabled(isEnabled);
                itemBase.setStatus(i);
                itemBase.setMuted(false);
                itemBases.add(itemBase);
            }
        } else if (fileType == 1) {
            for (i = 0; i < audioSourceNames.length; i++) {
                boolean isEnabled = isFilterEnabled(isDistributedPage ? "distributed_audioFilter" : "audioFilter", FilterSwitchUtil.audioSuggestionBitOf(i), false);
                StateHolder itemBase = new StateHolder();
                itemBase.setLabel(audioSourceNames[i]);
                itemBase.setEnabled(isEnabled);
                itemBase.setStatus(i);
                itemBase.setMuted(false);
                itemBases.add(itemBase);
            }
        }
        return itemBases;
    }

    /**
     * Does nothing and returns false when isSwitchType is false, since images have no suggestion
     * mask. Otherwise it seeds the cached mask from the stored value and sets or clears each
     * item's bit. It writes and returns true only if the result differs. For example, a stored 3
     * plus a newly enabled item with bit 4 gives 7, so 7 is written; if every item already
     * matches, the mask stays 3 and nothing is written.
     */
    public static boolean commitImageFilter(Context context, List<StateHolder> itemBases, boolean isSwitchType, boolean isDistributedPage) {
        SharedPreferences sp = PrefsUtil.getSharedPreferences(context, isDistributedPage ? "distributed_imageFilter" : "imageFilter");
        if (sp == null) {
            return false;
        }
        if (isSwitchType) {
            int switchType = sp.getInt("switchType", 0);
            // Reseeding from storage first means the bits of items not in the list keep their
            // stored state instead of whatever the cache last held.
            FilterSwitchUtil.setImageSwitch(switchType, isDistributedPage);
            for (StateHolder stateHolder : itemBases) {
                if (stateHolder.isEnabled()) {
                    FilterSwitchUtil.setImageSwitch(FilterSwitchUtil.getImageSwitch(isDistributedPage) | FilterSwitchUtil.imageBitOf(stateHolder.getStatus()), isDistributedPage);
                } else {
                    FilterSwitchUtil.setImageSwitch(FilterSwitchUtil.getImageSwitch(isDistributedPage) & ~FilterSwitchUtil.imageBitOf(stateHolder.getStatus()), isDistributedPage);
                }
            }
            if (FilterSwitchUtil.getImageSwitch(isDistributedPage) != switchType) {
                sp.edit().putInt("switchType", FilterSwitchUtil.getImageSwitch(isDistributedPage)).commit();
                return true;
            }
        }
        return false;
    }

    /**
     * Same fold as commitImageFilter. isSwitchType true edits "switchType" with videoBitOf, and
     * false edits "switchSuggestion" with videoSuggestionBitOf, the duration row from
     * buildTypeFilterItems.
     */
    public static boolean commitVideoFilter(Context context, List<StateHolder> itemBases, boolean isSwitchType, boolean isDistributedPage) {
        SharedPreferences sp = PrefsUtil.getSharedPreferences(context, isDistributedPage ? "distributed_videoFilter" : "videoFilter");
        if (sp == null) {
            return false;
        }
        if (isSwitchType) {
            int switchType = sp.getInt("switchType", 0);
            FilterSwitchUtil.setVideoSwitch(switchType, isDistributedPage);
            for (StateHolder stateHolder : itemBases) {
                if (stateHolder.isEnabled()) {
                    FilterSwitchUtil.setVideoSwitch(FilterSwitchUtil.getVideoSwitch(isDistributedPage) | FilterSwitchUtil.videoBitOf(stateHolder.getStatus()), isDistributedPage);
                } else {
                    FilterSwitchUtil.setVideoSwitch(FilterSwitchUtil.getVideoSwitch(isDistributedPage) & ~FilterSwitchUtil.videoBitOf(stateHolder.getStatus()), isDistributedPage);
                }
            }
            if (FilterSwitchUtil.getVideoSwitch(isDistributedPage) != switchType) {
                sp.edit().putInt("switchType", FilterSwitchUtil.getVideoSwitch(isDistributedPage)).commit();
                return true;
            }
        } else {
            int switchSuggestion = sp.getInt("switchSuggestion", 0);
            FilterSwitchUtil.setVideoSuggestion(switchSuggestion, isDistributedPage);
            for (StateHolder stateHolder : itemBases) {
                if (stateHolder.isEnabled()) {
                    FilterSwitchUtil.setVideoSuggestion(FilterSwitchUtil.getVideoSuggestion(isDistributedPage) | FilterSwitchUtil.videoSuggestionBitOf(stateHolder.getStatus()), isDistributedPage);
                } else {
                    FilterSwitchUtil.setVideoSuggestion(FilterSwitchUtil.getVideoSuggestion(isDistributedPage) & ~FilterSwitchUtil.videoSuggestionBitOf(stateHolder.getStatus()), isDistributedPage);
                }
            }
            if (FilterSwitchUtil.getVideoSuggestion(isDistributedPage) != switchSuggestion) {
                sp.edit().putInt("switchSuggestion", FilterSwitchUtil.getVideoSuggestion(isDistributedPage)).commit();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when every bit of bitValue is set in the chosen mask. Because 0 AND anything is
     * 0, a bitValue of 0 always reads as enabled. A missing preference file logs an error and
     * reads as disabled. The context always comes from AppManager, not from a caller.
     */
    public static boolean isFilterEnabled(String filterType, int bitValue, boolean isSettings) {
        SharedPreferences filterSp = PrefsUtil.getSharedPreferences(AppManager.getInstance().getContext(), filterType);
        if (filterSp == null) {
            FilesLogger.error(TAG, "filterSp is null");
            return false;
        } else if (isSettings) {
            boolean isEnabled;
            // A missing key reads as 0, so every nonzero bit starts disabled.
            if ((filterSp.getInt("switchType", 0) & bitValue) == bitValue) {
                isEnabled = true;
            } else {
                isEnabled = false;
            }
            return isEnabled;
        } else {
            boolean isEnabled;
            if ((filterSp.getInt("switchSuggestion", 0) & bitValue) == bitValue) {
                isEnabled = true;
            } else {
                isEnabled = false;
            }
            return isEnabled;
        }
    }

    /**
     * Appends to the caller's list instead of creating one, always reading the single
     * "compressFilter" file.
     */
    public static void addCompressItems(List<StateHolder> itemBases) {
        for (int i = 0; i < compressTypeNames.length; i++) {
            StateHolder itemBase = new StateHolder();
            itemBase.setLabel(compressTypeNames[i]);
            itemBase.setEnabled(isFilterEnabled("compressFilter", FilterSwitchUtil.compressBitOf(i), true));
            itemBase.setStatus(i);
            itemBase.setMuted(true);
            itemBases.add(itemBase);
        }
    }

    /**
     * One shared compressed mask with no distributed variant and no suggestion row; isSwitchType
     * false simply returns false.
     */
    public static boolean commitCompressFilter(Context context, List<StateHolder> itemBases, boolean isSwitchType) {
        SharedPreferences sp = PrefsUtil.getSharedPreferences(context, "compressFilter");
        if (sp == null) {
            return false;
        }
        if (isSwitchType) {
            int switchType = sp.getInt("switchType", 0);
            FilterSwitchUtil.setCompressSwitch(switchType);
            for (StateHolder stateHolder : itemBases) {
                if (stateHolder.isEnabled()) {
                    FilterSwitchUtil.setCompressSwitch(FilterSwitchUtil.getCompressSwitch() | FilterSwitchUtil.compressBitOf(stateHolder.getStatus()));
                } else {
                    FilterSwitchUtil.setCompressSwitch(FilterSwitchUtil.getCompressSwitch() & ~FilterSwitchUtil.compressBitOf(stateHolder.getStatus()));
                }
            }
            if (FilterSwitchUtil.getCompressSwitch() != switchType) {
                sp.edit().putInt("switchType", FilterSwitchUtil.getCompressSwitch()).commit();
                return true;
            }
        }
        return false;
    }

    /**
     * A null context falls back to the AppManager context, and a null list returns false without
     * touching any mask. Every branch commits the "switchType" row; fileType uses the same codes
     * as buildFilterItems.
     */
    public static boolean commitFilterByType(Context context, List<StateHolder> itemBases, int fileType, boolean isDistributedPage) {
        if (context == null) {
            context = AppManager.getInstance().getContext();
        }
        if (context == null || itemBases == null) {
            return false;
        }
        switch (fileType) {
            case 0:
                return commitImageFilter(context, itemBases, true, isDistributedPage);
            case 1:
                return commitAudioFilter(context, itemBases, true, isDistributedPage);
            case 2:
                return commitVideoFilter(context, itemBases, true, isDistributedPage);
            case 3:
                return commitDocumentFilter(context, itemBases, true, isDistributedPage);
            case 4:
                return commitCompressFilter(context, itemBases, true);
            default:
                return false;
        }
    }

    /**
     * Same fold as the other commit methods. The suggestion branch uses documentSuggestionBitOf,
     * although buildTypeFilterItems builds no document suggestion items.
     */
    public static boolean commitDocumentFilter(Context context, List<StateHolder> itemBases, boolean isSwitchType, boolean isDistributedPage) {
        FilesLogger.info(TAG, "commitDocSp()");
        SharedPreferences sp = PrefsUtil.getSharedPreferences(context, isDistributedPage ? "distributed_documentType" : "documentFilter");
        if (sp == null) {
            return false;
        }
        if (isSwitchType) {
            int switchType = sp.getInt("switchType", 0);
            FilterSwitchUtil.setDocumentSwitch(switchType, isDistributedPage);
            for (StateHolder stateHolder : itemBases) {
                if (stateHolder.isEnabled()) {
                    FilterSwitchUtil.setDocumentSwitch(FilterSwitchUtil.getDocumentSwitch(isDistributedPage) | FilterSwitchUtil.documentBitOf(stateHolder.getStatus()), isDistributedPage);
                } else {
                    FilterSwitchUtil.setDocumentSwitch(FilterSwitchUtil.getDocumentSwitch(isDistributedPage) & ~FilterSwitchUtil.documentBitOf(stateHolder.getStatus()), isDistributedPage);
                }
            }
            if (FilterSwitchUtil.getDocumentSwitch(isDistributedPage) != switchType) {
                sp.edit().putInt("switchType", FilterSwitchUtil.getDocumentSwitch(isDistributedPage)).commit();
                return true;
            }
        } else {
            int switchSuggestion = sp.getInt("switchSuggestion", 0);
            FilterSwitchUtil.setDocumentSuggestion(switchSuggestion, isDistributedPage);
            for (StateHolder stateHolder : itemBases) {
                if (stateHolder.isEnabled()) {
                    FilterSwitchUtil.setDocumentSuggestion(FilterSwitchUtil.getDocumentSuggestion(isDistributedPage) | FilterSwitchUtil.documentSuggestionBitOf(stateHolder.getStatus()), isDistributedPage);
                } else {
                    FilterSwitchUtil.setDocumentSuggestion(FilterSwitchUtil.getDocumentSuggestion(isDistributedPage) & ~FilterSwitchUtil.documentSuggestionBitOf(stateHolder.getStatus()), isDistributedPage);
                }
            }
            if (FilterSwitchUtil.getDocumentSuggestion(isDistributedPage) != switchSuggestion) {
                sp.edit().putInt("switchSuggestion", FilterSwitchUtil.getDocumentSuggestion(isDistributedPage)).commit();
                return true;
            }
        }
        return false;
    }

    /**
     * Commits the "switchSuggestion" row for documents (3), video (2) and audio (1); images,
     * compressed files and unknown types return false.
     */
    public static boolean commitFilterByIndex(Context context, List<StateHolder> itemBases, int fileType, boolean isDistributedPage) {
        if (context == null) {
            context = AppManager.getInstance().getContext();
        }
        if (context == null || itemBases == null) {
            return false;
        }
        if (fileType == 3) {
            return commitDocumentFilter(context, itemBases, false, isDistributedPage);
        }
        if (fileType == 2) {
            return commitVideoFilter(context, itemBases, false, isDistributedPage);
        }
        if (fileType == 1) {
            return commitAudioFilter(context, itemBases, false, isDistributedPage);
        }
        return false;
    }

    /**
     * Same two-branch fold as commitVideoFilter; the suggestion branch edits the audio source row.
     */
    public static boolean commitAudioFilter(Context context, List<StateHolder> itemBases, boolean isSwitchType, boolean isDistributedPage) {
        SharedPreferences sp = PrefsUtil.getSharedPreferences(context, isDistributedPage ? "distributed_audioFilter" : "audioFilter");
        if (sp == null) {
            return false;
        }
        if (isSwitchType) {
            int switchType = sp.getInt("switchType", 0);
            FilterSwitchUtil.setAudioSwitch(switchType, isDistributedPage);
            for (StateHolder stateHolder : itemBases) {
                if (stateHolder.isEnabled()) {
                    FilterSwitchUtil.setAudioSwitch(FilterSwitchUtil.getAudioSwitch(isDistributedPage) | FilterSwitchUtil.audioBitOf(stateHolder.getStatus()), isDistributedPage);
                } else {
                    FilterSwitchUtil.setAudioSwitch(FilterSwitchUtil.getAudioSwitch(isDistributedPage) & ~FilterSwitchUtil.audioBitOf(stateHolder.getStatus()), isDistributedPage);
                }
            }
            if (FilterSwitchUtil.getAudioSwitch(isDistributedPage) != switchType) {
                sp.edit().putInt("switchType", FilterSwitchUtil.getAudioSwitch(isDistributedPage)).commit();
                return true;
            }
        } else {
            int switchSuggestion = sp.getInt("switchSuggestion", 0);
            FilterSwitchUtil.setAudioSuggestion(switchSuggestion, isDistributedPage);
            for (StateHolder stateHolder : itemBases) {
                if (stateHolder.isEnabled()) {
                    FilterSwitchUtil.setAudioSuggestion(FilterSwitchUtil.getAudioSuggestion(isDistributedPage) | FilterSwitchUtil.audioSuggestionBitOf(stateHolder.getStatus()), isDistributedPage);
                } else {
                    FilterSwitchUtil.setAudioSuggestion(FilterSwitchUtil.getAudioSuggestion(isDistributedPage) & ~FilterSwitchUtil.audioSuggestionBitOf(stateHolder.getStatus()), isDistributedPage);
                }
            }
            if (FilterSwitchUtil.getAudioSuggestion(isDistributedPage) != switchSuggestion) {
                sp.edit().putInt("switchSuggestion", FilterSwitchUtil.getAudioSuggestion(isDistributedPage)).commit();
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the map on first use. It returns the stored array itself, not a copy, and returns
     * null for any key but "RAW".
     */
    public static String[] getExtensionsByType(String type) {
        if (extensionsByType == null) {
            initExtensionMap();
        }
        return extensionsByType.get(type);
    }

    // Maps each set document bit to the position of its item in the document type list.
    public static void applyDocumentSwitches(List<StateHolder> itemBases, ArrayList<Integer> bitValuesToOpen) {
        // Skips everything unless both lists are non-null and non-empty. The fixed indices 1 to 5
        // and 7 require at least eight items, as refreshDocumentSwitchType builds. Bit 32 goes to
        // index 7 ("others"), and values other than the six listed are ignored.
        if (itemBases != null && !itemBases.isEmpty() && bitValuesToOpen != null && !bitValuesToOpen.isEmpty()) {
            for (int i = 0; i < bitValuesToOpen.size(); i++) {
                switch (bitValuesToOpen.get(i).intValue()) {
                    case 1:
                        itemBases.get(1).setEnabled(true);
                        break;
                    case 2:
                        itemBases.get(2).setEnabled(true);
                        break;
                    case 4:
                        itemBases.get(3).setEnabled(true);
                        break;
                    case 8:
                        itemBases.get(4).setEnabled(true);
                        break;
                    case 16:
                        itemBases.get(5).setEnabled(true);
                        break;
                    case 32:
                        itemBases.get(7).setEnabled(true);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
