/*
 * Provides one shared helper for the database hiad_recd.db at schema version 2, opened in
 * device-protected storage, with schema work handed to AdsRecordSchemaHelper.
 */
package unnamed;

import android.content.Context;

public class AdsRecommendDbHelper extends BaseDatabaseHelper {
    public static final byte[] LOCK = new byte[0];

    public static AdsRecommendDbHelper sInstance;

    public AdsRecommendDbHelper(Context context) {
        super(context, "hiad_recd.db", null, 2);
    }

    /**
     * Builds the instance once under LOCK from the protected-storage context; every call, first or
     * later, also increments the inherited referenceCount.
     */
    public static AdsRecommendDbHelper getInstance(Context context) {
        synchronized (LOCK) {
            if (sInstance == null) {
                Context dContext = DeviceStorageUtil.getProtectedContext(context.getApplicationContext());
                sInstance = new AdsRecommendDbHelper(dContext);
            }
            referenceCount.incrementAndGet();
            return sInstance;
        }
    }

    @Override
    public DbHelperBase createSchemaHelper() {
        return new AdsRecordSchemaHelper(this);
    }

    @Override
    public String getTag() {
        return "AdsRecDbHelper";
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
