/*
 * Returns the scheme of a URI string, or an empty string when the input is null or empty, has no
 * scheme, or does not parse.
 */
package unnamed;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;

public class UriUtils
{

    public UriUtils()
    {
    }

    public static String extractScheme(String s)
    {
        String s2;
        if(TextUtils.isEmpty(s))
        {
            s2 = "";
        } else
        {
            try
            {
                String s1 = (new URI(s.trim().replaceAll(" ", "%20").replaceAll("\\^", "%5E"))).getScheme();
                if(s1 != null)
                {
                    s2 = s1;
                } else
                {
                    s2 = "";
                }
            }
            catch(URISyntaxException urisyntaxexception)
            {
                AccountPickerLog.logInfo("UriUtils", "URISyntaxException", true);
                return "";
            }
        }
        return s2;
    }
}
