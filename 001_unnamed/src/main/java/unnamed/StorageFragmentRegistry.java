package unnamed;

import com.huawei.hidisk.view.fragment.category.StorageFragment;

import java.util.ArrayList;

/**
 * The storage pages that are alive now (each adds itself in onCreate and leaves in onDestroy).
 */
public class StorageFragmentRegistry {
    private static final StorageFragmentRegistry INSTANCE = new StorageFragmentRegistry();

    private final ArrayList<StorageFragment> fragments = new ArrayList<>();

    public static StorageFragmentRegistry getInstance() {
        return INSTANCE;
    }

    public ArrayList<StorageFragment> getFragments() {
        return fragments;
    }
}
