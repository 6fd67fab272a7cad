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
    public static final <T> void appendElement(final Appendable localAppendable, final T value,
                                         final Function1<? super T, ? extends CharSequence> transform) throws IOException
    {
      Intrinsics.checkNotNullParameter(localAppendable, "<this>");
      // A transform, when given, is used even for null or CharSequence values.
      if (transform != null) {
        localAppendable.append(transform.invoke(value));
      } else if (value == null || value instanceof CharSequence) {
        // Appendable appends the text "null" for a null CharSequence, which gives the documented
        // null output.
        localAppendable.append((CharSequence)value);
      } else if (value instanceof Character) {
        // A Character is appended as a single char, not through String.valueOf.
        localAppendable.append(((Character)value).charValue());
      } else {
        localAppendable.append(String.valueOf(value));
      }
    }

}
