/*
 * Gson deserialization target for the appRecommends JSON array; the getter returns the stored
 * list, which is null when the field is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppRecommendResponse {

    @SerializedName("appRecommends")
    private List<AppRecommend> appRecommends;

    public List<AppRecommend> getAppRecommends() {
        return appRecommends;
    }
}
