/*
 * Contract a fragment host offers its fragments: refresh, loading indicators, title, fragment
 * replacement and starts that return a result, an edit-mode query and access to the current
 * fragment and its proxy. The status, menu and resume hooks default to doing nothing, so
 * implementers override only what they need.
 */
package unnamed;

import android.app.Fragment;
import android.content.Intent;

import androidx.appcompat.view.menu.MenuBuilder;

import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;

public interface FragmentCallbacks {
    default void onStatusChanged(int status) {
    }

    default void onCreateMenu(MenuBuilder menu) {
    }

    void refresh();

    void refreshActivity();

    void showLoading();

    FragmentProxy getFragmentProxy();

    void replaceFragment(Fragment newFragment, final int fragment);

    void setTitleRes(int titleRes);

    void startFragmentForResult(Fragment fragment, Intent data, int requestCode);

    void hideLoading();

    /**
     * @return 返回当前fragment是否为编辑模式
     */
    boolean isEditMode();

    Fragment getCurrentFragment();

    default public void onResumeUi() {
    }


}
