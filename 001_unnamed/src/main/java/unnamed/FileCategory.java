/*
 * Sorts an integer format code into one of eight categories (0 to 7) by asking MimeTypeUtils
 * predicates in a fixed order, and maps a category back to a lowercase name.
 */
package unnamed;

/**
 * The categories are plain int constants, so any int can be passed to nameOf.
 */
public class FileCategory {
    public static final int CATEGORY_IMAGE = 0;

    public static final int CATEGORY_AUDIO = 1;

    public static final int CATEGORY_VIDEO = 2;

    public static final int CATEGORY_DOCUMENT = 3;

    public static final int CATEGORY_COMPRESSED = 4;

    public static final int CATEGORY_APPLICATION = 5;

    public static final int CATEGORY_OTHER = 6;

    public static final int CATEGORY_DIRECTORY = 7;

    /**
     * The first predicate that matches wins, so a format accepted by both isAudio and isVideo
     * counts as audio. A format no predicate accepts falls back to CATEGORY_OTHER (6).
     */
    public static int categoryOf(int format) {
        int category = CATEGORY_OTHER;

        // Directory is tested first, so a directory format is never counted as a media type.
        if (MimeTypeUtils.isDirectory(format)) {
            category = CATEGORY_DIRECTORY;
        } else if (MimeTypeUtils.isAudio(format)) {
            category = CATEGORY_AUDIO;
        } else if (MimeTypeUtils.isVideo(format)) {
            category = CATEGORY_VIDEO;
        } else if (MimeTypeUtils.isImage(format)) {
            category = CATEGORY_IMAGE;
        } else if (MimeTypeUtils.isDocument(format)) {
            category = CATEGORY_DOCUMENT;
        } else if (MimeTypeUtils.isCompressed(format)) {
            category = CATEGORY_COMPRESSED;
        } else if (MimeTypeUtils.isApplication(format)) {
            category = CATEGORY_APPLICATION;
        }

        return category;
    }

    /**
     * Values outside 0 to 7 return an empty string; for example, 8 gives "".
     */
    public static String nameOf(int category) {
        String name = "";
        switch (category) {
            case CATEGORY_AUDIO:
                name = "audio";
                break;

            case CATEGORY_VIDEO:
                name = "video";
                break;

            case CATEGORY_IMAGE:
                name = "image";
                break;

            case CATEGORY_DOCUMENT:
                name = "document";
                break;

            // The name is "compress", not "compressed".
            case CATEGORY_COMPRESSED:
                name = "compress";
                break;

            case CATEGORY_OTHER:
                name = "other";
                break;

            case CATEGORY_APPLICATION:
                name = "application";
                break;

            case CATEGORY_DIRECTORY:
                name = "directory";
                break;

            default:
                break;
        }

        return name;
    }

}
