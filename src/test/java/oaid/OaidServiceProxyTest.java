package oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import examples.OaidServiceExample.DeviceService;
import java.lang.reflect.Proxy;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies the Android framework, which the proxy's service calls need to run off a
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class OaidServiceProxyTest {
    @After
    public void clearDefault() {
        OaidServiceProxy.defaultImpl = null;
    }

    @Test
    public void readsIdsFromServiceAndFallsBackToOwnDefault() throws Exception {
        OaidServiceProxy proxy = new OaidServiceProxy();
        proxy.remote = new DeviceService(Map.of(5, "oaid-1", 8, true));
        // The fallback answers any method with "default " plus the method name, so "default
        // getUdid" shows the call went to the fallback and not to the service.
        OaidServiceProxy.defaultImpl = (OaidInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {OaidInterface.class}, (self, method, args) -> "default " + method.getName());
        assertEquals("oaid-1", proxy.getOaid());
        assertTrue(proxy.isLimited());
        assertEquals("default getUdid", proxy.getUdid());
    }
}
