package unnamed;

/**
 * Receives heading updates and supplies the direction that the heading is turned toward.
 */
public interface HeadingListener {
    
    public void onHeadingChanged(double heading, com.dorvofen.location.ad accuracyEstimate);
    public double getReferenceHeading();
    
}
