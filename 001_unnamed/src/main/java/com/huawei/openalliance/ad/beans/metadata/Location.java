/*
 * Holds a longitude and latitude pair, each rounded to four decimal places as it is set. The
 * two-argument constructor sends both values through the setters, so it rounds them too. The
 * no-argument constructor leaves both fields null.
 */
package com.huawei.openalliance.ad.beans.metadata;

import com.huawei.openalliance.ad.annotations.DataKeep;
import com.huawei.openalliance.ad.annotations.OuterVisible;

import java.math.BigDecimal;

import unnamed.JsonFieldName;
import unnamed.OptionalField;

/**
 * Class of location entity.
 */
@DataKeep
public class Location {

    @OptionalField
    @JsonFieldName(name = "lon")
    private Double longitude;

    @OptionalField
    @JsonFieldName(name = "lat")
    private Double latitude;

    public Location() {

    }

    @OuterVisible
    public Location(Double longitude, Double latitude) {
        setLongitude(longitude);
        setLatitude(latitude);
    }

    public void setLatitude(Double latitude) {
        // Rounding mode 4 is ROUND_HALF_UP, so 1.23456 becomes 1.2346. A null argument throws
        // NullPointerException.
        this.latitude = (new BigDecimal(latitude.doubleValue()).setScale(4, 4)).doubleValue();
    }

    public void setLongitude(Double longitude) {
        this.longitude = (new BigDecimal(longitude.doubleValue()).setScale(4, 4)).doubleValue();
    }

}
