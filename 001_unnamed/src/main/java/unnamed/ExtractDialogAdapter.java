/*
 * Backs a RecyclerView of extraction options in which each position is bound as either an
 * old-style label row or a new-style row showing the target path with an update action, chosen by
 * position parity and layoutMode. A shared allChecked flag decides which of the two radios is on;
 * row clicks change it through applyChecked, pass the mode to ExtractListener and rebind every
 * row. Encoding rows open a single-choice dialog: the pick lives in selectedIndex, OK copies it to
 * savedIndex and selectedEncoding, AppConfig's encode setting follows it, and dismissal sends the
 * analytics reports. On pad layouts the dialog shows its title as list row 0, so list rows sit one
 * above encoding indexes; keys drive that selection through onKeyAction and moveSelection.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hicloud.base.bean.ViewResources;
import com.huawei.hidisk.common.splitmode.interfaces.SplitModeHelper;
import com.huawei.hidisk.common.view.dialog.CustomDialog;
import com.huawei.hidisk.filemanager.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Consumer;

/**
 * This adapter provides methods for multiple list views, including the decompression path selection and code selection.
 */
public class ExtractDialogAdapter extends RecyclerView.Adapter {
    /**
     * View type values returned by getItemViewType and read by createHolder; they share numbers
     * with the ITEM_ positions below but mean something different.
     */
    private static final int EXTRACT_DIALOG_ITEM_VIEW_V2 = 1;
    private static final int EXTRACT_DIALOG_ITEM_VIEW = 0;
    /**
     * Adapter positions: position 0 is the select-all row, and positions 1 and 2 are the rows that
     * open the encoding dialog in the old-style view.
     */
    private static final int ITEM_CODE_DETECTION = 1;
    private static final int ITEM_SELECT_ALL = 0;
    /**
     * Event id and module value passed unchanged to both analytics reports sent when the encoding
     * dialog is dismissed.
     */
    private static final int UBA_CONFIRM_CODE = 773;
    private static final String UBA_MODULE_NAME = "8";
    private static final String UBA_ENCODE_MODE = "encode_mode";
    /**
     * Reported as the encode mode when nothing was confirmed or when the confirmed label is the
     * localized default-encoding string.
     */
    private static final String DEFAULT_VALUE = "default";
    private static final int ITEM_CODE_SETTING = 2;
    public Context context;
    public List<String> items;
    /**
     * Label last confirmed with OK in the encoding dialog; null until then, and
     * bindExtractViewHolder only writes the value text once it is set.
     */
    public String selectedEncoding = null;
    /**
     * Read once from AppConfig in the constructor; it decides the starting value of allChecked and
     * which position parity gets each view type.
     */
    public int layoutMode;
    public ExtractListener listener;
    /**
     * The old-style select-all radio shows this flag and the new-style radio shows its inverse, so
     * the two radios always show opposite states.
     */
    public boolean allChecked;
    public String filePath;
    /**
     * Encoding index last confirmed by OK; Cancel and dismissal restore selectedIndex from it.
     */
    public int savedIndex = 0;
    public String sourceFrom;
    public SplitModeHelper splitModeHelper;
    /**
     * Replaced by each showEncodingDialog call; dismissDialog only closes it while it is showing.
     */
    public CustomDialog encodingDialog;
    public String displayPath;
    /**
     * Null until a new-style row is bound; updatePath writes into it, so it may only be called
     * after such a binding.
     */
    public TextView encodingText;
    /**
     * Receives the view to treat as clicked after a row tap; the update action calls it without a
     * null check, so it must be set before that action is used.
     */
    public Consumer<View> itemClickListener;
    // the index of the code after the selection.
    public int selectedIndex = 0;

    public ExtractDialogAdapter(List<String> itemList, Context context) {
        this.items = itemList;
        this.context = context;

        // Every new adapter resets the stored encoding to the first entry of
        // AppConfig.getAllEncodes(), which the dialog treats as the default row 0; that array must
        // not be empty.
        layoutMode = AppConfig.getLayoutMode();
        String[] mAllEncode = AppConfig.getAllEncodes();
        AppConfig.setEncode(mAllEncode[0]);
        // initChecked reads layoutMode, so it has to run after the assignment above.
        initPath();
        initChecked();
    }

    /**
     * Returns null for a null dialog; otherwise two split-mode items in a fixed order, the
     * dialog's negative button first and its positive button second, both using one set of focus
     * and hover drawables. showEncodingDialog calls it right after show().
     */
    public final List<SplitModeHelper.SplitItem> buildButtons(CustomDialog dialog) {
        if (dialog == null) {
            return null;
        }
        List<SplitModeHelper.SplitItem> buttons = new ArrayList<>();
        ViewResources viewResources = new ViewResources(com.huawei.hidisk.common.R.drawable.pieview_selector,
                com.huawei.hidisk.common.R.drawable.edite_text_focus_bg,
                com.huawei.hidisk.common.R.color.hidisk_upsdk_hover_item_bg);
        Button startSend = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttons.add(new SplitModeHelper.SplitItem(startSend, (count) -> clickButton(startSend, count), viewResources));
        Button negative = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttons.add(new SplitModeHelper.SplitItem(negative, (count) -> clickCancelButton(negative, count), viewResources));
        return buttons;
    }

    /**
     * Both static helpers ignore the count and simulate a tap on the given button, so activating a
     * split-mode item runs the same listener the dialog attached to that button.
     */
    public static void clickButton(Button negative, Integer count) {
        negative.performClick();
    }

    public static void clickCancelButton(Button negative, Integer count) {
        negative.performClick();
    }

    public void dismissDialog() {
        if (encodingDialog != null && encodingDialog.isShowing()) {
            encodingDialog.dismiss();
        }
    }

    /**
     * The LinkedHashMap keeps insertion order, so the encode mode always comes before the source;
     * a null sourceFrom is stored as a null value.
     */
    public final LinkedHashMap<String, String> buildParams(String encodeMode, String isFrom) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put(UBA_ENCODE_MODE, encodeMode);
        params.put("isFrom", isFrom);
        return params;
    }

    /**
     * Dispatches on holder class rather than view type: old-style rows go to onTextItemClick with
     * their value text, new-style rows to onNewHolderClick.
     */
    public void onHolderClick(
            final RecyclerView.ViewHolder holder,
            final int pos) {
        if (holder instanceof ExtractViewHolder) {
            onTextItemClick(((ExtractViewHolder) holder).valueText, pos);
        } else if (holder instanceof ExtractNewViewHolder) {
            onNewHolderClick((ExtractNewViewHolder) holder, pos);
        }
    }

    /**
     * Without a listener nothing changes, not even the flag. Otherwise it stores the new state,
     * reports 0 for true and 1 for false, and rebinds every row so both radios refresh; the
     * accessibility announcement is skipped for position 0.
     */
    public final void applyChecked(boolean isNeedChangeStatus, int pos) {
        if (listener != null) {
            allChecked = isNeedChangeStatus;
            if (allChecked) {
                listener.onModeChanged(0);
            } else {
                listener.onModeChanged(1);
            }
            notifyDataSetChanged();
            if (pos != 0) {
                DeviceUtils2.sendAccessibilityAnnouncement(context.getString(R.string.checked));
            }
        }
    }

    /**
     * An empty stored path falls back to internal storage plus the extract directory; a stored
     * path that fails PathUtils.isValidPath is first cleared from CleanupState, then gets the same
     * fallback. displayPath is recomputed from whichever path results.
     */
    public final void initPath() {
        String path = CleanupState.getExtractPath();
        if (TextUtils.isEmpty(path)) {
            filePath = PathManager.getInstance().getInternalStoragePath() + ExtractConstants.EXTRACT_DIR;
        } else {
            if (PathUtils.isValidPath(path)) {
                filePath = path;
            } else {
                CleanupState.resetExtractPath();
                filePath = PathManager.getInstance().getInternalStoragePath() + ExtractConstants.EXTRACT_DIR;
            }
        }
        displayPath = HiDiskCommonUtil.getDisplayPath(filePath);
    }

    /**
     * Returns null with no context or an unknown view type. Rows are inflated without a parent,
     * and the new-style row uses a separate layout when the font scale counts as large.
     */
    public final RecyclerView.ViewHolder createHolder(int viewType) {
        if (context == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = null;
        View itemView;
        if (viewType == EXTRACT_DIALOG_ITEM_VIEW) {
            itemView = LayoutInflater.from(context)
                    .inflate(R.layout.extract_dialog_item_layout, null);
            holder = new ExtractViewHolder(itemView);
        } else if (viewType == EXTRACT_DIALOG_ITEM_VIEW_V2) {
            boolean ishwLargeFt = HiDiskCommonUtil.isLargeFontScale(context);
            if (ishwLargeFt) {
                itemView = LayoutInflater.from(context)
                        .inflate(R.layout.extract_dialog_item_layout_new_aging_font, null);
            } else {
                itemView = LayoutInflater.from(context)
                        .inflate(R.layout.extract_dialog_item_layout_new, null);
            }
            holder = new ExtractNewViewHolder(itemView);
        }
        return holder;
    }

    /**
     * Up, down, page and tab keys move the encoding selection and always consume the event; left
     * and right move focus between the split-mode buttons and return the helper's result; other
     * keys return false. splitModeHelper is assigned in showEncodingDialog before the key listener
     * that calls here is installed.
     */
    public final boolean onKeyAction(int keyCode, CustomDialog dialog, int length) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                moveSelection(dialog, length, View.FOCUS_UP);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return splitModeHelper.moveFocus(View.FOCUS_UP);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                moveSelection(dialog, length, View.FOCUS_DOWN);
                return true;
            case KeyEvent.KEYCODE_TAB:
                moveSelection(dialog, length, KeyEvent.KEYCODE_TAB);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return splitModeHelper.moveFocus(View.FOCUS_DOWN);
            case KeyEvent.KEYCODE_PAGE_DOWN:
                moveSelection(dialog, length, View.FOCUS_DOWN);
                return true;
            case KeyEvent.KEYCODE_PAGE_UP:
                moveSelection(dialog, length, View.FOCUS_UP);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * In layout mode 0 allChecked starts true unless CleanupState reports encrypted, in which case
     * it starts false; every other layout mode starts with it false.
     */
    public final void initChecked() {
        boolean isEncrypted = CleanupState.isEncrypted();
        if (layoutMode == 0) {
            if (isEncrypted) {
                allChecked = false;
            } else {
                allChecked = true;
            }
        } else {
            allChecked = false;
        }
    }

    /**
     * Stores the text and writes it straight into encodingText, which is null until a new-style
     * row has been bound.
     */
    public void updatePath(String displayPath) {
        this.displayPath = displayPath;
        encodingText.setText(displayPath);
    }

    /**
     * Does nothing unless the dialog has an item click listener. selectedIndex counts encodings
     * only, while on pads the list starts with a title row, hence offset 1 there. Tab wraps to 0
     * after the last encoding, down stops at the last, up stops at 0. Example on a pad with
     * listCount 29: the last encoding is index 27, and tab from 27 tests 28 < 28, fails, and jumps
     * to 0, reported as list row 1.
     */
    public final void moveSelection(CustomDialog dialog, int listCount, int direction) {
        if (dialog != null && dialog.getOnItemClickListener() != null) {
            int offset = HiDiskCommonUtil.isPadLayout(context) ? 1 : 0;
            if (KeyEvent.KEYCODE_TAB == direction) {
                selectedIndex = selectedIndex + 1 < listCount - offset ? selectedIndex + 1 : 0;
            } else if (View.FOCUS_DOWN == direction) {
                selectedIndex = selectedIndex + 1 < listCount - offset ? selectedIndex + 1 : selectedIndex;
            } else if (View.FOCUS_UP == direction) {
                selectedIndex = Math.max(selectedIndex - 1, 0);
            }
            // Reuses the dialog's item click handler with null parent and view, so key moves go
            // through the same path as a tap.
            dialog.getOnItemClickListener().onItemClick(null, null, selectedIndex + offset, 0);
            if (dialog.getListView() != null) {
                // Scrolls the chosen row to half the list height from the top.
                dialog.getListView().setSelectionFromTop(selectedIndex + offset, dialog.getListHeight() / 2);
            }
        }
    }

    /**
     * show the dialog for selecting the decoding
     */
    public final void showEncodingDialog(final TextView textView) {
        if (context == null) {
            return;
        }
        String[] allEncode;
        // The flag holds the pad-layout check; when true the dialog gets no separate title and
        // shows the title string as the first list row instead.
        boolean isLargeFontScale = HiDiskCommonUtil.isPadLayout(context);
        encodingDialog = new CustomDialog(context, isLargeFontScale);
        if (!isLargeFontScale) {
            encodingDialog.setTitle(R.string.decode_mode);
        }
        if (isLargeFontScale) {
            // Pad list: the title string, then the same labels as below, so each label sits one
            // index higher.
            allEncode = new String[]{context.getString(R.string.decode_mode),
                    context.getString(R.string.acquiescent), "Simplified Chinese (GBK)", "Unicode (UTF-8)",
                    "Western Europe (ISO-8859-1)", "Western languages (Windows)", "Korean (EUC-KR)",
                    "Japanese (EUC-JP)", "Japanese (Shift_JIS)", "Japanese (ISO-2022-JP)", "Traditional Chinese (BIG5)",
                    "Cyrillic (Windows-1251)", "Cp866 (Russian DOS)", "ISO-8859-2", "ISO-8859-3",
                    "ISO-8859-4", "Cyrillic alphabet (ISO-8859-6)", "Greek (ISO-8859-7)", "Hebrew (ISO-8859-8)",
                    "ISO-8859-9", "ISO-8859-10", "Thai (ISO-8859-11)", "ISO-8859-13", "ISO-8859-14",
                    "ISO-8859-15", "ISO-8859-16", "ANSI (ASCII)", "Unicode (UTP-16LE)", "Unicode (UTP-16BE)"};
        } else {
            // The handlers index AppConfig.getAllEncodes() with the same value as this list (after
            // removing the pad title row), so both must list encodings in the same order.
            allEncode = new String[]{context.getString(R.string.acquiescent), "Simplified Chinese (GBK)",
                    "Unicode (UTF-8)", "Western Europe (ISO-8859-1)", "Western languages (Windows)", "Korean (EUC-KR)",
                    "Japanese (EUC-JP)", "Japanese (Shift_JIS)", "Japanese (ISO-2022-JP)", "Traditional Chinese (BIG5)",
                    "Cyrillic (Windows-1251)", "Cp866 (Russian DOS)", "ISO-8859-2", "ISO-8859-3", "ISO-8859-4",
                    "Cyrillic alphabet (ISO-8859-6)", "Greek (ISO-8859-7)", "Hebrew (ISO-8859-8)", "ISO-8859-9",
                    "ISO-8859-10", "Thai (ISO-8859-11)", "ISO-8859-13", "ISO-8859-14", "ISO-8859-15", "ISO-8859-16",
                    "ANSI (ASCII)", "Unicode (UTP-16LE)", "Unicode (UTP-16BE)"};
        }
        final String[] option = allEncode;
        // Pre-checks the current pick, shifted past the title row on pads.
        int checkedRow = isLargeFontScale ? selectedIndex + 1 : selectedIndex;
        encodingDialog.setSingleChoiceItems(allEncode, checkedRow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On pads row 0 is the title: a tap on it is logged and ignored, and other rows
                // shift down by one. Example: tapping row 3 on a pad gives which 2, so AppConfig
                // gets getAllEncodes()[2] and selectedIndex becomes 2. The encode setting changes
                // at once, before OK.
                if (HiDiskCommonUtil.isPadLayout(context)) {
                    if (which == 0) {
                        FilesLogger.logError("ExtractRecyclerAdapter", "aging which 0");
                        return;
                    }
                    which = which - 1;
                }
                AppConfig.setEncode(AppConfig.getAllEncodes()[which]);
                selectedIndex = which;
            }
        });
        encodingDialog.setPositiveButton(R.string.menu_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK copies the pick to savedIndex and takes the label from option, shifted for
                // the title row. Example on a pad: selectedIndex 2 gives optionIndex 3, "Unicode
                // (UTF-8)", which becomes both the shown text and selectedEncoding.
                savedIndex = selectedIndex;
                int optionIndex = isLargeFontScale ? selectedIndex + 1 : selectedIndex;
                if (selectedIndex == 0) {
                    textView.setText(context.getString(R.string.acquiescent));
                } else {
                    textView.setText(option[optionIndex]);
                }
                selectedEncoding = option[optionIndex];
            }
        });
        encodingDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel drops an unconfirmed pick by restoring the last confirmed index.
                selectedIndex = savedIndex;
            }
        });
        encodingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Restores the confirmed index and puts its encoding back into AppConfig, undoing
                // a pick made without OK; if OK already ran, savedIndex equals the pick and
                // nothing changes.
                selectedIndex = savedIndex;
                AppConfig.setEncode(AppConfig.getAllEncodes()[savedIndex]);
                // A null encoding or the default label is reported as "default"; the reports go
                // out on every dismissal, whether or not OK was pressed.
                String encoding = selectedEncoding == null ? DEFAULT_VALUE : selectedEncoding;
                if (encoding.equals(context.getString(R.string.acquiescent))) {
                    encoding = DEFAULT_VALUE;
                }
                LinkedHashMap<String, String> params = buildParams(encoding, sourceFrom);
                HiDiskCommonUtil.reportEventWithParams(UBA_CONFIRM_CODE, params);
                UBAAnalyze.reportEvent("PVF", String.valueOf(UBA_CONFIRM_CODE), "1", UBA_MODULE_NAME, params);
            }
        });
        // The split-mode helper is rebuilt for each dialog from that dialog's buttons, after
        // show().
        encodingDialog.show();
        splitModeHelper = new SplitModeHelper();
        splitModeHelper.setItems(buildButtons(encodingDialog), context);
        encodingDialog.refreshButtons();
        encodingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Enter goes to the split-mode helper on key release; other releases are not
                // consumed, and presses go through onKeyAction.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        return splitModeHelper.handleKeyEvent(event);
                    }
                    return false;
                } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // option.length includes the title row on the pad layout; key navigation
                    // skips that row.
                    return onKeyAction(keyCode, encodingDialog, option.length);
                }
                return false;
            }
        });
    }

    /**
     * Position 0 shows the select-all radio bound to allChecked; the container announces the label
     * as a radio button while the label itself is hidden from accessibility. Positions 1 and 2
     * show label, arrow and value text and hide the radio. Other positions keep their inflated
     * state.
     */
    public final void bindExtractViewHolder(ExtractViewHolder holder, int position) {
        switch (position) {
            case ExtractDialogAdapter.ITEM_SELECT_ALL:
                holder.divider.setVisibility(View.VISIBLE);
                holder.arrowImage.setVisibility(View.GONE);
                holder.valueText.setVisibility(View.GONE);
                holder.radioButton.setVisibility(View.VISIBLE);
                holder.leftText.setVisibility(View.VISIBLE);
                holder.radioButton.setChecked(allChecked);
                String itemTextAll = items.get(position);
                holder.leftText.setText(itemTextAll);
                holder.leftText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                holder.linear.setAccessibilityDelegate(createAccessibilityDelegate(itemTextAll, holder.radioButton));
                // Pads get 4 dp of bottom padding under the label.
                if (HiDiskCommonUtil.isPadLayout(context)) {
                    holder.leftText.setPadding(holder.leftText.getPaddingLeft(), holder.leftText.getPaddingTop(), holder.leftText.getPaddingRight(), (int) DensityUtils.dpToPx(context, 4));
                }
                holder.divider.setVisibility(View.VISIBLE);
                break;
            case ExtractDialogAdapter.ITEM_CODE_DETECTION:
                //fall throw case 2
            case ExtractDialogAdapter.ITEM_CODE_SETTING:
                // The divider is made visible and then hidden again, so these rows end with no
                // divider.
                holder.divider.setVisibility(View.VISIBLE);
                holder.arrowImage.setVisibility(View.VISIBLE);
                holder.valueText.setVisibility(View.VISIBLE);
                holder.leftText.setVisibility(View.VISIBLE);
                holder.radioButton.setVisibility(View.GONE);
                holder.leftText.setText(items.get(position));
                holder.divider.setVisibility(View.GONE);
                // Until an encoding is confirmed the value text is not written here.
                if (selectedEncoding != null) {
                    holder.valueText.setText(selectedEncoding);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only positions 0 and 1 are bound. The radio, the update action and the path text all follow
     * the inverse of allChecked, so they are active while the old-style radio is off; in layout
     * mode 1 the radio is also disabled. The bound path view becomes encodingText for later
     * updatePath calls.
     */
    public final void bindExtractNewViewHolder(
            final ExtractNewViewHolder holder,
            int position) {
        if (position == ExtractDialogAdapter.ITEM_SELECT_ALL
                || position == ExtractDialogAdapter.ITEM_CODE_DETECTION) {
            holder.textLayout.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.radioButton.setChecked(!allChecked);
            holder.updateText.setEnabled(!allChecked);
            ViewUtils.disableFocus(holder.updateText);
            holder.detailText.setEnabled(!allChecked);
            if (layoutMode == 1) {
                holder.radioButton.setEnabled(false);
            }
            encodingText = holder.detailText;
            encodingText.setText(displayPath);
            holder.radioButton.setChecked(!allChecked);
            String itemText = items.get(position);
            holder.leftText.setText(itemText);
            holder.topView.setAccessibilityDelegate(createAccessibilityDelegate(itemText, holder.radioButton));
            // The update action passes the text block to itemClickListener as the clicked view,
            // then asks the listener to confirm.
            holder.updateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.accept(holder.itemView.findViewById(R.id.extract_item_text));
                    notifyConfirm();

                }
            });
        }
    }

    /**
     * Makes a row read as a checkable radio button for accessibility services, with the
     * description when non-empty and the checked state read from the radio each time node info is
     * built.
     */
    public final View.AccessibilityDelegate createAccessibilityDelegate(final String description, final RadioButton radio) {
        return new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (!TextUtils.isEmpty(description)) {
                    info.setContentDescription(description);
                }
                info.setCheckable(true);
                info.setClassName(RadioButton.class.getName());
                if (radio != null) {
                    info.setChecked(radio.isChecked());
                }
            }
        };
    }

    /**
     * Position 0 turns allChecked on; positions 1 and 2 open the encoding dialog, whose OK handler
     * writes the confirmed label into the passed view.
     */
    public final void onTextItemClick(TextView view, int position) {
        switch (position) {
            case ExtractDialogAdapter.ITEM_SELECT_ALL:
                applyChecked(true, position);
                break;
            case ExtractDialogAdapter.ITEM_CODE_DETECTION:
                //fallthrough
            case ExtractDialogAdapter.ITEM_CODE_SETTING:
                showEncodingDialog(view);
                break;
            default:
                break;
        }
    }

    /**
     * View types alternate by position parity, flipped by layoutMode. Example: in mode 0, position
     * 0 gets the old-style row and position 1 the new-style row; in any other mode position 0 gets
     * the new-style row and position 1 the old-style row.
     */
    @Override
    public int getItemViewType(int position) {
        if (layoutMode == 0) {
            if (position % 2 == 0) {
                return EXTRACT_DIALOG_ITEM_VIEW;
            } else {
                return EXTRACT_DIALOG_ITEM_VIEW_V2;
            }
        } else {
            if (position % 2 == 1) {
                return EXTRACT_DIALOG_ITEM_VIEW;
            } else {
                return EXTRACT_DIALOG_ITEM_VIEW_V2;
            }
        }
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Binds by holder class, then makes the whole row non-focusable. The click handler keeps the
     * position it was bound with; after onHolderClick it hands itemClickListener the top view for
     * new-style rows and the row itself for old-style rows.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ExtractViewHolder) {
            bindExtractViewHolder((ExtractViewHolder) holder, position);
        } else if (holder instanceof ExtractNewViewHolder) {
            bindExtractNewViewHolder((ExtractNewViewHolder) holder, position);
        }
        holder.itemView.setFocusedByDefault(false);
        holder.itemView.setFocusable(false);
        holder.itemView.clearFocus();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHolderClick(holder, position);
                if (itemClickListener != null) {
                    if (holder instanceof ExtractNewViewHolder) {
                        itemClickListener.accept(holder.itemView.findViewById(R.id.extract_item_top));
                    } else {
                        itemClickListener.accept(v);
                    }
                }

            }
        });
    }

    /**
     * Does nothing without a listener.
     */
    public final void notifyConfirm() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    /**
     * Ids equal positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(viewType);
    }

    /**
     * Gets the file path.
     *
     * @return file path
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * 0 when allChecked is true and 1 otherwise, the same values applyChecked passes to
     * onModeChanged.
     */
    public int getCheckedState() {
        int state;
        if (allChecked) {
            state = 0;
        } else {
            state = 1;
        }
        return state;
    }

    /**
     * Sets the file path.
     *
     * @param filePath file path
     */
    public void setFilePath(String filePath) {
        // Unlike initPath, this does not recompute displayPath.
        this.filePath = filePath;
    }

    public void setSourceFrom(String from) {
        this.sourceFrom = from;
    }

    /**
     * Set Decompression Mode Listener
     *
     * @param listener Decompression Mode Listener
     */
    public void setListener(ExtractListener listener) {
        this.listener = listener;
    }

    public void setItemClickListener(Consumer<View> listener) {
        this.itemClickListener = listener;
    }

    /**
     * A tap on a new-style row at position 0 or 1 turns allChecked off; other positions do
     * nothing.
     */
    public final void onNewHolderClick(
            final ExtractNewViewHolder holder,
            final int position) {
        if (position == ExtractDialogAdapter.ITEM_SELECT_ALL
                || position == ExtractDialogAdapter.ITEM_CODE_DETECTION) {
            applyChecked(false, position);
        }
    }

    /**
     * onModeChanged receives 0 or 1 from applyChecked; onConfirm is triggered by the update action
     * in a new-style row.
     */
    public interface ExtractListener {
        void onConfirm();

        void onModeChanged(int position);
    }

    /**
     * The old list view
     */
    public class ExtractViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radioButton;
        public TextView leftText;
        public ImageView arrowImage;
        public TextView valueText;
        public View divider;
        public View linear;

        /**
         * Caches the old-style row's child views once per holder, so binding does not search the
         * row again.
         */
        public ExtractViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) ViewUtils.findView(itemView, R.id.extract_dialog_rbt);
            leftText = (TextView) ViewUtils.findView(itemView, R.id.extract_dialog_tv_left);
            arrowImage = (ImageView) ViewUtils.findView(itemView, R.id.extract_dialog_arrow);
            valueText = (TextView) ViewUtils.findView(itemView, R.id.extract_dialog_tv);
            divider = ViewUtils.findView(itemView, R.id.extract_dialog_divider);
            linear = ViewUtils.findView(itemView, R.id.extract_dialog_linear);
        }
    }

    /**
     * The new list view
     */
    public class ExtractNewViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radioButton;
        public TextView leftText;
        public ViewGroup textLayout;
        public TextView detailText;
        public TextView updateText;
        public View topView;

        /**
         * Both layouts createHolder can inflate for this holder are read with the same ids; the
         * update action also gets the shared accessibility delegate.
         */
        public ExtractNewViewHolder(View itemView) {
            super(itemView);
            topView = ViewUtils.findView(itemView, R.id.extract_item_top);
            radioButton = (RadioButton) ViewUtils.findView(itemView, R.id.extract_dialog_rbt);
            leftText = (TextView) ViewUtils.findView(itemView, R.id.extract_dialog_tv_left);
            textLayout = (ViewGroup) ViewUtils.findView(itemView, R.id.extract_item_text);
            detailText = (TextView) ViewUtils.findView(itemView, R.id.extract_dialog_tv_left_detail);
            updateText = (TextView) ViewUtils.findView(itemView, R.id.extract_dialog_tv_right_update);
            updateText.setAccessibilityDelegate(HiDiskCommonUtil.getAccessibilityDelegate());
        }

        /**
         * Mirrors the enabled state set during binding, which is the inverse of allChecked.
         */
        public boolean isRightEnabled() {
            return updateText.isEnabled();
        }

    }
}
