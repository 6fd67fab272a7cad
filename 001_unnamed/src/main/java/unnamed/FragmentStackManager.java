/*
 * Keeps per-tag stacks of fragment proxies in static, process-wide fields, along with a weakly
 * held current fragment, a shared argument bundle and an active flag. pushFragment accepts only
 * strong box proxies. A verification proxy may cut the strong box stack back to one entry instead
 * of being pushed, and a settings proxy cuts it to two before being pushed. The other helpers swap
 * fragments into a container and reach the file manager activity to refresh its mine or browser
 * fragment.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;
import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxBaseFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxSettingFragmentProxy;
import com.huawei.hidisk.splitmode.view.fragment.mine.strongbox.StrongBoxVerifyPassWithFingerFragmentProxy;
import com.huawei.hidisk.view.fragment.base.FileBrowserFragment;
import com.huawei.hidisk.view.fragment.category.CategoryFragment;
import com.huawei.hidisk.view.fragment.category.distributed.BrowserFragment;
import com.huawei.hidisk.view.fragment.mine.MineFragment;
import com.huawei.hidisk.view.fragment.recent.RecentMainFragment;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

/**
 * FragmentStackManager 栈管理
 *
 */
public class FragmentStackManager {
    /**
     * Map lookups and puts are thread-safe, but each Stack is changed in place after it is
     * fetched, so every caller working on one tag shares one Stack object.
     */
    public static Map<String, Stack<FragmentProxy>> stacksByTag = new ConcurrentHashMap<>();
    public static WeakReference<FragmentProxy> currentFragmentRef;
    public static Bundle arguments;
    public static boolean active = false;

    public static void replaceContentFragment(FragmentManager fragmentManager, Fragment newFragment, Bundle arguments) {
        FragmentStackManager.replaceFragment(fragmentManager, R.id.content, newFragment, arguments);
    }

    /**
     * Arguments are attached only when non-null, so a null bundle keeps whatever arguments the
     * fragment already has; commit schedules the replace rather than running it at once.
     */
    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment newFragment, Bundle arguments) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(containerId, newFragment);
        if (arguments != null) {
            newFragment.setArguments(arguments);
        }

        transaction.commit();
    }

    public static void clearStrongBoxStack() {
        removeStack("mine_strong_box_fragment_tag");
    }

    public static void clearAll() {
        stacksByTag.clear();
        TaskScheduler.getInstance().reset();
    }

    public static void setArguments(Bundle args) {
        arguments = args;
    }

    public static Bundle getArguments() {
        return arguments;
    }

    /**
     * Returns null both before any setCurrentFragment call and after the garbage collector has
     * cleared the weak reference, so callers must null-check.
     */
    public static FragmentProxy getCurrentFragment() {
        if (currentFragmentRef != null) {
            return currentFragmentRef.get();
        }
        return null;
    }

    public static void setCurrentFragment(FragmentProxy fragment) {
        FragmentStackManager.currentFragmentRef = new WeakReference<>(fragment);
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean active) {
        FragmentStackManager.active = active;
    }

    public static void refreshMineFragment(Activity activity) {
        MineFragment mineFragment = getMineFragment(activity);
        if (mineFragment != null) {
            mineFragment.refreshData(true);
        }
    }

    /**
     * A null tag or fragment, and any proxy that is not a StrongBoxBaseFragmentProxy, leave the
     * map unchanged.
     */
    public static void pushFragment(String tag, FragmentProxy fragment, Intent intent) {
        if (tag == null || fragment == null) {
            return;
        }
        if (!(fragment instanceof StrongBoxBaseFragmentProxy)) {
            return;
        }

        // A missing tag yields a fresh stack that the put at the end stores; an existing stack is
        // changed in place, so when the tag is the strong box tag the trims below act on this same
        // object.
        Stack<FragmentProxy> stack = stacksByTag.getOrDefault(tag, new Stack<>());

        boolean needRemovePopAuthenticate = false;
        // Example: with the strong box stack [home, list] and a verification proxy arriving from
        // inside the app, list is not a settings proxy, so the stack is cut to [home] and the
        // verification proxy is not pushed. On an empty stack, above a settings proxy or from
        // outside, it is pushed as usual.
        if (fragment instanceof StrongBoxVerifyPassWithFingerFragmentProxy) {
            if (!stack.isEmpty()
                && !(stack.peek() instanceof StrongBoxSettingFragmentProxy)
                && !isFromOutside(intent)) {
                trimStrongBoxStack(1);
                needRemovePopAuthenticate = true;
            }
        }

        if (fragment instanceof StrongBoxSettingFragmentProxy) {
            // 进入设置时就保持栈大小是2。
            trimStrongBoxStack(2);
        }

        // A proxy whose exact runtime class already sits on top is not pushed again, so repeated
        // pushes of one screen keep a single entry.
        if (!needRemovePopAuthenticate) {
            if (!isSameFragmentClass(stack, fragment)) {
                stack.push(fragment);
            }
        }

        stacksByTag.put(tag, stack);
    }

    /**
     * Only an intent whose intent_key_from extra is 3 counts; a null intent or a missing extra,
     * read as -1, does not.
     */
    public static boolean isFromOutside(Intent intent) {
        return intent != null && intent.getIntExtra("intent_key_from", -1) == 3;
    }

    public static boolean isSameFragmentClass(Stack<FragmentProxy> stack, FragmentProxy fragment) {
        return !stack.isEmpty() && stack.peek().getClass() == fragment.getClass();
    }

    public static void removeStack(String tag) {
        stacksByTag.remove(tag);
    }

    /**
     * Pops from the top until at most n entries remain. A null or unknown tag, or an n at least
     * the current size, changes nothing, and an n of zero or below empties the stack.
     */
    public static void trimStack(String tag, int n) {
        if (tag == null) {
            return;
        }

        Stack<FragmentProxy> stack = stacksByTag.getOrDefault(tag, new Stack<>());
        while (!stack.isEmpty() && stack.size() > n) {
            stack.pop();
        }
    }

    public static void trimStrongBoxStack(int n) {
        trimStack("mine_strong_box_fragment_tag", n);
    }

    public static Stack<FragmentProxy> getStack(String tag) {
        Stack<FragmentProxy> stack = stacksByTag.get(tag);
        return stack;
    }

    public static void handleBundle(Bundle savedInstanceState) {
    }

    public static boolean isTopLevelFragment(Fragment fragment) {
        return fragment instanceof CategoryFragment
            || fragment instanceof RecentMainFragment
            || fragment instanceof MineFragment;
    }

    public static MineFragment getMineFragment(Activity activity) {
        FileManager fileManager = getFileManager(activity);
        if (fileManager != null) {
            Fragment mineFragment = fileManager.getCurrentFragment();
            if (mineFragment instanceof MineFragment) {
                return (MineFragment) mineFragment;
            }
        }
        return null;
    }

    /**
     * Returns false when the activity is not the file manager or its scene is neither 0 nor 7.
     * Otherwise it returns true even if the current fragment is not a browser fragment and no
     * listener gets attached.
     */
    public static boolean refreshBrowserFragment(Activity activity) {
        if (!(activity instanceof FileManager)) {
            return false;
        }

        FileManager fileManager = (FileManager) activity;
        int scene = fileManager.getSceneController().getCurrentScene();
        if (scene != 0 && scene != 7) {
            return false;
        }

        OperationRegistry.OperationListener operationListener = OperationRegistry.getInstance().getListener(16);

        Fragment fragment = fileManager.getCurrentFragment();
        if (fragment != null && fragment instanceof BrowserFragment) {
            FileBrowserFragment fileBrowserFragment = ((BrowserFragment) fragment).getFileBrowserFragment();
            if (fileBrowserFragment != null) {
                fileBrowserFragment.setOperationListener(operationListener);
            }
        }

        return true;
    }

    public static int getStackLimit() {
        return 21;
    }

    public static FileManager getFileManager(Activity activity) {
        return ActivityTypeUtil.cast(activity, FileManager.class);
    }
}
