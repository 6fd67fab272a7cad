package unnamed;

import android.text.method.LinkMovementMethod;

/**
 * Lets the clickable spans of a text view (the privacy links) take taps.
 */
public class LinkClickHandler extends LinkMovementMethod {
}
