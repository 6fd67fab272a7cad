/*
 * Supplies a fixed package name and a one-element list holding a signature hash string for an
 * AppInfoProvider; a new list is built on each call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

// 电视应用市场的签名认证信息
public class AppMarketTvConfig
        extends AppInfoProvider {

    @Override
    public String getPackageName() {
        return "com.huawei.appmarket.tv";
    }

    @Override
    public List<String> getSignatures() {
        List<String> hashes=new ArrayList<>();
        hashes.add("CE1EF7188F820973C191227D95D54311ED3A65EC83E37009E898A1C058BBC775");
        return hashes;
    }


}
