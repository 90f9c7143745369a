/*
 * Immutable pair of a step's length and heading; toString prints both on one line ending with a
 * newline.
 */
package unnamed;

public final class Step
{
    
    /** Step length. */
    public final double length;
    /** Step heading. */
    public final double heading;
    
    public Step(double length, double heading) {
        this.length = length;
        this.heading = heading;
    }

    @Override
    public final String toString() {
        return "Step; length = " + length + ", heading = " + heading + "\n";
    }
    
}
