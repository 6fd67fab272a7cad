/*
 * Reads a font-family XML resource into one of two shapes: a provider request when the family tag
 * has authority, package and query attributes, or otherwise a list of local font entries.
 * parseFontFamily advances to the first start tag and passes it to readFontFamily, which checks
 * the tag and calls readProviderFamily. That method either walks child font elements through
 * readFontElement, or skips them and loads certificate sets through loadCertificates. skipElement
 * is the shared way to discard a subtree, and each TypedArray is recycled once its values are
 * read.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Base64;
import android.util.Xml;

import androidx.core.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FontResourceParser {

    /**
     * Holds one font element's attributes; resourceId stays 0 when the font attribute is absent or
     * is not a resource reference.
     */
    public static final class FontFile {
        public final String fileName;
        public int weight;
        public boolean italic;
        public String variationSettings;
        public int ttcIndex;
        public int resourceId;

        public FontFile(String str, int i, boolean z, String str2, int i2, int i3) {
            this.fileName = str;
            this.weight = i;
            this.italic = z;
            this.variationSettings = str2;
            this.ttcIndex = i2;
            this.resourceId = i3;
        }

        public String getFileName() {
            return this.fileName;
        }

        public int getWeight() {
            return this.weight;
        }

        public boolean isItalic() {
            return this.italic;
        }

        public String getVariationSettings() {
            return this.variationSettings;
        }

        public int getTtcIndex() {
            return this.ttcIndex;
        }

        public int getResourceId() {
            return this.resourceId;
        }
    }

    /**
     * Result for a provider-backed family: the request plus fetch strategy, fetch timeout and
     * system family name, which is null when unset.
     */
    public static final class FontProviderFamily implements FontEntry {
        public final FontProviderRequest request;
        public final int fetchStrategy;
        public final int fetchTimeout;
        public final String systemFontFamily;

        public FontProviderFamily(FontProviderRequest request, int i, int i2, String str) {
            this.request = request;
            this.fetchStrategy = i;
            this.fetchTimeout = i2;
            this.systemFontFamily = str;
        }

        public FontProviderRequest getRequest() {
            return this.request;
        }

        public int getFetchStrategy() {
            return this.fetchStrategy;
        }

        public int getFetchTimeout() {
            return this.fetchTimeout;
        }

        public String getSystemFontFamily() {
            return this.systemFontFamily;
        }
    }

    /**
     * Result for a family of local fonts; readProviderFamily builds it only when there is at least
     * one entry.
     */
    public static final class FontFileList implements FontEntry {
        public final FontFile[] fonts;

        public FontFileList(FontFile[] fontFileArr) {
            this.fonts = fontFileArr;
        }

        public FontFile[] getFonts() {
            return this.fonts;
        }
    }

    /**
     * Marker type that lets the parse methods return either a FontFileList or a
     * FontProviderFamily.
     */
    public interface FontEntry {
    }

    public static FontEntry parseFontFamily(XmlPullParser xmlPullParser, Resources resources) throws XmlPullParserException, IOException {
        int next;
        // Skips the prolog, comments and text until the first element or the end of input; an
        // input with no element ends in the exception below.
        do {
            next = xmlPullParser.next();
        } while (next != XmlPullParser.START_TAG && next != XmlPullParser.END_DOCUMENT);
        if (next == XmlPullParser.START_TAG) {
            return readFontFamily(xmlPullParser, resources);
        }
        throw new XmlPullParserException("No start tag found");
    }

    public static FontEntry readFontFamily(XmlPullParser xmlPullParser, Resources resources) throws XmlPullParserException, IOException {
        // Event type 2 is START_TAG, so require throws unless the parser is on a font-family start
        // tag.
        xmlPullParser.require(2, null, "font-family");
        if (xmlPullParser.getName().equals("font-family")) {
            return readProviderFamily(xmlPullParser, resources);
        }
        skipElement(xmlPullParser);
        return null;
    }

    public static FontEntry readProviderFamily(XmlPullParser xmlPullParser, Resources resources) throws XmlPullParserException, IOException {
        // Attributes must be read before any child is consumed, because the attribute set reflects
        // the parser's current tag.
        TypedArray typedArrayObtainAttributes = resources.obtainAttributes(Xml.asAttributeSet(xmlPullParser), R.styleable.FontFamily);
        String providerAuthority = typedArrayObtainAttributes.getString(R.styleable.FontFamily_fontProviderAuthority);
        String providerPackage = typedArrayObtainAttributes.getString(R.styleable.FontFamily_fontProviderPackage);
        String providerQuery = typedArrayObtainAttributes.getString(R.styleable.FontFamily_fontProviderQuery);
        int resourceId = typedArrayObtainAttributes.getResourceId(R.styleable.FontFamily_fontProviderCerts, 0);
        // Defaults apply when attributes are absent: fetch strategy 1 and timeout 500. A missing
        // certs reference yields 0, which loadCertificates turns into an empty list.
        int providerFetchStrategy = typedArrayObtainAttributes.getInteger(R.styleable.FontFamily_fontProviderFetchStrategy, 1);
        int providerFetchTimeout = typedArrayObtainAttributes.getInteger(R.styleable.FontFamily_fontProviderFetchTimeout, 500);
        String providerSystemFontFamily = typedArrayObtainAttributes.getString(R.styleable.FontFamily_fontProviderSystemFontFamily);
        typedArrayObtainAttributes.recycle();
        // A request needs all three provider strings; if any one is missing, the family is read as
        // a list of font children instead.
        if (providerAuthority == null || providerPackage == null || providerQuery == null) {
            ArrayList fontFiles = new ArrayList();
            while (xmlPullParser.next() != XmlPullParser.END_TAG) {
                if (xmlPullParser.getEventType() == XmlPullParser.START_TAG) {
                    // readFontElement returns with the parser on the font's own end tag, so the
                    // next call here moves past it instead of ending this loop early.
                    if (xmlPullParser.getName().equals("font")) {
                        fontFiles.add(readFontElement(xmlPullParser, resources));
                    } else {
                        skipElement(xmlPullParser);
                    }
                }
            }
            // A family with no font children yields null rather than an empty list.
            if (fontFiles.isEmpty()) {
                return null;
            }
            return new FontFileList((FontFile[]) fontFiles.toArray(new FontFile[fontFiles.size()]));
        }
        // Any children of a provider family are discarded up to the family's end tag.
        while (xmlPullParser.next() != XmlPullParser.END_TAG) {
            skipElement(xmlPullParser);
        }
        return new FontProviderFamily(new FontProviderRequest(providerAuthority, providerPackage, providerQuery, loadCertificates(resources, resourceId)), providerFetchStrategy, providerFetchTimeout, providerSystemFontFamily);
    }

    public static FontFile readFontElement(XmlPullParser xmlPullParser, Resources resources) throws XmlPullParserException, IOException {
        TypedArray typedArrayObtainAttributes = resources.obtainAttributes(Xml.asAttributeSet(xmlPullParser), R.styleable.FontFamilyFont);
        // Each attribute prefers the app-namespace value and falls back to the android one when
        // that is unset. A tag with only android:fontWeight="700" gives weight 700; with neither
        // set, the weight is 400.
        int weightAttr = R.styleable.FontFamilyFont_fontWeight;
        if (!typedArrayObtainAttributes.hasValue(weightAttr)) {
            weightAttr = R.styleable.FontFamilyFont_android_fontWeight;
        }
        int fontWeight = typedArrayObtainAttributes.getInt(weightAttr, 400);
        int styleAttr = R.styleable.FontFamilyFont_fontStyle;
        if (!typedArrayObtainAttributes.hasValue(styleAttr)) {
            styleAttr = R.styleable.FontFamilyFont_android_fontStyle;
        }
        // Style value 1 marks italic; any other value, including an absent style, counts as
        // normal.
        boolean isItalic = 1 == typedArrayObtainAttributes.getInt(styleAttr, 0);
        int ttcIndexAttr = R.styleable.FontFamilyFont_ttcIndex;
        if (!typedArrayObtainAttributes.hasValue(ttcIndexAttr)) {
            ttcIndexAttr = R.styleable.FontFamilyFont_android_ttcIndex;
        }
        int variationAttr = R.styleable.FontFamilyFont_fontVariationSettings;
        if (!typedArrayObtainAttributes.hasValue(variationAttr)) {
            variationAttr = R.styleable.FontFamilyFont_android_fontVariationSettings;
        }
        String fontVariationSettings = typedArrayObtainAttributes.getString(variationAttr);
        int fontTtcIndex = typedArrayObtainAttributes.getInt(ttcIndexAttr, 0);
        int fontAttr = R.styleable.FontFamilyFont_font;
        if (!typedArrayObtainAttributes.hasValue(fontAttr)) {
            fontAttr = R.styleable.FontFamilyFont_android_font;
        }
        int resourceId = typedArrayObtainAttributes.getResourceId(fontAttr, 0);
        String fontFileName = typedArrayObtainAttributes.getString(fontAttr);
        typedArrayObtainAttributes.recycle();
        // Leaves the parser on this font element's end tag after discarding any nested content.
        while (xmlPullParser.next() != XmlPullParser.END_TAG) {
            skipElement(xmlPullParser);
        }
        return new FontFile(fontFileName, fontWeight, isItalic, fontVariationSettings, fontTtcIndex, resourceId);
    }

    /**
     * Must be called with the parser on a start tag, and returns once the depth counter reaches 0
     * at the matching end tag. For <a><b/></a> starting at a: the start of b makes the depth 2,
     * the end of b makes it 1, and the end of a makes it 0, which ends the loop.
     */
    public static void skipElement(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        int event;
        int depth = 1;
        while (depth > 0) {
            event = xmlPullParser.next();
            if (event != XmlPullParser.START_TAG) {
                if (event == XmlPullParser.END_TAG) {
                    depth--;
                }
            } else {
                depth++;
            }
        }
    }

    /**
     * Returns a list of certificate sets, each one a list of decoded byte arrays; a certs id of 0
     * or an empty array gives an empty list.
     */
    public static List<List<byte[]>> loadCertificates(Resources resources, int certsResId) {
        if (certsResId == 0) {
            return Collections.emptyList();
        }
        TypedArray typedArrayObtainTypedArray = resources.obtainTypedArray(certsResId);
        try {
            if (typedArrayObtainTypedArray.length() == 0) {
                return Collections.emptyList();
            }
            ArrayList certSets = new ArrayList();
            // Type 1 is TypedValue.TYPE_REFERENCE. If the first entry points to another array, the
            // resource is an array of string arrays, and each non-zero reference becomes its own
            // set. Otherwise the resource is itself one string array and is decoded as a single
            // set.
            if (getArrayType(typedArrayObtainTypedArray, 0) == 1) {
                for (int index = 0; index < typedArrayObtainTypedArray.length(); index++) {
                    int resourceId = typedArrayObtainTypedArray.getResourceId(index, 0);
                    if (resourceId != 0) {
                        certSets.add(decodeBase64Array(resources.getStringArray(resourceId)));
                    }
                }
            } else {
                certSets.add(decodeBase64Array(resources.getStringArray(certsResId)));
            }
            return certSets;
        } finally {
            // Runs on every exit, including the early empty return.
            typedArrayObtainTypedArray.recycle();
        }
    }

    /**
     * Decodes each string with default Base64 flags and keeps the input order; malformed input
     * makes Base64.decode throw IllegalArgumentException.
     */
    public static List<byte[]> decodeBase64Array(String[] encodedValues) {
        ArrayList decoded = new ArrayList();
        for (String encoded : encodedValues) {
            decoded.add(Base64.decode(encoded, Base64.DEFAULT));
        }
        return decoded;
    }

    public static int getArrayType(TypedArray typedArray, int index) {
        return typedArray.getType(index);
    }
}
