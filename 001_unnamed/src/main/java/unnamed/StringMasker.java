/*
 * Masks file paths and URLs for output by keeping at most a short prefix of the last name and
 * replacing the rest with a fixed marker. maskSensitive picks URL masking when the text contains
 * "://" and file-name masking otherwise.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class StringMasker {
public static String maskFileName(String path)
  {
    String masked = "******";
    int lastSlash = path.lastIndexOf("/");
    // With a trailing slash, as in "a/b/", lastSlash + 1 equals the length, so the whole path is
    // kept and masked from its start.
    if ((lastSlash >= 0) && (lastSlash + 1 < path.length())) {
      path = path.substring(lastSlash + 1);
    }
    int nameLen = path.length();

    // Example: "ab" keeps "a" and gives "a******", while "abcdef" gives "abc******". A name of
    // length 0 or 1 gives only the marker.
    if (nameLen <= 3)
    {
      if (nameLen > 1) {
        masked = path.substring(0, nameLen - 1) + "******";
      }
    } else {
      masked = path.substring(0, 3) + "******";
    }
    return masked;
  }

  public static String maskUrl(String url)
  {
    StringBuilder sb = new StringBuilder();
    Uri uri = Uri.parse(url);
    String scheme = uri.getScheme();

    if (scheme != null) {
      sb.append(scheme);
      sb.append("://");
    }
    String lastPath = uri.getLastPathSegment();
    if (lastPath == null) {
      try {
        URL urlTemp = new URL(url);
        lastPath = urlTemp.getHost();
      } catch (MalformedURLException e) {
        lastPath = Uri.parse(url.replaceAll("@", "")).getHost();
      }
    } else {
      sb.append("******");
      sb.append('/');
    }
    if (lastPath != null) {
      int nameLen = lastPath.length();
      if (nameLen <= 3)
      {
        if (nameLen > 1) {
          sb.append(lastPath.substring(0, nameLen - 1));
        }
      } else {
        sb.append(lastPath.substring(0, 3));
      }
    }
    sb.append("******");

    return sb.toString();
  }

  public static String maskSensitive(String text) {
    // Null or empty text returns "" before either masker runs.
    if (TextUtils.isEmpty(text)) return "";
    return (text.contains("://")) ? maskUrl(text) : maskFileName(text);
  }
}
