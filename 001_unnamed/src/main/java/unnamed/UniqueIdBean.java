/*
 * Gson-mapped bean whose private fields are serialized under the JSON keys id and uniqueCode;
 * values are set only through the setters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class UniqueIdBean {
    @SerializedName("id")
    private long id;
    @SerializedName("uniqueCode")
    private String uniqueCode;

    public void setId(long id) {
        this.id = id;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }
}
