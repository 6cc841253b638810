/*
 * Checks that CoordinatedRequest lets the second request set its image once begin() has run and
 * the first request has reported failure.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import com.bumptech.glide.request.Request;

import org.junit.Test;

import java.lang.reflect.Proxy;

public class CoordinatedRequestTest {
    /**
     * A dynamic proxy whose equals is identity, so the coordinator can tell the two requests
     * apart; any other method returns null.
     */
    private static Request request() {
        return (Request) Proxy.newProxyInstance(Request.class.getClassLoader(), new Class[]{Request.class},
                (proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] : null);
    }

    @Test
    public void fallbackMaySetItsImageOnceTheFirstRequestFailed() {
        CoordinatedRequest coordinator = new CoordinatedRequest(new Object(), null);
        coordinator.firstRequest = request();
        coordinator.secondRequest = request();
        // begin() comes before the failure report, as in a normal run of the request.
        coordinator.begin();
        coordinator.onRequestFailed(coordinator.firstRequest);
        assertTrue(coordinator.canSetImage(coordinator.secondRequest));
    }
}
