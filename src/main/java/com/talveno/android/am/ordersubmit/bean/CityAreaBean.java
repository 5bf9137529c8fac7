/*
 * A single district name, null until it is filled from outside.
 */
package com.talveno.android.am.ordersubmit.bean;

/**
 * One district of a city, as the city-area request (GetCityAreaRequest) lists them.
 */
public class CityAreaBean {

    private String districtName;

    public CityAreaBean() {
    }

    public String getDistrictName() {
        return districtName;
    }
}
