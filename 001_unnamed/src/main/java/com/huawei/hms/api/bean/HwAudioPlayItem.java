/*
 * Holds the description of one audio item (identity, title, singer, local and online paths, image
 * URLs, duration, resume position and content length) and carries it between processes as a
 * Parcelable. writeToParcel, the Parcel constructor and readFromParcel all handle the same fields
 * in the same fixed order. contentLength is included only when HwAudioConfigContants.getSdkLevel()
 * is at least 7, so the writing and reading sides must see the same level. Getters and setters
 * give plain access to each field, and clone returns a field-by-field copy.
 */
package com.huawei.hms.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.api.config.HwAudioConfigContants;

/**
 * 作用: 播放对象
 */
public class HwAudioPlayItem implements Parcelable, Cloneable {
    /**
     * Rebuilds an item through the Parcel constructor; newArray only allocates an array of nulls
     * of the given size.
     */
    public static final Parcelable.Creator<HwAudioPlayItem> CREATOR = new Parcelable.Creator<HwAudioPlayItem>() {
        @Override
        public HwAudioPlayItem createFromParcel(Parcel in) {
            HwAudioPlayItem playItem = new HwAudioPlayItem(in);
            return playItem;
        }

        @Override
        public HwAudioPlayItem[] newArray(int size) {
            return new HwAudioPlayItem[size];
        }
    };

    private String audioType;

    private long duration;

    private String audioTitle;

    private String audioId;

    private String filePath;

    private String onlinePath;

    private String contentType;

    /**
     * Kept as an int, not a boolean: getIsOnline and isOnline both read it, setIsOnline and
     * setOnline both write it, and no value is checked.
     */
    private int isOnline;

    private String singer;

    private String smallImageURL;

    private String midImageURL;

    private String bigImageURL;

    /**
     * 断点续播
     */
    private long playPosition;

    /**
     * 音频对应长度
     */
    private long contentLength;

    public HwAudioPlayItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: ten strings, the isOnline int and two
     * longs, 13 values ending with playPosition. At level 7 or higher a 14th value, contentLength,
     * follows. If the writer is at level 7 and the reader below it, that extra long stays unread
     * in the parcel.
     */
    public HwAudioPlayItem(Parcel in) {
        audioType = in.readString();
        audioTitle = in.readString();
        audioId = in.readString();
        filePath = in.readString();
        onlinePath = in.readString();
        isOnline = in.readInt();
        contentType = in.readString();
        duration = in.readLong();
        singer = in.readString();
        smallImageURL = in.readString();
        midImageURL = in.readString();
        bigImageURL = in.readString();
        playPosition = in.readLong();
        // Below level 7 contentLength keeps its default of 0.
        if (HwAudioConfigContants.getSdkLevel() >= 7) {
            contentLength = in.readLong();
        }
    }

    /**
     * 解析 parcel
     *
     * @param in Parcel
     */
    public void readFromParcel(Parcel in) {
        // Refills an existing item with the same sequence as the Parcel constructor; a change to
        // the field order must be made here, in that constructor and in writeToParcel together.
        audioType = in.readString();
        audioTitle = in.readString();
        audioId = in.readString();
        filePath = in.readString();
        onlinePath = in.readString();
        isOnline = in.readInt();
        contentType = in.readString();
        duration = in.readLong();
        singer = in.readString();
        smallImageURL = in.readString();
        midImageURL = in.readString();
        bigImageURL = in.readString();
        playPosition = in.readLong();
        if (HwAudioConfigContants.getSdkLevel() >= 7) {
            contentLength = in.readLong();
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * 序列化对象
     *
     * @param out
     * @param flag
     */
    @Override
    public void writeToParcel(Parcel out, int flag) {
        // flag is not used. isOnline is written between onlinePath and contentType, and duration
        // comes after contentType; both readers copy this interleaving.
        out.writeString(audioType);
        out.writeString(audioTitle);
        out.writeString(audioId);
        out.writeString(filePath);
        out.writeString(onlinePath);
        out.writeInt(isOnline);
        out.writeString(contentType);
        out.writeLong(duration);
        out.writeString(singer);
        out.writeString(smallImageURL);
        out.writeString(midImageURL);
        out.writeString(bigImageURL);
        out.writeLong(playPosition);
        // This condition must match the one in both readers, or every field after playPosition in
        // a shared parcel is misaligned.
        if (HwAudioConfigContants.getSdkLevel() >= 7) {
            out.writeLong(contentLength);
        }
    }

    /**
     * clone
     *
     * @return 克隆对象
     * @throws CloneNotSupportedException 不支持克隆
     */
    @Override
    public HwAudioPlayItem clone() throws CloneNotSupportedException {
        // Object.clone copies each field. The copy shares the same String instances, which cannot
        // change, and every other field is a primitive, so editing the copy leaves the original
        // untouched.
        return (HwAudioPlayItem) super.clone();
    }

    /**
     * 获取音频id
     *
     * @return 音频id
     */
    public String getAudioId() {
        return this.audioId;
    }

    /**
     * 获取音频标题
     *
     * @return 音频标题
     */
    public String getAudioTitle() {
        return this.audioTitle;
    }

    /**
     * 获取 批量文件类型
     *
     * @return 获取 批量文件类型
     */
    public String getAudioType() {
        return this.audioType;
    }

    /**
     * 获取大图路径
     *
     * @return 获取大图路径
     */
    public String getBigImageURL() {
        return this.bigImageURL;
    }

    /**
     * 获取 音频对应长度
     *
     * @return 获取 音频对应长度
     */
    public long getContentLength() {
        // Stays 0 unless set by setContentLength or read from a parcel at level 7 or higher.
        return this.contentLength;
    }

    public String getContentType() {
        return this.contentType;
    }

    /**
     * duration
     *
     * @return duration
     */
    public long getDuration() {
        return this.duration;
    }

    /**
     * 获取音频文件地址
     *
     * @return 音频文件地址
     */
    public String getFilePath() {
        return this.filePath;
    }

    /**
     * Same field and value as isOnline(); both return the raw int.
     */
    public int getIsOnline() {
        return this.isOnline;
    }

    /**
     * 获取中图路径
     *
     * @return 中图路径
     */
    public String getMidImageURL() {
        return this.midImageURL;
    }

    /**
     * 获取 onlinePath
     *
     * @return 获取 onlinePath
     */
    public String getOnlinePath() {
        return this.onlinePath;
    }

    /**
     * 获取播放进度
     *
     * @return 播放进度
     */
    public long getPlayPosition() {
        return this.playPosition;
    }

    /**
     * 获取歌手名
     *
     * @return 歌手名
     */
    public String getSinger() {
        return this.singer;
    }

    /**
     * smallImageURL
     *
     * @return smallImageURL
     */
    public String getSmallImageURL() {
        return this.smallImageURL;
    }

    public int isOnline() {
        return this.isOnline;
    }

    /**
     * setAudioId
     *
     * @param audioId
     */
    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    /**
     * setAudioTitle
     *
     * @param audioTitle
     */
    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    /**
     * setBigImageURL
     *
     * @param bigImageURL
     */
    public void setBigImageURL(String bigImageURL) {
        this.bigImageURL = bigImageURL;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Widens the int to long, so this stores the same value as setDuration(long) would.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * setIsOnline
     *
     * @param isOnline
     */
    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * setMidImageURL
     *
     * @param midImageURL
     */
    public void setMidImageURL(String midImageURL) {
        this.midImageURL = midImageURL;
    }

    /**
     * Same effect as setIsOnline.
     */
    public void setOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * setOnlinePath
     *
     * @param onlinePath
     */
    public void setOnlinePath(String onlinePath) {
        this.onlinePath = onlinePath;
    }

    /**
     * Only stored here; it travels in the parcel after the image URLs.
     */
    public void setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
    }

    /**
     * setSinger
     *
     * @param singer
     */
    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setSmallImageURL(String smallImageURL) {
        this.smallImageURL = smallImageURL;
    }
}
