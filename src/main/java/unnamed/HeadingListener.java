/*
 * Receives heading estimates and supplies the reference heading the estimator may turn towards.
 */
package unnamed;

import com.dorvofen.location.ConfidenceLevel;

public interface HeadingListener {
    
    public void onHeadingChanged(double heading, com.dorvofen.location.ConfidenceLevel accuracyEstimate);
    public double getReferenceHeading();
    
}
