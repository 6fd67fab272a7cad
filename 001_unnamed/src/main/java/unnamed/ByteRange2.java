/*
 * Carries a range start, range end, size and an int code on top of BaseParams through plain
 * getters and setters. Each value stays -1 until its setter is called.
 */
package unnamed;

public class ByteRange2 extends BaseParams {

    public long rangeStart = -1;

    public long rangeEnd = -1;

    public long size = -1;

    public int code = -1;

    public void setRangeStart(long rangeStart) {
        this.rangeStart = rangeStart;
    }

    public long getRangeStart() {
        return this.rangeStart;
    }

    public void setRangeEnd(long rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public long getSize() {
        return this.size;
    }

    public long getRangeEnd() {
        return this.rangeEnd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getCode() {
        return this.code;
    }
}
