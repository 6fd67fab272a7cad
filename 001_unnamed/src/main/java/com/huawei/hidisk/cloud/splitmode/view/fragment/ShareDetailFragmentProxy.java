package com.huawei.hidisk.cloud.splitmode.view.fragment;

import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;

/**
 * The split view's pane of one shared link's details. The cloud code only tells it apart from
 * the other panes: while it is shown, a token check does not send the user back to the main
 * screen.
 */
public class ShareDetailFragmentProxy extends FragmentProxy {
}
