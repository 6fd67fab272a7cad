/*
 * Shows and edits the automatic upload switches of one quick-access source as a list: a tip
 * header, one switch row per upload category, and a footer naming the cloud upload path. The
 * constructor sets each switch from the source's kept confirm flag and category codes. A switch
 * change goes through ItemCheckedListener, which keeps the change only when the cloud login check
 * passes. onSwitchChanged then keeps the rows consistent with the app-wide row, applyCategory adds
 * or drops the upload task for that category, and keepSwitches writes the result back to the
 * source. showUploadSetting puts one such list per uploading source into a dialog.
 */
package com.huawei.hidisk.view.adapter.recent.quickaccess;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.hicloud.commonlib.view.SpanClickText;
import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;
import com.huawei.hidisk.common.model.been.recent.SourceBean;
import com.huawei.hidisk.common.model.been.recent.UploadCategoryPathBean;
import com.huawei.hidisk.filemanager.R;

import huawei.widget.HwSwitch;

import java.util.ArrayList;
import java.util.Optional;
import java.util.function.Consumer;

import unnamed.AnalyticsReportUtil;
import unnamed.CommonUtil;
import unnamed.CloudDiskService2;
import unnamed.HashUtils;
import unnamed.KeyConfig;
import unnamed.QuickAccessUploadCheckManager;
import unnamed.QuickAccessUploadManager;
import unnamed.QuickAccessUploadUtil;
import unnamed.RecentSourceCache;
import unnamed.ServiceLocator;
import unnamed.SourceBeanPresenter;
import unnamed.ViewUtils;
import unnamed.ViewUtils3;

/**
 * Position 0 is the header, positions 1 to items.size() map to items at position minus
 * headerCount, and the last position is the footer.
 */
public class UploadSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<UploadCategoryPathBean> items;
    private Resources resources;
    private UploadSettingListener listener;
    private SourceBean sourceBean;
    private String displayName;
    private LayoutInflater inflater;
    /**
     * Hash of the cloud disk id, set the last time a switch change was kept as on while the disk
     * service was available; null until then.
     */
    private String selectedId = null;
    /**
     * Optional hook run after every handled switch change; it is null when the three-argument
     * constructor is used.
     */
    private Consumer consumer;
    /**
     * Receives the rows whose change was refused because the login check failed.
     */
    private ItemCallback changeCallback;

    public UploadSettingAdapter(Context context, SourceBean sourceBean, ArrayList<UploadCategoryPathBean> items) {
        this(context, sourceBean, items, null);
    }

    public UploadSettingAdapter(Context context, SourceBean sourceBean, ArrayList<UploadCategoryPathBean> items, Consumer consumer) {
        this.context = context;
        this.items = items;
        resources = context.getResources();
        this.sourceBean = sourceBean;
        displayName = sourceBean.getDisplayName();
        inflater = LayoutInflater.from(context);
        this.consumer = consumer;
        // The switches show the source's kept setting: the app's switch and its allowed categories.
        for (UploadCategoryPathBean item : items) {
            // Example: with upload confirmed and kept codes "0" and "2", the "application" row and
            // the rows whose ids map to codes 0 and 2 start on. With upload not confirmed, every
            // row starts off whatever the list holds.
            item.setChecked(sourceBean.isUploadConfirm() && ("application".equals(item.getId()) || sourceBean
                    .getUpLoadCategoryList().contains(String.valueOf(QuickAccessUploadUtil.getFileTypeCode(item.getId())))));
        }
    }

    /**
     * The upload setting (menu_upload_setting): the settings list of each quick-access source that
     * uploads and has upload categories, as the source cache holds them. A tap on a source's upload
     * path closes the dialog and hands the source to openFolder.
     */
    public static AlertDialog showUploadSetting(Activity activity, Consumer<SourceBean> openFolder) {
        LinearLayout lists = new LinearLayout(activity);
        lists.setOrientation(LinearLayout.VERTICAL);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(lists).create();
        // Each source with upload support and a cached category path list gets its own
        // RecyclerView; sources failing either check are skipped, and the dialog is shown even if
        // no source remains.
        for (SourceBean source : RecentSourceCache.getSourceBeans().values()) {
            RecentSourceListBean config = RecentSourceCache.getSourceMap().get(source.getPkgName());
            if (!source.isSupportUpload() || config == null || config.getUploadCategoryPathList() == null) {
                continue;
            }
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            UploadSettingAdapter adapter = new UploadSettingAdapter(activity, source, config.getUploadCategoryPathList());
            // The path click closes the dialog before handing the source on, so openFolder runs
            // after the dialog is gone.
            adapter.setListener(() -> {
                dialog.dismiss();
                openFolder.accept(source);
            });
            list.setAdapter(adapter);
            lists.addView(list);
        }
        dialog.show();
        return dialog;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // View types come from getItemViewType: 0 is the header, 1 a category row and 2 the
        // footer; any other value leaves the holder null.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.upload_setting_item, parent, false);
            viewHolder = new UploadSettingViewHolder(view);
        }
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.upload_setting_head, parent, false);
            viewHolder = new HeaderViewHolder(view);
        }
        if (viewType == 2) {
            View view = inflater.inflate(R.layout.upload_setting_foot, parent, false);
            viewHolder = new PathFooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof UploadSettingViewHolder) {
            bindItem((UploadSettingViewHolder) holder, pos);
        }
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder);
        }
        if (holder instanceof PathFooterViewHolder) {
            bindFooter((PathFooterViewHolder) holder);
        }
    }

    private void bindFooter(PathFooterViewHolder holder) {
        String path = sourceBean.getUploadPath();
        // With no upload path, the footer text is not set.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String tips = resources.getString(R.string.hidisk_auto_upload_path_tip, resources.getString(R.string.hidisk_hw_net_disk), path);
        boolean isLanguageRtl = CommonUtil.isRtlLanguage(context);
        if (isLanguageRtl) {
            // For right-to-left languages, the text is prefixed with the Unicode right-to-left
            // embedding mark and each slash gets a right-to-left mark before it, so the path keeps
            // its reading order.
            tips = "\u202b" + tips.replaceAll("/", "\u200f/");
        }
        // The first category row's switch decides whether the path is clickable, and a click goes
        // to the listener set through setListener; this needs items to hold at least one entry.
        UploadCategoryPathBean bean = items.get(0);
        if (bean != null) {
            // 开启时路径可点击
            boolean checked = bean.isChecked();
            if (checked) {
                holder.pathView.addClickSpan(path, new SpanClickText.ISpanClickListener() {
                    @Override
                    public void onClick() {
                        listener.onPathClicked();
                    }
                });
            }
        }
        holder.pathView.setContent(tips);
    }

    private void bindHeader(HeaderViewHolder headerHolder) {
        String title = resources.getString(R.string.setting_auto_upload_tips, sourceBean.getDisplayName());
        headerHolder.tipsView.setText(title);
    }

    private void bindItem(UploadSettingViewHolder holder, int pos) {
        // Example: adapter position 1 is items index 0, since headerCount is 1.
        UploadCategoryPathBean item = items.get(pos - headerCount);
        boolean checked = item.isChecked();
        String id = item.getId();
        // The recycled holder's old listener is removed first, so setting the bound state does not
        // run a switch change for another row.
        holder.switchView.setOnCheckedChangeListener(null);
        holder.switchView.setChecked(checked);
        // The listener gets the items index, not the adapter position.
        ItemCheckedListener listener = new ItemCheckedListener(holder, id, (pos - headerCount));
        holder.switchView.setOnCheckedChangeListener(listener);
        int type = QuickAccessUploadUtil.getFileTypeCode(id);
        String title = "";
        String details = "";
        ImageView icon = holder.icon;
        int resourceId = -1;
        switch (type) {
            // Codes 0 to 3 each have their own title, details and icon, and show the inner
            // divider.
            case 0:
                title = resources.getString(R.string.hidisk_auto_upload_image_new, displayName);
                details = resources.getString(R.string.hidisk_auto_upload_image_info);
                resourceId = R.drawable.hidisk_ic_auto_upload_picture;
                holder.containerLine.setVisibility(View.GONE);
                holder.innerLine.setVisibility(View.VISIBLE);
                holder.detailsView.setVisibility(View.VISIBLE);
                break;
            case 1:
                title = resources.getString(R.string.hidisk_auto_upload_audio_new, displayName);
                details = resources.getString(R.string.hidisk_auto_upload_audio_info);
                resourceId = R.drawable.hidisk_ic_auto_upload_music;
                holder.containerLine.setVisibility(View.GONE);
                holder.innerLine.setVisibility(View.VISIBLE);
                holder.detailsView.setVisibility(View.VISIBLE);
                break;
            case 2:
                title = resources.getString(R.string.hidisk_auto_upload_video_new, displayName);
                details = resources.getString(R.string.hidisk_auto_upload_video_info);
                resourceId = R.drawable.hidisk_ic_auto_upload_video;
                holder.containerLine.setVisibility(View.GONE);
                holder.innerLine.setVisibility(View.VISIBLE);
                holder.detailsView.setVisibility(View.VISIBLE);
                break;
            case 3:
                title = resources.getString(R.string.hidisk_auto_upload_document_new, displayName);
                details = resources.getString(R.string.hidisk_auto_upload_document_info);
                resourceId = R.drawable.hidisk_ic_auto_upload_document;
                holder.containerLine.setVisibility(View.GONE);
                holder.innerLine.setVisibility(View.VISIBLE);
                holder.detailsView.setVisibility(View.VISIBLE);
                break;
            case 4:
            // Codes 4, 5 and 6 share the "other" texts and icon and hide both dividers.
            case 5:
            case 6:
                title = resources.getString(R.string.hidisk_auto_upload_other_new, displayName);
                details = resources.getString(R.string.hidisk_auto_upload_other_info);
                resourceId = R.drawable.hidisk_upload_ic_list_other;
                holder.containerLine.setVisibility(View.GONE);
                holder.innerLine.setVisibility(View.GONE);
                holder.detailsView.setVisibility(View.VISIBLE);
                break;
            case 7:
                // Code 7 is the source-wide row: it shows the container divider and hides the
                // details. Only the two listed package names get an icon.
                title = resources.getString(R.string.hidisk_auto_upload_title, displayName);
                details = resources.getString(R.string.hidisk_auto_upload_wlan);
                String pkgName = sourceBean.getPkgName();
                if ("com.tencent.mm".equals(pkgName)) {
                    resourceId = R.drawable.hidisk_upload_ic_wechat;
                } else if ("com.tencent.mobileqq".equals(pkgName)) {
                    resourceId = R.drawable.hidisk_upload_ic_list_qq;
                }
                holder.containerLine.setVisibility(View.VISIBLE);
                holder.innerLine.setVisibility(View.GONE);
                holder.detailsView.setVisibility(View.GONE);
                break;
            // Any other code leaves the title and details empty and sets no icon, so a recycled
            // row keeps its old icon.
            default:
                break;
        }

        holder.titleView.setText(title);
        holder.detailsView.setText(details);
        // resourceId stays -1 when no case chose an icon.
        if (resourceId != -1) {
            icon.setImageResource(resourceId);
        }

        // The switch carries its bean so that the listener can read it back for applyCategory.
        holder.switchView.setTag(item);
    }

    /** Told the category and row of a switch turned while the cloud login is missing. */
    public interface ItemCallback {
        /**
         * position is an index into items, one less than the row's adapter position.
         */
        void onItem(String id, int position);
    }

    /**
     * 路径点击回调接口
     */
    public interface UploadSettingListener {
        void onPathClicked();
    }

    @Override
    public int getItemCount() {
        // Example: three categories give five rows, with the header at 0, the categories at 1 to 3
        // and the footer at 4.
        return items.size() + headerCount + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // With three categories, position 0 is the header, and position 4 satisfies 4 >= 3 + 1, so
        // it is the footer.
        if (headerCount != 0 && position < headerCount) {
            return 0;
        } else if (footerCount != 0 && position >= items.size() + headerCount) {
            // 设置底部view，position的角标与item数组的角标是有位移的
            return 2;
        }
        return 1;
    }

    /**
     * Fixed at one header and one footer; bindItem, getItemCount and getItemViewType all offset by
     * these. Java runs field initializers before the constructor body, so declaring them here
     * makes no difference.
     */
    private int headerCount = 1;
    private int footerCount = 1;

    /**
     * headholder绑定view
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tipsView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tipsView = (TextView) ViewUtils3.findView(itemView, R.id.upload_setting_tips);
        }
    }

    /**
     * 底部上传路径view
     */
    class PathFooterViewHolder extends RecyclerView.ViewHolder {
        private SpanClickText pathView;

        public PathFooterViewHolder(View view) {
            super(view);
            pathView = (SpanClickText) ViewUtils3.findView(view, R.id.upload_setting_path);
        }
    }

    /**
     * Returns the list the adapter holds now; onSwitchChanged and applyCheckedToAll replace it
     * with a new list on each change.
     */
    public ArrayList<UploadCategoryPathBean> getItems() {
        return items;
    }

    public void setChangeCallback(ItemCallback callback) {
        this.changeCallback = callback;
    }

    /**
     * 封装viewholder绑定对象
     */
    public static class UploadSettingViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView titleView;
        private TextView detailsView;
        private HwSwitch switchView;
        private RelativeLayout innerLine;
        private RelativeLayout containerLine;

        public UploadSettingViewHolder(View view) {
            super(view);
            icon = (ImageView) ViewUtils3.findView(view, R.id.upload_item_image);
            titleView = (TextView) ViewUtils3.findView(view, R.id.auto_upload_item_title);
            detailsView = (TextView) ViewUtils3.findView(view, R.id.auto_upload_item_details);
            switchView = (HwSwitch) ViewUtils3.findView(view, R.id.auto_upload_item_switch);
            innerLine = (RelativeLayout) ViewUtils3.findView(view, R.id.inner_line);
            containerLine = (RelativeLayout) ViewUtils3.findView(view, R.id.container_line);
        }
    }

    /**
     * 切换类型上报 WeChat_picture_type://微信单独图片类型开关切换上报
     * WeChat_audio_type:// 微信单独音乐类型开关切换上报
     * WeChat_video_type: //微信单独视频类型开关切换上报
     * WeChat_doc_type: //微信单独文档类型开关切换上报
     * WeChat_other_type: //微信单独其它类型开关切换上报
     * WeChat_all_type: //微信单独全部类型开关切换上报
     * <p>
     * QQ_picture_type:// qq单独图片类型开关切换上报
     * QQ_audio_type:// qq单独音乐类型开关切换上报
     * QQ_video_type://qq 单独视频类型开关切换上报
     * QQ_doc_type://qq 单独文档类型开关切换上报
     * QQ_others_type://qq 单独其它类型开关切换上报
     * QQ_all_type://qq 单独全部类型开关切换上报
     */
    private void reportSwitch(String pkgName, int type, boolean isChecked) {
        // Only these two package names get a category tag; for any other source the report is sent
        // with a null tag.
        boolean isWechat = "com.tencent.mm".equals(pkgName);
        boolean isQQ = "com.tencent.mobileqq".equals(pkgName);
        String typeTag = null;

        // 上报功能为： 切换上报
        String functionTag;
        if (isWechat) {
            typeTag = getWeChatTypeKey(type);
        } else if (isQQ) {
            typeTag = getQqTypeKey(type);
        }
        // The open or close tag follows the switch as the user turned it, even when the login
        // check later reverts it.
        if (isChecked) {
            functionTag = "auto_upload_open_switch";
            AnalyticsReportUtil.reportAutoUploadSwitch(functionTag, pkgName, typeTag);
        } else {
            functionTag = "auto_upload_close_switch";
            AnalyticsReportUtil.reportAutoUploadSwitch(functionTag, pkgName, typeTag);
        }
    }

    /**
     * listview holder
     */
    public class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
        private UploadSettingViewHolder holder;
        private String id;
        private int position;

        public ItemCheckedListener(UploadSettingViewHolder holder, String id, int pos) {
            this.holder = holder;
            this.id = id;
            this.position = pos;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Fetched on each change; when it is null, no disk id is hashed.
            CloudDiskService2 fileListView = ServiceLocator.getInstance().get(CloudDiskService2.class);
            String pkgName = sourceBean.getPkgName();
            int type = QuickAccessUploadUtil.getFileTypeCode(id);
            // 开关切换上报
            reportSwitch(pkgName, type, isChecked);
            // The cloud login decides whether the toggle is kept. When it is false, changeCallback
            // gets the id and items index.
            boolean hiddenEmptyFolder = QuickAccessUploadUtil.isLoggedIn(fileListView);
            boolean rightCheck = hiddenEmptyFolder;
            if (!hiddenEmptyFolder && (changeCallback != null)) {
                changeCallback.onItem(id, position);
            }
            // 不可用时开关恢复为切换前的状态
            rightCheck = rightCheck ? isChecked : !isChecked;
            if (rightCheck && (fileListView != null)) {
                selectedId = HashUtils.hashString(fileListView.getDiskId());
            }

            // Rewrites the switch; this matters only on the reverted path, where the shown state
            // must flip back.
            holder.switchView.setChecked(rightCheck);
            // onSwitchChanged updates items and keeps the setting first, and only then does
            // applyCategory act on the upload tasks for this one category.
            onSwitchChanged(id, rightCheck, position);
            // 应用分类设置
            UploadCategoryPathBean pathBean = (UploadCategoryPathBean) holder.switchView.getTag();
            // The category is applied with rightCheck, the state the switch shows.
            applyCategory(rightCheck, pathBean);
            // Runs only when a consumer was passed to the four-argument constructor.
            Optional.ofNullable(consumer).ifPresent(this::sendToConsumer);
        }

        private void sendToConsumer(Consumer consumer) {
            UploadSettingAdapter.this.consumer.accept(consumer);
        }
    }

    public void onSwitchChanged(String id, boolean isChecked, int position) {
        // The "application" row switches the whole source. Turning it on builds one upload check
        // for codes 0, 1, 2, 3 and 6 over the source folder and starts the check queue if it is
        // idle. Turning it off drops the source from the check list and stops its running uploads.
        if ("application".equals(id)) {
            if (!isChecked) {
                //  取消背景巡检
                QuickAccessUploadCheckManager.getInstance().removeFromCheckList(sourceBean.getPkgName());
                // 需要取消当前上传
                QuickAccessUploadManager.getInstance().stopUploadForApp(sourceBean.getPkgName());
            } else {
                int[] types = new int[]{0, 1, 2, 3, 6};
                KeyConfig selection = QuickAccessUploadUtil.buildUploadTask(sourceBean.getPkgName(), types, sourceBean.getSourceFolder());
                QuickAccessUploadCheckManager.getInstance().addCheck(selection);
                if (!QuickAccessUploadCheckManager.getInstance().isRunning()) {
                    QuickAccessUploadCheckManager.getInstance().initUploadQueue();
                    QuickAccessUploadCheckManager.getInstance().startNextCheck();
                }
            }

            // 所有类型都要改变
            ArrayList<UploadCategoryPathBean> categoryPathBeans = new ArrayList<>();
            // Every row then takes the app row's state, and notifyDataSetChanged rebinds them all.
            for (int i = 0; i < items.size(); i++) {
                UploadCategoryPathBean pathBean = items.get(i);
                pathBean.setChecked(isChecked);
                categoryPathBeans.add(pathBean);
            }
            items = categoryPathBeans;
            notifyDataSetChanged();
        } else {
            // Any other row goes through applyCheckedToAll, which may change the app row too.
            applyCheckedToAll(isChecked, position);
        }
        // Runs after both branches, so the kept setting matches items after every change.
        keepSwitches();
    }

    /**
     * Keeps the switches in the source's row (upload_confirm, upload_category: the codes of the
     * categories switched on), which the start reads back to show them and to upload.
     */
    private void keepSwitches() {
        ArrayList<String> categories = new ArrayList<>();
        for (UploadCategoryPathBean item : items) {
            int type = QuickAccessUploadUtil.getFileTypeCode(item.getId());
            // Rows whose ids map to a negative code or to 7 are not kept as categories. Example:
            // picture (0) and video (2) on gives ["0", "2"] and upload confirmed; nothing on gives
            // an empty list and not confirmed.
            if (item.isChecked() && type >= 0 && type != 7) {
                categories.add(String.valueOf(type));
            }
        }
        sourceBean.setUploadConfirm(!categories.isEmpty());
        sourceBean.setUpLoadCategoryList(categories);
        SourceBeanPresenter.updateUploadSetting(sourceBean);
    }

    /**
     * 按分类开启或关闭上传
     */
    private void applyCategory(boolean isChecked, UploadCategoryPathBean pathBean) {
        if (pathBean == null) {
            return;
        }
        String id = pathBean.getId();
        int type = QuickAccessUploadUtil.getFileTypeCode(id);
        // Only codes 0, 1, 2, 3 and 6 have upload tasks here; codes 4, 5, 7 and unknown codes
        // change nothing.
        if (type == 0 || type == 1
                || type == 2 || type == 3
                || type == 6) {
            if (isChecked) {
                // Turning on first removes the code's task id for this package, then builds a
                // single-code check and starts the queue when it is idle; turning off adds the
                // task id instead.
                QuickAccessUploadManager.getInstance().removeUploadTaskId(type, sourceBean.getPkgName());
                KeyConfig selection = QuickAccessUploadUtil.buildUploadTask(sourceBean.getPkgName(), new int[]{type}, sourceBean.getSourceFolder());
                QuickAccessUploadCheckManager.getInstance().addCheck(selection);
                if (!QuickAccessUploadCheckManager.getInstance().isRunning()) {
                    QuickAccessUploadCheckManager.getInstance().initUploadQueue();
                    QuickAccessUploadCheckManager.getInstance().startNextCheck();
                }
            } else {
                QuickAccessUploadManager.getInstance().addUploadTaskId(type, sourceBean.getPkgName());
            }

        }
    }

    /**
     * 单个分类开关切换后更新列表及应用总开关
     */
    private void applyCheckedToAll(boolean isChecked, int switcherPos) {
        ArrayList<UploadCategoryPathBean> categoryPathBeans = new ArrayList<>();
        int digitCount = 0;
        // One pass sets the switched row, turns the app row on when any category is turned on,
        // and, when turning off, counts every row left off, the app row included.
        for (int i = 0; i < items.size(); i++) {
            UploadCategoryPathBean pathBean = items.get(i);
            boolean tempChecked = pathBean.isChecked();
            if (switcherPos == i) {
                tempChecked = isChecked;
                pathBean.setChecked(tempChecked);
            }

            if (isChecked) {
                if ("application".equals(pathBean.getId()) && !tempChecked) {
                    // 开启任一分类时同时打开应用总开关
                    pathBean.setChecked(isChecked);
                }
            } else {
                // 关闭时统计已关闭的分类数量
                if ((tempChecked && (switcherPos == i)) || !tempChecked) {
                    // On the turning-off path, tempChecked is already false for the switched row,
                    // so this counts exactly the rows that end up off.
                    digitCount++;
                }
            }
            categoryPathBeans.add(pathBean);
        }

        // Example: with application on, picture on and video off, turning picture off gives
        // digitCount 2, which equals 3 - 1, so uploads for the package stop and the app row is
        // turned off. When turning on, digitCount stays 0, so this block runs only for a list of
        // one row.
        if (digitCount == (items.size() - 1)) {
            if (!isChecked) {
                // 关闭时取消当前上传
                QuickAccessUploadManager.getInstance().stopUploadForApp(sourceBean.getPkgName());
            }
            // 当前事件触发已经全部关闭了，需要额外进行处理，应用头标志位
            for (int i = 0; i < categoryPathBeans.size(); i++) {
                // 设置顶部控制按钮
                if ("application".equals(categoryPathBeans.get(i).getId())) {
                    UploadCategoryPathBean pathBean = categoryPathBeans.get(i);
                    pathBean.setChecked(false);
                    categoryPathBeans.set(i, pathBean);
                }
            }
        }
        items = categoryPathBeans;
        notifyDataSetChanged();
    }

    public String getSelectedId() {
        return selectedId;
    }

    /**
     * 是否存在已开启的分类
     */
    public boolean hasCheckedItem() {
        // A null list, or one with no checked non-null bean, gives false.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                UploadCategoryPathBean pathBean = items.get(i);
                if (pathBean != null) {
                    if (pathBean.isChecked()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setListener(UploadSettingListener listener) {
        this.listener = listener;
    }

    /**
     * Codes 4, 5 and 6 share the "other" tag, and any code not listed gives null.
     */
    private String getWeChatTypeKey(int type) {
        String typeTag = null;
        switch (type) {
            case 0:
                typeTag = "WeChat_picture_type";
                break;
            case 1:
                typeTag = "WeChat_audio_type";
                break;
            case 2:
                typeTag = "WeChat_video_type";
                break;
            case 3:
                typeTag = "WeChat_doc_type";
                break;
            case 6:
            case 4:
            case 5:
                typeTag = "WeChat_other_type";
                break;
            case 7:
                typeTag = "WeChat_all_type";
                break;
            default:
                break;
        }
        return typeTag;
    }

    /**
     * Same mapping as getWeChatTypeKey but with the QQ tags; unlisted codes give null.
     */
    private String getQqTypeKey(int type) {
        String typeTag = null;
        switch (type) {
            case 0:
                typeTag = "QQ_picture_type";
                break;
            case 1:
                typeTag = "QQ_audio_type";
                break;
            case 2:
                typeTag = "QQ_video_type";
                break;
            case 3:
                typeTag = "QQ_doc_type";
                break;
            case 6:
            case 4:
            case 5:
                typeTag = "QQ_others_type";
                break;
            case 7:
                typeTag = "QQ_all_type";
                break;
            default:
                break;
        }
        return typeTag;
    }
}
