/*
 * Inserts content received by a TextView as text, replacing the current selection.
 * onReceiveContent chooses a path by the payload's source. Source value 2 is returned untouched
 * for the caller to handle. Value 3 merges every clip item into one replacement. Any other source
 * replaces the selection with the first text item and adds each later item on a new line.
 * ClipItemCoercer turns each item into styled or plain text, depending on the payload flags.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentListener;

public final class TextReceiveContentListener implements OnReceiveContentListener {
    @Override // androidx.core.view.OnReceiveContentListener
    public ContentInfoCompat onReceiveContent(View view, ContentInfoCompat receiveContentPayload) {
        if (Log.isLoggable("ReceiveContent", 3)) {
            Log.d("ReceiveContent", "onReceive: " + receiveContentPayload);
        }
        int source = receiveContentPayload.getSource();
        if (source == 2) {
            return receiveContentPayload;
        }
        if (source == 3) {
            pasteIntoTextView((TextView) view, receiveContentPayload);
            return null;
        }
        ClipData clip = receiveContentPayload.getClip();
        int flags = receiveContentPayload.getFlags();
        TextView textView = (TextView) view;
        Editable editable = (Editable) textView.getText();
        Context context = textView.getContext();
        boolean replaced = false;
        // Items that coerce to null are skipped, and replaced stays false until the first text
        // item, so a clip with no text leaves the editable unchanged. Example: for items "a", null
        // and "b", "a" replaces the selection, then "\n" and "b" are inserted at the selection
        // end.
        for (int i = 0; i < clip.getItemCount(); i++) {
            CharSequence text = coerceItemToText(context, clip.getItemAt(i), flags);
            if (text != null) {
                if (replaced) {
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), text);
                } else {
                    replaceSelection(editable, text);
                    replaced = true;
                }
            }
        }
        return null;
    }

    public static CharSequence coerceClipToText(ClipData clipData, Context context, int i) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Items are joined with no separator, unlike the newline-separated path in
        // onReceiveContent. If no item yields text, the result is empty and the selection is
        // simply deleted.
        for (int index = 0; index < clipData.getItemCount(); index++) {
            CharSequence text = coerceItemToText(context, clipData.getItemAt(index), i);
            if (text != null) {
                spannableStringBuilder.append(text);
            }
        }
        return spannableStringBuilder;
    }

    public static CharSequence coerceItemToText(Context context, ClipData.Item item, int i) {
        return ClipItemCoercer.coerce(context, item, i);
    }

    public static void pasteIntoTextView(TextView textView, ContentInfoCompat receiveContentPayload) {
        replaceSelection((Editable) textView.getText(), coerceClipToText(receiveContentPayload.getClip(), textView.getContext(), receiveContentPayload.getFlags()));
    }

    public static void replaceSelection(Editable editable, CharSequence charSequence) {
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        // Clamping orders the two ends and lifts a negative offset to 0. A selection from 5 back
        // to 2 becomes 2..5, and an editable with no selection (-1) gets the text at offset 0.
        int start = Math.max(0, Math.min(selectionStart, selectionEnd));
        int end = Math.max(0, Math.max(selectionStart, selectionEnd));
        // The selection is collapsed to its end before replacing, so no selected range is left
        // spanning the replaced text.
        Selection.setSelection(editable, end);
        editable.replace(start, end, charSequence);
    }

    public static final class ClipItemCoercer {
        public static CharSequence coerce(Context context, ClipData.Item item, int i) {
            // Flag 1 asks for plain text without styling.
            if ((i & 1) != 0) {
                CharSequence text = item.coerceToText(context);
                // coerceToText can still return Spanned content, so it is flattened with toString.
                // Without the flag, styled text is requested instead.
                return text instanceof Spanned ? text.toString() : text;
            }
            return item.coerceToStyledText(context);
        }
    }
}
