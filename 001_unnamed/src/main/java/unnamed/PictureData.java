/*
 * Holds a picture's bytes, dimensions, offsets, file size and timing values in public mutable
 * fields, on top of ChunkSource. The getters and setters read and write these fields directly with
 * no checks. The data field has a setter but no getter.
 */
package unnamed;

public class PictureData extends ChunkSource {

    public int width;
    public int height;

    public int offsetX;

    public int offsetY;

    public long fileSize;

    public byte[] data;

    /**
     * Starts at -1, while every other numeric field starts at zero.
     */
    public long expireTime = -1L;

    public long duration;

    public long startTime;

    public long endTime;

    /**
     * Returns offsetX, the value set through setOffsetX. The width field is read through getWidth2
     * instead.
     */
    public int getWidth() {
        return offsetX;
    }

    /**
     * Returns offsetY, the value set through setOffsetY. The height field is read through
     * getHeight2.
     */
    public int getHeight() {
        return offsetY;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }



    public int getWidth2() {
        return width;
    }

    public int getHeight2() {
        return height;
    }

    /**
     * Stores the caller's array reference as given, so later changes to that array are visible
     * here.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }


    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
