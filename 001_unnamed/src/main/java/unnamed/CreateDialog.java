/*
 * Bottom-anchored Android dialog offering create and upload options, each reported to a
 * DialogCallback as a fixed index. The constructor picks a layout by system font scale and
 * inflates it, but nothing is shown or clickable until setupViews is called with the dialog to
 * report as the source. setupViews sizes the window, wires the rows and only then attaches the
 * content view. show and dismiss also ask the callback to switch the navigation bar colour, so the
 * bar matches the dialog while it is open and is restored afterwards.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.presenter.interfaces.OnNoRepeatClickListener;

public class CreateDialog extends Dialog {

    /**
     * Stays null until setupViews stores it; every row click passes this value, not necessarily
     * this dialog, to the callback.
     */
    public CreateDialog parentDialog;
    public Activity activity;
    public DialogCallback listener;
    public View contentView;
    /**
     * The link-dump row is visible only when this flag and TaskExecutor3.isLinkDumpEnabled() are
     * both true.
     */
    public boolean showLinkDump;

    /**
     * The content view is inflated here but only attached by setupViews, so a dialog shown before
     * setupViews has no content.
     */
    public CreateDialog(Activity activity, DialogCallback callback, boolean showLinkDump) {
        super(activity, R.style.ShareDialogTheme);
        contentView = ViewUtils3.inflateView(getLayoutInflater(), getLayoutResId(activity));
        ViewUtils3.disableFocusHighlight(contentView);
        this.activity = activity;
        listener = callback;
        this.showLinkDump = showLinkDump;
    }

    /**
     * Lower bounds are inclusive: a scale of 1.5 gives the default layout, 1.75 or 2.0 the scaled
     * layout, and 3.2 or higher the 3dot2 layout.
     */
    public final int getLayoutResId(Activity activity) {
        float scale = HiDiskCommonUtil.getFontScale((Context) activity);
        if (scale >= 1.75f && scale < 3.2f) {
            return R.layout.dialog_tab_create_choose_scale;
        } else if (scale >= 3.2f) {
            return R.layout.dialog_tab_create_choose_scale_3dot2;
        } else {
            return R.layout.dialog_tab_create_choose;
        }
    }

    @Override
    public void show() {
        // The dialog is shown first; the bar colour changes only when both callback and activity
        // exist.
        super.show();
        if (listener != null && activity != null) {
            int color = activity.getColor(R.color.create_dialog_background);
            listener.setNavigationBarColor(color);
        }
    }

    @Override
    public void dismiss() {
        // Also reached from the cancel row and the Back key, so every close path restores the grey
        // bar colour.
        super.dismiss();
        if (listener != null && activity != null) {
            int color = activity.getColor(R.color.cloud_navigationBar_bar_bg_gray);
            listener.setNavigationBarColor(color);
        }
    }

    /**
     * Returns before doing anything if the activity, the callback or the argument is null, leaving
     * the content view unattached.
     */
    public void setupViews(CreateDialog parentDialog) {
        if (null == activity || null == listener || null == parentDialog) {
            return;
        }
        this.parentDialog = parentDialog;

        // Window width and gravity are applied before the rows are wired and the content is
        // attached.
        refreshWindow();

        LinearLayout layoutDocs = ViewUtils3.findView(contentView, R.id.ll_docs);
        LinearLayout layoutPpt = ViewUtils3.findView(contentView, R.id.ll_ppt);
        LinearLayout layoutExcel = ViewUtils3.findView(contentView, R.id.ll_excel);
        LinearLayout layoutFolder = ViewUtils3.findView(contentView, R.id.ll_folder);
        LinearLayout layoutTakePhoto = ViewUtils3.findView(contentView, R.id.ll_take_photo);
        LinearLayout layoutUpload = ViewUtils3.findView(contentView, R.id.ll_upload);
        LinearLayout layoutUploadImage = ViewUtils3.findView(contentView, R.id.ll_upload_image);
        LinearLayout layoutUploadVideo = ViewUtils3.findView(contentView, R.id.ll_upload_video);
        LinearLayout layoutUploadAudio = ViewUtils3.findView(contentView, R.id.ll_upload_audio);
        LinearLayout layoutUploadDocument = ViewUtils3.findView(contentView, R.id.ll_upload_document);

        LinearLayout layoutLinkDump = ViewUtils3.findView(contentView, R.id.ll_link_dump);
        TextView textViewCancel = ViewUtils3.findView(contentView, R.id.text_view_cancel);

        if (showLinkDump && TaskExecutor3.isLinkDumpEnabled()) {
            layoutLinkDump.setVisibility(View.VISIBLE);
        } else {
            layoutLinkDump.setVisibility(View.GONE);
        }

        // Rows map to indices 0 to 10 in this order: docs, ppt, excel, folder, take photo, upload,
        // upload image, video, audio, document, link dump; the callback must read them with the
        // same numbering.
        layoutDocs.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                listener.onItemClick(CreateDialog.this.parentDialog, 0);
            }
        });

        layoutPpt.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                listener.onItemClick(CreateDialog.this.parentDialog, 1);
            }
        });
        layoutExcel.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                listener.onItemClick(CreateDialog.this.parentDialog, 2);
            }
        });
        layoutFolder.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                listener.onItemClick(CreateDialog.this.parentDialog, 3);

            }
        });

        // Only visibility changes here; the click listener below is still attached to the hidden
        // row.
        if (HiDiskCommonUtil.isTakePhotoHidden()) {
            layoutTakePhoto.setVisibility(View.GONE);
        }

        layoutTakePhoto.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                listener.onItemClick(CreateDialog.this.parentDialog, 4);
            }
        });

        layoutUpload.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                listener.onItemClick(CreateDialog.this.parentDialog, 5);
            }
        });
        layoutUploadImage.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                listener.onItemClick(CreateDialog.this.parentDialog, 6);
            }
        });
        layoutUploadVideo.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                listener.onItemClick(CreateDialog.this.parentDialog, 7);
            }
        });
        layoutUploadAudio.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                listener.onItemClick(CreateDialog.this.parentDialog, 8);
            }
        });
        layoutUploadDocument.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                listener.onItemClick(CreateDialog.this.parentDialog, 9);
            }
        });
        layoutLinkDump.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                listener.onItemClick(CreateDialog.this.parentDialog, 10);
            }
        });

        // Cancel goes through dismiss so the navigation bar colour is restored as well.
        textViewCancel.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                CreateDialog.this.dismiss();
            }
        });

        // Attached last, after visibility and every listener are set on the inflated view.
        setContentView(contentView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses the dialog and returns false; every other key goes to the default
        // handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        FilesLogger.i("CreateDialog", "onKeyDown loadingDialog dismiss");
        dismiss();
        return false;
    }

    /**
     * Re-applies width and gravity from the current orientation and screen type each time it is
     * called.
     */
    public void refreshWindow() {
        applyWindow(activity, this);
    }

    public void applyWindow(Context context, Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            FilesLogger.i("CreateDialog", "create dialog refreshWindow win is null");
            return;
        }
        // Clearing the decor padding lets the width computed below span the full window without an
        // inset gap.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams != null) {
            layoutParams.width = getDialogWidth(context, HiDiskCommonUtil.isLandscape(context), HiDiskCommonUtil.isPadScreen());
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Examples: phone portrait 1080 px stays 1080; phone landscape 2340 px gives 1638; pad
     * portrait 1600 px gives 1120; pad landscape 2560 px gives 1280.
     */
    public int getDialogWidth(Context context, boolean isLandscape, boolean isPad) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (isLandscape) {
            return (int) (displayMetrics.widthPixels * (isPad ? 0.5d : 0.7d));
        }
        int widthPixels = displayMetrics.widthPixels;
        return isPad ? (int) (widthPixels * 0.7d) : widthPixels;
    }
}
