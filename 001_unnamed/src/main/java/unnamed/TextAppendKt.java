package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public class TextAppendKt {

    /**
     * Appends `value` to this Appendable, using `transform` to turn it into a CharSequence when one is given.
     *
     * If the object is `null` and there is no transform, the string `"null"` is appended.
     *
     * @param value object to append.
     */
    public static final <T> void appendElement(final Appendable appendable, final T value,
                                         final Function1<? super T, ? extends CharSequence> transform) throws IOException
    {
      Intrinsics.checkNotNullParameter(appendable, "<this>");
      // A transform, when given, is used even for null or CharSequence values.
      if (transform != null) {
        appendable.append(transform.invoke(value));
      } else if (value == null || value instanceof CharSequence) {
        // Appendable appends the text "null" for a null CharSequence, which gives the documented
        // null output.
        appendable.append((CharSequence)value);
      } else if (value instanceof Character) {
        // A Character is appended as a single char, not through String.valueOf.
        appendable.append(((Character)value).charValue());
      } else {
        appendable.append(String.valueOf(value));
      }
    }

}
