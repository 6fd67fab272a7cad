/*
 * Settings screen for the cloud-disk document view mode. onCreate styles the action bar, sets a
 * container layout and adds a SettingOnlineViewFragment into it. getActionBar wraps the platform
 * action bar once with WidgetFactory's default style and caches the wrapper. Every later call,
 * including those from setupActionBar and onConfigurationChanged, therefore works on the same
 * object. Status bar and cutout handling depends on the EMUI API level.
 */
package com.huawei.hidisk.view.activity.setting;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.os.Bundle;

import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.FileManagerBaseActivity;
import com.huawei.hidisk.view.fragment.setting.SettingOnlineViewFragment;

import unnamed.ActionBarExUtils;
import unnamed.HiDiskCommonUtil;
import unnamed.WidgetFactory;

/**
 * 文件管理器设置界面的Activity.
 */
public class SettingOnlineViewActivity extends FileManagerBaseActivity {
    public SettingOnlineViewFragment settingFragment;
    public ActionBar cachedActionBar;

    @Override
    public void setupActionBar() {
        ActionBar actionBar = getActionBar();
        // Without an action bar, the up arrow and title are not set.
        if (actionBar == null) {
            return;
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.cloud_disk_doc_view_way);
    }

    @Override
    public ActionBar getActionBar() {
        if (cachedActionBar == null) {
            // The platform bar is wrapped only on the first call while cachedActionBar is null,
            // and after that the cached wrapper is returned.
            final ActionBar originalActionBar = super.getActionBar();
            cachedActionBar = WidgetFactory.createDefaultStyle().getBuilder(originalActionBar, this);
        }

        return cachedActionBar;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The split-line option is applied again before the base class handles the new
        // configuration.
        HiDiskCommonUtil.applySplitLineOption(getActionBar());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HiDiskCommonUtil.applySplitLineOption(getActionBar());
        setContentView(R.layout.setting_container_layout);
        setupActionBar();
        // From EMUI API level 17 with an action bar present, the status bar is made white, the bar
        // gets the extended style and cutout mode is enabled. Otherwise only the category colour
        // is applied to the status bar.
        if (HiDiskCommonUtil.getEmuiApiLevel() >= 17 && getActionBar() != null) {
            HiDiskCommonUtil.setStatusBarWhite(this);
            ActionBarExUtils.applyStyle(getActionBar(), this);
            HiDiskCommonUtil.enableCutoutMode(this);
        } else {
            HiDiskCommonUtil.setStatusBarCategoryColor(this);
        }
        settingFragment = new SettingOnlineViewFragment();
        // The fragment is added into fragment_container each time onCreate runs and is kept in
        // settingFragment. commit() schedules the add, so it does not run immediately.
        getFragmentManager().beginTransaction().add(R.id.fragment_container, settingFragment).commit();
    }
}
