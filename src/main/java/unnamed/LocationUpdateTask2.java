package unnamed;

import com.dorvofen.location.Location;
import com.dorvofen.location.LocationException;

final class LocationUpdateTask2 implements Runnable {
    private ThreadedNavFilter filter;
    private Location response;
    private double system;

    LocationUpdateTask2(ThreadedNavFilter filter, Location response, double system) {
      this.filter = filter;
      this.response = response;
      this.system = system;
    }

    @Override
    public final void run() {
       // A LocationException from reset is printed and swallowed, so it does not escape the
       // runnable.
       try {
           filter.reset(response,system);
       } catch (LocationException e) {
           e.printStackTrace();
       }
    }
}
