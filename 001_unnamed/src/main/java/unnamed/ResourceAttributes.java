/*
 * Reads attributes from a TypedArray only when the parser's current element declares them in the
 * Android namespace. Otherwise each reader returns the caller's default or null. This means a
 * value supplied only by a theme or style is ignored. obtainStyledAttrs builds the TypedArray with
 * theme resolution when a theme is given and from the raw attribute set when it is not.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

public class ResourceAttributes {
    /**
     * Only the Android namespace is checked, so an attribute written under any other namespace
     * counts as absent.
     */
    public static boolean hasAttribute(XmlPullParser parser, String attrName) {
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
    }

    public static int getIntAttr(TypedArray a, XmlPullParser xrp, String attrName, int id, int defVal) {
        return !hasAttribute(xrp, attrName) ? defVal : a.getInt(id, defVal);
    }

    public static int getResourceIdAttr(TypedArray a, XmlPullParser xrp, String attrName, int id, int defVal) {
        return !hasAttribute(xrp, attrName) ? defVal : a.getResourceId(id, defVal);
    }

    public static float getFloatAttr(TypedArray a, XmlPullParser xrp, String attrName, int id, float defVal) {
        return !hasAttribute(xrp, attrName) ? defVal : a.getFloat(id, defVal);
    }

    public static TypedValue peekAttrValue(TypedArray a, XmlPullParser xrp, String attrName, int id) {
        if (!hasAttribute(xrp, attrName)) {
            return null;
        }
        return a.peekValue(id);
    }

    public static boolean getBooleanAttr(TypedArray a, XmlPullParser xrp, String attrName, int id, boolean defVal) {
        return !hasAttribute(xrp, attrName) ? defVal : a.getBoolean(id, defVal);
    }

    public static int getColorAttr(TypedArray a, XmlPullParser parser, String name, int id, int defVal) {
        return !hasAttribute(parser, name) ? defVal : a.getColor(id, defVal);
    }

    /**
     * When the value is not an inline color, it is inflated from its resource id, which is 0 when
     * the value is not a reference. A null inflation, like an absent attribute, falls back to a
     * plain color built from defVal.
     */
    public static ComplexValue getComplexAttr(TypedArray a, XmlPullParser parser, Resources.Theme theme, String name, int id, int defVal) {
        if (hasAttribute(parser, name)) {
            TypedValue value = new TypedValue();
            a.getValue(id, value);
            // 28..31 为颜色类型的值
            if (value.type >= 28 && value.type <= 31) {
                return ComplexValue.fromColor(value.data);
            }
            ComplexValue complexColor = ComplexValue.inflate(a.getResources(), a.getResourceId(id, 0), theme);
            if (complexColor != null) {
                return complexColor;
            }
        }
        return ComplexValue.fromColor(defVal);
    }

    /**
     * Returns null when the attribute is absent, since there is no default. Type 2 is
     * TypedValue.TYPE_ATTRIBUTE, an unresolved theme attribute reference, and it is rejected with
     * an exception.
     */
    public static ColorStateList getColorStateListAttr(TypedArray a, XmlPullParser parser, Resources.Theme theme, String name, int id) {
        if (hasAttribute(parser, name)) {
            TypedValue value = new TypedValue();
            a.getValue(id, value);
            if (value.type == 2) {
                throw new UnsupportedOperationException("Failed to resolve attribute at index " + id + ": " + value);
            } else if (value.type >= 28 && value.type <= 31) {
                return toColorStateList(value);
            } else {
                return ColorStateListInflater.inflate(a.getResources(), a.getResourceId(id, 0), theme);
            }
        } else {
            return null;
        }
    }

    /**
     * Wraps the raw color in a single-color state list that is the same for every state.
     */
    public static ColorStateList toColorStateList(TypedValue value) {
        return ColorStateList.valueOf(value.data);
    }

    public static String getStringAttr(TypedArray a, XmlPullParser xmlPullParser, String attrName, int id) {
        return !hasAttribute(xmlPullParser, attrName) ? null : a.getString(id);
    }

    /**
     * Without a theme, obtainAttributes reads only the values in the set. With a theme, both the
     * default style attribute and the default style resource are 0, so only the set and the theme
     * apply.
     */
    public static TypedArray obtainStyledAttrs(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }
}
