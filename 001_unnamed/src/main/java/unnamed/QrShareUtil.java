package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * Builds a QR code for a share link, shows it in a dialog, and renders a share card that can be
 * saved to the gallery or sent to other apps.
 */
public final class QrShareUtil {
    private static final String TAG = "QRCodeUtil";

    public static final File QR_SAVE_PATH = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + File.separator + "Sample Disk");

    public static void showQrCode(Activity activity, String str, DialogInterface.OnDismissListener onDismissListener, Drawable drawable, Share share) {
        if (activity == null) {
            FilesLogger.logError(TAG, "share link doQRCode activity is null");
            return;
        }
        // An empty result means generation is disabled on this device or it failed; either way the
        // user sees a toast and no dialog.
        Optional<Bitmap> optionalGenerateQRCode = generateQrCode(activity, str);
        if (!optionalGenerateQRCode.isPresent()) {
            ToastHelper.showToast(activity, R.string.generate_qr_code_failed_try_later, 0);
            FilesLogger.logError(TAG, "share link doQRCode generateQRCode failed");
            return;
        }
        showQrCodeDialog(activity, optionalGenerateQRCode.get(), onDismissListener, drawable, share);
    }

    public static void showQrCodeDialog(Activity activity, Bitmap bitmap, DialogInterface.OnDismissListener onDismissListener, Drawable drawable, Share share) {
        // The scaled layout must hold the same view ids, because every lookup below assumes they
        // are present.
        View viewInflate = ViewUtils.inflateView(LayoutInflater.from(activity), HiDiskCommonUtil.isScaleLayout(activity) ? R.layout.share_qr_code_dialog_scale : R.layout.share_qr_code_dialog);
        // The returned content view is what drawShareCard later captures for the card's lower
        // part.
        View viewBindQrCodeView = bindQrCodeView(activity, bitmap, drawable, share, viewInflate);
        ImageView imageView = (ImageView) ViewUtils.findView(viewInflate, R.id.file_icon);
        Button shareButton = (Button) ViewUtils.findView(viewInflate, R.id.share_to_other);
        Button saveButton = (Button) ViewUtils.findView(viewInflate, R.id.save_to_gallery);
        HiDiskCommonUtil.setButtonPadding(shareButton, activity, R.dimen.dp_16, R.dimen.dp_18, R.dimen.dp_20);
        HiDiskCommonUtil.setButtonPadding(saveButton, activity, R.dimen.dp_16, R.dimen.dp_18, R.dimen.dp_20);
        AlertDialog alertDialogCreate = new AlertDialog.Builder(activity).create();
        alertDialogCreate.setView(viewInflate);
        // Both handlers capture the dialog so they can dismiss it after acting.
        shareButton.setOnClickListener(view -> shareQrCodeImage(activity, imageView, viewBindQrCodeView, share, alertDialogCreate, view));
        saveButton.setOnClickListener(view -> saveQrCodeToGallery(activity, imageView, viewBindQrCodeView, share, alertDialogCreate, view));
        // A caller-supplied listener replaces the default one, which only dismisses the dialog.
        if (onDismissListener == null) {
            alertDialogCreate.setOnDismissListener(dialogInterface -> dismissDialog(dialogInterface));
        } else {
            alertDialogCreate.setOnDismissListener(onDismissListener);
        }
        Window window = alertDialogCreate.getWindow();
        if (window != null) {
            window.setFlags(2048, 2048);
        }
        // On a finishing activity the dialog is built but never shown.
        if (activity.isFinishing()) {
            FilesLogger.logError(TAG, "share link activity.isFinishing()");
        } else {
            ViewUtils.adaptView(viewInflate);
            alertDialogCreate.show();
        }
    }

    public static void dismissDialog(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }

    /**
     * Fills the dialog with the QR bitmap, file icon, title and share code, and returns the
     * content view used for capture.
     */
    public static View bindQrCodeView(Activity activity, Bitmap bitmap, Drawable drawable, Share share, View view) {
        View viewFindView = ViewUtils.findView(view, R.id.qr_code_head);
        View viewFindView2 = ViewUtils.findView(view, R.id.qr_code_content);
        ImageView imageView = (ImageView) ViewUtils.findView(view, R.id.qr_code_img);
        ImageView imageView2 = (ImageView) ViewUtils.findView(view, R.id.file_icon);
        TextView textView = (TextView) ViewUtils.findView(view, R.id.file_name);
        TextView textView2 = (TextView) ViewUtils.findView(view, R.id.share_code);
        View viewFindView3 = ViewUtils.findView(view, R.id.button_content);
        imageView.setImageBitmap(bitmap);
        imageView2.setImageDrawable(drawable);
        textView.setText(ShareLinkUtil.getMultiFilesTitle(share.isMultiShare().booleanValue(), share.getName(), activity));
        Resources resources = activity.getResources();
        // If there are no resources, the share code text stays as the layout left it.
        if (resources != null) {
            textView2.setText(resources.getString(R.string.share_code_with_one_parameter, share.getShareCode()));
        }
        // E-ink screens keep the layout's own backgrounds.
        if (!AppUtils.isEInkSupported()) {
            viewFindView.setBackgroundColor(activity.getColor(R.color.share_link_qr_code_dialog_fileIcon_bg));
            viewFindView2.setBackgroundColor(activity.getColor(R.color.share_detail_card_bg));
            viewFindView3.setBackgroundColor(activity.getColor(R.color.share_detail_card_bg));
        }
        return viewFindView2;
    }

    /**
     * shareBitmap saves the card to the gallery first, so sharing also leaves a file on disk.
     */
    public static void shareQrCodeImage(Activity activity, ImageView imageView, View view, Share share, AlertDialog alertDialog, View view2) {
        shareBitmap(activity, drawShareCard(activity, imageView, view, share));
        alertDialog.dismiss();
        reportDialogShown(812);
    }

    public static void saveQrCodeToGallery(Activity activity, ImageView imageView, View view, Share share, AlertDialog alertDialog, View view2) {
        if (saveBitmapToGallery(activity, drawShareCard(activity, imageView, view, share)) != null) {
            ToastHelper.showToast(activity, R.string.qr_code_saved_gallery, 0);
        }
        alertDialog.dismiss();
        reportDialogShown(813);
    }

    public static void reportDialogShown(int i) {
        HiDiskCommonUtil.reportEventWithKey(i, "isFrom", "firstShare");
        UBAAnalyze.reportEvent("PVF", String.valueOf(i), "1", "8", "isFrom", "firstShare");
    }

    /**
     * Returns empty without reporting when QR codes are disabled; otherwise it always reports,
     * with result 0 on success or 5 with the exception text.
     */
    public static Optional<Bitmap> generateQrCode(Activity activity, String str) {
        Bitmap bitmap = null;
        if (DeviceUtils.isQrCodeDisabled()) {
            return Optional.ofNullable(null);
        }
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        int i = 0;
        String strThrowable = "success";
        try {
            // The code is a 104dp square with no margin, so the image view controls any padding.
            bitmap = ScanUtil.buildBitmap(str, HmsScanBase.QRCODE_SCAN_TYPE, (int) CommonUtil.dpToPx(activity, 104), (int) CommonUtil.dpToPx(activity, 104), new HmsBuildBitmapOption.Creator().setBitmapBackgroundColor(-1).setBitmapColor(-16777216).setBitmapMargin(0).create());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "share link generateQRCode failed: " + e.toString());
            i = 5;
            strThrowable = e.toString();
        } finally {
            // Runs on success and on failure, so endTime is recorded either way.
            reportQrCodeResult("linkShareGenerateQRCode", i, strThrowable, linkedHashMap);
        }
        return Optional.ofNullable(bitmap);
    }

    /**
     * Draws a 360x338dp card: a 68dp header holding the icon and title, then the captured content
     * view below it.
     */
    public static Bitmap drawShareCard(Activity activity, ImageView imageView, View view, Share share) {
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap((int) CommonUtil.dpToPx(activity, 360), (int) CommonUtil.dpToPx(activity, 338), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapCreateBitmap);
        canvas.drawColor(activity.getColor(R.color.share_detail_card_bg));
        canvas.save();
        if (!AppUtils.isEInkSupported()) {
            Paint paint2 = new Paint();
            paint2.setColor(activity.getColor(R.color.share_link_qr_code_dialog_fileIcon_bg));
            canvas.drawRect(new RectF(0.0f, 0.0f, CommonUtil.dpToPx(activity, 360), CommonUtil.dpToPx(activity, 68)), paint2);
            canvas.restore();
            canvas.save();
            // This changes the dialog's own icon view, so its background persists after the
            // capture.
            imageView.setBackgroundColor(activity.getColor(R.color.share_link_qr_code_dialog_fileIcon_bg));
        }
        Bitmap bitmapCaptureView2 = captureView(activity, imageView);
        Paint paint3 = new Paint();
        paint3.setAntiAlias(true);
        // In RTL the icon sits 300dp from the left instead of 24dp, mirroring the layout.
        if (CommonUtil.isRtlContext(activity)) {
            canvas.drawBitmap(bitmapCaptureView2, CommonUtil.dpToPx(activity, 300), CommonUtil.dpToPx(activity, 16), paint3);
        } else {
            canvas.drawBitmap(bitmapCaptureView2, CommonUtil.dpToPx(activity, 24), CommonUtil.dpToPx(activity, 16), paint3);
        }
        canvas.restore();
        canvas.save();
        // The capture was drawn onto the card, so its pixels are no longer needed.
        bitmapCaptureView2.recycle();
        float fDpToPx = CommonUtil.dpToPx(activity, 72);
        float fDpToPx2 = CommonUtil.dpToPx(activity, 68);
        TextPaint textPaint2 = new TextPaint(33);
        textPaint2.setTextSize(HiDiskCommonUtil.spToPx(activity, 16.0f));
        textPaint2.setColor(activity.getColor(R.color.emui_color_text_primary));
        textPaint2.setStyle(Paint.Style.FILL);
        textPaint2.setAntiAlias(true);
        Paint.FontMetrics fontMetrics = textPaint2.getFontMetrics();
        float f = fontMetrics.bottom - fontMetrics.top;
        // Middle ellipsis keeps both the start of the name and its extension within 264dp.
        String strEllipsize = (String) TextUtils.ellipsize(ShareLinkUtil.getMultiFilesTitle(share.isMultiShare().booleanValue(), share.getName(), activity), textPaint2, (int) CommonUtil.dpToPx(activity, 264), TextUtils.TruncateAt.MIDDLE);
        if (CommonUtil.isRtlContext(activity)) {
            textPaint2.setTextAlign(Paint.Align.RIGHT);
            // The baseline centres the text in the 68dp header; top is negative. Example: header
            // 68px, text height 20px, top -16 gives (68-20)/2+16 = 40px.
            canvas.drawText(strEllipsize, CommonUtil.dpToPx(activity, 360) - fDpToPx, ((fDpToPx2 - f) / 2.0f) - fontMetrics.top, textPaint2);
        } else {
            canvas.drawText(strEllipsize, fDpToPx, ((fDpToPx2 - f) / 2.0f) - fontMetrics.top, textPaint2);
        }
        canvas.restore();
        canvas.save();
        Bitmap bitmapCaptureView3 = captureView(activity, view);
        // Centred horizontally and placed directly below the 68dp header.
        canvas.drawBitmap(bitmapCaptureView3, (CommonUtil.dpToPx(activity, 360) - bitmapCaptureView3.getWidth()) / 2.0f, fDpToPx2, paint3);
        bitmapCaptureView3.recycle();
        return bitmapCreateBitmap;
    }

    public static void reportQrCodeResult(String str, int i, String str2, LinkedHashMap<String, String> linkedHashMap) {
        linkedHashMap.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
        ReportUtils.report(i, str2, EventCodeMapper.getEventCode("09013"), str, linkedHashMap);
    }

    /**
     * Returns null if writing failed; the gallery is only told about a written file.
     */
    public static File saveBitmapToGallery(Activity activity, Bitmap bitmap) {
        File fileSaveBitmapToFile = saveBitmapToFile(bitmap, QR_SAVE_PATH);
        notifyGallery(activity, fileSaveBitmapToFile);
        return fileSaveBitmapToFile;
    }

    /**
     * Always recycles the bitmap, so callers must not use it afterwards.
     */
    public static File saveBitmapToFile(Bitmap bitmap, File file) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        // A mkdirs failure is only logged; the write below then fails and is reported.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                FilesLogger.logInfo(TAG, "share link saveBitmapByPath mkdirs fail");
            }
        }
        // Names have one-second resolution, so a second save within the same second overwrites the
        // earlier file.
        File file2 = new File(file, createImageFileName());
        int i;
        String str;
        try {
            if (!file2.exists()) {
                if (!file2.createNewFile()) {
                    FilesLogger.logInfo(TAG, "share link saveBitmapByPath createNewFile fail");
                }
            }
            i = 0;
            str = "success";
        } catch (IOException e) {
            FilesLogger.logError(TAG, "share link saveBitmapByPath createNewFile failed: " + e.toString());
            str = e.toString();
            i = 5;
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(file2);
             BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
            bufferedOutputStream.flush();
            fileOutputStream.flush();
            i = 0;
            str = "success";
        } catch (FileNotFoundException e) {
            FilesLogger.logError(TAG, "share link saveBitmapByPath failed because of file not exist");
            i = 5;
            str = e.toString();
        } catch (IOException e) {
            FilesLogger.logError(TAG, "share link saveBitmapByPath failed: " + e.toString());
            i = 5;
            str = e.toString();
        } finally {
            bitmap.recycle();
            reportQrCodeResult("linkShareSaveQRCode", i, str, linkedHashMap);
        }
        return i == 0 ? file2 : null;
    }

    public static String createImageFileName() {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".png";
    }

    public static void notifyGallery(Activity activity, File file) {
        if (file != null) {
            MediaScanner.scanFile(activity, file.getPath(), true, true);
        }
    }

    /**
     * The view must already be laid out; a zero width or height makes createBitmap throw.
     */
    public static Bitmap captureView(Activity activity, View view) {
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapCreateBitmap);
        // Filling with the card colour first keeps the view's transparent areas from showing as
        // black.
        canvas.drawColor(activity.getColor(R.color.share_detail_card_bg));
        view.draw(canvas);
        return bitmapCreateBitmap;
    }

    public static void shareBitmap(Activity activity, Bitmap bitmap) {
        // The authority must match a declared FileProvider whose paths cover QR_SAVE_PATH, or
        // getUriForFile throws.
        File savedFile = saveBitmapToGallery(activity, bitmap);
        if (savedFile == null) {
            FilesLogger.logError(TAG, "share link shareQRCode save image failed");
            return;
        }
        Uri uriForFile = FileProvider.getUriForFile(activity, "com.huawei.filemanager.share.fileprovider", savedFile);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", uriForFile);
        intent.addFlags(268435456);
        intent.addFlags(1);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_file)));
        } catch (ActivityNotFoundException unused) {
            FilesLogger.logError(TAG, "share link share link shareQRCode ActivityNotFound");
        }
    }
}
