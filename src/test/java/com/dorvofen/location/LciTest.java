/*
 * Checks the LCI client against an in-process service and the ULP feature check under Robolectric.
 * The first test pins down threading: a request made on a worker thread is answered only once the
 * main looper runs, and on that looper's thread; the second switches the reported SDK level and
 * the registered services to take both lookup paths.
 */
package com.dorvofen.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LciTest {
    @Test
    public void theClientDeliversCandidatesOnTheMainLooperAndPassesTheSelectionOn() throws Exception {
        LciServiceStandIn service = new LciServiceStandIn("[{\"id\":\"c1\"},{\"id\":\"c2\"}]");
        final List<String> received = new ArrayList<String>();
        final Thread[] deliveredOn = new Thread[1];
        LciApi client = new IzatManager.LciClient(service);

        // The request runs on its own thread, joined before any check, so nothing on that thread
        // can have delivered the answer by then.
        Thread caller = new Thread(() -> client.requestLciCandidates(candidates -> {
            received.add(candidates);
            deliveredOn[0] = Thread.currentThread();
        }));
        caller.start();
        caller.join();
        // Nothing arrives before the main looper is idled, so the answer is posted there rather
        // than delivered on the calling thread.
        assertEquals(0, received.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("[{\"id\":\"c1\"},{\"id\":\"c2\"}]"), received);
        assertEquals(Looper.getMainLooper().getThread(), deliveredOn[0]);

        // The selection reaches the service directly, with no looper step needed.
        client.sendUserLciSelection(RuntimeEnvironment.getApplication(), "c2");
        assertEquals(Arrays.asList("c2"), service.selections());
    }

    @Test
    public void ulpIsReadFromTheEnabledServiceOrFromTheGpsConfig() {
        Context context = RuntimeEnvironment.getApplication();
        int sdk = Build.VERSION.SDK_INT;
        try {
            // Old platforms read the GPS config, which this host lacks: no ULP, and no crash.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
            ReflectionHelpers.setStaticField(IzatManager.class, "instance", null);
            assertFalse(IzatManager.supportsFeature(context, IzatManager.FEATURE_ULP));

            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            ReflectionHelpers.setStaticField(IzatManager.class, "instance", null);
            ServiceInfo ulp = new ServiceInfo();
            ulp.packageName = "com.qualcomm.location";
            ulp.name = "com.qualcomm.location.ulp.UlpService";
            ulp.enabled = true;
            // Registering an enabled ULP service with the shadow package manager is what makes the
            // current-SDK path report support.
            shadowOf(context.getPackageManager()).addOrUpdateService(ulp);
            assertTrue(IzatManager.supportsFeature(context, IzatManager.FEATURE_ULP));
        } finally {
            // Both values are restored even when an assertion fails, so later tests see the real
            // SDK level and no leftover instance.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            ReflectionHelpers.setStaticField(IzatManager.class, "instance", null);
        }
    }
}
