package unnamed;

import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.LocationException;

final class LocationUpdateTask2 implements Runnable {
    private ThreadedNavFilter filter;
    private Coordinate3D response;
    private double system;

    LocationUpdateTask2(ThreadedNavFilter filter, Coordinate3D response, double system) {
      this.filter = filter;
      this.response = response;
      this.system = system;
    }

    @Override
    public final void run() {
       // A LocationException from resetToLocation is printed and swallowed, so it does not
       // escape the runnable.
       try {
           filter.resetToLocation(response,system);
       } catch (LocationException e) {
           e.printStackTrace();
       }
    }
}
