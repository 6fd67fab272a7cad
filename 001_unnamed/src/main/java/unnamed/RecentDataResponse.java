/*
 * Gson model for a response whose "data" array lists items that carry a read flag and a "srcno"
 * string; dataList starts as an empty list, so it stays non-null when the JSON omits the field.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RecentDataResponse {
    @SerializedName("data")
    private List<DataItem> dataList = new ArrayList<>();

    public List<DataItem> getDataList() {
        return dataList;
    }

    public class DataItem {
        @SerializedName("read")
        private boolean isRead;
        @SerializedName("srcno")
        private String srcNo;

        public boolean isRead() {
            return isRead;
        }

        public boolean hasSrcNo() {
            // True only for a non-null, non-empty srcno, because TextUtils.isEmpty covers both
            // null and zero length.
            return !TextUtils.isEmpty(srcNo);
        }
    }
}
