/*
 * Declares what a host calls to show, remove, clear and commit fragments, control a menu, and
 * start a fragment for a result.
 */
package unnamed;

import android.app.Fragment;
import android.content.Intent;

import androidx.appcompat.view.menu.MenuBuilder;

import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;

public interface FragmentController {
    void clearFragments();

    void commitFragments();

    void dismissMenu();

    void showFragment(Fragment f, int position);

    Fragment getCurrentFragment();

    FragmentProxy getFragmentProxy();

    void hideMenu();

    boolean isMenuShowing();

    /**
     * Default hooks do nothing, so implementers override only those they need.
     */
    default void onHostDestroy() {
    }

    default void onMenuPrepared(MenuBuilder menuBuilder) {
    }

    default void onPageChanged(int i) {
    }

    void removeFragmentAt(int position);

    void startFragmentForResult(Fragment fragment, Intent intent, int i);
}
