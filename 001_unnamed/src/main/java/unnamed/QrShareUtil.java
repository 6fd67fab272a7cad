/*
 * Turns a share link into a QR code and shows it in a dialog with the file icon, name and share
 * code, from which the user can share or save a rendered card of that dialog. showQrCode generates
 * the bitmap and hands it to showQrCodeDialog. Each of the dialog's two buttons redraws the card
 * from the live dialog views through drawShareCard and captureView, then saves it as a PNG under
 * QR_SAVE_PATH. Sharing reuses that saved file through a FileProvider URI. QR generation and file
 * saving each record start and end times and report a result code of 0 on success or 5 on failure.
 */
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

public final class QrShareUtil {
    private static final String TAG = "QRCodeUtil";

    /**
     * Images go to a "Sample Disk" folder inside the shared Pictures directory; saveBitmapToFile
     * creates it when it is missing.
     */
    public static final File QR_SAVE_PATH = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + File.separator + "Sample Disk");

    public static void showQrCode(Activity activity, String content, DialogInterface.OnDismissListener onDismissListener, Drawable drawable, Share share) {
        if (activity == null) {
            FilesLogger.logError(TAG, "share link doQRCode activity is null");
            return;
        }
        // An empty result covers a disabled QR feature, an exception, or a null bitmap from the
        // scan kit.
        Optional<Bitmap> qrCode = generateQrCode(activity, content);
        if (!qrCode.isPresent()) {
            ToastHelper.showToast(activity, R.string.generate_qr_code_failed_try_later, 0);
            FilesLogger.logError(TAG, "share link doQRCode generateQRCode failed");
            return;
        }
        showQrCodeDialog(activity, qrCode.get(), onDismissListener, drawable, share);
    }

    public static void showQrCodeDialog(Activity activity, Bitmap bitmap, DialogInterface.OnDismissListener onDismissListener, Drawable drawable, Share share) {
        View dialogView = ViewUtils.inflateView(LayoutInflater.from(activity), HiDiskCommonUtil.isScaleLayout(activity) ? R.layout.share_qr_code_dialog_scale : R.layout.share_qr_code_dialog);
        View contentView = bindQrCodeView(activity, bitmap, drawable, share, dialogView);
        ImageView fileIcon = (ImageView) ViewUtils.findView(dialogView, R.id.file_icon);
        Button shareButton = (Button) ViewUtils.findView(dialogView, R.id.share_to_other);
        Button saveButton = (Button) ViewUtils.findView(dialogView, R.id.save_to_gallery);
        HiDiskCommonUtil.setButtonPadding(shareButton, activity, R.dimen.dp_16, R.dimen.dp_18, R.dimen.dp_20);
        HiDiskCommonUtil.setButtonPadding(saveButton, activity, R.dimen.dp_16, R.dimen.dp_18, R.dimen.dp_20);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(dialogView);
        // Both listeners capture the same dialog and live views, so each click renders the card
        // from whatever the dialog currently shows and then dismisses the dialog.
        shareButton.setOnClickListener(view -> shareQrCodeImage(activity, fileIcon, contentView, share, dialog, view));
        saveButton.setOnClickListener(view -> saveQrCodeToGallery(activity, fileIcon, contentView, share, dialog, view));
        // Without a caller listener the dialog simply dismisses itself; a supplied listener
        // replaces that default.
        if (onDismissListener == null) {
            dialog.setOnDismissListener(dialogInterface -> dismissDialog(dialogInterface));
        } else {
            dialog.setOnDismissListener(onDismissListener);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setFlags(2048, 2048);
        }
        // On a finishing Activity the dialog is built but never shown.
        if (activity.isFinishing()) {
            FilesLogger.logError(TAG, "share link activity.isFinishing()");
        } else {
            ViewUtils.adaptView(dialogView);
            dialog.show();
        }
    }

    public static void dismissDialog(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }

    public static View bindQrCodeView(Activity activity, Bitmap bitmap, Drawable drawable, Share share, View view) {
        View header = ViewUtils.findView(view, R.id.qr_code_head);
        View content = ViewUtils.findView(view, R.id.qr_code_content);
        ImageView qrImage = (ImageView) ViewUtils.findView(view, R.id.qr_code_img);
        ImageView fileIcon = (ImageView) ViewUtils.findView(view, R.id.file_icon);
        TextView fileName = (TextView) ViewUtils.findView(view, R.id.file_name);
        TextView shareCode = (TextView) ViewUtils.findView(view, R.id.share_code);
        View buttonContent = ViewUtils.findView(view, R.id.button_content);
        qrImage.setImageBitmap(bitmap);
        fileIcon.setImageDrawable(drawable);
        // isMultiShare() is unboxed here, so a null value would throw NullPointerException.
        fileName.setText(ShareLinkUtil.getMultiFilesTitle(share.isMultiShare().booleanValue(), share.getName(), activity));
        Resources resources = activity.getResources();
        if (resources != null) {
            shareCode.setText(resources.getString(R.string.share_code_with_one_parameter, share.getShareCode()));
        }
        // On e-ink devices the header and content keep their layout backgrounds.
        if (!AppUtils.isEInkSupported()) {
            header.setBackgroundColor(activity.getColor(R.color.share_link_qr_code_dialog_fileIcon_bg));
            content.setBackgroundColor(activity.getColor(R.color.share_detail_card_bg));
            buttonContent.setBackgroundColor(activity.getColor(R.color.share_detail_card_bg));
        }
        return content;
    }

    public static void shareQrCodeImage(Activity activity, ImageView fileIcon, View contentView, Share share, AlertDialog alertDialog, View button) {
        shareBitmap(activity, drawShareCard(activity, fileIcon, contentView, share));
        alertDialog.dismiss();
        // The dialog is dismissed and the event reported whether or not the share succeeded.
        reportDialogShown(812);
    }

    public static void saveQrCodeToGallery(Activity activity, ImageView fileIcon, View contentView, Share share, AlertDialog alertDialog, View button) {
        // The toast appears only when a file came back; the dialog closes either way.
        if (saveBitmapToGallery(activity, drawShareCard(activity, fileIcon, contentView, share)) != null) {
            ToastHelper.showToast(activity, R.string.qr_code_saved_gallery, 0);
        }
        alertDialog.dismiss();
        reportDialogShown(813);
    }

    public static void reportDialogShown(int eventId) {
        HiDiskCommonUtil.reportEventWithKey(eventId, "isFrom", "firstShare");
        // The same event id goes both to HiDiskCommonUtil and to UBAAnalyze with the
        // isFrom/firstShare pair.
        UBAAnalyze.reportEvent("PVF", String.valueOf(eventId), "1", "8", "isFrom", "firstShare");
    }

    public static Optional<Bitmap> generateQrCode(Activity activity, String content) {
        Bitmap bitmap = null;
        // A disabled QR feature returns empty before any timing entry or report is made.
        if (DeviceUtils.isQrCodeDisabled()) {
            return Optional.ofNullable(null);
        }
        LinkedHashMap<String, String> analyticsMap = new LinkedHashMap<>();
        analyticsMap.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        int resultCode = 0;
        String resultMessage = "success";
        try {
            // Builds a 104 dp square QR code with an opaque white background, opaque black modules
            // and no margin.
            bitmap = ScanUtil.buildBitmap(content, HmsScanBase.QRCODE_SCAN_TYPE, (int) CommonUtil.dpToPx(activity, 104), (int) CommonUtil.dpToPx(activity, 104), new HmsBuildBitmapOption.Creator().setBitmapBackgroundColor(-1).setBitmapColor(-16777216).setBitmapMargin(0).create());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "share link generateQRCode failed: " + e.toString());
            resultCode = 5;
            resultMessage = e.toString();
        } finally {
            // Runs in finally, so success and failure are both reported, with 0 or 5 and the
            // exception text.
            reportQrCodeResult("linkShareGenerateQRCode", resultCode, resultMessage, analyticsMap);
        }
        return Optional.ofNullable(bitmap);
    }

    public static Bitmap drawShareCard(Activity activity, ImageView fileIcon, View contentView, Share share) {
        // The card is 360 by 338 dp: a 68 dp header holding the icon and title, with the captured
        // content area underneath.
        Bitmap card = Bitmap.createBitmap((int) CommonUtil.dpToPx(activity, 360), (int) CommonUtil.dpToPx(activity, 338), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(activity.getColor(R.color.share_detail_card_bg));
        canvas.save();
        if (!AppUtils.isEInkSupported()) {
            Paint headerPaint = new Paint();
            headerPaint.setColor(activity.getColor(R.color.share_link_qr_code_dialog_fileIcon_bg));
            // The header band spans the full width and the top 68 dp.
            canvas.drawRect(new RectF(0.0f, 0.0f, CommonUtil.dpToPx(activity, 360), CommonUtil.dpToPx(activity, 68)), headerPaint);
            canvas.restore();
            canvas.save();
            // Tinting the live icon view before capture gives the captured icon the header colour
            // behind it; this also changes the icon in the open dialog.
            fileIcon.setBackgroundColor(activity.getColor(R.color.share_link_qr_code_dialog_fileIcon_bg));
        }
        Bitmap iconBitmap = captureView(activity, fileIcon);
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        if (CommonUtil.isRtlContext(activity)) {
            // The icon sits 16 dp from the top and 24 dp from the leading edge; in RTL it starts
            // at 300 dp.
            canvas.drawBitmap(iconBitmap, CommonUtil.dpToPx(activity, 300), CommonUtil.dpToPx(activity, 16), bitmapPaint);
        } else {
            canvas.drawBitmap(iconBitmap, CommonUtil.dpToPx(activity, 24), CommonUtil.dpToPx(activity, 16), bitmapPaint);
        }
        canvas.restore();
        canvas.save();
        // Intermediate bitmaps are recycled once drawn, since the card keeps its own copy of the
        // pixels.
        iconBitmap.recycle();
        float titleStart = CommonUtil.dpToPx(activity, 72);
        float headerHeight = CommonUtil.dpToPx(activity, 68);
        TextPaint titlePaint = new TextPaint(33);
        titlePaint.setTextSize(HiDiskCommonUtil.spToPx(activity, 16.0f));
        titlePaint.setColor(activity.getColor(R.color.emui_color_text_primary));
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setAntiAlias(true);
        Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        // Long titles are cut in the middle to fit 264 dp, the width from the 72 dp text start,
        // leaving 24 dp at the far edge.
        String ellipsizedTitle = (String) TextUtils.ellipsize(ShareLinkUtil.getMultiFilesTitle(share.isMultiShare().booleanValue(), share.getName(), activity), titlePaint, (int) CommonUtil.dpToPx(activity, 264), TextUtils.TruncateAt.MIDDLE);
        if (CommonUtil.isRtlContext(activity)) {
            titlePaint.setTextAlign(Paint.Align.RIGHT);
            // The baseline centres the text box in the header: with a 68 px header, a 20 px text
            // height and a top of -16, it is (68 - 20) / 2 + 16 = 40. In RTL the text is
            // right-aligned 72 dp from the right edge.
            canvas.drawText(ellipsizedTitle, CommonUtil.dpToPx(activity, 360) - titleStart, ((headerHeight - textHeight) / 2.0f) - fontMetrics.top, titlePaint);
        } else {
            canvas.drawText(ellipsizedTitle, titleStart, ((headerHeight - textHeight) / 2.0f) - fontMetrics.top, titlePaint);
        }
        canvas.restore();
        canvas.save();
        Bitmap contentBitmap = captureView(activity, contentView);
        // Content is centred horizontally and starts directly under the header; a capture taller
        // than 270 dp is clipped by the card's bottom edge.
        canvas.drawBitmap(contentBitmap, (CommonUtil.dpToPx(activity, 360) - contentBitmap.getWidth()) / 2.0f, headerHeight, bitmapPaint);
        contentBitmap.recycle();
        return card;
    }

    public static void reportQrCodeResult(String eventName, int resultCode, String resultMessage, LinkedHashMap<String, String> analyticsMap) {
        // endTime joins the caller's map, which already holds startTime, before reporting under
        // the event code mapped from "09013".
        analyticsMap.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
        ReportUtils.report(resultCode, resultMessage, EventCodeMapper.getEventCode("09013"), eventName, analyticsMap);
    }

    /**
     * Returns null if writing failed; the gallery is only told about a written file.
     */
    public static File saveBitmapToGallery(Activity activity, Bitmap bitmap) {
        File savedFile = saveBitmapToFile(bitmap, QR_SAVE_PATH);
        notifyGallery(activity, savedFile);
        return savedFile;
    }

    public static File saveBitmapToFile(Bitmap bitmap, File folder) {
        LinkedHashMap<String, String> analyticsMap = new LinkedHashMap<>();
        analyticsMap.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        // A failed mkdirs is only logged; the file creation or write below then fails and reports
        // the error.
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                FilesLogger.logInfo(TAG, "share link saveBitmapByPath mkdirs fail");
            }
        }
        // Names use the current time to the second as yyyyMMdd_HHmmss, so two saves within one
        // second share a name, and the later write replaces the earlier file.
        File imageFile = new File(folder, createImageFileName());
        int resultCode;
        String resultMessage;
        try {
            if (!imageFile.exists()) {
                if (!imageFile.createNewFile()) {
                    FilesLogger.logInfo(TAG, "share link saveBitmapByPath createNewFile fail");
                }
            }
            // The write below sets these again on success and on I/O failure, so in those cases
            // only the write's outcome is reported and returned.
            resultCode = 0;
            resultMessage = "success";
        } catch (IOException e) {
            FilesLogger.logError(TAG, "share link saveBitmapByPath createNewFile failed: " + e.toString());
            resultMessage = e.toString();
            resultCode = 5;
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
             BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream)) {
            // PNG is lossless, so compress ignores the quality value 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
            bufferedOutputStream.flush();
            fileOutputStream.flush();
            resultCode = 0;
            resultMessage = "success";
        } catch (FileNotFoundException e) {
            FilesLogger.logError(TAG, "share link saveBitmapByPath failed because of file not exist");
            resultCode = 5;
            resultMessage = e.toString();
        } catch (IOException e) {
            FilesLogger.logError(TAG, "share link saveBitmapByPath failed: " + e.toString());
            resultCode = 5;
            resultMessage = e.toString();
        } finally {
            // The bitmap is recycled here whatever the outcome, so callers must not use it after
            // saving.
            bitmap.recycle();
            reportQrCodeResult("linkShareSaveQRCode", resultCode, resultMessage, analyticsMap);
        }
        return resultCode == 0 ? imageFile : null;
    }

    public static String createImageFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".png";
    }

    public static void notifyGallery(Activity activity, File file) {
        if (file != null) {
            MediaScanner.scanFile(activity, file.getPath(), true, true);
        }
    }

    public static Bitmap captureView(Activity activity, View view) {
        // The view must already be laid out, because a zero width or height makes
        // Bitmap.createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling with the card background first keeps transparent parts of the view from staying
        // transparent in the card.
        canvas.drawColor(activity.getColor(R.color.share_detail_card_bg));
        view.draw(canvas);
        return bitmap;
    }

    public static void shareBitmap(Activity activity, Bitmap bitmap) {
        File savedFile = saveBitmapToGallery(activity, bitmap);
        if (savedFile == null) {
            FilesLogger.logError(TAG, "share link shareQRCode save image failed");
            return;
        }
        // The saved gallery file is exposed through this FileProvider authority, which has to
        // match a provider declared by the app, or getUriForFile throws.
        Uri uriForFile = FileProvider.getUriForFile(activity, "com.huawei.filemanager.share.fileprovider", savedFile);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", uriForFile);
        // These flags start the chooser in a new task and grant the receiving app read access to
        // the URI.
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
