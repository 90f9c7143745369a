package unnamed;

import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.LocationException;

final class ResetTask implements Runnable {
    private ThreadedNavFilter filter;
    private Coordinate3D location;
    private double accuracy;

    /**
     * The reset uses the values given here, even if newer ones arrive before it runs.
     */
    ResetTask(ThreadedNavFilter filter, Coordinate3D location, double accuracy) {
      this.filter = filter;
      this.location = location;
      this.accuracy = accuracy;
    }

    @Override
    public final void run() {
       // A LocationException from resetToLocation is printed and swallowed, so it does not
       // escape the runnable.
       try {
           filter.resetToLocation(location,accuracy);
       } catch (LocationException e) {
           e.printStackTrace();
       }
    }
}
