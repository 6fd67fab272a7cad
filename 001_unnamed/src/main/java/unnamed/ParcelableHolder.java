package unnamed;

import android.os.Parcelable;

/**
 * Holds a single Parcelable through a setter and getter pair.
 */
public interface ParcelableHolder {
    /**
     * 设置 Parcelable 对象
     *
     * @param parcelable 要保存的对象
     */
    void setParcelable(Parcelable parcelable);

    /**
     * 获取 Parcelable 对象
     */
    Parcelable getParcelable();
}
