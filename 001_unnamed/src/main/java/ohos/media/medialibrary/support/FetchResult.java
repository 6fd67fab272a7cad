// Stand-in for the ohos media library's fetch result (a device host API that no registry serves):
// the assets of one query, read by position.
package ohos.media.medialibrary.support;

import java.util.ArrayList;
import java.util.List;

public class FetchResult<T> {
    private final List<T> items = new ArrayList<>();

    public int getCount() {
        return items.size();
    }

    public T getPositionObject(int position) {
        return items.get(position);
    }

    public void close() {
        items.clear();
    }
}
