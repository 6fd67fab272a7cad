/*
 * Turns plain strings into styled text for a TextView. Registered parts live in an
 * insertion-ordered map from text to listener. setContent looks up each part in the content, wraps
 * its first occurrence in a ClickableSpan and bolds the first occurrence of the highlight text; it
 * turns on link movement only when at least one span was placed. The map is read only when
 * setContent runs, while the spans read the colour and screen flags each time they draw.
 * setSpanText and the three-argument setHighlightText bypass the map and style a single part.
 */
package com.huawei.android.hicloud.commonlib.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A text view whose content carries clickable parts: each part is a piece of text registered
 * with its listener (addClickSpan and its other names) before setContent shows the content.
 * Highlighted text is drawn bold; on an e-ink screen the clickable parts are underlined instead
 * of coloured.
 */
public class SpanClickText extends TextView {
    public interface ISpanClickListener {
        void onClick();
    }

    /**
     * Keyed by the part's text, so registering the same text again replaces its listener.
     * LinkedHashMap keeps registration order, which is the order in which spans are applied.
     */
    private final Map<String, ISpanClickListener> clickSpans = new LinkedHashMap<>();

    /**
     * Bolded by setContent; a null or empty value bolds nothing.
     */
    private String highlightText;

    private int spanTextColor;

    private boolean inkScreen;

    private boolean linkShare;

    public SpanClickText(Context context) {
        this(context, null);
    }

    public SpanClickText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts the clickable colour at the view's text colour after the XML attributes are
        // applied, so parts match the rest of the text until setSpanTextColor changes it.
        spanTextColor = getCurrentTextColor();
    }

    public void addClickSpan(String text, ISpanClickListener listener) {
        // A null text is ignored; an empty one is stored but later skipped by setContent.
        if (text != null) {
            clickSpans.put(text, listener);
        }
    }

    /**
     * Forwards to addClickSpan, as do setClickSpan, setSpanClick and setClickableContent.
     */
    public void addClickableSpan(String text, ISpanClickListener listener) {
        addClickSpan(text, listener);
    }

    public void setClickSpan(String text, ISpanClickListener listener) {
        addClickSpan(text, listener);
    }

    public void setSpanClick(String text, ISpanClickListener listener) {
        addClickSpan(text, listener);
    }

    public void setClickableContent(String text, ISpanClickListener listener) {
        addClickSpan(text, listener);
    }

    public void setHighlightText(String text) {
        highlightText = text;
    }

    public void setEmphasisText(String text) {
        setHighlightText(text);
    }

    public void setSpanTextColor(int color) {
        spanTextColor = color;
    }

    public void setInkScreen(boolean inkScreen) {
        this.inkScreen = inkScreen;
    }

    /** A link-share tip: its clickable parts take the colour of the link instead of the text. */
    public void setLinkShare(boolean linkShare) {
        this.linkShare = linkShare;
    }

    /** Shows content with every registered part that it holds made clickable. */
    public void setContent(String content) {
        // Null content shows empty text and returns before any span or movement method is touched.
        if (content == null) {
            setText("");
            return;
        }
        SpannableString spannable = new SpannableString(content);
        boolean clickable = false;
        for (Map.Entry<String, ISpanClickListener> entry : clickSpans.entrySet()) {
            // indexOf finds only the first occurrence, so a part repeated in the content is
            // clickable once; for example, part "terms" in "terms and terms" spans 0 to 5.
            int start = content.indexOf(entry.getKey());
            // An empty key would match at 0 with length zero, so it is skipped.
            if (start < 0 || entry.getKey().isEmpty()) {
                continue;
            }
            // Captured final so the anonymous span calls the listener registered now; a null
            // listener leaves the part clickable but silent.
            final ISpanClickListener listener = entry.getValue();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // On ink screens the underline marks the part, and the paint keeps its normal
                    // text colour.
                    ds.setUnderlineText(inkScreen);
                    if (!inkScreen) {
                        // linkColor is the link text colour the TextView puts into the paint.
                        ds.setColor(linkShare ? ds.linkColor : spanTextColor);
                    }
                }
            }, start, start + entry.getKey().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Set only after a span is actually placed, so content holding no registered part gets
            // no link movement.
            clickable = true;
        }
        // Bold is applied after the click spans and may overlap them; spans of different types
        // combine on the same range.
        markBold(spannable, content, highlightText);
        setText(spannable);
        if (clickable) {
            // LinkMovementMethod routes touches to ClickableSpan.onClick, and setHighlightColor(0)
            // removes the press highlight drawn over a touched part.
            setMovementMethod(LinkMovementMethod.getInstance());
            setHighlightColor(0);
        }
    }

    /** Shows text with its part spanText in color. */
    public void setSpanText(String text, String spanText, int color) {
        setColoredText(text, spanText, color, false);
    }

    /** Shows text with its part highlight in color and bold. */
    public void setHighlightText(String text, String highlight, int color) {
        setColoredText(text, highlight, color, true);
    }

    private void setColoredText(String text, String part, int color, boolean bold) {
        if (text == null) {
            setText("");
            return;
        }
        SpannableString spannable = new SpannableString(text);
        // A null or empty part gives -1, so the text shows unstyled. Only the first occurrence is
        // coloured; for example, "GB" in "5 GB of 50 GB" covers 2 to 4.
        int start = part == null || part.isEmpty() ? -1 : text.indexOf(part);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + part.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (bold) {
            // markBold repeats the same lookup, so the bold lands on exactly the coloured range.
            markBold(spannable, text, part);
        }
        // Unlike setContent, this leaves highlightText and the movement method unchanged.
        setText(spannable);
    }

    private static void markBold(SpannableString spannable, String text, String part) {
        // Nothing is bolded when part is null, empty or absent from text.
        int start = part == null || part.isEmpty() ? -1 : text.indexOf(part);
        if (start >= 0) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + part.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
