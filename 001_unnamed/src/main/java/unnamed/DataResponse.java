/*
 * Gson maps the JSON "data" array onto a list of items.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *  data response
 */
public class DataResponse {
    @SerializedName("data")
    private List<DataItem> dataList;

    public List<DataItem> getDataList() {
        return dataList;
    }
}
