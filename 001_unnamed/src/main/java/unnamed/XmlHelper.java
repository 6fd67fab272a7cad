/*
 * Reads and writes typed attributes of XML elements that have no namespace, using the platform's
 * pull parser and serializer. Numbers are written as decimal text and parsed back with
 * Integer.parseInt or Long.parseLong. A value written with writeIntAttribute therefore reads back
 * with readIntAttribute under the same name. Reads of numbers fail with a ProtocolException, which
 * is an IOException, so callers that already handle I/O errors also handle bad files.
 */
package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.net.ProtocolException;

/** Typed attributes of the small XML files the app keeps (no namespace). */
public final class XmlHelper {
    /**
     * The private constructor leaves only the static helpers.
     */
    private XmlHelper() {
    }

    public static String readStringAttribute(XmlPullParser in, String name) {
        // Returns null when the attribute is absent, as getAttributeValue does.
        return in.getAttributeValue(null, name);
    }

    /** A missing or malformed number ends the read with a ProtocolException. */
    public static int readIntAttribute(XmlPullParser in, String name) throws IOException {
        String value = in.getAttributeValue(null, name);
        try {
            // An absent attribute gives null, and parseInt(null) also throws
            // NumberFormatException, so absence ends the same way as bad text: "12x" for name n
            // gives "problem parsing n=12x as int".
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ProtocolException("problem parsing " + name + "=" + value + " as int");
        }
    }

    public static long readLongAttribute(XmlPullParser in, String name) throws IOException {
        String value = in.getAttributeValue(null, name);
        try {
            // Takes the full long range; "9223372036854775808", one past Long.MAX_VALUE, still
            // fails.
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new ProtocolException("problem parsing " + name + "=" + value + " as long");
        }
    }

    public static XmlSerializer newSerializer() {
        return Xml.newSerializer();
    }

    /** A null value writes no attribute. */
    public static void writeStringAttribute(XmlSerializer out, String name, String value) throws IOException {
        if (value != null) {
            // Skipping null keeps the attribute absent, so readStringAttribute returns null for it
            // again.
            out.attribute(null, name, value);
        }
    }

    public static void writeIntAttribute(XmlSerializer out, String name, int value) throws IOException {
        // Negative values keep their sign: -5 is written as "-5".
        out.attribute(null, name, Integer.toString(value));
    }

    public static void writeLongAttribute(XmlSerializer out, String name, long value) throws IOException {
        out.attribute(null, name, Long.toString(value));
    }
}
