package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListResponse {
    // 'data' field to store a list of ListItem objects
    @SerializedName("data")
    private List<ListItem> data;

    // Getter method to retrieve the list of ListItem objects
    public List<ListItem> getData() {
        return data;
    }
}
