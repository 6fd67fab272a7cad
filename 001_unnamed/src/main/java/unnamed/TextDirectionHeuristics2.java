/*
 * Decides whether a span of text reads right to left. Each public checker pairs an optional
 * scanning algorithm with a default direction. The algorithm returns 0 for right-to-left, 1 for
 * left-to-right, or 2 when no character decides, and the default is used only on 2 or when there
 * is no algorithm. FirstStrongHeuristic stops at the first strong character, AnyStrongHeuristic
 * lets a single strong character of its chosen direction decide, and LOCALE takes its default from
 * the current locale's layout direction.
 */
package unnamed;

import java.util.Locale;

public final class TextDirectionHeuristics2 {
    public static final RtlChecker LTR = new BooleanHeuristic(null, false);
    public static final RtlChecker RTL = new BooleanHeuristic(null, true);
    public static final RtlChecker FIRST_STRONG_LTR;
    public static final RtlChecker FIRST_STRONG_RTL;
    public static final RtlChecker ANY_STRONG_LTR;
    public static final RtlChecker LOCALE;

    /**
     * rtl names the direction that wins as soon as one strong character of it appears. The shared
     * instance has rtl true: text with a Hebrew letter returns 0 at that letter, "abc" alone
     * returns 1, and text with no strong characters returns 2.
     */
    public static class AnyStrongHeuristic implements TextDirectionAlgorithm {
        public static final AnyStrongHeuristic INSTANCE = new AnyStrongHeuristic(true);
        public final boolean rtl;

        public AnyStrongHeuristic(boolean rtl) {
            this.rtl = rtl;
        }

        @Override
        public int checkRtl(CharSequence queryString, int queryPos, int queryRange) {
            boolean haveStrong = false;
            int index = queryPos;
            int length = queryRange + queryPos;
            while (index < length) {
                // classifyDirectionality treats only the plain left-to-right and right-to-left
                // classes as strong, not embedding or override marks.
                int type = TextDirectionHeuristics2.classifyDirectionality(Character.getDirectionality(queryString.charAt(index)));
                if (type != 0) {
                    if (type == 1) {
                        haveStrong = true;
                        if (!rtl) {
                            return 1;
                        }
                    }
                } else {
                    haveStrong = true;
                    if (rtl) {
                        return 0;
                    }
                }
                index++;
            }
            if (haveStrong) {
                return rtl ? 1 : 0;
            }
            return 2;
        }
    }

    public static class FirstStrongHeuristic implements TextDirectionAlgorithm {
        public static final FirstStrongHeuristic INSTANCE = new FirstStrongHeuristic();

        @Override
        public int checkRtl(CharSequence queryString, int queryPos, int queryRange) {
            // Scans until the first character classified as 0 or 1; digits and spaces give 2 and
            // are passed over, so "12 abc" is decided as left-to-right at the 'a'.
            int result = 2;
            int index = queryPos;
            int length = queryRange + queryPos;
            while (index < length && result == 2) {
                result = TextDirectionHeuristics2.classifyStrongDirectionality(Character.getDirectionality(queryString.charAt(index)));
                index++;
            }
            return result;
        }
    }

    public static class BooleanHeuristic extends TextDirectionHeuristicImpl {
        public final boolean rtl;

        public BooleanHeuristic(TextDirectionAlgorithm model, boolean defaultIsRtl) {
            super(model);
            rtl = defaultIsRtl;
        }

        @Override
        public boolean defaultIsRtl() {
            return rtl;
        }
    }

    public static class LocaleHeuristic extends TextDirectionHeuristicImpl {
        public static final LocaleHeuristic INSTANCE = new LocaleHeuristic();

        public LocaleHeuristic() {
            super(null);
        }

        @Override
        public boolean defaultIsRtl() {
            // getLayoutDirectionFromLocale returns 1, the right-to-left layout direction, for
            // right-to-left locales; it is read on every call, so locale changes take effect.
            return android.text.TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
        }
    }

    public interface TextDirectionAlgorithm {
        int checkRtl(CharSequence text, int start, int count);
    }

    public static abstract class TextDirectionHeuristicImpl implements RtlChecker {
        public final TextDirectionAlgorithm algorithm;

        public TextDirectionHeuristicImpl(TextDirectionAlgorithm algorithm) {
            this.algorithm = algorithm;
        }

        public abstract boolean defaultIsRtl();

        /**
         * Maps 0 to true and 1 to false; any other result falls back to defaultIsRtl.
         */
        public final boolean applyAlgorithm(CharSequence queryText, int queryStart, int queryLength) {
            int result = algorithm.checkRtl(queryText, queryStart, queryLength);
            if (result != 0) {
                return result != 1 ? defaultIsRtl() : false;
            } else {
                return true;
            }
        }

        /**
         * Rejects a null text, a negative start or length, or a span past the end: a text of
         * length 5 with start 3 and length 3 throws, since 5 - 3 < 3. LTR, RTL and LOCALE have no
         * algorithm, so they answer from their default alone.
         */
        public boolean isRtl(CharSequence queryString, int queryStart, int queryLength) {
            if (queryString == null || queryStart < 0 || queryLength < 0 || queryString.length() - queryLength < queryStart) {
                throw new IllegalArgumentException();
            } else if (algorithm == null) {
                return defaultIsRtl();
            } else {
                return applyAlgorithm(queryString, queryStart, queryLength);
            }
        }
    }

    static {
        FirstStrongHeuristic firstStrongHeuristic = FirstStrongHeuristic.INSTANCE;
        FIRST_STRONG_LTR = new BooleanHeuristic(firstStrongHeuristic, false);
        FIRST_STRONG_RTL = new BooleanHeuristic(firstStrongHeuristic, true);
        ANY_STRONG_LTR = new BooleanHeuristic(AnyStrongHeuristic.INSTANCE, false);
        LOCALE = LocaleHeuristic.INSTANCE;
    }

    /**
     * Maps a Java directionality to 0 for right-to-left and right-to-left Arabic, 1 for
     * left-to-right, and 2 for everything else.
     */
    public static int classifyDirectionality(int directionality) {
        switch (directionality) {
            case 1:
            case 2:
                break;
            case 0:
                return 1;
            default:
                return 2;
        }
        return 0;
    }

    /**
     * Like classifyDirectionality, but also counts embedding and override marks: 14 and 15, the
     * left-to-right ones, give 1, and 16 and 17, the right-to-left ones, give 0.
     */
    public static int classifyStrongDirectionality(int directionality) {
        switch (directionality) {
            case 1:
            case 2:
            case 16:
            case 17:
                break;
            case 0:
            case 14:
            case 15:
                return 1;
            default:
                return 2;
        }
        return 0;
    }
}
