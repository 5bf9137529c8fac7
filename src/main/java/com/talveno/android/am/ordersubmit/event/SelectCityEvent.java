/*
 * Carries a chosen city name and code plus a CityAndAreaBean.DistrictsEntity. No constructor takes
 * arguments, so every field stays null until its setter is called.
 */
package com.talveno.android.am.ordersubmit.event;

import com.talveno.android.am.ordersubmit.bean.CityAndAreaBean;

public class SelectCityEvent {
  private String mCurrenCityName;
  private String mCurrenCityCode;
  /**
   * Held by reference exactly as passed to the setter.
   */
  private CityAndAreaBean.DistrictsEntity districtsEntity;

  public String getmCurrenCityName() {
    return mCurrenCityName;
  }

  public void setmCurrenCityName(String mCurrenCityName) {
    this.mCurrenCityName = mCurrenCityName;
  }

  public String getmCurrenCityCode() {
    return mCurrenCityCode;
  }

  public void setmCurrenCityCode(String mCurrenCityCode) {
    this.mCurrenCityCode = mCurrenCityCode;
  }

  public CityAndAreaBean.DistrictsEntity getDistrictsEntity() {
    return districtsEntity;
  }

  public void setDistrictsEntity(CityAndAreaBean.DistrictsEntity districtsEntity) {
    this.districtsEntity = districtsEntity;
  }
}
