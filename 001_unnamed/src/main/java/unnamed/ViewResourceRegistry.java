/*
 * Fixed table of three-drawable sets for item backgrounds, with lookup by the id that
 * getNormalDrawable returns. The static block fills resourceList and then indexes it into
 * resourceMap. Lookups therefore work from class load. Each of the seven registered sets has a
 * distinct first drawable, so every set gets its own key.
 */
package unnamed;

import com.huawei.hicloud.base.bean.ViewResources;
import com.huawei.hidisk.filemanager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewResourceRegistry {

    /**
     * Entries in registration order; resourceMap holds the same objects, not copies.
     */
    public static List<ViewResources> resourceList = new ArrayList<>();
    /**
     * Keyed by getNormalDrawable of each set; a repeated key keeps the later set.
     */
    public static Map<Integer, ViewResources> resourceMap = new HashMap<>();

    static {
        // 注册所有资源
        registerResources();
        // Must follow registerResources, because the map is built only from what the list already
        // holds.
        buildResourceMap();
    }

    /**
     * Each call appends all seven sets again, so a second call duplicates the list. A later
     * buildResourceMap only overwrites the same keys.
     */
    public static void registerResources() {
        resourceList.add(new ViewResources(
                R.drawable.quick_access_item_selector_white_up,
                R.drawable.quick_access_item_selector_white_up_selected,
                R.drawable.quick_access_item_selector_white_up_hover
        ));

        resourceList.add(new ViewResources(
                R.drawable.quick_access_item_selector_white_single,
                R.drawable.quick_access_item_selector_white_single_selected,
                R.drawable.quick_access_item_selector_white_single_hover
        ));

        resourceList.add(new ViewResources(
                R.drawable.quick_access_item_selector_white,
                R.drawable.quick_access_item_selector_white_selected,
                R.drawable.quick_access_item_selector_white_hover
        ));

        // Shares its second and third drawables with the plain white set. Only its first drawable
        // differs, which keeps it a separate key.
        resourceList.add(new ViewResources(
                R.drawable.category_item_middle_bg,
                R.drawable.quick_access_item_selector_white_selected,
                R.drawable.quick_access_item_selector_white_hover
        ));

        resourceList.add(new ViewResources(
                R.drawable.quick_access_item_selector_white_down,
                R.drawable.quick_access_item_selector_white_down_selected,
                R.drawable.quick_access_item_selector_white_down_hover
        ));

        // Shares its second and third drawables with the white-down set and is likewise keyed only
        // by its own first drawable.
        resourceList.add(new ViewResources(
                R.drawable.category_item_down_bg,
                R.drawable.quick_access_item_selector_white_down_selected,
                R.drawable.quick_access_item_selector_white_down_hover
        ));

        // The only set that takes none of its drawables from the quick access selectors.
        resourceList.add(new ViewResources(
                R.drawable.card_item_selector,
                R.drawable.category_item_bg_card_focused_new,
                R.drawable.category_item_bg_card_hover
        ));
    }

    public static void buildResourceMap() {
        // 按普通状态的 drawable 建立索引
        for (ViewResources resources : resourceList) {
            // Keys are boxed to Integer by the map.
            resourceMap.put(resources.getNormalDrawable(), resources);
        }
    }

    public static ViewResources getViewResources(int key) {
        // Returns null for an id that is not a registered first drawable; there is no fallback.
        return resourceMap.get(key);
    }
}
