package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;

import standin.PositioningServer;

/**
 * One positioning stand-in per class loader: LocationReporter reads the server address once, when
 * it is loaded, so every test that uploads shares this server.
 */
final class TestServer {
    /** The port that the tests' config.properties names. */
    static final int PORT = 47613;
    private static PositioningServer server;

    private TestServer() {
    }

    /** The shared stand-in, with NavigationSettings pointed at it. */
    static synchronized PositioningServer server() {
        // The server starts once, on the first call. If that start fails, the next call tries
        // again.
        if (server == null) {
            try {
                server = PositioningServer.start(PORT);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // The address is set on every call, so each caller finds the settings pointed here,
        // whatever was set in between.
        NavigationSettings.getInstance().serverAddress = server.address();
        return server;
    }

    /** Waits up to ten seconds for a path to have received more than the given count. */
    static void awaitMore(String path, int count) throws InterruptedException {
        // This waits 1000 × 10 ms = 10 s, then returns silently. server() must have been called
        // first, or server is still null here.
        for (int i = 0; i < 1000 && server.received(path).size() <= count; i++) {
            Thread.sleep(10);
        }
    }
}
