/*
 * Wraps one of two vendor ICU TransliteratorEx classes behind a single transliterate call; the
 * factory picks which one through a DeviceUtils device check.
 */
package unnamed;

public class TransliteratorWrapper {
    public com.huawei.android.icu.text.TransliteratorEx mHuaweiTransliterator;
    public com.hihonor.android.icu.text.TransliteratorEx mHonorTransliterator;

    public TransliteratorWrapper(com.huawei.android.icu.text.TransliteratorEx huaweiTransliterator,
                                 com.hihonor.android.icu.text.TransliteratorEx honorTransliterator) {
        mHuaweiTransliterator = huaweiTransliterator;
        mHonorTransliterator = honorTransliterator;
    }

    /**
     * Gets the transliterator for the id from the chosen class and passes null for the other
     * field.
     */
    public static final TransliteratorWrapper
    createTransliterator(String id) {
        TransliteratorWrapper transliteratorWrapper;
        if (DeviceUtils.isHonorDevice()) {
            transliteratorWrapper = new TransliteratorWrapper(null,
                    com.hihonor.android.icu.text.TransliteratorEx.getInstance(id));
        } else {
            transliteratorWrapper = new TransliteratorWrapper(
                    com.huawei.android.icu.text.TransliteratorEx.getInstance(id), null);
        }
        return transliteratorWrapper;
    }

    /**
     * Uses the first field when it is non-null and otherwise falls back to the second.
     */
    public final String transliterate(String s) {
        // Huawei
        if (mHuaweiTransliterator != null) {
            return mHuaweiTransliterator.transliterate(s);
        }
        // Honor
        return mHonorTransliterator.transliterate(s);
    }
}
