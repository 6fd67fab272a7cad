/*
 * Shows the safe's first-run screen and, when its create button is pressed, asks the hosting
 * StrongBoxActivity's proxy to switch to the startup security screen.
 */
package com.huawei.hidisk.view.fragment.strongbox;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxActivity;

import unnamed.StrongBoxUiState;

/**
 * First run of the safe: what it is for, and the button that starts setting one up.
 */
public class StrongBoxStartupFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.strongbox_startup, container, false);
        view.findViewById(R.id.strongbox_startup_create).setOnClickListener(v -> startSetup());
        return view;
    }

    public final void startSetup() {
        // Outside a StrongBoxActivity, or once detached so getActivity is null, the tap does
        // nothing.
        if (getActivity() instanceof StrongBoxActivity) {
            ((StrongBoxActivity) getActivity()).getProxy().switchFragment(StrongBoxUiState.STARTUP_SECURITY_UI, null);
        }
    }
}
