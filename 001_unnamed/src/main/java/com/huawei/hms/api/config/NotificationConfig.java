/*
 * An immutable bundle of three PendingIntents, a queue-empty flag, a bitmap and two strings that
 * describe a playback notification, sent across Binder by IWiseAudioNotificationFactory. Callers
 * fill a Builder through chained setters and call build, which copies its values into a new
 * config, or the config is rebuilt from a Parcel. writeToParcel and the Parcel constructor use one
 * field order, and the Builder is itself Parcelable with the same order, so the layouts must be
 * changed together. No setter checks its input, so any field may be null.
 */
package com.huawei.hms.api.config;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * NotificationConfig NotificationConfig
 */
public class NotificationConfig implements Parcelable {
    /**
     * Used by the receiving Stub to rebuild the config it was sent.
     */
    public static final Parcelable.Creator<NotificationConfig> CREATOR =
            new Parcelable.Creator<NotificationConfig>() {
                @Override
                public NotificationConfig createFromParcel(Parcel parcel) {
                    return new NotificationConfig(parcel);
                }

                @Override
                public NotificationConfig[] newArray(int i) {
                    return new NotificationConfig[i];
                }
            };
    /**
     * All fields are final, so a built config never changes after construction.
     */
    private final PendingIntent prePendingIntent;
    private final PendingIntent playPendingIntent;
    private final PendingIntent nextPendingIntent;
    private final boolean isQueueEmpty;
    private final Bitmap bitmap;
    private final String singerName;
    private final String songName;
    /**
     * Copies the builder's current values, so setter calls on the same builder afterwards do not
     * affect this config; the PendingIntent and Bitmap objects themselves are shared, not copied.
     */
    private NotificationConfig(Builder builder) {
        prePendingIntent = builder.prePendingIntent;
        playPendingIntent = builder.playPendingIntent;
        nextPendingIntent = builder.nextPendingIntent;
        this.isQueueEmpty = builder.isQueueEmpty;
        this.bitmap = builder.bitmap;
        this.singerName = builder.singerName;
        this.songName = builder.songName;
    }

    public NotificationConfig(Parcel parcel) {
        // Reads must follow writeToParcel's order exactly; for example, swapping the last two
        // reads would put the song name into singerName.
        prePendingIntent = parcel.readParcelable(PendingIntent.class.getClassLoader());
        playPendingIntent = parcel.readParcelable(PendingIntent.class.getClassLoader());
        nextPendingIntent = parcel.readParcelable(PendingIntent.class.getClassLoader());
        // Written as byte 1 or 0; any nonzero byte reads as true.
        isQueueEmpty = (parcel.readByte() != 0);
        bitmap = parcel.readParcelable(Bitmap.class.getClassLoader());
        singerName = parcel.readString();
        songName = parcel.readString();
    }

    @Override
    public int describeContents() {
        // No flagged contents are reported for this object.
        return 0;
    }

    /**
     * getBitmap Bitmap
     *
     * @return bitmap getBitmap
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * getNextPendingIntent PendingIntent
     *
     * @return PendingIntent object nextPendingIntent
     */
    public PendingIntent getNextPendingIntent() {
        return nextPendingIntent;
    }

    /**
     * getPlayPendingIntent PendingIntent
     *
     * @return PendingIntent object playPendingIntent
     */
    public PendingIntent getPlayPendingIntent() {
        return playPendingIntent;
    }

    /**
     * getPrePendingIntent PendingIntent
     *
     * @return PendingIntent object prePendingIntent
     */
    public PendingIntent getPrePendingIntent() {
        return prePendingIntent;
    }

    /**
     * getSingerName singerName
     *
     * @return getSingerName
     */
    public String getSingerName() {
        return singerName;
    }

    /**
     * getSongName songName
     *
     * @return songName getSongName
     */
    public String getSongName() {
        return songName;
    }

    /** isQueueEmpty isQueueEmpty */
    public boolean isQueueEmpty() {
        return isQueueEmpty;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Null intents and bitmap are allowed here and are written as null, so they read back as
        // null.
        out.writeParcelable(prePendingIntent, flags);
        out.writeParcelable(playPendingIntent, flags);
        out.writeParcelable(nextPendingIntent, flags);
        // The boolean travels as a single byte, 1 for true and 0 for false.
        out.writeByte((byte) (isQueueEmpty ? 1 : 0));
        out.writeParcelable(bitmap, flags);
        out.writeString(singerName);
        out.writeString(songName);
    }

    /**
     * Accumulates values for a NotificationConfig and can itself be parcelled in the same layout
     * as the built config.
     */
    public static final class Builder implements Parcelable {
        public static final Parcelable.Creator<Builder> CREATOR =
                new Parcelable.Creator<Builder>() {
                    @Override
                    public Builder createFromParcel(Parcel parcel) {
                        return new Builder(parcel);
                    }

                    @Override
                    public Builder[] newArray(int i) {
                        return new Builder[i];
                    }
                };
        /**
         * Fields left unset stay null, or false for the queue flag, and are carried as such into
         * the built config.
         */
        PendingIntent prePendingIntent = null;
        PendingIntent playPendingIntent = null;
        PendingIntent nextPendingIntent = null;
        boolean isQueueEmpty = false;
        Bitmap bitmap = null;
        String singerName = null;
        String songName = null;

        public Builder() {}

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(prePendingIntent, flags);
            out.writeParcelable(playPendingIntent, flags);
            out.writeParcelable(nextPendingIntent, flags);
            out.writeByte((byte) (isQueueEmpty ? 1 : 0));
            out.writeParcelable(bitmap, flags);
            out.writeString(singerName);
            out.writeString(songName);
        }

        public Builder(Parcel parcel) {
            // Mirrors the write order above; any change must be made on both sides.
            prePendingIntent = parcel.readParcelable(PendingIntent.class.getClassLoader());
            playPendingIntent = parcel.readParcelable(PendingIntent.class.getClassLoader());
            nextPendingIntent = parcel.readParcelable(PendingIntent.class.getClassLoader());
            isQueueEmpty = (parcel.readByte() != 0);
            bitmap = parcel.readParcelable(Bitmap.class.getClassLoader());
            singerName = parcel.readString();
            songName = parcel.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each call returns a new snapshot, so one builder can produce several configs that differ
         * only by the setters called between them.
         */
        public NotificationConfig build() {
            return new NotificationConfig(this);
        }

        /**
         * setBitmap Builder
         *
         * @param bitmap bitmap
         * @return NotificationConfig.Builder
         */
        public Builder setBitmap(Bitmap bitmap) {
            // Every setter stores its argument unchecked, including null, and returns this so
            // calls can be chained.
            this.bitmap = bitmap;
            return this;
        }

        /**
         * setNextPendingIntent Builder
         *
         * @param nextPendingIntent nextPendingIntent
         * @return NotificationConfig.Builder
         */
        public Builder setNextPendingIntent(PendingIntent nextPendingIntent) {
            this.nextPendingIntent = nextPendingIntent;
            return this;
        }

        /**
         * setPlayPendingIntent Builder
         *
         * @param playPendingIntent playPendingIntent
         * @return NotificationConfig.Builder
         */
        public Builder setPlayPendingIntent(PendingIntent playPendingIntent) {
            this.playPendingIntent = playPendingIntent;
            return this;
        }

        /**
         * setPrePendingIntent Builder
         *
         * @param prePendingIntent prePendingIntent
         * @return NotificationConfig.Builder
         */
        public Builder setPrePendingIntent(PendingIntent prePendingIntent) {
            this.prePendingIntent = prePendingIntent;
            return this;
        }

        /**
         * setQueueEmpty
         *
         * @param isQueueEmpty isQueueEmpty
         * @return NotificationConfig.Builder
         */
        public Builder setQueueEmpty(boolean isQueueEmpty) {
            this.isQueueEmpty = isQueueEmpty;
            return this;
        }

        /**
         * setSingerName
         *
         * @param singerName singerName
         * @return NotificationConfig.Builder
         */
        public Builder setSingerName(String singerName) {
            this.singerName = singerName;
            return this;
        }

        /**
         * setSongName
         *
         * @param songName songName
         * @return NotificationConfig.Builder
         */
        public Builder setSongName(String songName) {
            this.songName = songName;
            return this;
        }
    }
}
