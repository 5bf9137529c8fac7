/*
 * Checks what the application loads by itself at start. It waits until the dictionary map is set
 * and the city list is not empty, then compares dictionary lookups and the cities with the test
 * server's data.
 */
package com.talveno.android.am.application;

import com.talveno.android.am.Idle;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.welcomepage.dict.DictManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(ShopTestRunner.class)
public class TileExpertAmApplicationTest {

    @Test
    public void startLoadsDictionaryAndCities() throws Exception {
        final DictManager dict = DictManager.getInstance(RuntimeEnvironment.getApplication());
        final LocationManager location = LocationManager.getInstance(RuntimeEnvironment.getApplication());
        Idle.until(() -> dict.getDictMap() != null && !location.getmCityBeanList().isEmpty());

        assertEquals("支付成功", dict.getDictShowData("@!@7903"));
        // Two comma-separated codes give their texts joined by "/", and a code the dictionary
        // lacks comes back unchanged.
        assertEquals("送货到楼下/送货上门", dict.getDictShowData("@!@7002,@!@7003"));
        assertEquals("@!@0000", dict.getDictShowData("@!@0000"));
        // The whole list is loaded, not just the first city: three entries.
        assertEquals(3, location.getmCityBeanList().size());
        // no city chosen yet: the first opened city is current
        assertEquals("310100", location.getCurrentCityCode());
    }
}
