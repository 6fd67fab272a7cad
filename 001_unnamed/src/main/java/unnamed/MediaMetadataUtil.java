/*
 * Reads duration, bitrate and sample rate from audio files, and duration, size, location and
 * rotation from video files, through Android's MediaMetadataRetriever, then copies them into cloud
 * drive metadata objects. Each extractor opens a retriever on the file's canonical path, reads
 * string values and parses the numbers through NumberParser. It releases the retriever in a
 * finally block, whether or not extraction succeeded. A null file gives null, and an exception
 * gives whatever object was built so far instead of being thrown.
 */
package unnamed;

import android.media.MediaMetadataRetriever;

import com.huawei.hidisk.cloud.drive.expand.model.NetDiskAudioMetadata;
import com.huawei.hidisk.cloud.drive.expand.model.NetDiskVideoMetadata;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * media util for media file
 */
public class MediaMetadataUtil {

    private static final String TAG = "MediaUtil";

    public static NetDiskAudioMetadata extractAudioMetadata(File file) {
        if (file == null) {
            FilesLogger.logInfo(TAG, "extractAudioMetadata file null");
            return null;
        }

        FilesLogger.logInfo(TAG, "extractAudioMetadata start: " + file.getPath());
        MediaMetadataRetriever mmr = null;
        NetDiskAudioMetadata audioMetadata = null;
        try {
            mmr = new MediaMetadataRetriever();
            // If getCanonicalPath or setDataSource throws, no metadata object exists yet, so the
            // catch returns null.
            mmr.setDataSource(file.getCanonicalPath());
            audioMetadata = new NetDiskAudioMetadata();
            // Duration
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Bitrate
            String bitrate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            // Sample rate
            String samplerate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_SAMPLERATE);
            // A missing bitrate parses to 0. Dividing by 8192, a power of two, always ends in a
            // finite decimal, so BigDecimal.divide without a scale does not throw. Example: 128000
            // / 8192 = 15.625, which the format below turns into "15.63".
            double codeRate = new BigDecimal(NumberParser.parseDoubleOrDefault(bitrate, 0d))
                .divide(new BigDecimal(8192)).doubleValue();
            // Keeps at most two decimals, drops trailing zeros (16.0 becomes "16") and rounds
            // halves up.
            DecimalFormat df = new DecimalFormat("0.##");
            df.setRoundingMode(RoundingMode.HALF_UP);
            String sss = df.format(codeRate);
            audioMetadata.setDurationTime(NumberParser.parseInt(duration));
            audioMetadata.setCodeRate(sss);
            audioMetadata.setSampleRate(samplerate);
            return audioMetadata;
        } catch (Exception e) {
            FilesLogger.logInfo(TAG, "extractAudioMetadata error: " + e.toString());
            // Holds whichever fields were set before the exception.
            return audioMetadata;
        } finally {
            if (mmr != null) {
                try {
                    // Runs in finally so the retriever is freed on both the success path and the
                    // error path.
                    mmr.release();
                } catch (IOException e) {
                    FilesLogger.logInfo(TAG, "release error: " + e.toString());
                }
            }
        }
    }

    public static NetDiskVideoMetadata extractVideoMetadata(File file) {
        if (file == null) {
            FilesLogger.logInfo(TAG, "extractVideoMetadata file null");
            return null;
        }

        FilesLogger.logInfo(TAG, "extractVideoMetadata start: " + file.getPath());
        MediaMetadataRetriever mmr = null;
        NetDiskVideoMetadata videoMetadata = null;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(file.getCanonicalPath());
            videoMetadata = new NetDiskVideoMetadata();
            // Duration
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String position = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
            String rotatoin = mmr
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            videoMetadata.setDurationTime(NumberParser.parseInt(duration));
            videoMetadata.setWidth(NumberParser.parseInt(width));
            videoMetadata.setHeight(NumberParser.parseInt(height));
            videoMetadata.setPosition(position);
            videoMetadata.setRotation(NumberParser.parseInt(rotatoin));
        } catch (Exception e) {
            FilesLogger.logInfo(TAG, "extractVideoMetadata error: " + e.toString());
        } finally {
            if (mmr != null) {
                try {
                    mmr.release();
                } catch (IOException e) {
                    FilesLogger.logError(TAG, "release error: " + e.toString());
                }
            }
        }
        // This single return covers both paths: a fully or partly filled object, or null when the
        // error came before it was created.
        return videoMetadata;
    }
}
