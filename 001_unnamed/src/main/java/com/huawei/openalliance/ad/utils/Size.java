package com.huawei.openalliance.ad.utils;

import com.huawei.openalliance.ad.annotations.OuterVisible;

/**
 * The dimensions of an object in a 2D coordinate system.
 */
@OuterVisible
public final class Size {

    /**
     * Both fields are final, so instances are immutable and safe as map keys.
     */
    private final int height;

    private final int width;

    /**
     * Construct an immutable object specified by a width and a height.
     *
     * @param width  The width
     * @param height The height
     */
    @OuterVisible
    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Compare current Size object with other.
     *
     * @param other other Size object to be compared with currentSize Object
     * @return True if other object has similar Height and Width as that of current Size Object.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (this == other) {
            return true;
        }
        if (other instanceof Size) {
            Size size = (Size) other;
            return this.width == size.width && this.height == size.height;
        }
        return false;
    }

    /**
     * Gets the Height
     *
     * @return Height
     */
    @OuterVisible
    public int getHeight() {
        return this.height;
    }

    /**
     * Gets the Width
     *
     * @return Width
     */
    @OuterVisible
    public int getWidth() {
        return this.width;
    }

    /**
     * Gets the hashcode of Size object.
     *
     * @return Size object hash code.
     */
    @Override
    public int hashCode() {
        // Rotates width by 16 bits so width and height land in different halves; Size(1,2) gives
        // 0x10002 and Size(2,1) gives 0x20001. Equal sizes always hash equally, matching equals.
        return this.height ^ ((this.width << (Integer.SIZE / 2)) | (this.width >>> (Integer.SIZE / 2)));
    }

    /**
     * @return The string representation of the current object.
     */
    @Override
    public String toString() {
        return this.width + "x" + this.height;
    }
}
