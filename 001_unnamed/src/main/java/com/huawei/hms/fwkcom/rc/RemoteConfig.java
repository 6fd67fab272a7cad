/*
 * Gathers a whole remote configuration into one Parcelable: a version string, lists of package,
 * process, kit breaker and bind entries, string lists, several integer-keyed maps, two nested
 * parcelables and two install limits. writeToParcel and the Parcel constructor walk all seventeen
 * fields in one shared order. Parcelable element types go through typed lists, String and Integer
 * data through generic lists and maps, and the nested objects through writeParcelable. Both
 * constructors start the seven lists empty, and the getters and setters hand out and store the
 * live references.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemoteConfig implements Parcelable {
    public static final Parcelable.Creator<RemoteConfig> CREATOR = new Parcelable.Creator<RemoteConfig>() {
        public RemoteConfig createFromParcel(Parcel parcel) {
            return new RemoteConfig(parcel);
        }

        public RemoteConfig[] newArray(int size) {
            return new RemoteConfig[size];
        }
    };
    /**
     * Fields are declared alphabetically; that order has nothing to do with the parcel layout
     * fixed by writeToParcel.
     */
    public List<BindInfo> bindInfos;
    public IntPair coreDieControl;
    public HashMap<Integer, Integer> coreResidentMem;
    public List<String> grayForSilentUpgrade;
    public List<KitBreakerInfo> kitBreakerInfos;
    public int kitInstallApkMaxCount;
    public int kitInstallApkMaxSize;
    public KitUpgradeTimeConfig kitUpgradeTimeConfig;
    public List<String> packageBlockConfig;
    public List<PackageConfigInfo> packageConfigInfos;
    public HashMap<Integer, Integer> persistentKitStartUpMem;
    /**
     * Unlike the other maps, this one holds IntPair values, which is why its read uses IntPair's
     * class loader.
     */
    public HashMap<Integer, IntPair> persistentStartUpMem;
    public List<ProcessInfo> processInfos;
    public HashMap<String, String> ramBreakerMap;
    /**
     * Reached through getSelfKitStartUpMem and setSelfKitStartUpMem rather than accessors named
     * after the field.
     */
    public HashMap<Integer, Integer> selfStartUpMem;
    public List<String> silentInstallConfig;
    public String version;

    /**
     * The lists start empty so callers can add entries without null checks. Every map,
     * coreDieControl, kitUpgradeTimeConfig and version stay null, and both ints zero, until set.
     */
    public RemoteConfig() {
        this.packageConfigInfos = new ArrayList();
        this.processInfos = new ArrayList();
        this.grayForSilentUpgrade = new ArrayList();
        this.silentInstallConfig = new ArrayList();
        this.packageBlockConfig = new ArrayList();
        this.kitBreakerInfos = new ArrayList();
        this.bindInfos = new ArrayList();
    }

    /**
     * The seven lists must exist before the reads below, because readList and readTypedList fill a
     * given list rather than return a new one.
     */
    public RemoteConfig(Parcel parcel) {
        this.packageConfigInfos = new ArrayList();
        this.processInfos = new ArrayList();
        this.grayForSilentUpgrade = new ArrayList();
        this.silentInstallConfig = new ArrayList();
        this.packageBlockConfig = new ArrayList();
        this.kitBreakerInfos = new ArrayList();
        this.bindInfos = new ArrayList();
        // Each read mirrors the write at the same position in writeToParcel. All seventeen must
        // stay in step, since one mismatch desynchronises every field after it.
        this.version = parcel.readString();
        parcel.readTypedList(this.packageConfigInfos, PackageConfigInfo.CREATOR);
        parcel.readTypedList(this.processInfos, ProcessInfo.CREATOR);
        parcel.readList(this.grayForSilentUpgrade, String.class.getClassLoader());
        parcel.readList(this.silentInstallConfig, String.class.getClassLoader());
        parcel.readList(this.packageBlockConfig, String.class.getClassLoader());
        parcel.readTypedList(this.kitBreakerInfos, KitBreakerInfo.CREATOR);
        // readHashMap builds a new map, or returns null when a null map was written, so these four
        // fields can be null after unparceling. Here the loader only has to resolve String and
        // Integer entries.
        this.ramBreakerMap = parcel.readHashMap(HashMap.class.getClassLoader());
        this.persistentKitStartUpMem = parcel.readHashMap(HashMap.class.getClassLoader());
        this.selfStartUpMem = parcel.readHashMap(HashMap.class.getClassLoader());
        this.coreResidentMem = parcel.readHashMap(HashMap.class.getClassLoader());
        // readParcelable reads the class name stored by writeParcelable and uses the given loader
        // to find IntPair. A null written object comes back as null.
        this.coreDieControl = (IntPair) parcel.readParcelable(IntPair.class.getClassLoader());
        // The map's values were stored with their IntPair class names, so a loader that can see
        // IntPair is needed to rebuild them.
        this.persistentStartUpMem = parcel.readHashMap(IntPair.class.getClassLoader());
        this.kitUpgradeTimeConfig = (KitUpgradeTimeConfig) parcel.readParcelable(KitUpgradeTimeConfig.class.getClassLoader());
        // bindInfos is decoded through BindInfo.CREATOR to match writeTypedList, and it sits just
        // before the two trailing ints.
        parcel.readTypedList(this.bindInfos, BindInfo.CREATOR);
        this.kitInstallApkMaxSize = parcel.readInt();
        this.kitInstallApkMaxCount = parcel.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public List<BindInfo> getBindInfos() {
        return this.bindInfos;
    }

    public IntPair getCoreDieControl() {
        return this.coreDieControl;
    }

    public HashMap<Integer, Integer> getCoreResidentMem() {
        return this.coreResidentMem;
    }

    public List<String> getGrayForSilentUpgrade() {
        return this.grayForSilentUpgrade;
    }

    public List<KitBreakerInfo> getKitBreakerInfos() {
        return this.kitBreakerInfos;
    }

    public int getKitInstallApkMaxCount() {
        return this.kitInstallApkMaxCount;
    }

    public int getKitInstallApkMaxSize() {
        return this.kitInstallApkMaxSize;
    }

    public KitUpgradeTimeConfig getKitUpgradeTimeConfig() {
        return this.kitUpgradeTimeConfig;
    }

    public List<String> getPackageBlockConfig() {
        return this.packageBlockConfig;
    }

    public List<PackageConfigInfo> getPackageConfigInfos() {
        return this.packageConfigInfos;
    }

    public HashMap<Integer, Integer> getPersistentKitStartUpMem() {
        return this.persistentKitStartUpMem;
    }

    public HashMap<Integer, IntPair> getPersistentStartUpMem() {
        return this.persistentStartUpMem;
    }

    public List<ProcessInfo> getProcessInfos() {
        return this.processInfos;
    }

    public HashMap<String, String> getRamBreakerMap() {
        return this.ramBreakerMap;
    }

    /**
     * Returns the selfStartUpMem field, although the accessor name contains Kit.
     */
    public HashMap<Integer, Integer> getSelfKitStartUpMem() {
        return this.selfStartUpMem;
    }

    public List<String> getSilentInstallConfig() {
        return this.silentInstallConfig;
    }

    public String getVersion() {
        return this.version;
    }

    public void setBindInfos(List<BindInfo> bindInfos) {
        this.bindInfos = bindInfos;
    }

    public void setCoreDieControl(IntPair coreDieControl) {
        this.coreDieControl = coreDieControl;
    }

    public void setCoreResidentMem(HashMap<Integer, Integer> coreResidentMem) {
        this.coreResidentMem = coreResidentMem;
    }

    public void setGrayForSilentUpgrade(List<String> grayForSilentUpgrade) {
        this.grayForSilentUpgrade = grayForSilentUpgrade;
    }

    public void setKitBreakerInfos(List<KitBreakerInfo> kitBreakerInfos) {
        this.kitBreakerInfos = kitBreakerInfos;
    }

    public void setKitInstallApkMaxCount(int kitInstallApkMaxCount) {
        this.kitInstallApkMaxCount = kitInstallApkMaxCount;
    }

    public void setKitInstallApkMaxSize(int kitInstallApkMaxSize) {
        this.kitInstallApkMaxSize = kitInstallApkMaxSize;
    }

    public void setKitUpgradeTimeConfig(KitUpgradeTimeConfig kitUpgradeTimeConfig) {
        this.kitUpgradeTimeConfig = kitUpgradeTimeConfig;
    }

    public void setPackageBlockConfig(List<String> packageBlockConfig) {
        this.packageBlockConfig = packageBlockConfig;
    }

    public void setPackageConfigInfos(List<PackageConfigInfo> packageConfigInfos) {
        this.packageConfigInfos = packageConfigInfos;
    }

    public void setPersistentKitStartUpMem(HashMap<Integer, Integer> persistentKitStartUpMem) {
        this.persistentKitStartUpMem = persistentKitStartUpMem;
    }

    public void setPersistentStartUpMem(HashMap<Integer, IntPair> persistentStartUpMem) {
        this.persistentStartUpMem = persistentStartUpMem;
    }

    public void setProcessInfos(List<ProcessInfo> processInfos) {
        this.processInfos = processInfos;
    }

    public void setRamBreakerMap(HashMap<String, String> ramBreakerMap) {
        this.ramBreakerMap = ramBreakerMap;
    }

    public void setSelfKitStartUpMem(HashMap<Integer, Integer> selfStartUpMem) {
        this.selfStartUpMem = selfStartUpMem;
    }

    public void setSilentInstallConfig(List<String> silentInstallConfig) {
        this.silentInstallConfig = silentInstallConfig;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String toString() {
        // Prints twelve of the seventeen fields. The three Integer maps, persistentStartUpMem and
        // coreDieControl do not appear, so logged output will not show them.
        return "version=" + this.version + ", packageConfigInfos=" + this.packageConfigInfos + ", processInfos=" + this.processInfos + ", grayForSilentUpgrade=" + this.grayForSilentUpgrade + ", silentInstallConfig=" + this.silentInstallConfig + ", packageBlockConfig=" + this.packageBlockConfig + ", kitBreakerInfos=" + this.kitBreakerInfos + ", ramBreakerMap=" + this.ramBreakerMap + ", kitUpgradeTimeConfig=" + this.kitUpgradeTimeConfig + ", BindInfos=" + this.bindInfos + ", kitInstallApkMaxSize=" + this.kitInstallApkMaxSize + ", kitInstallApkMaxCount=" + this.kitInstallApkMaxCount;
    }

    /**
     * flags is forwarded to writeParcelable for the two nested objects, and the typed lists call
     * each element's own writeToParcel.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.version);
        parcel.writeTypedList(this.packageConfigInfos);
        parcel.writeTypedList(this.processInfos);
        parcel.writeList(this.grayForSilentUpgrade);
        parcel.writeList(this.silentInstallConfig);
        parcel.writeList(this.packageBlockConfig);
        parcel.writeTypedList(this.kitBreakerInfos);
        // writeMap stores each key and value with a type tag, which is why readHashMap needs a
        // loader that can resolve the value classes.
        parcel.writeMap(this.ramBreakerMap);
        parcel.writeMap(this.persistentKitStartUpMem);
        parcel.writeMap(this.selfStartUpMem);
        parcel.writeMap(this.coreResidentMem);
        parcel.writeParcelable(this.coreDieControl, flags);
        parcel.writeMap(this.persistentStartUpMem);
        parcel.writeParcelable(this.kitUpgradeTimeConfig, flags);
        parcel.writeTypedList(this.bindInfos);
        // The two install limits are the last items in the parcel and are zero when never set.
        parcel.writeInt(this.kitInstallApkMaxSize);
        parcel.writeInt(this.kitInstallApkMaxCount);
    }
}
