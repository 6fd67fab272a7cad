package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows a text with every occurrence of a search keyword in one colour. The keyword comes
 * upper-cased in the default locale, and the text is compared the same way.
 */
public class TextHighlighter {
    private final int color;

    public TextHighlighter(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void highlight(TextView view, String text, char[] upperKeyword) {
        if (view == null) {
            return;
        }
        if (text == null || upperKeyword == null || upperKeyword.length == 0) {
            view.setText(text);
            return;
        }
        String keyword = new String(upperKeyword);
        String upperText = text.toUpperCase(Locale.getDefault());
        SpannableString spannable = new SpannableString(text);
        int from = 0;
        int index;
        // Upper-casing can change a text's length; spans then stop at the text's end.
        while ((index = upperText.indexOf(keyword, from)) >= 0 && index < text.length()) {
            int end = Math.min(index + keyword.length(), text.length());
            spannable.setSpan(new ForegroundColorSpan(color), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = index + keyword.length();
        }
        view.setText(spannable);
    }

    /**
     * As highlight, behind an icon: the icon stands on a placeholder at the start, a no-break space
     * parts it from the text.
     */
    public void highlightWithIcon(TextView view, String text, ImageSpan icon, char[] upperKeyword) {
        if (view == null) {
            return;
        }
        String body = text == null ? "" : text;
        int offset = 2;
        SpannableString spannable = new SpannableString("\u00a0\u00a0" + body);
        if (icon != null) {
            spannable.setSpan(icon, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (upperKeyword != null && upperKeyword.length > 0) {
            String keyword = new String(upperKeyword);
            String upperText = body.toUpperCase(Locale.getDefault());
            int from = 0;
            int index;
            while ((index = upperText.indexOf(keyword, from)) >= 0 && index < body.length()) {
                int end = Math.min(index + keyword.length(), body.length());
                spannable.setSpan(new ForegroundColorSpan(color), offset + index, offset + end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = index + keyword.length();
            }
        }
        view.setText(spannable);
    }
}
