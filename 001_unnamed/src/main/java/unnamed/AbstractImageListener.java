/*
 * Supplies an empty onRequest, so subclasses of this abstract listener need not implement it.
 */
package unnamed;

import android.content.Context;

/**
 * 接口ImageLoadListener的空实现抽象类
 *
 */
public abstract class AbstractImageListener implements ImageLoadListener {
    @Override
    public void onRequest(Context context, ImageRequestParams param, ImageLoadResult result) {
    }
}
