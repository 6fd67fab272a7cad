/*
 * Wraps common view, fragment and preference lookups so that a null receiver gives null or no
 * action instead of a NullPointerException. The generic returns are unchecked casts, so a wrong T
 * fails only where the caller uses the result. Also sets visibility, text and focus, and turns a
 * bitmap upright from its EXIF orientation tag.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.lang.reflect.AccessibleObject;

public class ViewUtils3 {

    /**
     * 查找View
     */
    public static <T extends View> T findView(Activity activity, int id) {
        if (activity != null) {
            return activity.findViewById(id);
        }
        return null;
    }

    /**
     * 查找View
     */
    public static <T extends View> T findView(Window window, int id) {
        if (window != null) {
            return window.findViewById(id);
        }
        return null;
    }

    /**
     * 查找View
     */
    public static <T extends View> T findView(View view, int id) {
        if (view != null) {
            return view.findViewById(id);
        }
        return null;
    }

    /**
     * Same null guard as the other findView overloads, applied to a dialog.
     */
    public static <T extends View> T findView(AlertDialog alertDialog, int id) {
        if (alertDialog != null) {
            return alertDialog.findViewById(id);
        }
        return null;
    }

    /**
     * Null-safe switch of reflection access checks.
     */
    public static void setAccessible(AccessibleObject accessibleObject, boolean accessible) {
        if (accessibleObject != null) {
            accessibleObject.setAccessible(accessible);
        }
    }

    public static <T extends Preference> T findPreference(PreferenceFragment preferenceFragment, String key) {
        if (preferenceFragment != null) {
            return (T) preferenceFragment.findPreference(key);
        }
        return null;
    }

    public static <T extends View> T findViewByTag(View view, Object tag) {
        // Both the view and the tag must be non-null; otherwise no search happens.
        if (view == null || tag == null) {
            return null;
        }
        return view.findViewWithTag(tag);
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            // 0 and 8 are View.VISIBLE and View.GONE, so a hidden view also gives up its layout
            // space.
            view.setVisibility(visible ? 0 : 8);
        }
    }

    /**
     * The argument order is reversed from setVisible and the flag is inverted.
     */
    public static void setHidden(boolean hidden, View view) {
        setVisible(view, !hidden);
    }

    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static <T extends ViewGroup.LayoutParams> T getLayoutParams(View view) {
        if (view != null) {
            return (T) view.getLayoutParams();
        }
        return null;
    }

    /**
     * 转化View, 限制转化类型
     */
    public static <T extends View> T inflateView(LayoutInflater layoutInflater, int layoutId) {
        if (layoutInflater != null) {
            // No parent is given, so the inflated view comes back unattached and its root layout
            // parameters are not applied.
            return (T) layoutInflater.inflate(layoutId, null);
        }
        return null;
    }

    /**
     * 转化View, 限制转化类型
     */
    public static <T extends View> T inflateView(Context context, int layoutId, ViewGroup viewGroup) {
        if (context == null) {
            return null;
        }
        // With a non-null viewGroup the inflated layout is attached and the group itself is
        // returned, so T must match viewGroup rather than the layout root.
        return (T) LayoutInflater.from(context).inflate(layoutId, viewGroup);
    }

    public static <T extends View> T getChild(LinearLayout linearLayout, int index) {
        if (linearLayout == null) {
            return null;
        }
        // An out-of-range index gives null from getChildAt.
        return (T) linearLayout.getChildAt(index);
    }

    public static <T extends View> T getActionView(MenuItem menuItem) {
        if (menuItem == null) {
            return null;
        }
        return (T) menuItem.getActionView();
    }

    public static <T extends View> T getChild(AbsListView absListView, int index) {
        if (absListView == null) {
            return null;
        }
        return (T) absListView.getChildAt(index);
    }

    public static <T extends Fragment> T findFragment(FragmentManager fragmentManager, int id) {
        if (fragmentManager == null) {
            return null;
        }
        return (T) fragmentManager.findFragmentById(id);
    }

    public static <T extends Fragment> T findFragmentByTag(FragmentManager fragmentManager, String tag) {
        if (fragmentManager == null) {
            return null;
        }
        return (T) fragmentManager.findFragmentByTag(tag);
    }

    public static <T extends Fragment> T restoreFragment(FragmentManager fragmentManager, Bundle bundle, String key) {
        if (fragmentManager == null) {
            return null;
        }
        // Returns the fragment stored under key by an earlier putFragment into this bundle.
        return (T) fragmentManager.getFragment(bundle, key);
    }

    public static <T extends View> T getChild(ViewPager viewPager, int index) {
        if (viewPager == null) {
            return null;
        }
        return (T) viewPager.getChildAt(index);
    }

    /**
     * Only API 26 and up have the highlight setting; earlier levels do nothing.
     */
    public static void disableFocusHighlight(View view) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            view.setDefaultFocusHighlightEnabled(false);
        }
    }

    public static void requestFocusable(View view) {
        if (view == null) {
            return;
        }
        // The view is made focusable in both modes before the requests, because a view that cannot
        // take focus ignores them.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.requestFocusFromTouch();
        if (Build.VERSION.SDK_INT >= 26) {
            view.setDefaultFocusHighlightEnabled(false);
        }
    }

    /**
     * 根据EXIF方向旋转bitmap
     *
     * @param bitmap 源bitmap
     * @param path 图片路径, 读取exifInterface, 获取orientation
     * @return 归正bitmap
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, String path) {
        // Only orientations 3, 6 and 8 rotate, by 180, 90 and 270 degrees. Orientation 1 returns
        // the input at once, and any other value, including the default 0 when the tag is missing,
        // goes through createBitmap with an identity matrix.
        try {
            int orientation = new ExifInterface(path).getAttributeInt("Orientation", 0);
            if (orientation == 1) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            if (orientation != 3) {
                if (orientation != 6) {
                    if (orientation == 8) {
                        matrix.postRotate(270.0f);
                    }
                } else {
                    matrix.postRotate(90.0f);
                }
            } else {
                matrix.postRotate(180.0f);
            }
            // When createBitmap returns a different object the source is recycled, so callers must
            // keep only the returned bitmap.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != null && !rotated.equals(bitmap)) {
                bitmap.recycle();
            }
            return rotated;
        } catch (IOException e) {
            FilesLogger.e("ViewUtil", "rotateBitmapForJPG err: " + e.toString());
        } catch (NumberFormatException e) {
            FilesLogger.e("ViewUtil", "rotateBitmapForJPG NumberFormatException err: " + e.toString());
        }
        return bitmap;
    }
}
