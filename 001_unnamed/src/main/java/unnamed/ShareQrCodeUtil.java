/*
 * Builds a QR code for a share link, shows it in a dialog and turns that dialog's content into a
 * PNG that can be shared or saved to the gallery. showShareQrCode generates the code with
 * generateQrCode, then showQrCodeDialog inflates a layout, fills it through bindQrCodeViews and
 * wires two buttons. Each button redraws the visible card with composeShareImage, which captures
 * laid-out views onto a fixed-size canvas. The image is then written by saveBitmapToFile,
 * media-scanned, and for sharing handed to a chooser. Generation and saving each report a result
 * event carrying start and end times.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScanBase;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Optional;

public final class ShareQrCodeUtil {
    private static final String QR_TAG = "QRCodeUtil";

    /**
     * Fixed gallery folder under external storage, resolved once when the class loads; every saved
     * QR image goes here.
     */
    public static final File SAVE_DIR = new File(Environment.getExternalStorageDirectory(),
        "Pictures" + File.separator + "Sample Storage");

    /**
     * Returns early, after logging, when there is no activity or no QR bitmap; the
     * failed-generation case also shows a toast so the user gets feedback.
     */
    public static void showShareQrCode(Activity activity, String shareUrl,
        DialogInterface.OnDismissListener onDismissListener, Drawable iconDrawable, Share share) {
        if (activity == null) {
            FilesLogger.e(QR_TAG, "share link doQRCode activity is null");
            return;
        }

        Optional<Bitmap> optionalBitmap = generateQrCode(activity, shareUrl);
        if (!optionalBitmap.isPresent()) {
            ToastHelper.showToast(activity, R.string.generate_qr_code_failed_try_later, Toast.LENGTH_SHORT);
            FilesLogger.e(QR_TAG, "share link doQRCode generateQRCode failed");
            return;
        }

        showQrCodeDialog(activity, optionalBitmap.get(), onDismissListener, iconDrawable, share);
    }

    /**
     * Saving comes first because the chooser is given a file URI rather than the bitmap; the save
     * recycles the bitmap, so it must not be used after this call.
     */
    public static void shareBitmap(Activity activity, Bitmap bitmap) {
        File file = saveBitmapToGallery(activity, bitmap);
        if (file == null) {
            FilesLogger.e(QR_TAG, "share link shareQRCode save image failed");
            return;
        }
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(
                activity, "com.huawei.filemanager.share.fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the chosen receiver open the content URI; NEW_TASK allows starting
        // from a context outside the current task.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        Intent chooser = Intent.createChooser(shareIntent, activity.getString(R.string.send_file));
        try {
            // With no app able to handle ACTION_SEND the exception is logged and swallowed, so the
            // share button just closes the dialog.
            activity.startActivity(chooser);
        } catch (ActivityNotFoundException exception) {
            FilesLogger.e(QR_TAG, "share link share link shareQRCode ActivityNotFound");
        }
    }

    /**
     * When QR codes are disabled an empty Optional is returned at once and no result event is
     * reported; otherwise an event is always reported from the finally block, success or not.
     */
    public static Optional<Bitmap> generateQrCode(Activity activity, String url) {
        boolean isNetworkInvalid = DeviceUtils.isQrCodeDisabled();
        if (isNetworkInvalid) {
            return Optional.ofNullable(null);
        }

        LinkedHashMap<String, String> reportValues = new LinkedHashMap<>();
        reportValues.put("startTime", HiDiskCommonUtil.getCurrentTimeText());

        Bitmap bitmap = null;
        // Size in dp for both sides, converted to pixels below so the square code matches the
        // screen density.
        int qrCodeSize = 104;
        int errCode = 0;
        String errMessage = "success";

        try {
            int width = (int) CommonUtil.dpToPx(activity, qrCodeSize);
            int height = (int) CommonUtil.dpToPx(activity, qrCodeSize);
            HmsBuildBitmapOption options = new HmsBuildBitmapOption.Creator()
                .setBitmapBackgroundColor(Color.WHITE)
                .setBitmapColor(Color.BLACK)
                .setBitmapMargin(0)
                .create();
            // Any exception from building the bitmap is caught and recorded as error code 5,
            // leaving bitmap null so the caller sees an empty Optional.
            bitmap = ScanUtil.buildBitmap(url, HmsScanBase.QRCODE_SCAN_TYPE, width, height, options);
        } catch (Exception exception) {
            errCode = 5;
            errMessage = exception.toString();
            FilesLogger.e(QR_TAG, "share link generateQRCode failed: " + exception.toString());
        } finally {
            String eventName = "linkShareGenerateQRCode";
            reportEvent(eventName, errCode, errMessage, reportValues);
        }

        return Optional.ofNullable(bitmap);
    }

    /**
     * The large-screen flag picks between two dialog layouts, both expected to contain the same
     * view ids looked up below.
     */
    public static void showQrCodeDialog(Activity activity, Bitmap bitmap,
        DialogInterface.OnDismissListener onDismissListener, Drawable iconDrawable, Share share) {
        Context context = activity;
        boolean isLargeScreen = HiDiskCommonUtil.isLargeScreen(context);
        int layoutId = isLargeScreen ? R.layout.share_qr_code_dialog_scale : R.layout.share_qr_code_dialog;
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View dialogView = ViewUtils3.inflateView(layoutInflater, layoutId);

        // The returned content view is kept so the button handlers can capture it later as a
        // bitmap.
        View qrCodeViewContent = bindQrCodeViews(activity, bitmap, iconDrawable, share, dialogView);
        ImageView fileIcon = (ImageView) ViewUtils3.findView(dialogView, R.id.file_icon);
        Button shareToOther = (Button) ViewUtils3.findView(dialogView, R.id.share_to_other);
        Button saveToGallery = (Button) ViewUtils3.findView(dialogView, R.id.save_to_gallery);
        int defaultTextSize = R.dimen.dp_16;
        int largeTextSize = R.dimen.dp_18;
        int extraLargeSize = R.dimen.dp_20;
        HiDiskCommonUtil.applyAgingTextSize(shareToOther, activity, defaultTextSize, largeTextSize, extraLargeSize);
        HiDiskCommonUtil.applyAgingTextSize(saveToGallery, activity, defaultTextSize, largeTextSize, extraLargeSize);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog dialog = builder.create();
        dialog.setView(dialogView);

        // 分享操作
        shareToOther.setOnClickListener(view -> {
            Bitmap imageToShare = composeShareImage(activity, fileIcon, qrCodeViewContent, share);
            shareBitmap(activity, imageToShare);
            dialog.dismiss();

            // Event id 812 marks sharing; the save handler uses 813.
            reportFirstShare(812);
        });

        // 保存分享文件的二维码到相册
        saveToGallery.setOnClickListener(view -> {
            Bitmap imageToSave = composeShareImage(activity, fileIcon, qrCodeViewContent, share);
            // A toast is shown only when a file came back; on failure the dialog still closes
            // without a message.
            if (saveBitmapToGallery(activity, imageToSave) != null) {
                ToastHelper.showToast(activity, R.string.qr_code_saved_gallery, Toast.LENGTH_SHORT);
            }
            dialog.dismiss();

            reportFirstShare(813);
        });

        // Without a caller listener a listener that just calls dismiss is installed, so the dialog
        // always has one.
        if (onDismissListener == null) {
            dialog.setOnDismissListener(dialogInterface -> dialog.dismiss());
        } else {
            dialog.setOnDismissListener(onDismissListener);
        }

        Window window = dialog.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // Showing a dialog over a finishing activity can throw WindowManager.BadTokenException, so
        // the built dialog is dropped instead.
        if (activity.isFinishing()) {
            FilesLogger.e(QR_TAG, "share link activity.isFinishing()");
            return;
        }

        ViewUtils3.requestFocusable(dialogView);
        dialog.show();
    }

    /**
     * Returns null when saving fails; scanFile ignores null, so nothing is scanned in that case.
     */
    public static File saveBitmapToGallery(Activity activity, Bitmap bitmap) {
        File newFile = saveBitmapToFile(bitmap, SAVE_DIR);
        scanFile(activity, newFile);
        return newFile;
    }

    /**
     * Takes ownership of the bitmap: it is recycled in the finally block whatever the outcome.
     */
    public static File saveBitmapToFile(Bitmap bitmap, File dir) {
        LinkedHashMap<String, String> reportValues = new LinkedHashMap<>();
        reportValues.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        String eventName = "linkShareSaveQRCode";
        int errCode = 0;
        String errMessage = "success";

        // A failed mkdirs is only logged; the write below will then fail and set the error.
        if ((!dir.exists()) && (!dir.mkdirs())) {
            FilesLogger.i(QR_TAG, "share link saveBitmapByPath mkdirs fail");
        }

        String fileName = createFileName();
        File imageFile = new File(dir, fileName);
        try {
            // If the name already exists the file is reused, and the stream below truncates and
            // overwrites it.
            if (!imageFile.exists() && !imageFile.createNewFile()) {
                FilesLogger.i(QR_TAG, "share link saveBitmapByPath createNewFile fail");
            }
        } catch (IOException e) {
            errCode = 5;
            errMessage = e.toString();
            FilesLogger.e(QR_TAG, "share link saveBitmapByPath createNewFile failed: " + e.toString());
        }

        try (FileOutputStream fos = new FileOutputStream(imageFile);
             BufferedOutputStream bos = new BufferedOutputStream(fos)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            fos.flush();
            // A successful write resets the error fields, so the return value depends only on the
            // outcome of the write, not on the earlier createNewFile step.
            errCode = 0;
            errMessage = "success";
        } catch (FileNotFoundException e) {
            FilesLogger.e(QR_TAG, "share link saveBitmapByPath failed because of file not exist");
            errCode = 5;
            errMessage = e.toString();
        } catch (IOException e) {
            FilesLogger.e(QR_TAG, "share link saveBitmapByPath failed: " + e.toString());
            errCode = 5;
            errMessage = e.toString();
        } finally {
            bitmap.recycle();
            reportEvent(eventName, errCode, errMessage, reportValues);
        }

        return errCode == 0 ? imageFile : null;
    }

    /**
     * Names have one-second resolution, e.g. 20240102_030405.png, so two saves in the same second
     * target the same file; Locale.US keeps the digits ASCII.
     */
    public static String createFileName() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        return simpleDateFormat.format(new Date()).concat(".png");
    }

    /**
     * The scan lets the gallery list the new file without waiting for a later media scan.
     */
    public static void scanFile(Activity activity, File newFile) {
        if (newFile != null) {
            MediaScanner.scanFile(activity, newFile.getPath(), true, true);
        }
    }

    /**
     * Sends the same event id to both analytics paths with the pair isFrom=firstShare.
     */
    public static void reportFirstShare(int eventId) {
        String isFrom = "isFrom";
        String firstShare = "firstShare";
        AppUtils.reportEventWithValue(eventId, isFrom, firstShare);
        UBAAnalyze.reportEvent("PVF", String.valueOf(eventId), "1", "8", isFrom, firstShare);
    }

    /**
     * Adds endTime to the caller's map, so the reported values hold both startTime and endTime;
     * the map is changed in place.
     */
    public static void reportEvent(String eventName, int errCode, String errMessage,
        LinkedHashMap<String, String> reportValues) {
        reportValues.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
        ReportUtils.reportResult(errCode, errMessage, EventCodeMapper.getEventCode("09013"),
            eventName, reportValues);
    }

    /**
     * Fills the dialog with the QR bitmap, file icon, title and share code, and returns the
     * content view that composeShareImage later captures.
     */
    public static View bindQrCodeViews(Activity activity, Bitmap bitmap, Drawable fileIcon, Share share,
        View dialogView) {
        View qrCodeViewHead = ViewUtils3.findView(dialogView, R.id.qr_code_head);
        View qrCodeViewContent = ViewUtils3.findView(dialogView, R.id.qr_code_content);
        ImageView iconView = (ImageView) ViewUtils3.findView(dialogView, R.id.qr_code_img);
        ImageView fileIconView = (ImageView) ViewUtils3.findView(dialogView, R.id.file_icon);
        TextView fileNameView = (TextView) ViewUtils3.findView(dialogView, R.id.file_name);
        TextView shareCodeView = (TextView) ViewUtils3.findView(dialogView, R.id.share_code);
        View buttonView = ViewUtils3.findView(dialogView, R.id.button_content);

        iconView.setImageBitmap(bitmap);
        fileIconView.setImageDrawable(fileIcon);
        // The title comes from the share's multi-share flag and name, the same call
        // composeShareImage uses so the exported image matches the dialog.
        String fileName = ShareLinkUtil.getMultiFilesTitle(share.isMultiShare(), share.getName(), activity);
        fileNameView.setText(fileName);

        Resources resources = activity.getResources();
        if (resources != null) {
            String shareCode = resources.getString(
                R.string.share_code_with_one_parameter, share.getShareCode());
            shareCodeView.setText(shareCode);
        }

        // On e-ink devices the colored backgrounds are skipped and the layout's own backgrounds
        // stay.
        if (!AppUtils.isEInkSupported()) {
            qrCodeViewHead.setBackgroundColor(activity.getColor(R.color.share_link_qr_code_dialog_fileIcon_bg));
            qrCodeViewContent.setBackgroundColor(activity.getColor(R.color.share_detail_card_bg));
            buttonView.setBackgroundColor(activity.getColor(R.color.share_detail_card_bg));
        }

        return qrCodeViewContent;
    }

    /**
     * Draws the view at its current laid-out size onto a new bitmap pre-filled with the card
     * color, so transparent parts of the view take that color.
     */
    public static Bitmap captureView(Activity activity, View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(activity.getColor(R.color.share_detail_card_bg));
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Rebuilds the card on a 360 by 338 dp canvas: a 68 dp header holding the file icon and the
     * ellipsized file name, and below it the captured QR content, centered horizontally.
     */
    public static Bitmap composeShareImage(Activity activity, ImageView fileIcon, View qrCodeView, Share share) {
        View qrCodeViewContent = qrCodeView;

        int width = 360;
        int height = 338;
        Bitmap bitmap = Bitmap.createBitmap(
            (int) CommonUtil.dpToPx(activity, width),
            (int) CommonUtil.dpToPx(activity, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(activity.getColor(R.color.share_detail_card_bg));
        int leftX = 0;
        int topY = 0;

        // draw background color
        canvas.save();
        // Outside e-ink mode the header band is painted, and the icon view gets the same
        // background so its captured bitmap blends into the band.
        if (!AppUtils.isEInkSupported()) {
            int headHeight = 68;
            Paint paint = new Paint();
            paint.setColor(activity.getColor(R.color.share_link_qr_code_dialog_fileIcon_bg));
            canvas.drawRect(new RectF(leftX, topY, CommonUtil.dpToPx(activity, width),
                CommonUtil.dpToPx(activity, headHeight)), paint);
            canvas.restore();

            canvas.save();
            fileIcon.setBackgroundColor(activity.getColor(R.color.share_link_qr_code_dialog_fileIcon_bg));
        }

        // draw file icon
        Bitmap fileIconBitmap = captureView(activity, fileIcon);
        Paint paintIcon = new Paint();
        paintIcon.setAntiAlias(true);
        // Right-to-left layouts mirror the icon: it starts at 300 dp instead of 24 dp, both 16 dp
        // from the top.
        if (CommonUtil.isRtlLanguage(activity)) {
            int end = 300;
            int iconMargin = 16;
            canvas.drawBitmap(fileIconBitmap,
                CommonUtil.dpToPx(activity, end), CommonUtil.dpToPx(activity, iconMargin), paintIcon);
        } else {
            int start = 24;
            int iconMargin = 16;
            canvas.drawBitmap(fileIconBitmap,
                CommonUtil.dpToPx(activity, start), CommonUtil.dpToPx(activity, iconMargin), paintIcon);
        }
        canvas.restore();

        // draw file name
        canvas.save();
        // The icon bitmap is already drawn onto the canvas, so it can be recycled here.
        fileIconBitmap.recycle();
        int headHeight = 68;
        int iconWithMargin = 72;
        float nameStart = CommonUtil.dpToPx(activity, iconWithMargin);
        float titleAreaHeight = CommonUtil.dpToPx(activity, headHeight);
        int textSize = 16;
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        textPaint.setTextSize(HiDiskCommonUtil.spToPx(activity, textSize));
        textPaint.setColor(activity.getColor(R.color.emui_color_text_primary));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Full line height from top to bottom of the font metrics, used to center the text in the
        // header.
        float textHeight = fm.bottom - fm.top;
        String fileName = ShareLinkUtil.getMultiFilesTitle(share.isMultiShare(), share.getName(), activity);
        int ellipsizeWidth = 264;
        // Middle truncation to 264 dp keeps both the start of the name and its extension visible.
        CharSequence ellipsizeText = TextUtils.ellipsize(fileName, textPaint,
            (int) CommonUtil.dpToPx(activity, ellipsizeWidth), TextUtils.TruncateAt.MIDDLE);
        // In RTL the text is right-aligned at width minus 72 dp, mirroring the LTR start of 72 dp.
        if (CommonUtil.isRtlLanguage(activity)) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            float startX = CommonUtil.dpToPx(activity, width) - nameStart;
            // Centers the line in the header: fm.top is negative, so subtracting it moves from the
            // top of the box to the baseline; with a 204 px header, 60 px line height and fm.top
            // of -48, the baseline lands at 72 + 48 = 120 px.
            float startY = ((titleAreaHeight - textHeight) / 2) - fm.top;
            canvas.drawText((String) ellipsizeText, startX, startY, textPaint);
        } else {
            canvas.drawText((String) ellipsizeText, nameStart,
                ((titleAreaHeight - textHeight) / 2) - fm.top, textPaint);
        }
        canvas.restore();

        // draw content
        canvas.save();
        Bitmap qrCodeViewContentBitmap = captureView(activity, qrCodeViewContent);
        // Horizontal centering: with a 1080 px canvas and a 960 px wide capture, the left edge is
        // (1080 - 960) / 2 = 60 px; the top sits right under the header.
        canvas.drawBitmap(qrCodeViewContentBitmap,
            (CommonUtil.dpToPx(activity, 360) - qrCodeViewContentBitmap.getWidth()) / 2f,
            titleAreaHeight, paintIcon);
        // The capture is drawn onto the canvas already, so it is recycled; only the composed
        // bitmap is returned, and whoever saves it recycles it.
        qrCodeViewContentBitmap.recycle();
        return bitmap;
    }
}
