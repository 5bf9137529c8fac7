/*
 * A plain holder for one opened city's code, name and map code, as LocationManager reads them from
 * the city-list response.
 */
package com.talveno.android.am.location.bean;

/**
 * A city the shop delivers to.
 */
public class CityBean {

    private String cityCode;
    private String cityName;
    private String mapCode;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getMapCode() {
        return mapCode;
    }

    public void setMapCode(String mapCode) {
        this.mapCode = mapCode;
    }

    @Override
    public String toString() {
        // Prints all three fields; a null field prints as the word null.
        return "CityBean{cityCode='" + cityCode + "', cityName='" + cityName + "', mapCode='" + mapCode + "'}";
    }
}
