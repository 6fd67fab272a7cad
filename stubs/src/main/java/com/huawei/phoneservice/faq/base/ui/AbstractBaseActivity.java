// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class AbstractBaseActivity: the SDK's screen base: shows getLayout(), then initView, initListener and initData.
package com.huawei.phoneservice.faq.base.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public abstract class AbstractBaseActivity extends FragmentActivity {
    public abstract int getLayout();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    public int[] getMarginViewIds() {
        return new int[0];
    }

    public int tahitiResId() {
        return 0;
    }

    public int ringResId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        initView();
        initListener();
        initData();
    }
}
