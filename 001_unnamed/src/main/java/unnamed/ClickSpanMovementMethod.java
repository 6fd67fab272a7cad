/*
 * Turns touches on ClickSpan spans in a TextView into a pressed state and a text selection. On a
 * down event the span under the finger is found through findClickSpan and kept in pressedSpan,
 * then marked pressed and selected. A move off that span clears the pressed state and the
 * selection. Any other action clears the selection, releases the span and hands the event to
 * LinkMovementMethod, but only if a span was still pressed.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.huawei.hidisk.common.view.widget.ClickSpan;

public class ClickSpanMovementMethod extends LinkMovementMethod {
    /**
     * Span found on the last down event; set back to null once the finger leaves it or the gesture
     * ends.
     */
    public ClickSpan pressedSpan;

    public final ClickSpan findClickSpan(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The touch point is shifted into layout coordinates: for x=50 with left padding 10 and
        // scrollX 5, x becomes 45.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // With start equal to end, only spans covering that character offset are returned; if
        // several match, the first one wins.
        ClickSpan[] spans = buffer.getSpans(off, off, ClickSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedSpan = findClickSpan(widget, buffer, event);
                if (pressedSpan != null) {
                    pressedSpan.setPressed(true);
                    Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                ClickSpan movedSpan = findClickSpan(widget, buffer, event);
                if (pressedSpan != null && movedSpan != pressedSpan) {
                    pressedSpan.setPressed(false);
                    pressedSpan = null;
                    Selection.removeSelection(buffer);
                }
                break;
            default:
                Selection.removeSelection(buffer);
                // Without a pressed span the event is consumed here, so LinkMovementMethod never
                // sees the release.
                if (pressedSpan == null) {
                    return true;
                }
                pressedSpan.setPressed(false);
                pressedSpan = null;
                break;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
