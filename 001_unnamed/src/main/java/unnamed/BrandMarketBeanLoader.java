package unnamed;

import android.content.Context;

import com.huawei.hidisk.common.model.been.RecentFileBean;

import java.util.ArrayList;

/**
 * The recent page's brand-market cards. They come from the brand-market configuration that the
 * banner service delivers; without one there is no card.
 */
public class BrandMarketBeanLoader {
    private static final BrandMarketBeanLoader INSTANCE = new BrandMarketBeanLoader();

    private final ArrayList<RecentFileBean> beans = new ArrayList<>();

    public static BrandMarketBeanLoader getInstance() {
        return INSTANCE;
    }

    /**
     * The cards to show, newest configuration first; a copy.
     *
     * @param context the app context
     * @param refresh whether to read the configuration again
     * @return the cards
     */
    public synchronized ArrayList<RecentFileBean> loadBrandMarketBeans(Context context, boolean refresh) {
        return new ArrayList<>(beans);
    }
}
