/*
 * Keeps per-package share usage records in one in-memory map on a shared singleton and persists
 * them to an XML file. getUserShareDataMap fills the map lazily, first from the file and, if that
 * yields nothing, from a fixed list of names with descending frequencies. The update methods
 * change a record, stamp its last-used time and rewrite the whole file, while the priority setters
 * change only memory. Writes go through a temporary file that is synced and then renamed over the
 * target.
 */
package unnamed;

import android.os.Environment;
import android.util.Xml;

import com.huawei.hidisk.common.model.been.UserShareData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class ShareTargetRegistry {

    private static final String FILE_MANAGER_TAG = "FileManager";

    /**
     * Seventeen fixed activity class names; their order sets the default frequencies, with the
     * first name getting the highest.
     */
    public static String[] shareTargetActivities;
    static {
        ArrayList<String> fixedTargetList = new ArrayList<String>();
        fixedTargetList.add("com.tencent.mm.ui.tools.ShareImgUI"); // WeChat
        fixedTargetList.add("com.tencent.mm.ui.tools.ShareToTimeLineUI");
        fixedTargetList.add("com.tencent.mobileqq.activity.JumpActivity"); // QQ
        fixedTargetList.add("com.sina.weibo.ComposerDispatchActivity"); // Weibo
        fixedTargetList.add("com.sina.weibo.composerinde.ComposerDispatchActivity");
        fixedTargetList.add("com.sina.weibo.EditActivity");
        fixedTargetList.add("com.sina.weibo.SplashActivity");
        fixedTargetList.add("com.android.bluetooth.opp.BluetoothOppLauncherActivity"); // Bluetooth
        fixedTargetList.add("com.android.mms.ui.ComposeMessageActivity");
        fixedTargetList.add("com.huawei.email.activity.MessageCompose"); // Huawei Email
        fixedTargetList.add("com.android.nfc.BeamShareActivity"); // NFC Beam
        fixedTargetList.add("com.huawei.android.wfdft.ui.FTCDeviceListActivity");
        fixedTargetList.add("com.huawei.gallery.photoshare.ui.ShareToCloudAlbumActivity"); //CloudSharing
        fixedTargetList.add("com.huawei.hidisk.cloud.view.activity.ShareActivity"); //cloud disk sharing
        fixedTargetList.add("com.huawei.gallery.app.GalleryMain"); //huaweigallery
        fixedTargetList.add("com.huawei.fans.activity.MainActivity");
        fixedTargetList.add("com.huawei.fans.activity.HandPhotoShareActivity");

        shareTargetActivities = fixedTargetList
                .toArray(new String[fixedTargetList.size()]);
    }

    /**
     * Keyed by the name passed to the update and load methods; the capacity of 120 only sizes the
     * table up front.
     */
    public final HashMap<String, UserShareData> userShareDataMap = new HashMap<String, UserShareData>(120);

    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object and
     * map.
     */
    public static ShareTargetRegistry instance = new ShareTargetRegistry();

    public static ShareTargetRegistry getInstance() {
        return instance;
    }

    /**
     * Resets the app-customised priority to 0 for each listed name that has a record. Names with
     * no record are skipped and get no new record, and a null list does nothing.
     */
    public void clearAppCustomedPri(ArrayList<String> customedApps) {
        if (customedApps == null) {
            return;
        }

        for (String pkgName : customedApps) {
            UserShareData tmpUserShareData = userShareDataMap.get(pkgName);
            if (tmpUserShareData != null) {
                tmpUserShareData.setAppCustomedPri(0);
            }
        }
    }

    public final void closeStream(FileInputStream f) {
        if (f != null) {
            try {
                f.close();
            } catch (IOException e) {
                FilesLogger.logWarn(FILE_MANAGER_TAG, "IOException:" + e.toString());
            }
        }
    }

    public HashMap<String, UserShareData> getUserShareDataMap() {
        // The file is read only while the map is empty, so later calls return the in-memory state.
        if (userShareDataMap.isEmpty()) {
            loadLruPackages();
        }

        if (userShareDataMap.isEmpty()) {
            // Defaults are seeded only when the file gave no entries. Frequencies count down from
            // the list length: with 17 names the first gets 17 and the last gets 1, each with a
            // third argument of 0.
            int freqTmp = shareTargetActivities.length;
            for (String pkgName : shareTargetActivities) {
                userShareDataMap.put(pkgName, new UserShareData(pkgName, freqTmp, 0));
                freqTmp--;
            }
        }
        return userShareDataMap;
    }

    public final File getLruPackagesFile() {
        // A fixed directory under the system data directory, holding lru-package.xml.
        String path = Environment.getDataDirectory() + "/data/com.huawei.android.internal.app/";
        return FileUtils.getFile(path, "lru-package.xml");
    }

    public HashMap<String, UserShareData> recordPackageUsage(String pkgName, int freq) {
        return updatePackageUsage(pkgName, freq, 0);
    }

    public HashMap<String, UserShareData> updatePackageUsage(String pkgName, int freq, int customedPri) {
        UserShareData tmpUserShareData = userShareDataMap.get(pkgName);

        // For an existing record, a non-zero customedPri replaces the system-customised priority
        // and leaves the frequency alone. Otherwise a freq of -1 increments the frequency, so 4
        // becomes 5, and any other value overwrites it.
        if (tmpUserShareData != null && tmpUserShareData.getPackageName() != null) {
            if (customedPri != 0) {
                tmpUserShareData.setSysCustomedPri(customedPri);
            } else {
                int preFreq = tmpUserShareData.getFreq();
                tmpUserShareData.setFreq((freq == -1) ? ++preFreq : freq);
            }
        } else {
            // A new record starts at frequency 1 when freq is -1 and at freq otherwise. In this
            // branch customedPri goes to the user-customised priority instead.
            userShareDataMap.put(pkgName,
                    new UserShareData().setFreq((freq == -1) ? 1 : freq)
                            .setUserCustomedPri(customedPri).setPkgName(pkgName));
        }

        long lastUsedTime = System.currentTimeMillis();
        // Both branches leave a record under pkgName, so this get does not return null. Every
        // update, priority-only ones included, refreshes the timestamp.
        userShareDataMap.get(pkgName).setLastUsedTime(lastUsedTime);

        // Rewrites the file with the whole map on every call.
        saveLruPackages();
        return userShareDataMap;
    }

    /**
     * Changes memory only; the value reaches the file at the next updatePackageUsage call. A new
     * record made here has only its priority and name set.
     */
    public HashMap<String, UserShareData> setAppCustomedPri(String pkgName, int pri) {
        UserShareData tmpUserShareData = userShareDataMap.get(pkgName);

        if (tmpUserShareData != null) {
            tmpUserShareData.setAppCustomedPri(pri);
        } else {
            userShareDataMap.put(pkgName, new UserShareData().setAppCustomedPri(pri)
                    .setPkgName(pkgName));
        }

        return userShareDataMap;
    }
    public final void loadLruPackages() {
        FileInputStream fis = null;

        try {
            File lruPackagesFile = getLruPackagesFile();
            if (!lruPackagesFile.exists()) {
                // An empty file is created so there is an input to parse. A failed create is only
                // logged, and the open below still runs.
                if (!lruPackagesFile.createNewFile()) {
                    FilesLogger.logError(FILE_MANAGER_TAG,
                            "lruPackagesFile createNewFile fail");
                }
            }
            fis = FileUtils.openInputStream(lruPackagesFile);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(fis, null);

            int type;
            // Skips anything before the root element. A file with no element logs a warning and
            // leaves the map unchanged.
            while ((type = parser.next()) != XmlPullParser.START_TAG
                    && type != XmlPullParser.END_DOCUMENT) {
                // advance to the first start tag
            }

            if (type != XmlPullParser.START_TAG) {
                FilesLogger.logWarn(FILE_MANAGER_TAG, "No start tag found in lru package file");
                return;
            }

            int outerDepth = parser.getDepth();
            // Reads until the root element closes, which is detected by its depth. Every item
            // element at any nesting level becomes a record built from its name, pri, freq and
            // lastUsedTime attributes, and a repeated name replaces the earlier record.
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                    && (type != XmlPullParser.END_TAG || parser.getDepth() > outerDepth)) {
                if (type != XmlPullParser.END_TAG && type != XmlPullParser.TEXT) {
                    String tag = parser.getName();

                    if (tag.equals("item")) {
                        UserShareData tmpUserShareData = new UserShareData();
                        String pkgName = XmlHelper.readStringAttribute(parser, "name");
                        tmpUserShareData.setPackageName(pkgName);
                        tmpUserShareData.setPri(XmlHelper.readIntAttribute(parser, "pri"));
                        tmpUserShareData.setFreq(XmlHelper.readIntAttribute(parser, "freq"));
                        long lastUsedTime = XmlHelper.readLongAttribute(parser, "lastUsedTime");
                        tmpUserShareData.setLastUsedTime(lastUsedTime);
                        userShareDataMap.put(pkgName, tmpUserShareData);
                    }
                }
            }
        } catch (RuntimeException e) {
            // Parse errors are logged and swallowed, and records read before the failure stay in
            // the map.
            FilesLogger.logError(FILE_MANAGER_TAG, "readLruApplications: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logWarn(FILE_MANAGER_TAG, "Error reading: " + e.toString());
        } finally {
            closeStream(fis);
        }
    }

    public final void saveLruPackages() {
        BufferedOutputStream bufOut = null;
        File tmpFile = null;

        try {
            File lruPackagesFile = getLruPackagesFile();
            if (!lruPackagesFile.exists()) {
                if (!lruPackagesFile.createNewFile()) {
                    FilesLogger.logError(FILE_MANAGER_TAG,
                            "lruPackagesFile createNewFile fail");
                }
            }
            // Writing to a sibling .tmp file keeps the existing file intact until the rename
            // succeeds.
            tmpFile = new File(lruPackagesFile.getPath() + ".tmp");
            FileOutputStream fos = FileUtils.openOutputStream(tmpFile);
            bufOut = new BufferedOutputStream(fos);
            XmlSerializer out = XmlHelper.newSerializer();
            out.setOutput(bufOut, "utf-8");
            out.startDocument(null, true);
            out.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            out.startTag(null, "lru-packages");
            for (UserShareData entry : userShareDataMap.values()) {
                out.startTag(null, "item");
                String pkgName = entry.getPackageName();
                XmlHelper.writeStringAttribute(out, "name", pkgName);
                XmlHelper.writeIntAttribute(out, "pri", entry.getPri());
                XmlHelper.writeIntAttribute(out, "freq", entry.getFreq());
                // The element and attribute names match the ones loadLruPackages reads back.
                XmlHelper.writeLongAttribute(out, "lastUsedTime", entry.getLastUsedTime());
                out.endTag(null, "item");
            }

            out.endTag(null, "lru-packages");
            out.endDocument();
            bufOut.flush();
            // The buffer is flushed and the underlying stream synced before closing, so the bytes
            // are on disk by the time the rename exposes them.
            ActivityUtils.sync(fos);
            bufOut.close();
            // Set to null so the finally block does not close it a second time.
            bufOut = null;
            // If the rename fails, the temporary file is deleted and the old file stays as it was.
            if (!tmpFile.renameTo(lruPackagesFile)) {
                FilesLogger.logError(FILE_MANAGER_TAG, "lruPackagesFile rename fail");
                tmpFile.delete();
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(FILE_MANAGER_TAG, "writeLruApplications():RuntimeException");
        } catch (Exception e) {
            // other write failures leave the previous file in place
            FilesLogger.logError(FILE_MANAGER_TAG, "Error writing: " + e.toString());
            if (tmpFile != null) {
                tmpFile.delete();
            }
        } finally {
            // Still open only when an exception came before the normal close.
            if (bufOut != null) {
                try {
                    bufOut.close();
                } catch (IOException e) {
                    FilesLogger.logError(FILE_MANAGER_TAG, "IOException:" + e.toString());
                }
            }
        }
    }
}
