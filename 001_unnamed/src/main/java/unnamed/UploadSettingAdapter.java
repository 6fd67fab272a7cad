/*
 * Drives a RecyclerView of auto-upload switches for one source app: a header with a tips line, one
 * row per UploadCategoryPathBean, and a footer that shows the upload path. Each row's switch
 * reports to an AutoUploadSwitchListener. Turning a switch on while logged in is parked in
 * pendingIds until a grade-change broadcast replays it. Other changes are resolved and passed to
 * onCategoryChecked and applyCategorySwitch. The bean with id "application" is the whole-app
 * switch: onCategoryChecked copies its state to every bean, and updateCategoryChecked turns it on
 * or off as rows change. Row state lives in the beans, and bindItem reads it back whenever
 * notifyDataSetChanged rebinds the list.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

public class UploadSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and matched again in onCreateViewHolder.
     */
    private static final int HEAD_TYPE = 0;

    private static final int ITEM_TYPE = 1;

    private static final int FOOT_TYPE = 2;

    public Context context;

    public LayoutInflater inflater;

    /**
     * Backing rows; index i is shown at adapter position i + headerCount, and the beans' checked
     * flags are the state each switch is rebound from.
     */
    public ArrayList<UploadCategoryPathBean> categories;

    public ItemCallback itemCallback;

    /**
     * Set by handleCheckChanged to the disk id string whenever a switch resolves to on; null until
     * that happens.
     */
    public String selectedPath = null;

    public Resources resources;

    /**
     * Copied once in the constructor and used in row titles, while bindHeader reads the name from
     * source again on each bind.
     */
    public String displayName;

    public View.OnClickListener clickListener;

    public View.OnHoverListener hoverListener;

    /**
     * Header and footer row counts; with both at 1, getItemCount() is categories.size() + 2.
     */
    public int headerCount = 1;

    public int footerCount = 1;

    public ClickCallback pathClickListener;

    public BroadcastReceiver gradeReceiver;

    /**
     * Maps category index to category id for switches turned on while logged in; the grade
     * receiver replays and then clears them, and a second request for the same index replaces the
     * earlier id.
     */
    public Map<Integer, String> pendingIds = new HashMap<>();

    public ItemCheckListener itemCheckListener;

    /**
     * Split-mode selection keyed by adapter position; while null, clicks do not toggle it and
     * updateItemBackground does nothing.
     */
    public SelectionModel selection;

    public SourceBean source;

    /**
     * Optional; when set, it is run near the end of each handleCheckChanged.
     */
    public Consumer consumer;

    /**
     * UploadSettingAdapter
     *
     * @param mContext 当前mContext
     * @param sourceBean 当前sourceBean
     * @param categories 当前categories
     */
    public UploadSettingAdapter(Context mContext, SourceBean sourceBean,
        ArrayList<UploadCategoryPathBean> categories) {
        this(mContext, sourceBean, categories, null);
    }

    /**
     * UploadSettingAdapter
     *
     * @param mContext 当前mContext
     * @param sourceBean 当前sourceBean
     * @param categories 当前categories
     * @param consumer 当前consumer
     */
    public UploadSettingAdapter(Context mContext, SourceBean sourceBean,
        ArrayList<UploadCategoryPathBean> categories, Consumer consumer) {
        this.context = mContext;
        this.categories = categories;
        this.resources = mContext.getResources();
        this.source = sourceBean;
        // source must be non-null, since its display name is read here.
        this.displayName = source.getDisplayName();
        this.inflater = LayoutInflater.from(mContext);
        this.consumer = consumer;
    }

    /**
     * 设置点击监听
     *
     * @param itemCallback 点击事件回调函数
     */
    public void setItemCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    public void setSelection(SelectionModel selection) {
        this.selection = selection;
    }

    public void setPathClickListener(ClickCallback pathClickListener) {
        this.pathClickListener = pathClickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setHoverListener(View.OnHoverListener hoverListener) {
        this.hoverListener = hoverListener;
    }

    public void setItemCheckListener(ItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View itemView = inflater.inflate(R.layout.upload_setting_item, parent, false);
            return new ItemViewHolder(itemView);
        } else if (viewType == HEAD_TYPE) {
            View itemView = inflater.inflate(R.layout.upload_setting_head, parent, false);
            return new HeaderViewHolder(itemView);
        } else if (viewType == FOOT_TYPE) {
            View itemView = inflater.inflate(R.layout.upload_setting_foot, parent, false);
            return new FooterViewHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Each holder type gets its own bind step, then every holder, header and footer included,
        // has its selection background refreshed.
        if (viewHolder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) viewHolder, position);
        }
        if (viewHolder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) viewHolder);
        }
        if (viewHolder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) viewHolder);
        }
        updateItemBackground(viewHolder, position);
    }

    /**
     * 根据文件类型获取QQ打点的类型标志
     *
     * @param position int 文件类型
     * @return String type对应的字符串标志位
     */
    public final String getQqTypeKey(int position) {
        // Maps a file type code, as passed by trackAutoUploadSwitch from getFileTypeCode, to an
        // analytics key; codes 4, 5 and 6 share one key and codes outside 0–7 give null.
        switch (position) {
            case 0:
                return "QQ_picture_type";
            case 1:
                return "QQ_audio_type";
            case 2:
                return "QQ_video_type";
            case 3:
                return "QQ_doc_type";
            case 4:
            case 5:
            case 6:
                return "QQ_others_type";
            case 7:
                return "QQ_all_type";
            default:
                return null;
        }
    }

    /**
     * 根据文件类型获取微信打点的类型标志
     *
     * @param position int 文件类型
     * @return String type对应的字符串标志位
     */
    public final String getWeChatTypeKey(int position) {
        // Same code-to-key mapping as getQqTypeKey, with this package's key strings.
        switch (position) {
            case 0:
                return "WeChat_picture_type";
            case 1:
                return "WeChat_audio_type";
            case 2:
                return "WeChat_video_type";
            case 3:
                return "WeChat_doc_type";
            case 4:
            case 5:
            case 6:
                return "WeChat_other_type";
            case 7:
                return "WeChat_all_type";
            default:
                return null;
        }
    }

    public final boolean isSpecialType(int pos) {
        // Codes 2, 3 and 6; together with 0 and 1 these are the codes applyCategorySwitch acts on
        // and the whole-app switch builds tasks for.
        return pos == 2 || pos == 3 || pos == 6;
    }

    public final void trackAutoUploadSwitch(String pkgName, int pos, boolean isCheck) {
        // typekey stays null for any package other than the two compared here, and the event is
        // still reported with that null key.
        String typekey = null;
        boolean isWechat = "com.tencent.mm".equals(pkgName);
        boolean isQQ = "com.tencent.mobileqq".equals(pkgName);
        if (isWechat) {
            typekey = getWeChatTypeKey(pos);
        } else if (isQQ) {
            typekey = getQqTypeKey(pos);
        }
        // The event name depends only on the new switch state.
        if (isCheck) {
            AnalyticsReporterImpl.reportAutoUploadSwitch("auto_upload_open_switch", pkgName, typekey);
        } else {
            AnalyticsReporterImpl.reportAutoUploadSwitch("auto_upload_close_switch", pkgName, typekey);
        }
    }

    public final void bindItem(ItemViewHolder itemHolder, int position) {
        // -1 marks that no icon was chosen; in that case the ImageView keeps whatever drawable the
        // recycled holder last showed.
        int imageId = -1;
        String title = "";
        String info = "";
        // Adapter position minus headerCount gives the category index; with one header, position 1
        // reads categories.get(0).
        UploadCategoryPathBean categoryBean = categories.get(position - headerCount);
        boolean checked = categoryBean.isChecked();
        String categoryId = categoryBean.getId();
        HiDiskCommonUtil.setSwitchStyle(itemHolder.getSwitchWidget());
        // The listener is removed before setChecked so that restoring a recycled row's state does
        // not fire the previous row's listener as if the user had toggled it; a new listener for
        // this row's id and index is attached afterwards.
        itemHolder.getSwitchWidget().setOnCheckedChangeListener(null);
        itemHolder.getSwitchWidget().setChecked(checked);
        itemHolder.getSwitchWidget()
                .setOnCheckedChangeListener(new AutoUploadSwitchListener(itemHolder, categoryId, position - headerCount));

        // Codes 0–3 show the inner divider and the details text, 4–6 hide both dividers, and 7 is
        // the whole-app row: container divider shown, details hidden, icon picked by package name.
        switch (QuickAccessUploadUtil.getFileTypeCode(categoryId)) {
            case 0:
                title = resources.getString(R.string.hidisk_auto_upload_image_new, displayName);
                info = resources.getString(R.string.hidisk_auto_upload_image_info);
                imageId = R.drawable.hidisk_ic_auto_upload_picture;
                itemHolder.containerLine.setVisibility(View.GONE);
                itemHolder.innerLine.setVisibility(View.VISIBLE);
                itemHolder.detailsView.setVisibility(View.VISIBLE);
                break;
            case 1:
                title = resources.getString(R.string.hidisk_auto_upload_audio_new, displayName);
                info = resources.getString(R.string.hidisk_auto_upload_audio_info);
                imageId = R.drawable.hidisk_ic_auto_upload_music;
                itemHolder.containerLine.setVisibility(View.GONE);
                itemHolder.innerLine.setVisibility(View.VISIBLE);
                itemHolder.detailsView.setVisibility(View.VISIBLE);
                break;
            case 2:
                title = resources.getString(R.string.hidisk_auto_upload_video_new, displayName);
                info = resources.getString(R.string.hidisk_auto_upload_video_info);
                imageId = R.drawable.hidisk_ic_auto_upload_video;
                itemHolder.containerLine.setVisibility(View.GONE);
                itemHolder.innerLine.setVisibility(View.VISIBLE);
                itemHolder.detailsView.setVisibility(View.VISIBLE);
                break;
            case 3:
                title = resources.getString(R.string.hidisk_auto_upload_document_new, displayName);
                info = resources.getString(R.string.hidisk_auto_upload_document_info);
                imageId = R.drawable.hidisk_ic_auto_upload_document;
                itemHolder.containerLine.setVisibility(View.GONE);
                itemHolder.innerLine.setVisibility(View.VISIBLE);
                itemHolder.detailsView.setVisibility(View.VISIBLE);
                break;
            case 4:
            case 5:
            case 6:
                title = resources.getString(R.string.hidisk_auto_upload_other_new, displayName);
                info = resources.getString(R.string.hidisk_auto_upload_other_info);
                imageId = R.drawable.hidisk_upload_ic_list_other;
                itemHolder.containerLine.setVisibility(View.GONE);
                itemHolder.innerLine.setVisibility(View.GONE);
                itemHolder.detailsView.setVisibility(View.VISIBLE);
                break;
            case 7:
                title = resources.getString(R.string.hidisk_auto_upload_title, displayName);
                info = resources.getString(R.string.hidisk_auto_upload_wlan);
                // For any package other than these two, no icon is set here and imageId stays -1.
                if ("com.tencent.mm".equals(source.getPkgName())) {
                    imageId = R.drawable.hidisk_upload_ic_wechat;
                } else if ("com.tencent.mobileqq".equals(source.getPkgName())) {
                    imageId = R.drawable.hidisk_upload_ic_list_qq;
                }
                HiDiskCommonUtil.setBackgroundColorByMode(itemHolder.containerLine,
                        R.color.hidisk_list_line_bg, R.color.white);
                itemHolder.containerLine.setVisibility(View.VISIBLE);
                itemHolder.innerLine.setVisibility(View.GONE);
                itemHolder.detailsView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        itemHolder.titleView.setText(title);
        itemHolder.detailsView.setText(info);
        if (imageId != -1) {
            itemHolder.imageView.setImageResource(imageId);
        }
        // The bean is stored on the switch so that handleCheckChanged can hand it to
        // applyCategorySwitch.
        itemHolder.getSwitchWidget().setTag(categoryBean);
        bindItemListeners(position, itemHolder);
    }
    
    /**
     * 更新item的点击、hover事件
     *
     * @param position int 当前viewHolder对应的position
     * @param itemHolder ItemViewHolder 当前viewHolder
     */
    public final void bindItemListeners(int position, ItemViewHolder itemHolder) {
        // position is the adapter position captured at bind time; both listeners are replaced on
        // every bind, so they follow the row this holder currently shows.
        itemHolder.itemView.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View view, MotionEvent motionEvent) {
                // Hover is forwarded only for rows that are not selected and only to an
                // ItemOnHoverListener; returning false leaves the event unconsumed.
                if (selection != null && !selection.selectedPositions.contains(position) && hoverListener != null
                        && hoverListener instanceof ItemOnHoverListener) {
                    ((ItemOnHoverListener) hoverListener).onItemHover(view, motionEvent);
                }
                return false;
            }
        });

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断当前是分屏模式，对当前item设置选中态
                if (selection != null && FileNavigationUtils.updateSplitFlag(context)) {
                    // toggle flips this adapter position in selectedPositions, which
                    // updateItemBackground reads during the rebind triggered below.
                    selection.toggle(position);
                }

                // 设置item的点击事件
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                // 刷新界面
                notifyDataSetChanged();
            }
        });
    }
    
    /**
     * 根据选中状态更新item的背景
     *
     * @param viewHolder RecyclerView.ViewHolder 当前viewHolder
     * @param position int 当前viewHolder对应的position
     */
    public final void updateItemBackground(RecyclerView.ViewHolder viewHolder, int position) {
        // 未设置选中状态时不处理
        if (selection == null) {
            return;
        }

        View itemView = viewHolder.itemView;
        if (itemView != null) {
            // The selected background is skipped in tablet mode; every other case resets the
            // background to transparent, because a recycled holder may still carry an earlier
            // selected background.
            if (selection.selectedPositions.contains(position) && !DeviceUtils.isTabletMode()) {
                itemView.setBackground(itemView.getResources()
                        .getDrawable(R.drawable.category_grid_item_select_bg, null));
            } else {
                itemView.setBackground(context.getResources()
                        .getDrawable(com.huawei.hidisk.common.R.color.transparent));
            }
        }
    }

    public final void bindHeader(HeaderViewHolder headerHolder) {
        headerHolder.tipsView
                .setText(resources.getString(R.string.setting_auto_upload_tips, source.getDisplayName()));
    }

    public final void bindFooter(FooterViewHolder footerViewHolder) {
        String uploadPath = source.getUploadPath();
        // uploadPath 为空的时候，不显示
        if (TextUtils.isEmpty(uploadPath)) {
            return;
        }
        // The template gets the drive name and the upload path.
        String textPath = resources.getString(R.string.hidisk_auto_upload_path_tip,
                resources.getString(R.string.hidisk_my_drive), uploadPath);
        if (CommonUtil.isRtlContext(context)) {
            // In right-to-left contexts the text is prefixed with U+202B (right-to-left embedding)
            // and each slash gets a U+200F (right-to-left mark) before it, so "a/b" becomes "a" +
            // RLM + "/b" and the segments keep right-to-left order.
            textPath = "\u202b" + textPath.replaceAll("/", "\u200f/");
        }
        // The path becomes clickable only when the first category bean is checked, and a click on
        // the span goes to pathClickListener.
        if (!categories.isEmpty()) {
            UploadCategoryPathBean categoryBean = categories.get(0);
            if (categoryBean != null && categoryBean.isChecked()) {
                footerViewHolder.pathView.setClickSpan(uploadPath, new SpanClickText.ISpanClickListener() {
                    @Override
                    public void onClick() {
                        pathClickListener.onClick();
                    }
                });
            }
        }
        footerViewHolder.pathView.setContent(textPath);
    }

    /**
     * 判断总开关可以是否可以处于选中状态
     *
     * @return Boolean 总开关可以是否可以处于选中状态
     */
    public boolean hasCheckedCategory() {
        // Returns true as soon as one non-null bean is checked; a null or empty list gives false.
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                UploadCategoryPathBean categoryBean = categories.get(i);
                if (categoryBean != null && categoryBean.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 注册用户等级变化的广播接收器
     */
    public void registerGradeReceiver() {
        // Unregistering first keeps a single receiver, even though each deferred turn-on calls
        // this method again.
        unregisterGradeReceiver();
        // On a grade-change broadcast, and only while logged in, every pending switch is
        // replayed as checked. The pending map is then cleared so the same entry is not applied
        // twice.
        gradeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                SafeIntent safeIntent = new SafeIntent(intent);
                if ("com.huawei.hicloud.action.GRADE_CODE_CHANGED".equals(safeIntent.getAction())
                        && AccountManager3.getInstance().isLoggedIn()) {
                    for (Map.Entry<Integer, String> entry : pendingIds.entrySet()) {
                        // Keys are category indexes and values are category ids, so each replay
                        // goes through the normal onCategoryChecked path with checked set to true.
                        onCategoryChecked(entry.getValue(), true, entry.getKey());
                    }
                    pendingIds.clear();
                    notifyDataSetChanged();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.hicloud.action.GRADE_CODE_CHANGED");
        // The receiver is kept in gradeReceiver so that unregisterGradeReceiver can remove this
        // same instance.
        LocalBroadcastHelper.getInstance(context).registerReceiver(gradeReceiver, intentFilter);
    }

    public void unregisterGradeReceiver() {
        if (context != null && gradeReceiver != null) {
            // Failures while unregistering are logged and not rethrown.
            try {
                LocalBroadcastHelper.getInstance(context).unregisterReceiver(gradeReceiver);
            } catch (Exception e) {
                FilesLogger.warn("UploadSettingAdapter", "unregisterUserGradeChangedBroadcast e =" + e.getMessage());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example with headerCount 1, footerCount 1 and 3 categories: position 0 is the header,
        // 1–3 are items, 4 is the footer, and getItemCount returns 5.
        if (headerCount != 0 && position < headerCount) {
            return HEAD_TYPE;
        }
        if (footerCount != 0 && position >= headerCount + categories.size()) {
            return FOOT_TYPE;
        }
        return ITEM_TYPE;
    }

    @Override
    public int getItemCount() {
        return categories.size() + headerCount + footerCount;
    }

    public ArrayList<UploadCategoryPathBean> getCategories() {
        return categories;
    }

    public String getSelectedPath() {
        return selectedPath;
    }

    /**
     * 记录当前是开或者关状态
     *
     * @param categoryId 当前item的类型id
     * @param isChecked 当前checkbox状态
     * @param pos 当前item位置
     */
    public void onCategoryChecked(String categoryId, boolean isChecked, int pos) {
        // The "application" id changes the app-level upload configuration and then forces every
        // bean, itself included, to the same state; any other id goes to updateCategoryChecked,
        // with pos taken as a category index.
        if ("application".equals(categoryId)) {
            if (!isChecked) {
                UploadSettings.getInstance().removeApp(source.getPkgName());
                QuickAccessUploadManager.getInstance().stopUploadForApp(source.getPkgName());
            } else {
                // Turning the app on builds one task for type codes 0, 1, 2, 3 and 6, the same
                // codes applyCategorySwitch handles one at a time.
                int[] types = new int[] { 0, 1, 2, 3, 6 };
                KeyConfig keyConfig = QuickAccessUploadUtil.buildUploadTask(source.getPkgName(), types,
                        source.getSourceFolder());
                UploadSettings.getInstance().setKeyConfig(keyConfig);
                // If the config is not valid after setKeyConfig, it is reset and saved.
                if (!UploadSettings.getInstance().isConfigValid()) {
                    UploadSettings.getInstance().resetConfig();
                    UploadSettings.getInstance().saveConfig();
                }
            }
            for (int i = 0; i < categories.size(); i++) {
                UploadCategoryPathBean bean = categories.get(i);
                bean.setChecked(isChecked);
                // notifyItemChanged skips the application row itself, but the notifyDataSetChanged
                // that follows rebinds every row anyway.
                if (!"application".equals(bean.getId())) {
                    notifyItemChanged(headerCount + i);
                }
            }
            notifyDataSetChanged();
        } else {
            updateCategoryChecked(isChecked, pos);
        }
    }

    /**
     * 根据开关状态更新对应类型的自动上传任务
     *
     * @param isChecked Boolean 当前打开或关闭状态
     * @param it UploadBean 当前bean信息
     */
    public final void applyCategorySwitch(boolean isChecked, UploadCategoryPathBean it) {
        if (it != null) {
            int type = QuickAccessUploadUtil.getFileTypeCode(it.getId());
            // Only codes 0, 1, 2, 3 and 6 reach the upload manager, and 4, 5, 7 and unknown codes
            // are ignored. Turning on removes the type's task id and builds a single-type config;
            // turning off adds the type's task id.
            if (type == 0 || type == 1
                || isSpecialType(type)) {
                if (isChecked) {
                    QuickAccessUploadManager.getInstance().removeUploadTaskId(type, source.getPkgName());
                    KeyConfig keyConfig = QuickAccessUploadUtil.buildUploadTask(source.getPkgName(),
                        new int[] { type }, source.getSourceFolder());
                    UploadSettings.getInstance().setKeyConfig(keyConfig);
                    if (!UploadSettings.getInstance().isConfigValid()) {
                        UploadSettings.getInstance().resetConfig();
                        UploadSettings.getInstance().saveConfig();
                    }
                } else {
                    QuickAccessUploadManager.getInstance().addUploadTaskId(type, source.getPkgName());
                }
            }
        }
    }

    public final void updateCategoryChecked(boolean isChecked, int pos) {
        // count tallies beans that are off after this change, and it is only increased when
        // isChecked is false.
        int count = 0;
        for (int i = 0; i < categories.size(); i++) {
            UploadCategoryPathBean it = categories.get(i);
            // allChecked is the bean's state from before this call, read before pos is applied.
            boolean allChecked = it.isChecked();
            if (pos == i) {
                it.setChecked(isChecked);
            }
            if (isChecked) {
                if ("application".equals(it.getId()) && !allChecked) {
                    // 当其中一项checkbox被勾上时，需要把总开关也一同勾上
                    setApplicationChecked("application", true);
                }
            } else {
                // 统计未选中的item个数
                if (allChecked && pos == i || !allChecked) {
                    // A bean counts if it was already off, or if it is the one being turned off
                    // now.
                    count++;
                }
            }
        }
        // 除总开关外的item都未选中
        if (count == categories.size() - 1) {
            // Example with 4 beans [application on, image on, audio off, video off] and image
            // turned off at pos 1: image, audio and video are counted, so count = 3 = 4 - 1; the
            // app's uploads are stopped and the application bean is set off.
            if (!isChecked) {
                // 关闭当前应用的自动备份任务
                QuickAccessUploadManager.getInstance().stopUploadForApp(source.getPkgName());
            }
            setApplicationChecked("application", false);
        }
        notifyDataSetChanged();
    }

    public final void setApplicationChecked(String key, boolean isChecked) {
        // A blank key or a null list makes this a no-op; otherwise the first bean whose id is
        // "application" is changed, and key is not compared against ids.
        if (TextUtils.isEmpty(key) || categories == null) {
            return;
        }
        for (int i = 0; i < categories.size(); i++) {
            UploadCategoryPathBean it = categories.get(i);
            if ("application".equals(it.getId())) {
                it.setChecked(isChecked);
                // Category index i is shifted by headerCount to get its adapter position.
                notifyItemChanged(i + headerCount);
                break;
            }
        }
    }

    // 点击跳转
    public interface ClickCallback {
        // 点击响应
        void onClick();
    }

    /**
     * Created on every bind, holding the holder, category id and category index (adapter position
     * minus headerCount) of the row it was attached for.
     */
    public class AutoUploadSwitchListener implements CompoundButton.OnCheckedChangeListener {
        public ItemViewHolder itemHolder;

        public String categoryId;

        public int position;

        public AutoUploadSwitchListener(ItemViewHolder itemHolder, String categoryId, int position) {
            this.itemHolder = itemHolder;
            this.categoryId = categoryId;
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            CloudDiskService2 cloudDiskService = ServiceLocator.getInstance().get(CloudDiskService2.class);
            String pkgName = source.getPkgName();
            // 设置状态变化监听
            if (AccountManager3.getInstance().isLoggedIn() && isChecked) {
                registerGradeReceiver();
                // 缓存未开启状态的位置
                pendingIds.put(position, categoryId);

                itemHolder.getSwitchWidget().setOnCheckedChangeListener(null);
                // 将当前开关恢复为关闭状态
                itemHolder.getSwitchWidget().setChecked(false);
                itemHolder.getSwitchWidget().setOnCheckedChangeListener(this);
                cloudDiskService.reportEvent("549");
                return;
            }
            handleCheckChanged(isChecked, cloudDiskService, pkgName);
        }

        /**
         * 处理开关状态变化
         *
         * @param cloudDiskService cloudDiskService
         * @param pkgName pkgName
         * @param isChecked isChecked
         */
        public final void handleCheckChanged(boolean isChecked, CloudDiskService2 cloudDiskService, String pkgName) {
            // The same code is computed again inside applyCategorySwitch from the tagged bean's
            // id.
            int type = QuickAccessUploadUtil.getFileTypeCode(categoryId);
            trackAutoUploadSwitch(pkgName, type, isChecked);
            boolean isLogin = QuickAccessUploadUtil.isLoggedIn(cloudDiskService);
            // When logged out, itemCallback is told which category id and index were toggled.
            if (!isLogin && itemCallback != null) {
                itemCallback.onItem(categoryId, position);
            }
            // checkedState is the value the switch is forced to. Logged in, it follows isChecked.
            // Logged out, it is the opposite, so an attempt to turn on leaves the switch off and
            // an attempt to turn off leaves it on.
            boolean checkedState = true;
            if (isLogin) {
                checkedState = isChecked;
            } else if (!isChecked) {
                checkedState = true;
            } else {
                checkedState = false;
            }
            if (checkedState && cloudDiskService != null) {
                // selectedPath is refreshed from the disk id whenever the resolved state is on.
                selectedPath = IdUtils.toStringId(cloudDiskService.getDiskId());
            }
            // CompoundButton calls its listener only when the value changes. This runs inside
            // onCheckedChanged, and CompoundButton does not call its listener again while that
            // listener runs, so this setChecked does not re-enter it.
            this.itemHolder.getSwitchWidget().setChecked(checkedState);
            if (itemCheckListener != null) {
                // 判断当前是分屏模式，对当前item设置选中态
                if (FileNavigationUtils.updateSplitFlag(context)) {
                    // position + 1 equals the adapter position while headerCount is 1.
                    selection.toggle(this.position + 1);
                }
                itemCheckListener.onCheck(this.itemHolder.getSwitchWidget(), this.position + 1);
            }
            // onCategoryChecked receives the resolved checkedState, while applyCategorySwitch on
            // the next line receives the raw isChecked.
            onCategoryChecked(categoryId, checkedState, this.position);
            applyCategorySwitch(isChecked, (UploadCategoryPathBean) itemHolder.getSwitchWidget().getTag());
            // A supplied consumer runs after the state updates and before the final rebind.
            Optional.ofNullable(consumer).ifPresent(this::acceptConsumer);
            notifyDataSetChanged();
        }

        private void acceptConsumer(Consumer val) {
            // The consumer is passed itself as its argument.
            consumer.accept(val);
        }
    }

    /**
     * Looks up the six row views once at creation, so every later bind reuses them.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public TextView titleView;

        public TextView detailsView;

        public HwSwitch switchView;

        public RelativeLayout innerLine;

        public RelativeLayout containerLine;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) ViewUtils.findView(itemView, R.id.upload_item_image);
            titleView = (TextView) ViewUtils.findView(itemView, R.id.auto_upload_item_title);
            detailsView = (TextView) ViewUtils.findView(itemView, R.id.auto_upload_item_details);
            switchView = (HwSwitch) ViewUtils.findView(itemView, R.id.auto_upload_item_switch);
            innerLine = (RelativeLayout) ViewUtils.findView(itemView, R.id.inner_line);
            containerLine = (RelativeLayout) ViewUtils.findView(itemView, R.id.container_line);
        }

        public HwSwitch getSwitchWidget() {
            return switchView;
        }
    }

    /**
     * Inner, non-static class, so each holder keeps a reference to its enclosing adapter.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView tipsView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tipsView = (TextView) ViewUtils.findView(itemView, R.id.upload_setting_tips);
        }
    }

    /**
     * Inner, non-static class like HeaderViewHolder; bindFooter sets both the span and the content
     * on its pathView.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public SpanClickText pathView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            pathView = (SpanClickText) ViewUtils.findView(itemView, R.id.upload_setting_path);
        }
    }
}
