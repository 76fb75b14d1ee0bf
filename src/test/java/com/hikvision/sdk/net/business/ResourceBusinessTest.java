/*
 * Robolectric tests of the resource queries against the local platform server loaded from the
 * sample JSON. Each test logs in first, then calls the business methods through AppTest.call,
 * which turns the callback into a return value or FAILED. They cover the root control center and
 * the paging of sub-resources. They also cover the failures for a null or unknown session and for
 * an unreachable server, and the two capability checks on three sample cameras.
 */
package com.hikvision.sdk.net.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.melnezo.manageapp.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import stubs.VmsPlatformServer;

@RunWith(RobolectricTestRunner.class)
public class ResourceBusinessTest extends AppTest {
    final ResourceBusiness business = ResourceBusiness.getInstance();

    @Before
    public void logIn() throws Exception {
        assertTrue(login("demo-pass") instanceof String);
    }

    @SuppressWarnings("unchecked")
    <T> T subResources(int curPage, int numPerPage, String pId) throws Exception {
        return (T) call(callback -> business.getSubResourceList2(curPage, numPerPage, 1, 1, pId, callback));
    }

    @Test
    public void rootAndPagesOfSubResourcesArrive() throws Exception {
        @SuppressWarnings("unchecked")
        List<SubResourceNodeBean> roots = (List<SubResourceNodeBean>) call(callback -> business.getRootCtrlCenterInfo2(1, 1, 20, callback));
        assertEquals(1, roots.size());
        assertEquals("总控制中心", roots.get(0).getName());
        List<SubResourceNodeBean> page1 = subResources(1, 2, "11");
        assertEquals("cam-0001", page1.get(0).getSysCode());
        assertEquals("cam-0002", page1.get(1).getSysCode());
        // With two per page, node 11 holds three children, so page 2 holds the single one left
        // over.
        assertEquals(1, this.<List<?>>subResources(2, 2, "11").size());
    }

    @Test
    public void failsWithoutLoginForAnUnknownSessionAndWithTheServerGone() throws Exception {
        // Both a null session and an unknown one must end in onFailure rather than data.
        BaseBusiness.mSessionId = null;
        assertEquals(FAILED, call(callback -> business.getRootCtrlCenterInfo2(1, 1, 20, callback)));
        BaseBusiness.mSessionId = "unknown";
        assertEquals(FAILED, call(callback -> business.getRootCtrlCenterInfo2(1, 1, 20, callback)));
        assertEquals(FAILED, this.<Object>subResources(1, 2, "11"));
        // Logging in again restores a valid session, so the failure that follows can only come
        // from the server address.
        assertTrue(login("demo-pass") instanceof String);
        VmsPlatformServer gone = new VmsPlatformServer(new File("stubs/servers/vms-platform.json"));
        // A server is started and closed at once to obtain an address where nothing listens. The
        // login after it still targets the running server and fails only because of the wrong
        // password.
        BaseBusiness.mLoginAddress = gone.url();
        gone.close();
        assertEquals(FAILED, this.<Object>subResources(1, 2, "11"));
        assertEquals(FAILED, login("wrong"));
    }

    @Test
    public void capabilitiesOneAndTwo() throws Exception {
        List<SubResourceNodeBean> cameras = subResources(1, 3, "11");
        // The three sample cameras cover the combinations: the first has both capabilities, the
        // second only the first, the third only the second. Null has neither.
        assertTrue(business.hasCapabilityOne(cameras.get(0)) && business.hasCapabilityTwo(cameras.get(0)));
        assertTrue(business.hasCapabilityOne(cameras.get(1)));
        assertFalse(business.hasCapabilityTwo(cameras.get(1)));
        assertFalse(business.hasCapabilityOne(cameras.get(2)));
        assertTrue(business.hasCapabilityTwo(cameras.get(2)));
        assertFalse(business.hasCapabilityOne(null) || business.hasCapabilityTwo(null));
    }
}
