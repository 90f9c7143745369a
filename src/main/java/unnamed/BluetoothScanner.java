package unnamed;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Tracks Bluetooth off/on cycles, starts discovery when a quick restart is seen, and keeps the
 * counters in a private file.
 */
@TargetApi(5)
public final class BluetoothScanner {
    private boolean unusedFlag = false;


    // set while a discovery started by this object is running
    boolean discovering = false;


    // set once the discovery started by this object was reported as started
    boolean discoveryStarted = false;


    // the time when Bluetooth turned off
    long offTimestamp = 0;


    // the time when Bluetooth started turning on
    long turningOnTimestamp = 0;


    // the last time Bluetooth came back on shortly after being turned off
    long lastScanTimestamp = 0;


    // how many times Bluetooth came back on shortly after being turned off
    int scanCount = 0;


    // how many times discovery has been requested
    private int discoveryRounds = 0;


    // flag kept in the state file
    private boolean flag = false;
    private long lastSaveTime = 0;

    Context context = null;


    // device entries kept in the state file
    Set<String> knownDevices = new HashSet<String>();


    final BroadcastReceiver stateReceiver = new BluetoothReceiver(this);

    private Runnable cancelTask = new BluetoothDiscoveryCanceler(this);

    public BluetoothScanner(Context context) {
        this.context = context.getApplicationContext();
        load();
    }


    /**
     * Limits disk writes to at most one per 60 s.
     */
    void saveIfStale() {
        if (new Date().getTime() - lastSaveTime > 60000) {
            save();
        }
    }


    /**
     * Starts Bluetooth scanning and a parallel cancel task.
     */
    @TargetApi(17)
    void startDiscovery() {
        discoveryRounds += 1;

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Skips the call if discovery is already running, so no second cancel thread is started.
        if (!adapter.isDiscovering()) {
            discovering = true;
            discoveryStarted = false;
            adapter.startDiscovery();

            // A separate thread sleeps and then cancels discovery, so discovery lasts about 5 s.
            Thread cancelThread = new Thread(cancelTask);
            cancelThread.start();
        }
    }


    /** Saves this object's discrete state to a file so it can be restored after restart. */
    void save() {
        OutputStreamWriter writer = null;
        lastSaveTime = new Date().getTime();
        try {
            FileOutputStream outStream = context.openFileOutput("BLEState.txt", Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(outStream);
            writer.write(lastScanTimestamp + "\n");
            writer.write(scanCount + "\n");
            writer.write(discoveryRounds + "\n");
            writer.write((flag ? "1\n" : "0\n"));
            // Locked so that a clear from the receiver cannot change the set while it is being
            // iterated.
            synchronized (knownDevices) {
                for (String address : knownDevices) {
                    writer.write(address);
                    writer.write("\n");
                }
            }
        } catch (IOException e) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ioe) {
                }
            }
        }
    }


    /**
     * A missing file or an unparsable number stops loading; fields read before that point keep
     * their loaded values.
     */
    private void load() {
        FileInputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = context.openFileInput("BLEState.txt");
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;

            if ((line = reader.readLine()) != null) {
                lastScanTimestamp = Long.parseLong(line);
            }

            if ((line = reader.readLine()) != null) {
                scanCount = Integer.parseInt(line);
            }

            if ((line = reader.readLine()) != null) {
                discoveryRounds = Integer.parseInt(line);
            }

            if ((line = reader.readLine()) != null) {
                flag = false;
                if (line.equals("1")) {
                    flag = true;
                }
            }

            while ((line = reader.readLine()) != null) {
                knownDevices.add(line);
            }
        } catch (IOException e) {
        } catch (NumberFormatException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioe) {
                }
            }
        }
    }
}
