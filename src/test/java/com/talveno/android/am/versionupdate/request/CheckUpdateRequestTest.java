/*
 * Sends a real CheckUpdateRequest through the NetroidManager queue to the test shop server and
 * checks the answer against the server's app version. check keeps the response data in an
 * AtomicReference that the listener fills, then waits until it is set.
 */
package com.talveno.android.am.versionupdate.request;

import com.talveno.android.am.Idle;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.versionupdate.bean.VersionBean;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.atomic.AtomicReference;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(ShopTestRunner.class)
public class CheckUpdateRequestTest {

    private VersionBean check() throws Exception {
        final AtomicReference<VersionBean> answer = new AtomicReference<VersionBean>();
        CheckUpdateRequest request = new CheckUpdateRequest(new Listener<BaseResponseBean<VersionBean>>() {
            @Override
            public void onSuccess(BaseResponseBean<VersionBean> response) {
                // Only onSuccess is overridden, so a failed request never sets the reference.
                answer.set(response.getData());
            }
        });
        request.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(request);
        Idle.until(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void sameVersionIsNoUpgrade() throws Exception {
        assertEquals(0, check().getIsUpgrade());
    }

    @Test
    public void newerVersionIsAnUpgradeWithItsUrl() throws Exception {
        // Setting the server's version property to "2.10.0" turns the same check from 0 into 1 and
        // adds a download URL on the test server.
        ShopTestRunner.shop().state().app().addProperty("version", "2.10.0");
        VersionBean version = check();
        assertEquals(1, version.getIsUpgrade());
        assertEquals("2.10.0", version.getVersion());
        assertTrue(version.getUrl().startsWith(ShopTestRunner.shop().url()));
    }
}
