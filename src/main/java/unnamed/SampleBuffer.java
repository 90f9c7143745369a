package unnamed;

/**
 * Sliding time window of error scores with a running sum over the window.
 */
public final class SampleBuffer
{
    
    NavigationSettings settings = NavigationSettings.getInstance();
    
    /** Container for consecutive estimates of heading errors within an estimation window. */
    double[] values;
    double[] times;
    double sum;
    double total;
    int startIndex;
    int endIndex;
    int capacity;
    
    public SampleBuffer() {
        // Sized for 100 samples per second over maxBufferTime; add writes past the end if more
        // samples than this arrive before compaction.
        capacity = (int)(settings.maxBufferTime*100);
        values = new double[capacity];
        times = new double[capacity];
        total = 0;
        sum = 0;
        endIndex = -1;
        startIndex = 0;
    }
    
    /**
     * Clears the buffer.
     */
    public final void clear() {
        for (int i = 0; i < endIndex + 1; i++) {
            values[i] = 0;
            times[i] = 0;
        }
        endIndex = -1;
        startIndex = 0;
        sum = 0;
    }

    public final void add(double item, long time) {
        endIndex++;
        values[endIndex] = item;
        times[endIndex] = time*1e-9;
        // Samples leaving the time window are collected in total and removed from the sum
        double timeSpan = times[endIndex] - times[startIndex];
        while (timeSpan > settings.maxBufferTime) {
            total += values[startIndex];
            startIndex++;
            timeSpan = times[endIndex] - times[startIndex];
        }
        // Buffer full: move the remaining samples to the front
        if (endIndex == capacity-1) {
        	// Ensures at least one slot is freed when the window already fills the whole array.
        	if (startIndex == 0) {
        		total += values[startIndex];
                startIndex = 1;	
        	}
            for (int i = startIndex; i < capacity; i++) {
                values[i - startIndex] = values[i];
                times[i - startIndex] = times[i];
            }
            endIndex -= startIndex;
            startIndex = 0;
        }
        sum += item - total;
        total = 0;
    }
    
}
