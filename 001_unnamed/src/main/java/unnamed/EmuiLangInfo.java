/*
 * Carries one language string, serialized by Gson under the JSON key emuiLang.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class EmuiLangInfo {

    @SerializedName("emuiLang")
    private String emuiLang;

    public EmuiLangInfo(String emuiLang) {
        this.emuiLang = emuiLang;
    }
}
