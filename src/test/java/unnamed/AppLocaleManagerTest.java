/*
 * Checks that LocalesMetadataService, registered in the package manager without meta-data, leaves
 * AppLocaleManager's auto-store of locales off.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ServiceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLocaleManagerTest {
    @Test
    public void serviceWithoutMetaDataLeavesAutoStoreOff() {
        Context context = RuntimeEnvironment.getApplication();
        ServiceInfo service = new ServiceInfo();
        service.packageName = context.getPackageName();
        service.name = LocalesMetadataService.class.getName();
        shadowOf(context.getPackageManager()).addOrUpdateService(service);
        // Clearing the cached value makes the check read the package manager instead of reusing an
        // earlier result.
        AppLocaleManager.sAutoStoreLocales = null;
        assertFalse(AppLocaleManager.isAutoStoreLocalesEnabled(context));
    }
}
