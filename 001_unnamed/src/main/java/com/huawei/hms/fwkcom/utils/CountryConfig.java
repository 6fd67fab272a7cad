/*
 * Classifies a country code as region DR1 or DR3 by fixed codes. Both checks ignore case, and null
 * belongs to neither.
 */
package com.huawei.hms.fwkcom.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Service regions by country code: DR1 is China, DR3 the European Economic Area.
 */
public final class CountryConfig {
    /**
     * Holds 30 codes; isDR3 upper-cases its input with Locale.ENGLISH before the lookup, so "fr"
     * matches "FR".
     */
    private static final Set<String> DR3 = new HashSet<>(Arrays.asList(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU",
        "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO"));

    private CountryConfig() {
    }

    public static boolean isDR1(String countryCode) {
        return "CN".equalsIgnoreCase(countryCode);
    }

    public static boolean isDR3(String countryCode) {
        return countryCode != null && DR3.contains(countryCode.toUpperCase(Locale.ENGLISH));
    }
}
