package com.talveno.android.am;

import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.location.bean.CityBean;
import com.talveno.android.am.welcomepage.dict.DictManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopTestRunner;

/**
 * The app's start under Robolectric, its host here: the shop server replacement starts, the
 * application boots from the manifest, and what it loaded is printed.
 * Run: mvn test -Dtest=Start
 */
@RunWith(ShopTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("server: " + ShopTestRunner.shop().url());
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        final DictManager dict = DictManager.getInstance(RuntimeEnvironment.getApplication());
        final LocationManager location = LocationManager.getInstance(RuntimeEnvironment.getApplication());
        Idle.until(() -> dict.getDictMap() != null && !location.getmCityBeanList().isEmpty());
        System.out.println("dictionary: " + dict.getDictMap().size() + " codes, e.g. @!@7903 = "
                + dict.getDictShowData("@!@7903"));
        for (CityBean city : location.getmCityBeanList()) {
            System.out.println("city: " + city.getCityCode() + " " + city.getCityName());
        }
        System.out.println("current city: " + location.getCurrentCityCode() + " " + location.getCurrentCityName());
    }
}
