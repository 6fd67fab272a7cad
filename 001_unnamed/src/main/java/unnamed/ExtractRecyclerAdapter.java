/*
 * Backs the option list of an archive-extraction dialog, with rows for automatic detection, manual
 * mode with the destination path and an action button, and an encoding picker. Row styles
 * alternate by position parity, with the parity flipped when layoutMode is not 0. Each bind reads
 * the shared autoDetect flag, so rows re-render after setAutoDetectAndNotify calls
 * notifyDataSetChanged. Row taps go through onHolderClicked either to mode changes reported to
 * ExtractActionListener or to showEncodingDialog. The picker previews each choice in AppConfig at
 * once and keeps selectedIndex and savedIndex as pending and confirmed positions in
 * AppConfig.getEncodings(). It reports the final mode with fromTag when it closes, and D-pad and
 * Tab keys move its selection.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hicloud.base.bean.ViewResources;
import com.huawei.hidisk.common.view.dialog.CustomDialog;
import com.huawei.hidisk.filemanager.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Consumer;

/**
 * 解压的相关数据源设置
 *
 */
public class ExtractRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Row titles; getItemCount is its size (0 when null) and each bind reads the title at its own
     * position.
     */
    public List<String> items; // title数据源

    /**
     * Label of the last confirmed encoding option, shown in the encoding row; null until OK is
     * pressed in the picker, in which case the row's detail text is left as is and the report says
     * "default".
     */
    public String encoding = null;

    private static final int VIEW_TYPE_SIMPLE_TYPE = 0; // 简单样式

    private static final int VIEW_TYPE_DETAIL_TYPE = 1; // 复杂样式

    // 解压的保存路径
    public String filePath;

    // 解压路径的展示 如：（内部存储 / Extract ）
    public String displayPath;

    /**
     * The picker currently or last shown; dismissDialog closes it.
     */
    public CustomDialog dialog;

    /**
     * Recreated each time the picker opens, wrapping that dialog's buttons.
     */
    public KeyNavigator keyNavigator;

    /**
     * Index into AppConfig.getEncodings() of the last confirmed encoding; the picker falls back to
     * it on Cancel and on dismissal.
     */
    public int savedIndex = 0;

    /**
     * Index into AppConfig.getEncodings() currently highlighted in the picker, 0 being the
     * default; the list row is this plus one in aging mode.
     */
    public int selectedIndex = 0;

    /**
     * Receives the view to highlight after a tap: the tapped view for simple rows, the top section
     * for detail rows, the text section for the update button.
     */
    public Consumer<View> clickListener;

    public Context context;

    // 记录是从哪个页面进入的解压界面
    public String fromTag;

    /**
     * Mode changes need it: without a listener, taps on the mode rows leave autoDetect unchanged.
     */
    public ExtractActionListener listener; // 事件监听

    /**
     * Read once from AppConfig in the constructor; 0 enables the auto-detect row and its parity,
     * other values start in manual mode.
     */
    public int layoutMode; // 布局模式（常高和常宽）

    /**
     * True while automatic detection is selected; drives both radios and whether the path row is
     * enabled, and maps to display mode 0.
     */
    public boolean autoDetect;

    /**
     * 解压事件监听
     *
     */
    public interface ExtractActionListener {
        /**
         * Receives 0 for automatic detection and 1 for manual.
         */
        void onModeChanged(int mode);

        /**
         * Fired by the detail row's update button.
         */
        void onAction();
    }

    /**
     * 简单样式条目的viewHolder
     *
     */
    public class ExtractSimpleHolder extends RecyclerView.ViewHolder {
        public RadioButton radio;
        public TextView title;
        public TextView detailText;
        public ImageView arrow;
        public View divider;

        /**
         * Looks up every child view once so each bind can reuse them.
         */
        public ExtractSimpleHolder(View itemView) {
            super(itemView);
            radio = (RadioButton) ViewUtils3.findView(itemView, R.id.extract_dialog_rbt);
            title = (TextView) ViewUtils3.findView(itemView, R.id.extract_dialog_tv_left);
            arrow = (ImageView) ViewUtils3.findView(itemView, R.id.extract_dialog_arrow);
            detailText = (TextView) ViewUtils3.findView(itemView, R.id.extract_dialog_tv);
            divider = ViewUtils3.findView(itemView, R.id.extract_dialog_divider);
        }
    }

    public class ExtractDetailHolder extends RecyclerView.ViewHolder {
        public RadioButton radio;
        public TextView title;
        public TextView detailText;
        public ViewGroup textContainer;
        public TextView updateButton;

        /**
         * Unlike the simple row, carries a text container and an update button instead of an arrow
         * and a divider.
         */
        public ExtractDetailHolder(View itemView) {
            super(itemView);
            radio = (RadioButton) ViewUtils3.findView(itemView, R.id.extract_dialog_rbt);
            title = (TextView) ViewUtils3.findView(itemView, R.id.extract_dialog_tv_left);
            textContainer = (ViewGroup) ViewUtils3.findView(itemView, R.id.extract_item_text);
            detailText = (TextView) ViewUtils3.findView(itemView, R.id.extract_dialog_tv_left_detail);
            updateButton = (TextView) ViewUtils3.findView(itemView, R.id.extract_dialog_tv_right_update);
        }

        /**
         * Mirrors manual mode, since bindDetailHolder enables the button only when autoDetect is
         * false.
         */
        public boolean isUpdateEnabled() {
            return updateButton.isEnabled();
        }
    }

    /**
     * layoutMode must be read before initAutoDetect, which branches on it; resetting AppConfig to
     * the first encoding matches selectedIndex and savedIndex both starting at 0.
     */
    public ExtractRecyclerAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
        layoutMode = AppConfig.getLayoutMode();
        AppConfig.setEncoding(AppConfig.getEncodings()[0]); // 初始化为系统默认编码格式
        initFilePath();
        initAutoDetect(); // 初始化是否为自动检测
    }

    /**
     * Uses the saved custom location only if it is non-empty and still available; an unavailable
     * one is also erased from preferences so later dialogs don't retry it. Either way displayPath
     * is derived from the chosen filePath.
     */
    public final void initFilePath() {
        String customPath = SpUtil.getExtractCustomLocation();
        if (TextUtils.isEmpty(customPath)) {
            filePath =
                    PathManager.getInstance().getInternalStoragePath() + CloudDrivePaths.EXTRACT_DIR;
        } else {
            if (FilePathUtils.isPathAvailable(customPath)) {
                filePath = customPath;
            } else {
                SpUtil.clearExtractCustomLocation();
                filePath = PathManager.getInstance().getInternalStoragePath()
                        + CloudDrivePaths.EXTRACT_DIR;
            }
        }
        displayPath = AppUtils.getDisplayFolderName(filePath);
    }

    /**
     * Starts in automatic detection only when layoutMode is 0 and no previous selection is
     * recorded; layoutMode 0 with a recorded selection gives false, as does any other layoutMode.
     */
    public final void initAutoDetect() {
        boolean recordSelection = SpUtil.isExtractRecordSelection();
        if (layoutMode == 0) {
            if (recordSelection) {
                autoDetect = false;
            } else {
                autoDetect = true;
            }
        } else {
            autoDetect = false;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ExtractSimpleHolder) {
            ExtractSimpleHolder simpleHolder = (ExtractSimpleHolder) holder;
            bindSimpleHolder(simpleHolder, position);

        } else if (holder instanceof ExtractDetailHolder) {
            ExtractDetailHolder detailHolder = (ExtractDetailHolder) holder;
            bindDetailHolder(detailHolder, position);
        }

        // Rows are kept out of the focus chain, so only clicks drive them.
        holder.itemView.setFocusedByDefault(false);
        holder.itemView.setFocusable(false);
        holder.itemView.clearFocus();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the bind-time value captured by this listener; row state updates
                // first, then the highlight callback runs.
                onHolderClicked(holder, position);
                if (clickListener != null) {
                    if (holder instanceof ExtractDetailHolder) {
                        // Detail rows hand over their top section rather than the whole row.
                        clickListener.accept(holder.itemView
                                .findViewById(R.id.extract_item_top));
                    } else {
                        clickListener.accept(v);
                    }
                }
            }
        });
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Returns null when context is null or viewType is neither 0 nor 1; detail rows use a separate
     * layout when the font scale counts as aging.
     */
    public final RecyclerView.ViewHolder createViewHolder(int viewType) {
        if (context == null) {
            return null;
        }
        View view;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_SIMPLE_TYPE:
                view = LayoutInflater.from(context).inflate(R.layout.extract_dialog_item_layout,
                        null);
                holder = new ExtractSimpleHolder(view);
                break;
            case VIEW_TYPE_DETAIL_TYPE:
                if (HiDiskCommonUtil.isAgingFontScale(context)) {// aging模式布局处理
                    view = LayoutInflater.from(context).inflate(
                            R.layout.extract_dialog_item_layout_new_aging_font, null);
                } else {
                    view = LayoutInflater.from(context).inflate(
                            R.layout.extract_dialog_item_layout_new, null);
                }
                holder = new ExtractDetailHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // 根据位置的奇偶来决定条目样式
        if (layoutMode == 0) {
            // With layoutMode 0, positions 0, 1, 2 give simple, detail, simple.
            int i = position % 2;
            if (i == VIEW_TYPE_SIMPLE_TYPE) {
                return VIEW_TYPE_SIMPLE_TYPE;
            } else if (i == VIEW_TYPE_DETAIL_TYPE) {
                return VIEW_TYPE_DETAIL_TYPE;
            }
        } else {
            // With any other layoutMode the parity flips: positions 0, 1 give detail, simple.
            if (position % 2 == 0) {
                return VIEW_TYPE_DETAIL_TYPE;
            }
        }
        return VIEW_TYPE_SIMPLE_TYPE;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 0 for automatic detection, 1 for manual, the same codes sent to onModeChanged.
     */
    public int getDisplayMode() {
        return autoDetect ? 0 : 1;
    }

    /**
     * Writes straight into the path text captured in pathView by bindDetailHolder, without a
     * rebind.
     */
    public void setDisplayPath(String displayPath) {
        this.displayPath = displayPath;
        pathView.setText(displayPath);
    }

    public void setListener(ExtractActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the path; displayPath and the shown text change through setDisplayPath.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setClickListener(Consumer<View> clickListener) {
        this.clickListener = clickListener;
    }

    public void setFromTag(String fromTag) {
        this.fromTag = fromTag;
    }

    /**
     * Position 0 is the auto-detect row with its radio checked by autoDetect; positions 1 and 2
     * are the encoding row with an arrow and the confirmed encoding label. Other positions leave
     * the holder as inflated.
     */
    public final void bindSimpleHolder(ExtractSimpleHolder holder, int position) {
        // 展示区域
        switch (position) {
            case 0:
                holder.divider.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.GONE);
                holder.detailText.setVisibility(View.GONE);
                holder.radio.setVisibility(View.VISIBLE);
                holder.title.setVisibility(View.VISIBLE);
                holder.radio.setChecked(autoDetect);
                holder.title.setText(items.get(position));
                // Aging mode gives the title 4 dp of bottom padding and keeps the other three
                // paddings.
                if (HiDiskCommonUtil.isAgingMode(context)) {
                    holder.title.setPadding(holder.title.getPaddingLeft(),
                            holder.title.getPaddingTop(), holder.title.getPaddingRight(),
                            (int) DensityUtils.dp2px(context, 4));
                }
                holder.divider.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 2:
                holder.divider.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);
                holder.detailText.setVisibility(View.VISIBLE);
                holder.title.setVisibility(View.VISIBLE);
                holder.radio.setVisibility(View.GONE);
                holder.title.setText(items.get(position));
                holder.divider.setVisibility(View.GONE);
                // With no confirmed encoding yet, the detail text is left untouched.
                if (encoding != null) {
                    holder.detailText.setText(encoding);
                }
                break;
            default:
        }
    }

    /**
     * Positions 0 and 1 are the manual row, wherever parity places it; its radio is checked, and
     * its path text and button are enabled, only when autoDetect is false.
     */
    public final void bindDetailHolder(ExtractDetailHolder holder, int position) {
        switch (position) {
            case 0:
            case 1:
                holder.textContainer.setVisibility(View.VISIBLE);
                holder.radio.setVisibility(View.VISIBLE);
                holder.radio.setChecked(!autoDetect);
                // 根据状态动态修改enable设置
                holder.updateButton.setEnabled(!autoDetect);
                ViewUtils3.disableFocusHighlight(holder.updateButton);
                holder.detailText.setEnabled(!autoDetect);
                if (layoutMode == 1) {// 直接确定为手动，禁止选择
                    holder.radio.setEnabled(false);
                }
                // Remembered so setDisplayPath can update the path text later.
                pathView = holder.detailText;
                holder.detailText.setText(displayPath);
                holder.radio.setChecked(!autoDetect);
                holder.title.setText(items.get(position));

                // 设置点击事件
                holder.updateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.accept(holder.itemView.findViewById(R.id.extract_item_text));
                        }
                        // The button fires onAction but does not change the mode; only row taps do
                        // that.
                        notifyListener();
                    }
                });
                break;
            default:
        }
    }

    /**
     * 处理条目的点击事件
     */
    public void onHolderClicked(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ExtractSimpleHolder) {
            ExtractSimpleHolder simple = (ExtractSimpleHolder) holder;
            handleTextClick(simple.detailText, position);
        } else if (holder instanceof ExtractDetailHolder) {
            ExtractDetailHolder detail = (ExtractDetailHolder) holder;
            applyDetailSelection(detail, position);
        }
    }

    /**
     * Any tap on the manual row, at position 0 or 1, switches to manual mode.
     */
    public final void applyDetailSelection(ExtractDetailHolder holder, int position) {
        switch (position) {
            case 0:
            case 1:
                setAutoDetectAndNotify(false, position);
                break;
            default:
                break;
        }
    }

    /**
     * Position 0 selects automatic detection; positions 1 and 2 open the encoding picker, which
     * writes its confirmed label into tv.
     */
    public final void handleTextClick(TextView tv, int position) {
        switch (position) {
            case 0:
                setAutoDetectAndNotify(true, position);
                break;
            case 1:
            case 2:
                showEncodingDialog(tv);
                break;
            default:
                break;
        }
    }

    /**
     * Set by bindDetailHolder to the path text of the manual row.
     */
    public TextView pathView;

    /**
     * Without a listener the call changes nothing and redraws nothing; otherwise the mode code (0
     * auto, 1 manual) is reported before every row is rebound from the new flag.
     */
    public final void setAutoDetectAndNotify(boolean autoDetect, int position) {
        if (listener != null) {
            this.autoDetect = autoDetect;
            if (autoDetect) {
                listener.onModeChanged(0);
            } else {
                listener.onModeChanged(1);
            }
            // 刷新列表
            notifyDataSetChanged();
        }
    }

    /**
     * Called by the update button; does nothing without a listener.
     */
    public final void notifyListener() {
        if (listener != null) {
            listener.onAction();
        }
    }

    /**
     * 弹出编码命名弹框
     * @param tv 外层需要展示正在使用编码格式的Text
     */
    public final void showEncodingDialog(final TextView tv) {
        boolean agingMode;
        if (context == null) {
            return;
        }
        // Aging mode shows no title; the title text becomes an extra first option instead, so each
        // list row sits one place after its encoding index.
        agingMode = HiDiskCommonUtil.isAgingMode(context);

        dialog = new CustomDialog(context, agingMode);
        if (!agingMode) {
            dialog.setTitle(R.string.decode_mode);
        }

        final String[] options;
        if (agingMode) {
            options = new String[]{context.getString(R.string.decode_mode),
                    context.getString(R.string.acquiescent),
                    "Simplified Chinese (GBK)", "Unicode (UTF-8)", "Western Europe (ISO-8859-1)",
                    "Western languages (Windows)", "Korean (EUC-KR)", "Japanese (EUC-JP)",
                    "Japanese (Shift_JIS)", "Japanese (ISO-2022-JP)", "Traditional Chinese (BIG5)",
                    "Cyrillic (Windows-1251)", "Cp866 (Russian DOS)", "ISO-8859-2", "ISO-8859-3",
                    "ISO-8859-4", "Cyrillic alphabet (ISO-8859-6)", "Greek (ISO-8859-7)",
                    "Hebrew (ISO-8859-8)", "ISO-8859-9", "ISO-8859-10", "Thai (ISO-8859-11)",
                    "ISO-8859-13", "ISO-8859-14", "ISO-8859-15", "ISO-8859-16", "ANSI (ASCII)",
                    "Unicode (UTP-16LE)", "Unicode (UTP-16BE)"};
        } else {
            options = new String[]{context.getString(R.string.acquiescent),
                    "Simplified Chinese (GBK)", "Unicode (UTF-8)", "Western Europe (ISO-8859-1)",
                    "Western languages (Windows)", "Korean (EUC-KR)", "Japanese (EUC-JP)",
                    "Japanese (Shift_JIS)", "Japanese (ISO-2022-JP)", "Traditional Chinese (BIG5)",
                    "Cyrillic (Windows-1251)", "Cp866 (Russian DOS)", "ISO-8859-2", "ISO-8859-3",
                    "ISO-8859-4", "Cyrillic alphabet (ISO-8859-6)", "Greek (ISO-8859-7)",
                    "Hebrew (ISO-8859-8)", "ISO-8859-9", "ISO-8859-10", "Thai (ISO-8859-11)",
                    "ISO-8859-13", "ISO-8859-14", "ISO-8859-15", "ISO-8859-16", "ANSI (ASCII)",
                    "Unicode (UTP-16LE)", "Unicode (UTP-16BE)"};
        }
        // Example: in aging mode with selectedIndex 2 the preselected row is 3.
        final int offset = agingMode ? 1 : 0;
        dialog.setSingleChoiceItems(options, selectedIndex + offset, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Row 0 in aging mode is the title entry and selects nothing; other rows shift
                // back by one, so row 3 becomes index 2.
                if (HiDiskCommonUtil.isAgingMode(context)) {
                    if (which == 0) {
                        FilesLogger.e("ExtractRecyclerAdapter", "aging which 0");
                        return;
                    } else {
                        which = which - 1;
                    }
                }
                // The encoding is applied to AppConfig as soon as a row is tapped; dismissal
                // re-applies savedIndex, so the choice only sticks once OK has stored it.
                AppConfig.setEncoding(AppConfig.getEncodings()[which]);
                selectedIndex = which;
            }
        });
        dialog.setPositiveButton(R.string.menu_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirms the pending index and stores the row's label; index 0 shows the
                // localized default label.
                savedIndex = selectedIndex;
                if (selectedIndex == 0) {
                    tv.setText(context.getString(R.string.acquiescent));
                } else {
                    tv.setText(options[selectedIndex + offset]);
                }
                encoding = options[selectedIndex + offset];
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel drops the pending index.
                selectedIndex = savedIndex;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Restoring the confirmed index on every dismissal undoes any unconfirmed preview
                // in AppConfig.
                selectedIndex = savedIndex;
                AppConfig.setEncoding(AppConfig.getEncodings()[savedIndex]);

                String mode;
                // The reported mode is "default" when nothing was confirmed or the default label
                // was confirmed; otherwise it is the label, e.g. "Unicode (UTF-8)".
                if (encoding == null) {
                    mode = "default";
                } else {
                    mode = encoding;
                }

                String encodeMode = mode.equals(context.getString(R.string.acquiescent))
                        ? "default" : mode;

                // Event 773 goes to both the common reporter and UBAAnalyze with the same
                // encode_mode and isFrom map.
                final LinkedHashMap paramMap = buildParamMap(encodeMode, fromTag);
                HiDiskCommonUtil.reportEvent(773, paramMap);
                UBAAnalyze.reportEvent("PVF", String.valueOf(773), "1", "8", paramMap);
            }
        });
        dialog.show();

        // keyNavigator is built after show() and before the key listener is set, since onKey calls
        // it.
        keyNavigator = new KeyNavigator();
        keyNavigator.init(buildFocusItems(dialog), context);
        dialog.initFocus();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Enter acts on key release through the navigator; other keys act on key press, so
                // each press moves the selection once.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        return keyNavigator.handleEnterKey(event);
                    }
                } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // options.length includes the aging title row; moveSelection subtracts it
                    // again.
                    return ExtractRecyclerAdapter.this.handleKeyEvent(keyCode, ExtractRecyclerAdapter.this.dialog, options.length);
                }
                return false;
            }
        });
    }

    /**
     * Left and right move focus between the dialog buttons, passed to the navigator as FOCUS_UP
     * and FOCUS_DOWN. Up, down and page keys step the selection by one row, and Tab steps with
     * wrap-around. Returns true only for keys it handles.
     */
    public final boolean handleKeyEvent(int keyCode, CustomDialog dialog, int optionsSize) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return keyNavigator.moveFocus(View.FOCUS_UP);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return keyNavigator.moveFocus(View.FOCUS_DOWN);
            case KeyEvent.KEYCODE_DPAD_UP:
                moveSelection(dialog, optionsSize, View.FOCUS_UP);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                moveSelection(dialog, optionsSize, View.FOCUS_DOWN);
                return true;
            case KeyEvent.KEYCODE_PAGE_UP:
                moveSelection(dialog, optionsSize, View.FOCUS_UP);
                return true;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                moveSelection(dialog, optionsSize, View.FOCUS_DOWN);
                return true;
            case KeyEvent.KEYCODE_TAB:
                // KEYCODE_TAB (61) is passed as a direction; it cannot collide with FOCUS_UP (33)
                // or FOCUS_DOWN (130).
                moveSelection(dialog, optionsSize, KeyEvent.KEYCODE_TAB);
                return true;
            default:
                return false;
        }
    }

    /**
     * Does nothing unless the dialog and its item-click listener exist.
     */
    public final void moveSelection(CustomDialog dialog, int length, int direction) {
        if (dialog != null && dialog.getOnItemClickListener() != null) {
            int offset = HiDiskCommonUtil.isAgingMode(context) ? 1 : 0;
            if (KeyEvent.KEYCODE_TAB == direction) {// tab键（向下循环顺序）
                // Selectable indices run from 0 to length - offset - 1. Example with 28 encodings:
                // Tab from 27 wraps to 0, Down from 27 stays at 27, and Up from 0 stays at 0.
                selectedIndex = (selectedIndex + 1) < length - offset ? (selectedIndex + 1) : 0;
            } else if (View.FOCUS_DOWN == direction) { // 下
                selectedIndex = (selectedIndex + 1) < length - offset ? (selectedIndex + 1) : selectedIndex;
            } else if (View.FOCUS_UP == direction) { // 上
                selectedIndex = Math.max(selectedIndex - 1, 0);
            }
            // Simulates a tap on the shifted row so the dialog's own selection handling runs, then
            // scrolls that row to half the list height from the top.
            dialog.getOnItemClickListener().onItemClick(null, null, selectedIndex + offset, 0L);
            if (dialog.getListView() != null) {
                dialog.getListView().setSelectionFromTop(selectedIndex + offset, dialog.getListViewHeight() / 2);
            }
        }
    }

    /**
     * Focus order is Cancel then OK; each item activates its button through performClick and
     * shares one set of highlight drawables. Returns null for a null dialog.
     */
    public final List<KeyNavigator.FocusItem> buildFocusItems(CustomDialog dialog) {
        if (dialog == null) {
            return null;
        }
        List<KeyNavigator.FocusItem> focusItems = new ArrayList<>();
        final ViewResources resource = new ViewResources(
                com.huawei.hidisk.common.R.drawable.pieview_selector,
                com.huawei.hidisk.common.R.drawable.edite_text_focus_bg,
                com.huawei.hidisk.common.R.color.hidisk_upsdk_hover_item_bg);
        Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        focusItems.add(new KeyNavigator.FocusItem(button, v -> button.performClick(), resource));
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        focusItems.add(new KeyNavigator.FocusItem(positiveButton, v -> positiveButton.performClick(), resource));
        return focusItems;
    }

    /**
     * Insertion order is kept, encode_mode first and then isFrom, which is null if setFromTag was
     * never called.
     */
    public final LinkedHashMap<String, String> buildParamMap(String paramsCode, String fromTag) {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("encode_mode", paramsCode);
        paramMap.put("isFrom", fromTag);
        return paramMap;
    }

    /**
     * Does nothing when no dialog was created or it is already closed.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
