/*
 * Finds the device's fingerprint sensor and sizes and places an ImageView over it. The sensor kind
 * is detected once in the constructor, through one of two FingerprintManagerEx classes chosen by a
 * device check, with the platform FingerprintManager as the fallback. setupFingerprintView lays
 * the view out first: it reads the sensor rectangle, stores its center and scales that center by
 * the ratio of the current to the initial screen height. It then picks the icon and, for an
 * out-of-screen sensor, a different size.
 */
package unnamed;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hihonor.android.hardware.fingerprint.FingerprintManagerEx;
import com.huawei.hidisk.filemanager.R;

public class UdFingerprintController {
    private static final String TAG = "UdFingerprintCtrl";

    public Activity activity;

    public FingerprintManager fingerprintManager;

    /**
     * Sensor bounds as returned by the hardware query. The center math treats indices 0 and 2 as
     * the horizontal edges and 1 and 3 as the vertical ones.
     */
    public int[] fingerprintPosition = new int[4];

    /**
     * Both coordinates stay -1 until updateFingerprintPosition runs.
     */
    public int centerX = -1;

    public int centerY = -1;

    public int fingerprintType;

    public UdFingerprintController(Activity activity) {
        this.activity = activity;
        // May be null if the service is unavailable; detectFingerprintType checks for that.
        this.fingerprintManager = (FingerprintManager) activity.getSystemService("fingerprint");
        this.fingerprintType = detectFingerprintType();
    }

    public final boolean isFrontFingerprintNavi() {
        return DeviceUtils.getBooleanProperty("ro.config.hw_front_fp_navi", false);
    }

    public final int[] getFingerprintPosition() {
        if (DeviceUtils.isHonorDevice()) {
            return FingerprintManagerEx.getHardwarePosition();
        }
        return huawei.android.hardware.fingerprint.FingerprintManagerEx.getHardwarePosition();
    }

    /**
     * scale is the persisted height divided by rogHeight, so a missing property gives 1. Example:
     * rogHeight 2880 and a stored 1440 scale the center (720, 2400) to (360, 1200). Half the
     * fingerprint_width is then subtracted from both, and otherViewDimen from Y, giving the view's
     * top-left corner.
     */
    public final int[] calculateViewOffset(int otherViewDimen, int rogHeight) {
        float scale = ((float) DeviceUtils.getIntProperty("persist.sys.rog.height", rogHeight)) / ((float) rogHeight);
        int[] fingerViewOffset = new int[2];
        int fingerprintWidth = this.activity.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.fingerprint_width) / 2;
        int fingerprintHeight = this.activity.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.fingerprint_width) / 2;
        updateFingerprintPosition();
        int posX = ((int) ((((float) this.centerX) * scale) + 0.5f)) - fingerprintWidth;
        int posY = (((int) ((((float) this.centerY) * scale) + 0.5f)) - fingerprintHeight) - otherViewDimen;
        fingerViewOffset[0] = posX;
        fingerViewOffset[1] = posY;
        return fingerViewOffset;
    }

    public boolean isFingerprintBelowMiddle() {
        int[] fpPosition = getFingerprintPosition();
        FilesLogger.logInfo(TAG, "fpPosition[1]=" + fpPosition[1] + ", fpPosition[3]=" + fpPosition[3]);
        // True when the sensor's vertical center lies below three quarters of the initial screen
        // height, which is 2160 px with the 2880 default.
        if (((fpPosition[1] + fpPosition[3]) / 2) > Settings.Global.getInt(this.activity.getApplicationContext().getContentResolver(), "aps_init_height", 2880) * 3 / 4) {
            return true;
        }
        return false;
    }

    public void updateFingerprintPosition() {
        this.fingerprintPosition = getFingerprintPosition();
        this.centerX = (this.fingerprintPosition[0] + this.fingerprintPosition[2]) / 2;
        this.centerY = (this.fingerprintPosition[1] + this.fingerprintPosition[3]) / 2;
    }

    /**
     * In-screen sensors are checked first and split into the dual and single kinds. Otherwise, any
     * hardware detected by the platform manager counts as the out-of-screen kind, and -1 means no
     * sensor.
     */
    public final int detectFingerprintType() {
        boolean isHonor = DeviceUtils.isHonorDevice();
        boolean hasUdfp;
        if (isHonor) {
            hasUdfp = FingerprintManagerEx.hasFingerprintInScreen();
        } else {
            hasUdfp = huawei.android.hardware.fingerprint.FingerprintManagerEx.hasFingerprintInScreen();
        }
        if (hasUdfp) {
            boolean isBothFp;
            if (isHonor) {
                isBothFp = FingerprintManagerEx.isSupportDualFingerprint();
            } else {
                isBothFp = huawei.android.hardware.fingerprint.FingerprintManagerEx.isSupportDualFingerprint();
            }
            if (isBothFp) {
                FilesLogger.logInfo(TAG, " getFingerprintType: hardware = BOTHFP");
                return 201326592;
            }
            FilesLogger.logInfo(TAG, " getFingerprintType: hardware = UDSFP");
            return 134217728;
        }
        FingerprintManager manager = this.fingerprintManager;
        if (manager != null && manager.isHardwareDetected()) {
            FilesLogger.logInfo(TAG, " getFingerprintType: hardware = OUSFP");
            return 67108864;
        }
        FilesLogger.logInfo(TAG, "hardware = NOFP");
        return -1;
    }

    /**
     * Returns false for a null view or activity, and for an unknown type. In the unknown-type case
     * the layout has already been applied.
     */
    public boolean setupFingerprintView(ImageView fingerprintView) {
        if (fingerprintView == null || this.activity == null) {
            return false;
        }
        layoutFingerprintView(fingerprintView);
        int type = this.fingerprintType;
        if (type == 67108864) {
            // Scales 130 by xdpi/160, giving 130 px at 160 dpi and 390 px at 480 dpi. This
            // overrides the width and height set by layoutFingerprintView.
            int imageSize = Math.round((this.activity.getResources().getDisplayMetrics().xdpi / 160.0f) * 130.0f);
            ViewGroup.LayoutParams fingerprintViewParams = fingerprintView.getLayoutParams();
            fingerprintViewParams.height = imageSize;
            fingerprintViewParams.width = imageSize;
            fingerprintView.setLayoutParams(fingerprintViewParams);
            fingerprintView.setTranslationX(-120.0f);
            if (isFrontFingerprintNavi()) {
                fingerprintView.setImageResource(R.drawable.hidisk_ic_fingerprint_normal);
            } else {
                fingerprintView.setImageResource(R.drawable.hidisk_fingerprint_back);
            }
        } else if (type == 134217728) {
            fingerprintView.setImageResource(R.drawable.ic_applock_touchid_ic_day);
        } else if (type == 201326592) {
            fingerprintView.setImageResource(R.drawable.ic_applock_touchid_ic_day);
        } else {
            FilesLogger.logError(TAG, "perpareUDSFPView:" + this.fingerprintType + " This is unkonw auth mode !");
            return false;
        }
        return true;
    }

    public final void layoutFingerprintView(ImageView fingerprintView) {
        // Uses the initial screen height as the reference, so the offset follows any resolution
        // change recorded in the persisted height.
        int[] offset = calculateViewOffset(0, Settings.Global.getInt(this.activity.getApplicationContext().getContentResolver(), "aps_init_height", 2880));
        ViewGroup.MarginLayoutParams fingerprintViewParams = (ViewGroup.MarginLayoutParams) ViewUtils3.getLayoutParams(fingerprintView);
        fingerprintViewParams.width = this.activity.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.fingerprint_width);
        fingerprintViewParams.height = this.activity.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.fingerprint_width);
        fingerprintViewParams.setMarginStart(offset[0]);
        fingerprintViewParams.topMargin = offset[1];
        FilesLogger.logError(TAG, "fingerprintViewParams.width = " + fingerprintViewParams.width + ", fingerprintViewParams.height = " + fingerprintViewParams.height);
        fingerprintView.setLayoutParams(fingerprintViewParams);
    }
}
