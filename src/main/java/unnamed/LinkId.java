/*
 * Wraps an int link id with value equality, hashing and a total order, so ids can key hash maps
 * and be sorted.
 */
package unnamed;

/** ID of a link. */
public class LinkId implements Comparable
{
    /** Numeric value of the id. */
    public int value;


    public LinkId(int value)
    {
        this.value = value;
    }


    @Override
    public String toString()
    {
        return "" + this.value;
    }


    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Yields 31 + value, for example 38 for id 7, so equal ids always hash alike.
        result = (prime * result) + this.value;

        return result;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (this.getClass() != obj.getClass())
            return false;
        final LinkId other = (LinkId) obj;
        if (this.value != other.value)
            return false;

        return true;
    }


    public final int compareValue(LinkId that)
    {
        final int thisValue = this.value;
        final int thatValue = that.value;

        int retVal = 0;
        // Compares rather than subtracts, so extreme values such as Integer.MIN_VALUE against 1
        // cannot overflow; 3 against 5 gives -1.
        if (thisValue == thatValue)
            retVal = 0;
        else if (thisValue < thatValue)
            retVal = -1;
        else
            retVal = 1;

        return retVal;
    }


    @Override
    public int compareTo(Object thatInObj)
    {
        // Casts, so a non-LinkId argument throws ClassCastException.
        final LinkId that = (LinkId) thatInObj;

        return this.compareValue(that);
    }
}
