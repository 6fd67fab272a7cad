package com.huawei.hidisk.common.config.oobe;

/**
 * save country list and country group name
 */
public class CountryGroupObject {

    /**
     * the name of country group
     */
    public String groupName;

    /**
     * the ID of country
     */
    public String[] countryList;

    /**
     * create new CountryGroupObject
     */
    public CountryGroupObject() {
    }

    /**
     * Never returns null. The caller gets a copy, or an empty array when no list is set, so
     * changing the result never alters this object.
     */
    public String[] getCountryList() {
        return countryList != null ? countryList.clone() : new String[0];
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * find group name by Country Code
     *
     * @param countryCode input country code
     * @return group name
     */
    public String getGroupNameByCountry(String countryCode) {
        // Returns null both when no list is set and when nothing matches, so callers cannot tell
        // these cases apart.
        if (countryList == null) {
            return null;
        }

        for (String country : countryList) {
            // The match ignores case, and null entries are skipped. A null countryCode never
            // matches.
            if (country != null && country.equalsIgnoreCase(countryCode)) {
                return groupName;
            }
        }

        return null;

    }

    /**
     * set country list
     */
    public void setCountryList(String[] countryList) {
        // The caller's array is copied so that later changes to it do not leak in. A null list
        // stays null.
        if (countryList != null) {
            this.countryList = countryList.clone();
        } else {
            this.countryList = null;
        }
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

}
