/*
 * Maps integer screen types to fragment proxy classes and adds, shows, hides or removes those
 * proxies in one container of a parent fragment, while keeping its own back stack of StackEntry
 * records. Intents carry the type and flags; switchFragmentWithMode and slideFragment turn them
 * into a proxy through getProxy and createProxy, commit a transaction, and update currentProxy and
 * currentType, which every swap method reads and writes. The stack methods match entries by tag or
 * index with an optional inclusive flag, and popBackStack hands the popped entry to
 * activateFragment. The shown type is saved to a preference file picked by the parent fragment's
 * class, and static fields hold the type table and the latest fragment for all instances.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;

import com.huawei.hicloud.base.common.HiCloudSafeIntent;
import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.splitmode.view.fragment.category.distributed.DistributedAddDeviceFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.category.distributed.DistributedDeviceDetailFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.category.distributed.PCMainFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.category.distributed.PcDirectoryDetailFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.category.filelist.CategoryListFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.category.quickaccess.AutoUploadSettingFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.category.quickaccess.QuickAccessAllDetailFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.category.quickaccess.QuickAccessMoreFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.category.recent.RecentShieldFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.category.recycle.RecentlyDeletedFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.category.storage.StorageFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.setting.AboutFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.setting.PersonalizationDetailFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.setting.PersonalizationFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.setting.SetExtServiceFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.setting.SettingAutoUploadFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.setting.SettingContainerFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.setting.SettingLongClickModeFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.setting.SettingNetworkFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.setting.SettingOnlineViewFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.FilePickOrSaveFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxFileFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxMainFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxModifyPassFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxModifyQuesFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxResetOptionWayFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxSelectLocalFileFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxSetNewQuesFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxSetSecurityFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxSettingCustomFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxSettingFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxSettingSecurityFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxVerifyPassWithFingerFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxVerifyQuesFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongSelectBoxOrPathFragmentProxy;
import com.huawei.hidisk.view.fragment.category.CategoryFragment;
import com.huawei.hidisk.view.fragment.category.distributed.BrowserFragment;
import com.huawei.hidisk.view.fragment.mine.MineFragment;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each instance serves one parent fragment and one container id, so its current proxy, type, cache
 * and stack are per instance; the type table, lastFragmentType and currentFragment are static and
 * shared by every instance.
 */
public class FragmentFactory {

    /**
     * Filled by the static initializer. Types 2 and 9 share one class, as do 15 and 25. Types 6,
     * 36 and 37 are absent because createProxy obtains them from navProvider, and any other absent
     * type makes createProxy return null.
     */
    public static ArrayMap<Integer, Class<? extends FragmentProxy>> fragmentClassMap = new ArrayMap<>();
    public Context context;
    public Fragment parentFragment;
    /**
     * Stays -1 until recordIndex is first called.
     */
    public int currentIndex = -1;
    /**
     * -1 means no proxy is current; every path that clears currentProxy also resets this to -1.
     */
    public int currentType = -1;
    /**
     * The LinkedHashSet keeps each recorded index once, in the order it was first recorded.
     */
    public Set<Integer> selectedTypes = new LinkedHashSet<>();
    /**
     * Written only by getCachedProxy; a null result from createProxy is stored too, so later
     * lookups of that type return the cached null instead of retrying.
     */
    public Map<Integer, FragmentProxy> proxyCache = new HashMap<>();
    /**
     * The remove, hide and stack-push steps of the swap methods all act on this reference, so it
     * must match what is really in the container.
     */
    public FragmentProxy currentProxy;
    public FragmentManager fragmentManager;
    public int containerId;
    public String fragmentTag;
    private static final String TAG = "FragmentFactory";
    /**
     * Looked up once per instance as fields initialize; when null, types 6, 36 and 37 produce no
     * proxy.
     */
    public DriveFileView navProvider = ServiceLocator.getInstance().getService(DriveFileView.class);
    /**
     * Written only by activateFragment and shared across instances.
     */
    public static int lastFragmentType = -1;
    public static Fragment currentFragment;

    public static void setCurrentFragment(Fragment currentFragment) {
        // Null is ignored, so the stored fragment can be replaced but never cleared through this
        // setter.
        if (currentFragment != null)
            FragmentFactory.currentFragment = currentFragment;
    }

    public static Fragment getCurrentFragment() {
        return currentFragment;
    }


    static {
        // Runs once when the class loads, before any instance can read the map.
        initFragmentClassMap();
    }

    /**
     * Calling this again puts the same keys with the same classes, so the map does not grow.
     */
    public static void initFragmentClassMap() {
        fragmentClassMap.put(1, StorageFragmentProxy.class);
        fragmentClassMap.put(2, CategoryListFragmentProxy.class);
        fragmentClassMap.put(9, CategoryListFragmentProxy.class);
        fragmentClassMap.put(3, RecentlyDeletedFragmentProxy.class);
        fragmentClassMap.put(4, QuickAccessMoreFragmentProxy.class);
        fragmentClassMap.put(5, QuickAccessAllDetailFragmentProxy.class);

        fragmentClassMap.put(7, StrongBoxFragmentProxy.class);
        fragmentClassMap.put(8, SettingContainerFragmentProxy.class);
        fragmentClassMap.put(10, SettingAutoUploadFragmentProxy.class);
        fragmentClassMap.put(11, AutoUploadSettingFragmentProxy.class);

        fragmentClassMap.put(28, RecentShieldFragmentProxy.class);
        fragmentClassMap.put(29, AboutFragmentProxy.class);
        fragmentClassMap.put(30, SettingOnlineViewFragmentProxy.class);
        fragmentClassMap.put(31, SettingNetworkFragmentProxy.class);
        fragmentClassMap.put(32, SettingLongClickModeFragmentProxy.class);

        fragmentClassMap.put(12, StrongSelectBoxOrPathFragmentProxy.class);
        fragmentClassMap.put(13, StrongBoxSetSecurityFragmentProxy.class);
        fragmentClassMap.put(14, StrongBoxSettingSecurityFragmentProxy.class);
        fragmentClassMap.put(15, StrongBoxVerifyPassWithFingerFragmentProxy.class);
        fragmentClassMap.put(16, StrongBoxMainFragmentProxy.class);
        fragmentClassMap.put(17, StrongBoxResetOptionWayFragmentProxy.class);
        fragmentClassMap.put(18, StrongBoxVerifyQuesFragmentProxy.class);
        fragmentClassMap.put(19, StrongBoxFileFragmentProxy.class);
        fragmentClassMap.put(20, StrongBoxSelectLocalFileFragmentProxy.class);
        fragmentClassMap.put(21, StrongBoxSettingFragmentProxy.class);
        fragmentClassMap.put(22, StrongBoxSettingCustomFragmentProxy.class);
        fragmentClassMap.put(23, StrongBoxModifyPassFragmentProxy.class);
        fragmentClassMap.put(24, StrongBoxModifyQuesFragmentProxy.class);
        fragmentClassMap.put(25, StrongBoxVerifyPassWithFingerFragmentProxy.class);
        fragmentClassMap.put(26, StrongBoxSetNewQuesFragmentProxy.class);
        fragmentClassMap.put(27, FilePickOrSaveFragmentProxy.class);

        fragmentClassMap.put(33, PcDirectoryDetailFragmentProxy.class);
        fragmentClassMap.put(34, DistributedAddDeviceFragmentProxy.class);
        fragmentClassMap.put(35, DistributedDeviceDetailFragmentProxy.class);
        fragmentClassMap.put(38, PCMainFragmentProxy.class);
        fragmentClassMap.put(39, SetExtServiceFragmentProxy.class);
        fragmentClassMap.put(40, PersonalizationFragmentProxy.class);
        fragmentClassMap.put(41, PersonalizationDetailFragmentProxy.class);
    }

    /**
     * Uses R.id.content as the container and, through the chain below, the child fragment manager.
     */
    public FragmentFactory(Fragment parentFragment) {
        this(parentFragment, R.id.content);
    }

    /**
     * Passes true, which selects the parent's child fragment manager.
     */
    public FragmentFactory(Fragment parentFragment, int contentId) {
        this(parentFragment, contentId, true);
    }

    public FragmentFactory(Fragment parentFragment, int contentId, boolean isTest) {
        this(parentFragment, contentId, isTest, null);
    }

    /**
     * parentFragment must be non-null; its context is read here, so it is null if the fragment is
     * not attached yet. When isTest is true transactions go to the parent's child manager,
     * otherwise to the manager that holds the parent itself.
     */
    public FragmentFactory(Fragment parentFragment, int contentId, boolean isTest, String fragmentTag) {
        this.parentFragment = parentFragment;
        this.context = this.parentFragment.getContext();
        this.fragmentManager = isTest ? this.parentFragment.getChildFragmentManager() : this.parentFragment.getFragmentManager();
        this.containerId = contentId;
        this.fragmentTag = fragmentTag;
    }

    /**
     * With isTemp true each call builds a new instance; with false the same instance is returned
     * for a type on every call.
     */
    public FragmentProxy getProxy(int type, boolean isTemp) {
        if (!isTemp) {
            return getCachedProxy(type);
        }
        return createProxy(type);
    }

    /**
     * For example, the first call for type 3 creates and stores a proxy and a second call returns
     * that stored object; a containsKey check rather than a null check keeps a cached null from
     * being rebuilt.
     */
    public FragmentProxy getCachedProxy(int type) {
        if (!proxyCache.containsKey(type)) {
            FragmentProxy fragmentProxy = createProxy(type);
            proxyCache.put(type, fragmentProxy);
        }
        return proxyCache.get(type);
    }

    /**
     * Fragments that are not proxies, and null, become null.
     */
    public final FragmentProxy toProxy(Fragment fragment) {
        return fragment instanceof FragmentProxy
                ? (FragmentProxy) fragment
                : null;
    }

    /*
     * Types 6, 36 and 37 are provided by the navigation provider; the others are instantiated from the class map.
     */
    public final FragmentProxy createProxy(int type) {
        FragmentProxy proxy;
        if (type == 6) {
            proxy = toProxy(
                    null != navProvider
                            ? navProvider.getDetailFragment() : null);
        } else if (type == 36) {
            proxy = toProxy(
                    null != navProvider
                            ? navProvider.getListFragment() : null);
        } else if (type == 37) {
            proxy = toProxy(
                    null != navProvider
                            ? navProvider.getCurrentFragment() : null);
        } else {
            // newInstance needs an accessible no-argument constructor; when that fails the error
            // is logged and null is returned.
            Class<? extends FragmentProxy> proxyClass = fragmentClassMap.get(type);
            if (proxyClass != null) {
                try {
                    proxy = proxyClass.newInstance();
                } catch (IllegalAccessException | InstantiationException e) {
                    FilesLogger.e(TAG, "init fragment proxy failed");
                    proxy = null;
                }
            } else {
                proxy = null;
            }
        }
        if (proxy != null) {
            // Every non-null proxy gets the parent fragment as host, including the ones supplied
            // by navProvider.
            proxy.setHostFragment(parentFragment);
        }
        return proxy;
    }

    public void switchFragmentFromIntent(Intent intent, Fragment initParentFragment, int version) {
        // TRANSIT_NONE is 0, so the current proxy is removed rather than hidden.
        switchFragmentWithMode(intent, initParentFragment, version, FragmentTransaction.TRANSIT_NONE);
    }

    /**
     * Shows the fragment described by the intent extras.
     *
     * @param transitMode 0 removes the current fragment, 1 hides it
     */
    public void switchFragmentWithMode(Intent intent, Fragment initParentFragment, int version, int transitMode) {
        // All flags and the type come from extras of the wrapped intent; a missing FRAGMENT_TYPE
        // reads as -1, which has no class and stops the switch below.
        SafeIntent sIntent = new HiCloudSafeIntent(intent);
        int type = sIntent.getIntExtra("FRAGMENT_TYPE", -1);
        boolean addToStack = sIntent.getBooleanExtra("FRAGMENT_ADD_STACK", false);
        boolean removeStack = sIntent.getBooleanExtra("FRAGMENT_REMOVE_STACK", false);
        String mCurTag = sIntent.getStringExtra("FRAGMENT_TAG");
        // The whole extras bundle, including the control keys read above, becomes the new proxy's
        // arguments.
        Bundle args = sIntent.getExtras();

        // A fresh proxy is built on every switch; if none can be made, the method returns before
        // any stack or state change.
        FragmentProxy proxy = getProxy(type, true);
        if (proxy == null) {
            return;
        }
        FilesLogger.i(TAG, "switchFragment: " + proxy);
        if (addToStack) {
            // The entry records the proxy being left (possibly null), its type and the incoming
            // tag; its index equals its list position because it is appended at size().
            int version1 = stackEntries.size();
            addStackEntry(new StackEntry(currentProxy, currentType, mCurTag, version1));
        }

        // Pops and removes every stacked proxy, then removes the current one in its own
        // transaction; clearing currentProxy makes the remove-or-hide step below do nothing.
        if (removeStack) {
            removeStackedFragments();
            if (currentProxy != null) {
                removeFragment(currentProxy);
            }
            currentProxy = null;
            currentType = -1;
        }

        FragmentTransaction transaction = null;
        // If the manager cannot start a transaction, the method returns, but the stack changes
        // above have already been made.
        try {
            transaction = fragmentManager.beginTransaction();
        } catch (ClassCastException e) {
            FilesLogger.w(TAG, "switchFragment has ClassCastException " + e);
        }
        if (null == transaction) {
            return;
        }

        if (args != null) {
            proxy.setArguments(args);
        }
        // A transitMode other than 0 or 1 leaves the current proxy in the container underneath the
        // new one.
        if (currentProxy != null) {
            if (transitMode == FragmentTransaction.TRANSIT_NONE) {
                transaction.remove(currentProxy);
            } else if (transitMode == 1) {
                transaction.hide(currentProxy);
            }
        }
        // This commit is asynchronous, so the fields below point at the new proxy before it is
        // attached.
        transaction.add(containerId, proxy).commitAllowingStateLoss();

        currentProxy = proxy;
        currentType = type;
        currentProxy.setInitParentFragment(initParentFragment);
        currentProxy.setVersion(version);

        // The tag pushed here is the factory's fragmentTag, not the FRAGMENT_TAG extra stored in
        // the stack entry.
        FragmentStackManager.setCurrentFragment(proxy);
        FragmentStackManager.pushFragment(fragmentTag, proxy, sIntent);
        // Only these two parent classes persist the type; for any other parent nothing is saved.
        if (parentFragment instanceof CategoryFragment) {
            PrefsUtil.putInt(context, "PadCategoryCommon",
                    "FRAGMENT_TYPE_KEY", type);
        } else if (parentFragment instanceof MineFragment) {
            PrefsUtil.putInt(context, "PadMineCommon",
                    "FRAGMENT_TYPE_KEY", type);
        }
    }

    /**
     * Adds the fragment if it is not yet added, otherwise unhides it; commitNowAllowingStateLoss
     * runs synchronously, so the change is applied when this returns. currentProxy is not updated.
     */
    public void showFragment(FragmentProxy fragment) {
        if (null == fragment) {
            return;
        }
        FilesLogger.i(TAG, "showFragment: " + fragment);
        FragmentTransaction transaction = null;
        try {
            transaction = fragmentManager.beginTransaction();
        } catch (ClassCastException e) {
            FilesLogger.w(TAG, "showFragment has ClassCastException " + e);
        }
        if (null == transaction) {
            return;
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }

    public void hideFragment(FragmentProxy fragment) {
        if (null == fragment) {
            return;
        }
        FilesLogger.i(TAG, "hideFragment: " + fragment);
        FragmentTransaction transaction = null;
        try {
            transaction = fragmentManager.beginTransaction();
        } catch (ClassCastException e) {
            FilesLogger.w(TAG, "hideFragment has ClassCastException " + e);
        }
        if (null == transaction) {
            return;
        }
        // Committed asynchronously; the fragment stays added, so showFragment later uses show
        // instead of add.
        transaction.hide(fragment).commitAllowingStateLoss();
    }

    public void removeFragment(FragmentProxy fragment) {
        if (null == fragment) {
            return;
        }
        FilesLogger.i(TAG, "removeFragment: " + fragment);
        FragmentTransaction transaction = null;
        try {
            transaction = fragmentManager.beginTransaction();
        } catch (ClassCastException e) {
            FilesLogger.w(TAG, "removeFragment has ClassCastException " + e.getMessage());
        }
        if (null == transaction) {
            return;
        }
        // Child fragments are cleared in their own transaction and release() is called before
        // removal of the proxy is queued.
        removeChildFragments((Fragment) fragment);
        fragment.release();
        transaction.remove(fragment).commitAllowingStateLoss();
    }

    @SuppressLint("NewApi")
    public void removeChildFragments(Fragment parent) {
        if (null == parent) {
            return;
        }
        FilesLogger.i(TAG, "removeChildFragment parent: " + parent);
        FragmentManager childFragmentManager = parent.getChildFragmentManager();
        FragmentTransaction transaction = null;
        try {
            transaction = childFragmentManager.beginTransaction();
        } catch (ClassCastException e) {
            FilesLogger.w(TAG, "removeChildFragment has ClassCastException " + e.getMessage());
        }

        if (null == transaction) {
            return;
        }
        List<Fragment> fragments = childFragmentManager.getFragments();
        for (Fragment child : fragments) {
            FilesLogger.i(TAG, "removeChildFragment child: " + child);
            transaction.remove(child);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * For example, recordIndex(4) then recordIndex(2) then recordIndex(4) leaves currentIndex 4
     * and selectedTypes {4, 2}.
     */
    public void recordIndex(int index) {
        currentIndex = index;
        selectedTypes.add(index);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public FragmentProxy getCurrentProxy() {
        return currentProxy;
    }

    public void setCurrentProxy(FragmentProxy proxy) {
        currentProxy = proxy;
    }

    /**
     * When no proxy is current, builds one from the intent; otherwise the intent's type and extras
     * are ignored and only passed on to the stack manager when a push happens.
     */
    public void slideFragment(Intent intent, FragmentProxy currentFragment) {
        SafeIntent safeIntent = new HiCloudSafeIntent(intent);
        if(currentProxy == null) {
            // currentType is set from the intent even when no proxy can be built for it.
            currentType = safeIntent.getIntExtra("FRAGMENT_TYPE", -1);
            Bundle args = safeIntent.getExtras();
            FragmentProxy proxy = getProxy(currentType, true);
            if (args != null && proxy != null) {
                proxy.setArguments(args);
            }
            currentProxy = proxy;
        }
        if (currentProxy == null) {
            return;
        }
        FilesLogger.i(TAG, "slideFragment: " + currentProxy);
        FragmentTransaction transaction = null;
        try {
            transaction = fragmentManager.beginTransaction();
        } catch (ClassCastException e) {
            FilesLogger.w(TAG, "slideFragment has ClassCastException " + e);
        }
        if (null == transaction) {
            return;
        }
        // The given fragment is hidden in the same transaction, so it stays added and can be shown
        // again.
        if(currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // Only the first add records a stack entry and a push; showing an already added proxy
        // again changes no stack.
        if(!currentProxy.isAdded()) {
            transaction.add(containerId, currentProxy)
                    .commitAllowingStateLoss();
            int version1 = stackEntries.size();
            addStackEntry(new StackEntry(currentProxy, currentType, fragmentTag, version1));
            FragmentStackManager.pushFragment(fragmentTag, currentProxy, safeIntent);
        } else {
            transaction.show(currentProxy).commitAllowingStateLoss();
        }
        FragmentStackManager.setCurrentFragment(currentProxy);
    }

    /**
     * Brings the given proxy to the front; a different current proxy is fully removed, while the
     * same proxy is just shown again.
     */
    public final void activateFragment(FragmentProxy proxy, int type) {
        // A null proxy or type -1 returns without touching the current state.
        if (proxy == null || type == -1) {
            return;
        }
        FilesLogger.i(TAG, "switchFragment: " + proxy);
        FragmentTransaction transaction = null;
        try {
            transaction = fragmentManager.beginTransaction();
        } catch (ClassCastException e) {
            FilesLogger.w(TAG, "switchFragment has ClassCastException " + e);
        }
        if (null == transaction) {
            return;
        }
        if (currentProxy != null && currentProxy != proxy) {
            // Removal runs in its own transaction, before the one opened above is committed.
            removeFragment(currentProxy);
            currentProxy = null;
            currentType = -1;
        }
        if (proxy.isAdded()) {
            transaction.show(proxy);
        } else {
            transaction.add(containerId, proxy);
        }
        transaction.commitAllowingStateLoss();
        currentProxy = proxy;
        currentType = type;
        // Records the type for all instances, so it holds the type last activated by any factory.
        FragmentFactory.lastFragmentType = type;
        // BrowserFragment parents share the category preference file here, unlike in
        // switchFragmentWithMode.
        if (parentFragment instanceof CategoryFragment
                || parentFragment instanceof BrowserFragment) {
            PrefsUtil.putInt(context, "PadCategoryCommon",
                    "FRAGMENT_TYPE_KEY", type);
        } else if (parentFragment instanceof MineFragment) {
            PrefsUtil.putInt(context, "PadMineCommon",
                    "FRAGMENT_TYPE_KEY", type);
        }
    }

    public void setFragmentTag(String fragmentTag) {
        this.fragmentTag = fragmentTag;
    }

    /**
     * Each entry's index equals its list position, since entries are appended at size() and
     * removed only from the top or by clearing.
     */
    public ArrayList<StackEntry> stackEntries = new ArrayList<>();


    /**
     * Recreates the list if the public field was set to null, then appends to the top.
     */
    public final void addStackEntry(StackEntry stackEntry) {
        if (stackEntries == null) {
            stackEntries = new ArrayList<>();
        }

        stackEntries.add(stackEntry);
    }

    /**
     * One saved screen: the proxy that was current, its type, a tag used for lookup and its
     * position used as a version.
     */
    public static class StackEntry {
        public int index;
        public String tag;
        public FragmentProxy proxy;
        public int type;

        public StackEntry(FragmentProxy proxy, int type, String tag, int index) {
            this.proxy = proxy;
            this.type = type;
            this.tag = tag;
            this.index = index;
        }

        public String getTag() {
            return tag;
        }

        public FragmentProxy getProxy() {
            return proxy;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Scans from the top for the newest entry whose tag equals the given tag or whose index equals
     * version, and returns the position that should stay on top; -1 means pop everything.
     */
    public final int findStackIndex(String tag, int version, int flags) {
        // A null tag and a negative version match nothing, so the result is -1.
        if (tag != null || version >= 0) {
            int mIndex = stackEntries.size() - 1;
            while (mIndex >= 0) {
                StackEntry bse = stackEntries.get(mIndex);
                if ((tag != null && tag.equals(bse.getTag())) || (version >= 0 && version == bse.index)) {
                    break;
                }
                mIndex--;
            }
            // No entry matches: -1, so a caller pops all entries.
            if (mIndex < 0) {
                return mIndex;
            }
            // With the inclusive flag, the found entry and any matching entries directly below it
            // are skipped too. Example: tags a, b, a at positions 0 to 2 with tag a give 2 without
            // the flag and 1 with it.
            if ((flags & FragmentManager.POP_BACK_STACK_INCLUSIVE) != 0) {
                mIndex--;
                while (mIndex >= 0) {
                    StackEntry bse = stackEntries.get(mIndex);
                    if (((tag == null) || !tag.equals(bse.getTag()))
                            && (version < 0 || version != bse.index)) {
                        break;
                    }
                    mIndex--;
                }
            }
            return mIndex;
        }
        return -1;
    }

    /**
     * Moves entries from the stack into added, top first, and returns true only if at least one
     * entry moved.
     */
    public final boolean popStackEntries(ArrayList<StackEntry> added, String name, int version, int flags) {
        if (stackEntries == null) {
            return false;
        }
        // With no name, no version and no inclusive flag, exactly the top entry is popped.
        if (name == null && version < 0 && (flags & FragmentManager.POP_BACK_STACK_INCLUSIVE) == 0) {
            int last = stackEntries.size() - 1;
            if (last < 0) {
                return false;
            }
            added.add(stackEntries.remove(last));
        } else {
            int index = findStackIndex(name, version, flags);
            // If the position to keep is already the top, nothing is popped; an index of -1 pops
            // every entry.
            if (index == stackEntries.size() - 1) {
                return false;
            }
            // Removing from the top down keeps the lower positions valid while the loop runs.
            for (int i = stackEntries.size() - 1; i > index; i--) {
                added.add(stackEntries.remove(i));
            }
        }
        return true;
    }

    /**
     * Clears all back stack records.
     */
    public void clearBackStack() {
        if (stackEntries != null) {
            stackEntries.clear();
        }
    }

    /**
     * Null name and version -1 make findStackIndex return -1, so the whole stack is popped, top
     * first, and each saved proxy is removed; null proxies are skipped by removeFragment.
     */
    public final void removeStackedFragments() {
        ArrayList<StackEntry> added = new ArrayList<>();
        popStackEntries(added, null, -1, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        for (StackEntry se : added) {
            if (se != null) {
                removeFragment(se.getProxy());
            }
        }
        added.clear();
    }

    /**
     * Returns false only when there is no child manager or the stack is empty; otherwise pops the
     * top entry and reactivates the proxy saved in it.
     */
    public boolean popBackStack() {
        if (parentFragment.getChildFragmentManager() == null
                || (stackEntries.size() < 1)) {
            return false;
        }

        StackEntry entry = popStackEntry();
        if (entry != null) {
            // The saved proxy is the one that was current when the entry was pushed; if it is null
            // or its type is -1, activateFragment leaves the current state unchanged.
            activateFragment(entry.getProxy(), entry.getType());
        } else {
            currentProxy = null;
            currentType = -1;
        }
        return true;
    }

    /**
     * Passing flags 0 with no name or version takes the single-pop branch of popStackEntries, so
     * added holds exactly the former top entry.
     */
    public final StackEntry popStackEntry() {
        ArrayList<StackEntry> added = new ArrayList<>();
        if (popStackEntries(added, null, -1, 0)
                && !added.isEmpty()) {
            return added.get(0);
        }
        return null;
    }

    /**
     * The index argument is used as a screen type: the current proxy and every stacked proxy are
     * removed, then a new proxy for that type becomes current.
     */
    public void restoreFragment(int index, Intent bundle) {
        removeFragment(getCurrentProxy());
        removeStackedFragments();
        // Values of 0 or below clear the current proxy and type instead of building one.
        if (index > 0) {
            FragmentProxy proxy = getProxy(index, true);
            if (bundle != null && proxy != null) {
                // Arguments come from the intent's extras; a null intent leaves the new proxy
                // without arguments.
                proxy.setArguments(bundle.getExtras());
            }
            // The proxy is only recorded as current; no transaction adds it to the container here.
            setCurrentProxy(proxy);
            currentType = index;
        } else {
            setCurrentProxy(null);
            currentType = -1;
        }
    }
}
