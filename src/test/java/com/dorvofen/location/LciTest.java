package com.dorvofen.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LciTest {
    @Test
    public void theClientDeliversCandidatesOnTheMainLooperAndPassesTheSelectionOn() throws Exception {
        LciServiceStandIn service = new LciServiceStandIn("[{\"id\":\"c1\"},{\"id\":\"c2\"}]");
        final List<String> received = new ArrayList<String>();
        final Thread[] deliveredOn = new Thread[1];
        LciApi client = new IzatManager.LciClient(service);

        Thread caller = new Thread(() -> client.requestLciCandidates(candidates -> {
            received.add(candidates);
            deliveredOn[0] = Thread.currentThread();
        }));
        caller.start();
        caller.join();
        assertEquals(0, received.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("[{\"id\":\"c1\"},{\"id\":\"c2\"}]"), received);
        assertEquals(Looper.getMainLooper().getThread(), deliveredOn[0]);

        client.sendUserLciSelection(RuntimeEnvironment.getApplication(), "c2");
        assertEquals(Arrays.asList("c2"), service.selections());
    }
}
