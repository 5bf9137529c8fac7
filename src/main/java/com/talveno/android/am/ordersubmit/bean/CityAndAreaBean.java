/*
 * One city record with its code, name and list of districts. Fields are only read through getters,
 * so they stay null until the record is filled from outside.
 */
package com.talveno.android.am.ordersubmit.bean;

import java.util.List;

/**
 * One city with its districts, read from assets json/city.json for the city/district picker.
 */
public class CityAndAreaBean {

    private String cityCode;
    private String cityName;
    /**
     * May be null; SelectCityPopupWindow treats a null list as a city with no districts.
     */
    private List<DistrictsEntity> districts;

    public CityAndAreaBean() {
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public List<DistrictsEntity> getDistricts() {
        return districts;
    }

    /**
     * 区域
     */
    public static class DistrictsEntity {

        private String districtId;
        private String districtName;

        public DistrictsEntity() {
        }

        public String getDistrictId() {
            return districtId;
        }

        public String getDistrictName() {
            return districtName;
        }
    }
}
