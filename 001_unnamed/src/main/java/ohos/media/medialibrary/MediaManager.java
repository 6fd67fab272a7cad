/*
 * Hands out one shared MediaLibrary, but only when the MediaStore version for the
 * "external_primary" volume compares above "1030" on its first four characters.
 */
package ohos.media.medialibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.MediaStore;

public class MediaManager {
    public static final String TAG = "MediaManager";
    public static MediaLibrary sInstance = null;
    public MediaManager(){
    }
    @SuppressLint("NewApi")
    public static MediaLibrary getInstance(Context context){
        String version = MediaStore.getVersion(context, "external_primary");
        if(version.substring(0,4).compareTo("1030") <= 0){
            return null;
        }else{
            try{
                if(sInstance == null){
                    sInstance = new MediaLibrary();
                }
                return sInstance;
            }catch(NoClassDefFoundError e){
                return null;
            }
        }
    }
}
