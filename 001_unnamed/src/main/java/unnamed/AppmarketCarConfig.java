/*
 * Supplies an app identity to AppInfoProvider: a fixed package name and a one-element list of
 * signature strings, built fresh on each call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class AppmarketCarConfig extends AppInfoProvider {
    @Override
    public String getPackageName() {
        return "com.huawei.appmarket.car";
    }

    @Override
    public List<String> getSignatures() {
        List<String> signatures = new ArrayList<>();
        signatures.add("38FD5031B1C4C081E382AC2EA7ABE8C107931CB30E15DEE9A8396E104572FFA4");
        return signatures;
    }
}
