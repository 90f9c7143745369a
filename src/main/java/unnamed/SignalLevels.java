/*
 * Fixed-length profile of signal levels stored as shorts in hundredths, with bounds-checked access
 * and equality by content.
 */
package unnamed;

import java.util.Arrays;

public class SignalLevels {
	/**
	 * Signal levels array.
	 */
	short[] levels;
	
	public SignalLevels(final int numberOfPoints) {
		super();
		this.levels = new short[numberOfPoints];
	}
	
	/**
	 * Both accessors throw ArrayIndexOutOfBoundsException, reporting the valid range, for indexes
	 * outside 0 to length-1.
	 */
	public final double getLevel(final int index) {
		if (index < 0) {
			throw new ArrayIndexOutOfBoundsException("invalid index " + index);
		}
		if (index >= this.levels.length) {
			throw new ArrayIndexOutOfBoundsException("invalid index " + index + ", max index is " + (this.levels.length - 1));
		}
		return this.levels[index] / 100.;
	}
	
	public final void setLevel(final int index, final double value) {
		if (index < 0) {
			throw new ArrayIndexOutOfBoundsException("invalid index " + index);
		}
		if (index >= this.levels.length) {
			throw new ArrayIndexOutOfBoundsException("invalid index " + index + ", max index is " + (this.levels.length - 1));
		}
		// Scaling by 100 and then casting truncates toward zero: -67.456 becomes -6745 and reads
		// back as -67.45. Values beyond about ±327.67 do not fit a short and wrap.
		this.levels[index] = (short)(value * 100);
	}
	
	@Override
	public String toString() {
		return Arrays.toString(this.levels);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(this.levels);
		return result;
	}
	
	@Override
	public boolean equals(final Object obj) {
		if(this == obj) {
			return true;
		}
		if(obj == null) {
			return false;
		}
		if(this.getClass() != obj.getClass()) {
			return false;
		}
		final SignalLevels other = (SignalLevels)obj;
		if(!Arrays.equals(this.levels, other.levels)) {
			return false;
		}
		return true;
	}
	
}
