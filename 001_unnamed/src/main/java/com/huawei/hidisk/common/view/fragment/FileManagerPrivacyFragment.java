package com.huawei.hidisk.common.view.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxActivity;

import unnamed.AppManager;

/**
 * The privacy statement that covers the screen until the user agrees to it. Agreeing (the answer
 * 25, not 27's "manage local files only") ends the first boot; then the fragment leaves and the
 * screen under it comes back (a standalone host activity closes instead).
 */
public class FileManagerPrivacyFragment extends Fragment {
    private String privacyTag;

    private boolean standalone = true;

    public void setTag(String tag) {
        privacyTag = tag;
    }

    public void setPrivacyTag(String tag) {
        privacyTag = tag;
    }

    public void setFragmentTag(String tag) {
        privacyTag = tag;
    }

    public String getPrivacyTag() {
        return privacyTag;
    }

    /** False when the statement covers part of another screen rather than a screen of its own. */
    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    public void setShowState(boolean standalone) {
        setStandalone(standalone);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        title.setText(R.string.files_service_privacy_statement);
        TextView content = new TextView(getActivity());
        content.setText(R.string.privacy_content_first);
        Button agree = new Button(getActivity());
        agree.setText(R.string.files_service_agree_confirm);
        agree.setOnClickListener(v -> onAgree());
        root.addView(title);
        root.addView(content);
        root.addView(agree);
        return root;
    }

    /** Takes the statement off the screen; the host hides its container. */
    public void remove() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    private void onAgree() {
        AppManager.getInstance().confirmFirstBoot(true);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (standalone) {
            activity.finish();
            return;
        }
        View container = getView() == null ? null : (View) getView().getParent();
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
        // The safe's entry goes on (to "Create safe" or its unlock) with the agreement result.
        if (activity instanceof StrongBoxActivity) {
            ((StrongBoxActivity) activity).getProxy().receiveMessageValue(25);
        }
    }
}
