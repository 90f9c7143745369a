package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Time-limited buffer of acceleration magnitude samples.
 */
public final class AccelerationBuffer {
    /** The Navigation settings. */
    NavigationSettings settings;
    /** The buffer of acceleration values. */
    List<AccMagnitude> buffer;
    /** Length of the buffer in seconds. */
    private double bufferLengthInSec;

    /**
     * Instantiates a new acceleration buffer.
     * 
     * @param accBufferLengthInSec
     *            the acceleration buffer length in seconds
     */
    public AccelerationBuffer(double accBufferLengthInSec) {
        bufferLengthInSec = accBufferLengthInSec;
        buffer = new ArrayList<AccMagnitude>();
        settings = NavigationSettings.getInstance();

    }

    /**
     * Drops the oldest samples while the buffer spans more than the buffer length.
     */
    void trimBuffer() {

        // A span needs two samples, so an empty or single-sample buffer is left unchanged.
        while (buffer.size() >= 2) {
            // Span in seconds between the last and first sample. For example, timestamps 0 and
            // 2.5e9 ns give 2.5 s.
            final double bufferWidth = 1e-09
                    * (buffer.get(buffer.size() - 1).timeInNano - buffer.get(0).timeInNano);
            // Assumes samples are appended in time order, with the oldest at index 0.
            if (bufferWidth > bufferLengthInSec) {
                buffer.remove(0);
            } else {
                return;
            }
        }

    }


    /**
     * A step shows as a rise of the magnitude, in g, larger than the step threshold: the lowest
     * sample in the window comes before the highest one.
     */
    boolean hasStep() {
        if (buffer.isEmpty()) {
            return false;
        }
        AccMagnitude lowest = buffer.get(0);
        AccMagnitude highest = buffer.get(0);
        for (AccMagnitude sample : buffer) {
            if (sample.accMagnitude < lowest.accMagnitude) {
                lowest = sample;
            } else if (sample.accMagnitude > highest.accMagnitude) {
                highest = sample;
            }
        }
        AccMagnitudePair rise = new AccMagnitudePair(this, lowest, highest);
        return rise.first.timeInNano < rise.second.timeInNano
                && rise.second.accMagnitude - rise.first.accMagnitude > settings.stepThreshold;
    }

    @Override
    public String toString() {
        return "AccelerationBuffer [bufferLengthInSec=" + bufferLengthInSec
                + ", current buffer size=" + buffer.size() + ", buffer=" + buffer + "]";
    }
}
