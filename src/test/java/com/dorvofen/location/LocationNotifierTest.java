/*
 * Runs LocationNotifier's asynchronous map fetch against the test server and records which
 * listener callback fires. A known map key must store the served bytes in the app's files
 * directory and report an update; an unknown key must report a message instead.
 */
package com.dorvofen.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ServiceTestSupport;

@RunWith(RobolectricTestRunner.class)
public class LocationNotifierTest {
    private final List<String> events = new ArrayList<String>();

    /**
     * Runs after each test, so every test starts from ServiceTestSupport's reset state.
     */
    @After
    public void reset() {
        ServiceTestSupport.reset();
    }

    private void fetch(String mapKey) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        LocationNotifier notifier = new LocationNotifier(context);
        notifier.addListener(new LocationNotifierListener() {
            @Override
            public void onMessage(String message) {
                events.add("message");
            }

            @Override
            public void onUpdate() {
                events.add("update");
            }
        });
        notifier.fetchAsync("api-key", mapKey);
        // At most 200 rounds of 20 ms, about 4 s: the sleep gives the background fetch real time
        // and idleFor runs what it posted to the main looper; the loop ends at the first event.
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void fetchStoresTheMapAndTellsOfTheUpdate() throws Exception {
        byte[] map = ServiceTestSupport.threeSourceMap().getBytes(StandardCharsets.UTF_8);
        ServiceTestSupport.server().putMap("hall", "hall.json", map);
        fetch("hall");
        assertEquals("[update]", events.toString());
        // The file name joins the map key and the served file name with an underscore, and its
        // length must equal the served bytes.
        File stored = new File(RuntimeEnvironment.getApplication().getFilesDir(), "hall_hall.json");
        assertTrue(stored.exists());
        assertEquals(map.length, stored.length());

        // events is cleared so the second fetch's result is judged on its own.
        events.clear();
        fetch("no-such-map");
        assertEquals("[message]", events.toString());
    }
}
