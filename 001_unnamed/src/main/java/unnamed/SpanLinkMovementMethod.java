/*
 * Tracks a HighlightSpan under the finger in a TextView. On press it activates the span and
 * selects its text, and it clears the selection and active state when the finger leaves the span
 * or the gesture ends. activeSpan holds the span between touch events.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanLinkMovementMethod extends LinkMovementMethod {
    public HighlightSpan activeSpan;

    public final HighlightSpan findSpanAt(final TextView widget, final Spannable buffer, final MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        // Touch coordinates are moved into layout space by removing padding and adding scroll, so
        // the line and character offset match the text that was touched.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        HighlightSpan[] spans = buffer.getSpans(off, off, HighlightSpan.class);
        if (spans.length > 0) {
            return spans[0];
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, final Spannable buffer, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activeSpan = findSpanAt(widget, buffer, event);
            if (activeSpan != null) {
                activeSpan.setActive(true);
                Selection.setSelection(buffer, buffer.getSpanStart(activeSpan), buffer.getSpanEnd(activeSpan));
            }
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            HighlightSpan span = findSpanAt(widget, buffer, event);
            // A null result from findSpanAt also counts as leaving the span.
            if (activeSpan != null && span != activeSpan) {
                activeSpan.setActive(false);
                activeSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            Selection.removeSelection(buffer);
            if (activeSpan == null) {
                // With no active span, the event is consumed here and never reaches
                // LinkMovementMethod.
                return true;
            }
            activeSpan.setActive(false);
            activeSpan = null;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
