/*
 * Supplies the rows of a per-app auto-upload settings list: one header row, one switch row per
 * UploadCategoryPathBean, and one footer row that shows the upload path. A row position maps to a
 * bean by subtracting headerCount, and listeners capture one form or the other, so row index and
 * bean index differ by one. A toggle runs SwitchCheckedListener, which checks login state and may
 * flip the switch back, then calls setSwitchState and updatePathSwitch to change bean check flags
 * and to queue or cancel work with the quick-access upload and check managers. Each change
 * replaces pathBeans with a new list and rebinds every row.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.hicloud.commonlib.view.SpanClickText;
import com.huawei.hidisk.common.model.been.recent.SourceBean;
import com.huawei.hidisk.common.model.been.recent.UploadCategoryPathBean;
import com.huawei.hidisk.common.splitmode.interfaces.ItemOnHoverListener;
import com.huawei.hidisk.filemanager.R;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;

import java.util.ArrayList;
import java.util.Optional;
import java.util.function.Consumer;

public class AutoUploadAdapter extends RecyclerView.h<RecyclerView.c0> {
    private static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";

    private static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";

    /**
     * Hashed user name, set by SwitchCheckedListener when a toggle ends in the on state and the
     * drive service is available; stays null until then.
     */
    private String selectedId = null;

    private UploadSettingListener uploadListener;

    /**
     * Both counts stay at 1; getItemViewType, getItemCount and the bean-index arithmetic all
     * depend on them, so changing one shifts every row-to-bean mapping.
     */
    private int headerCount = 1;

    private int footerCount = 1;

    /**
     * Captured once from sourceBean in the constructor and used in row titles, while the header
     * reads the display name afresh on each bind.
     */
    private String displayName;

    private ArrayList<UploadCategoryPathBean> pathBeans;

    private SourceBean sourceBean;

    private Resources resources;

    private LayoutInflater inflater;

    private ClickCallback pathClickCallback;

    private View.OnHoverListener hoverListener;

    private View.OnClickListener clickListener;

    private PathFooterListener footerListener;

    /**
     * Optional hook run at the end of every switch change; null when the three-argument
     * constructor is used.
     */
    private Consumer updateConsumer;

    /**
     * Optional; while null, no selection background is applied, hover events are not passed on and
     * clicks do not change selection.
     */
    private ItemSelector selectionState;

    private Context context;

    public AutoUploadAdapter(Context context, SourceBean sourceBean, ArrayList<UploadCategoryPathBean> list) {
        this(context, sourceBean, list, null);
    }

    public AutoUploadAdapter(Context context, SourceBean sourceBean, ArrayList<UploadCategoryPathBean> list,
                             Consumer consumer) {
        this.context = context;
        pathBeans = list;
        resources = this.context.getResources();
        this.sourceBean = sourceBean;
        displayName = this.sourceBean.getDisplayName();
        inflater = LayoutInflater.from(context);
        updateConsumer = consumer;
    }

    public String getSelectedId() {
        return selectedId;
    }

    /**
     * Returns the live list; setSwitchState and updateSwitchAt replace the field with a new list
     * holding the same bean objects, so a list fetched earlier still sees check flags but is no
     * longer the adapter's list.
     */
    public ArrayList<UploadCategoryPathBean> getPathBeans() {
        return pathBeans;
    }

    /**
     * 是否有路径处于选中状态
     *
     * @return boolean
     */
    public boolean hasCheckedPath() {
        // A null list counts as nothing checked; null entries are skipped and the scan stops at
        // the first checked bean.
        if (pathBeans == null) {
            return false;
        }
        int pathSize = pathBeans.size();
        UploadCategoryPathBean pathBean = null;
        for (int i = 0; i < pathSize; i++) {
            pathBean = pathBeans.get(i);
            if (pathBean != null && pathBean.isChecked()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public RecyclerView.c0 onCreateViewHolder(ViewGroup parent, int type) {
        View view;
        RecyclerView.c0 viewHolder = null;
        // View types match getItemViewType: 0 header, 1 switch row, 2 footer; any other type gives
        // back null.
        if (type == 1) {
            view = inflater.inflate(R.layout.upload_setting_item, parent, false);
            viewHolder = new ItemViewHolder(view);
        } else if (type == 0) {
            view = inflater.inflate(R.layout.upload_setting_head, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else if (type == 2) {
            view = inflater.inflate(R.layout.upload_setting_foot, parent, false);
            viewHolder = new PathViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.c0 viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) viewHolder, position);
        }
        if (viewHolder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) viewHolder);
        }
        if (viewHolder instanceof PathViewHolder) {
            bindPathFooter((PathViewHolder) viewHolder);
        }
        // Runs for every row type, so the header and footer also get the highlight when their
        // position is selected.
        bindSelectionBackground(viewHolder, position);
    }

    private void bindSelectionBackground(RecyclerView.c0 viewHolder, int position) {
        if (selectionState == null) {
            return;
        }
        View currentView = viewHolder.itemView;
        if (currentView != null) {
            // selectedIds holds row positions counted with the header, the same numbering
            // onBindViewHolder receives.
            if (!selectionState.selectedIds.contains(position)) {
                currentView.setBackground(
                    context.getResources().getDrawable(com.huawei.hidisk.common.R.color.transparent));
            } else {
                currentView
                    .setBackground(currentView.getResources().getDrawable(R.drawable.category_grid_item_select_bg, null));
            }
        }
    }

    private void bindPathFooter(PathViewHolder pathViewHolder) {
        String addressDescription = sourceBean.getUploadPath();
        // With no upload path the footer is left as it was, so a reused footer keeps its earlier
        // text.
        if (TextUtils.isEmpty(addressDescription)) {
            return;
        }
        String tip = resources
            .getString(R.string.hidisk_auto_upload_path_tip, resources.getString(R.string.hidisk_my_drive),
                addressDescription);
        if (CommonUtil.isRtlLanguage(context)) {
            // Prefixes a right-to-left embedding mark and puts a right-to-left mark before each
            // slash so the path segments are laid out right to left; replaceAll treats the slash
            // as a literal regex.
            tip = "\u202b" + tip.replaceAll("/", "\u200f/");
        }
        // The path becomes clickable only while the first bean is checked; the span calls
        // pathClickCallback, so that callback must be set before a click.
        if (!pathBeans.isEmpty() && pathBeans.get(0) != null && pathBeans.get(0).isChecked()) {
            pathViewHolder.pathView.a(addressDescription, new SpanClickText.ISpanClickListener() {
                @Override
                public void onClick() {
                    pathClickCallback.onClick();
                }
            });
        }
        pathViewHolder.pathView.setContent(tip);
    }

    private void bindHeader(HeaderViewHolder headerViewHolder) {
        headerViewHolder.titleView.setText(resources.getString(R.string.setting_auto_upload_tips, sourceBean.getDisplayName()));
    }

    private void bindItem(ItemViewHolder itemViewHolder, int position) {
        ArrayList<UploadCategoryPathBean> list = pathBeans;
        // Row position minus headerCount gives the bean index: with one header, row 1 shows bean
        // 0.
        UploadCategoryPathBean pathBean = list.get(position - headerCount);
        boolean check = pathBean.isChecked();
        String id = pathBean.getId();
        ViewStyleUtil.apply(itemViewHolder.switchView);
        // The listener is removed before setChecked so that restoring a reused row's state does
        // not run SwitchCheckedListener.
        itemViewHolder.switchView.setOnCheckedChangeListener(null);
        itemViewHolder.switchView.setChecked(check);
        itemViewHolder.switchView
            .setOnCheckedChangeListener(new SwitchCheckedListener(itemViewHolder, id, position - headerCount));
        // The category id is mapped to a file type that picks the texts, the icon and which
        // dividers show; types 4 to 6 share one look and type 7 is the whole-app row.
        int fileType = QuickAccessUploadUtil.categoryToFileType(id);
        String title = "";
        String detail = "";
        int resClass = -1;
        switch (fileType) {
            case 0:
                title = resources.getString(R.string.hidisk_auto_upload_image_new, displayName);
                detail = resources.getString(R.string.hidisk_auto_upload_image_info);
                resClass = R.drawable.hidisk_ic_auto_upload_picture;
                itemViewHolder.containerLine.setVisibility(View.GONE);
                itemViewHolder.innerLine.setVisibility(View.VISIBLE);
                itemViewHolder.detailView.setVisibility(View.VISIBLE);
                break;
            case 1:
                title = resources.getString(R.string.hidisk_auto_upload_audio_new, displayName);
                detail = resources.getString(R.string.hidisk_auto_upload_audio_info);
                resClass = R.drawable.hidisk_ic_auto_upload_music;
                itemViewHolder.containerLine.setVisibility(View.GONE);
                itemViewHolder.innerLine.setVisibility(View.VISIBLE);
                itemViewHolder.detailView.setVisibility(View.VISIBLE);
                break;
            case 2:
                title = resources.getString(R.string.hidisk_auto_upload_video_new, displayName);
                detail = resources.getString(R.string.hidisk_auto_upload_video_info);
                resClass = R.drawable.hidisk_ic_auto_upload_video;
                itemViewHolder.containerLine.setVisibility(View.GONE);
                itemViewHolder.innerLine.setVisibility(View.VISIBLE);
                itemViewHolder.detailView.setVisibility(View.VISIBLE);
                break;
            case 3:
                title = resources.getString(R.string.hidisk_auto_upload_document_new, displayName);
                detail = resources.getString(R.string.hidisk_auto_upload_document_info);
                resClass = R.drawable.hidisk_ic_auto_upload_document;
                itemViewHolder.containerLine.setVisibility(View.GONE);
                itemViewHolder.innerLine.setVisibility(View.VISIBLE);
                itemViewHolder.detailView.setVisibility(View.VISIBLE);
                break;
            case 4:
            case 5:
            case 6:
                title = resources.getString(R.string.hidisk_auto_upload_other_new, displayName);
                detail = resources.getString(R.string.hidisk_auto_upload_other_info);
                resClass = R.drawable.hidisk_upload_ic_list_other;
                itemViewHolder.containerLine.setVisibility(View.GONE);
                itemViewHolder.innerLine.setVisibility(View.GONE);
                itemViewHolder.detailView.setVisibility(View.VISIBLE);
                break;
            case 7:
                title = resources.getString(R.string.hidisk_auto_upload_title, displayName);
                detail = resources.getString(R.string.hidisk_auto_upload_wlan);
                // The icon is picked by matching the source package against the two package
                // constants; any other package leaves resClass at -1, so a reused row keeps its
                // old icon.
                if (WECHAT_PACKAGE_NAME.equals(sourceBean.getPkgName())) {
                    resClass = R.drawable.hidisk_upload_ic_wechat;
                } else if (QQ_PACKAGE_NAME.equals(sourceBean.getPkgName())) {
                    resClass = R.drawable.hidisk_upload_ic_list_qq;
                }
                ViewStyleUtil
                    .setViewBackgroundColor(itemViewHolder.containerLine, R.color.hidisk_list_line_bg, R.color.white);
                itemViewHolder.containerLine.setVisibility(View.VISIBLE);
                itemViewHolder.innerLine.setVisibility(View.GONE);
                itemViewHolder.detailView.setVisibility(View.GONE);
                break;
            // An unknown type leaves title and detail empty and the icon untouched.
            default:
                break;
        }
        itemViewHolder.titleView.setText(title);
        itemViewHolder.detailView.setText(detail);
        if (resClass != -1) {
            itemViewHolder.iconView.setImageResource(resClass);
        }
        // The bean is stored on the switch so SwitchCheckedListener can hand it to
        // updatePathSwitch.
        itemViewHolder.switchView.setTag(pathBean);
        setItemListeners(position, itemViewHolder);
    }

    private void setItemListeners(int position, ItemViewHolder itemViewHolder) {
        itemViewHolder.itemView.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View view, MotionEvent event) {
                // Hover is passed on only when a selector exists and this row, by the row position
                // captured at bind time, is not selected; returning false never consumes the
                // event.
                if (selectionState == null || selectionState.selectedIds.contains(position)) {
                    return false;
                }
                if (hoverListener != null && hoverListener instanceof ItemOnHoverListener) {
                    ((ItemOnHoverListener) hoverListener).a(view, event);
                }
                return false;
            }
        });

        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In navigation split mode a click makes this row the single selection;
                // notifyDataSetChanged then rebinds all rows so the highlight moves.
                if (selectionState != null && SplitModeUtils.isNavigationSplit(context)) {
                    selectionState.selectOnly(position);
                }
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                notifyDataSetChanged();
            }
        });
    }

    public void setUploadListener(UploadSettingListener settingListener) {
        uploadListener = settingListener;
    }

    /**
     * Called with the source package as itemId and the file type as position, so for the two known
     * packages the label follows the file type, and for any other package it is null; only the
     * event name depends on state.
     */
    private void trackSwitchState(String itemId, int position, boolean state) {
        String content = null;
        boolean isWeChat = WECHAT_PACKAGE_NAME.equals(itemId);
        boolean isQQ = QQ_PACKAGE_NAME.equals(itemId);
        if (isWeChat) {
            content = getWeChatTypeName(position);
        } else if (isQQ) {
            content = getQqTypeName(position);
        }
        if (state) {
            DebugLog.log("auto_upload_open_switch", itemId, content);
        } else {
            DebugLog.log("auto_upload_close_switch", itemId, content);
        }
    }

    /**
     * The id "application" is the whole-app row: turning it off drops the package from the check
     * queue and stops its uploads, turning it on queues one check for media types 0, 1, 2, 3 and
     * 6; either way every bean takes the new state. Other ids go to updateSwitchAt.
     */
    public void setSwitchState(String id, boolean state, int position) {
        boolean isAllListItem = "application".equals(id);
        if (isAllListItem) {
            if (!state) {
                QuickAccessUploadCheckManager.getInstance().removeAppAndContinue(sourceBean.getPkgName());
                QuickAccessUploadManager.getInstance().stopUploadForApp(sourceBean.getPkgName());
            } else {
                int[] mediaType = {0, 1, 2, 3, 6};
                CloudUploadParams params = QuickAccessUploadUtil
                    .createUploadTask(sourceBean.getPkgName(), mediaType, sourceBean.getSourceFolder());
                QuickAccessUploadCheckManager.getInstance().addCheck(params);
                // The queue is initialised and started only when no check is already running.
                if (!QuickAccessUploadCheckManager.getInstance().isRunning()) {
                    QuickAccessUploadCheckManager.getInstance().initUploadQueue();
                    QuickAccessUploadCheckManager.getInstance().startNextCheck();
                }
            }
            ArrayList<UploadCategoryPathBean> newList = new ArrayList<>();
            for (int i = 0; i < pathBeans.size(); i++) {
                UploadCategoryPathBean pathBean = pathBeans.get(i);
                pathBean.setChecked(state);
                newList.add(pathBean);
            }
            pathBeans = newList;
            notifyDataSetChanged();

        } else {
            updateSwitchAt(state, position);
        }
    }

    /**
     * Only file types 0, 1, 2, 3 and 6 reach the managers; 4, 5, 7 and unknown types return early.
     * A true flag removes the type id for the package and queues a one-type check, starting the
     * queue if idle; false adds the type id.
     */
    private void updatePathSwitch(boolean notOperable, UploadCategoryPathBean pathBean) {
        if (pathBean == null) {
            return;
        }
        int fileType = QuickAccessUploadUtil.categoryToFileType(pathBean.getId());
        if (fileType != 0 && fileType != 1 && !isSpecialType(fileType)) {
            return;
        }
        if (notOperable) {
            QuickAccessUploadManager.getInstance().removeUploadTypeId(fileType, sourceBean.getPkgName());
            int[] mediaIds = new int[]{fileType};
            CloudUploadParams params = QuickAccessUploadUtil
                .createUploadTask(sourceBean.getPkgName(), mediaIds, sourceBean.getSourceFolder());
            QuickAccessUploadCheckManager.getInstance().addCheck(params);
            if (!QuickAccessUploadCheckManager.getInstance().isRunning()) {
                QuickAccessUploadCheckManager.getInstance().initUploadQueue();
                QuickAccessUploadCheckManager.getInstance().startNextCheck();
            }
        } else {
            QuickAccessUploadManager.getInstance().addUploadTypeId(fileType, sourceBean.getPkgName());
        }
    }

    /**
     * notOperable is each bean's flag before this call. Turning a row on also turns on an
     * unchecked "application" bean. Turning a row off counts beans that end up off: each already
     * off plus the toggled one. Example with [on, off, off, application on] and position 0 turned
     * off: counts reach 1, 2, 3, the application bean is not counted, so closeCount 3 equals size
     * minus 1.
     */
    private void updateSwitchAt(boolean state, int position) {
        ArrayList<UploadCategoryPathBean> newList = new ArrayList<>();
        int closeCount = 0;
        UploadCategoryPathBean pathBean = null;
        for (int i = 0; i < pathBeans.size(); i++) {
            pathBean = pathBeans.get(i);
            boolean notOperable = pathBean.isChecked();
            if (position == i) {
                pathBean.setChecked(state);
            }
            if (state) {
                if ("application".equals(pathBean.getId()) && !notOperable) {
                    pathBean.setChecked(state);
                }
            } else if ((notOperable && position == i) || !notOperable) {
                closeCount++;
            }
            newList.add(pathBean);
        }
        // Uploads for the package are stopped only on a turn-off, while any "application" bean is
        // unchecked whenever the count matches.
        if (closeCount == pathBeans.size() - 1) {
            if (!state) {
                QuickAccessUploadManager.getInstance().stopUploadForApp(sourceBean.getPkgName());
            }
            for (int i = 0; i < newList.size(); i++) {
                if ("application".equals(newList.get(i).getId())) {
                    pathBean = newList.get(i);
                    pathBean.setChecked(false);
                    newList.set(i, pathBean);
                }
            }
        }
        pathBeans = newList;
        notifyDataSetChanged();
    }

    private boolean isSpecialType(int fileType) {
        return fileType == 2 || fileType == 3 || fileType == 6;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 beans, one header and one footer there are 5 rows: position 0 is the header, 1 to
        // 3 are switch rows and 4 is the footer.
        if (headerCount != 0 && position < headerCount) {
            return 0;
        }
        if (footerCount != 0 && position >= pathBeans.size() + headerCount) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return pathBeans.size() + headerCount + footerCount;
    }

    /**
     * Maps a file type, passed in as position by trackSwitchState, to a log label; types 4 to 6
     * share one label and unknown values give null.
     */
    private String getWeChatTypeName(int position) {
        String content = null;
        switch (position) {
            case 0:
                content = "WeChat_picture_type";
                break;
            case 1:
                content = "WeChat_audio_type";
                break;
            case 2:
                content = "WeChat_video_type";
                break;
            case 3:
                content = "WeChat_doc_type";
                break;
            case 4:
            case 5:
            case 6:
                content = "WeChat_other_type";
                break;
            case 7:
                content = "WeChat_all_type";
                break;
            default:
                break;
        }
        return content;
    }

    /**
     * Same mapping as the other label helper with its own label set; unknown values give null.
     */
    private String getQqTypeName(int position) {
        String content = null;
        switch (position) {
            case 0:
                content = "QQ_picture_type";
                break;
            case 1:
                content = "QQ_audio_type";
                break;
            case 2:
                content = "QQ_video_type";
                break;
            case 3:
                content = "QQ_doc_type";
                break;
            case 4:
            case 5:
            case 6:
                content = "QQ_others_type";
                break;
            case 7:
                content = "QQ_all_type";
                break;
            default:
                break;
        }
        return content;
    }

    public void setPathClickCallback(ClickCallback callback) {
        pathClickCallback = callback;
    }

    public void setSelectionState(ItemSelector selectRange) {
        selectionState = selectRange;
    }

    public void setHoverListener(View.OnHoverListener listener) {
        hoverListener = listener;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setFooterListener(PathFooterListener footerCallback) {
        footerListener = footerCallback;
    }

    public interface ClickCallback {
        void onClick();
    }

    /**
     * Holds one switch row's views; containerLine and innerLine are the two divider containers
     * that bindItem shows or hides per file type.
     */
    private static class ItemViewHolder extends RecyclerView.c0 {
        ImageView iconView;

        TextView titleView;

        TextView detailView;

        HwSwitch switchView;

        RelativeLayout containerLine;

        RelativeLayout innerLine;

        ItemViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) ViewFinder.findView(itemView, R.id.upload_item_image);
            titleView = (TextView) ViewFinder.findView(itemView, R.id.auto_upload_item_title);
            detailView = (TextView) ViewFinder.findView(itemView, R.id.auto_upload_item_details);
            switchView = (HwSwitch) ViewFinder.findView(itemView, R.id.auto_upload_item_switch);
            innerLine = (RelativeLayout) ViewFinder.findView(itemView, R.id.inner_line);
            containerLine = (RelativeLayout) ViewFinder.findView(itemView, R.id.container_line);
        }

        HwSwitch getSwitch() {
            return switchView;
        }
    }

    private class HeaderViewHolder extends RecyclerView.c0 {
        TextView titleView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) ViewFinder.findView(itemView, R.id.upload_setting_tips);
        }
    }

    private class PathViewHolder extends RecyclerView.c0 {
        SpanClickText pathView;

        PathViewHolder(View itemView) {
            super(itemView);
            pathView = (SpanClickText) ViewFinder.findView(itemView, R.id.upload_setting_path);
        }
    }

    /**
     * Built with the bean index, not the row position; position + 1 turns it back into a row for
     * selection and the footer callback, which holds only while headerCount is 1.
     */
    private class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
        private ItemViewHolder holder;

        private String itemId;

        private int position;

        SwitchCheckedListener(ItemViewHolder itemViewHolder, String id, int position) {
            holder = itemViewHolder;
            this.itemId = id;
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton switchButton, boolean checked) {
            DriveFileView assoService = ServiceLocator.getInstance().getService(DriveFileView.class);
            trackSwitchState(sourceBean.getPkgName(), QuickAccessUploadUtil.categoryToFileType(itemId), checked);
            boolean isRouterLog = QuickAccessUploadUtil.isRouterLoggedIn(assoService);
            // When not logged in, uploadListener is told which item was touched.
            if (!isRouterLog && uploadListener != null) {
                uploadListener.onItemChanged(itemId, position);
            }
            // Logged in keeps the user's choice; otherwise the value is inverted so the switch and
            // beans go back. Example: not logged in and switched on gives checked true, state
            // false, and the row returns to off.
            boolean state = isRouterLog ? checked : !checked;

            if (state && assoService != null) {
                // Only an on state with a service records the hashed user name; an off state
                // leaves selectedId as it was.
                selectedId = UserIdUtils.hashUserId(assoService.getUserName());
            }
            holder.switchView.setChecked(state);

            if (footerListener != null) {
                if (SplitModeUtils.isNavigationSplit(context)) {
                    selectionState.selectOnly(position + 1);
                }

                footerListener.onSwitchUpdated(holder.switchView, position + 1);
            }
            setSwitchState(itemId, state, position);
            // updatePathSwitch gets the raw checked value rather than state, along with the bean
            // bindItem stored on the switch.
            updatePathSwitch(checked, (UploadCategoryPathBean) holder.switchView.getTag());
            // Runs only when a consumer was given to the constructor.
            Optional.ofNullable(updateConsumer).ifPresent(consumer -> updateConsumer.accept(consumer));
        }
    }
}
