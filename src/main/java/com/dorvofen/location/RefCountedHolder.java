/*
 * Pairs a ManagedValue with a reference count and a free-text label; retain and release move the
 * count, and isUnreferenced reports when it is zero.
 */
package com.dorvofen.location;

/**
 * Holds a value together with a reference count and an optional label.
 */
public class RefCountedHolder {

	private ManagedValue value;
	private int refCount;
	
	private String label;
	
	public RefCountedHolder(ManagedValue value) {
		this.value = value;
		this.refCount = 0;
	}
	
	public ManagedValue getValue() {
		return value;
	}
	
	public void setValue(ManagedValue value) {
		this.value = value;
	}
	
	public boolean isUnreferenced() {
		return refCount == 0;
	}
	
	public void release() {
		// Clamped at zero, so an extra release leaves the count at 0 instead of going negative.
		this.refCount = Math.max(refCount - 1, 0);
	}
	
	public void retain() {
		refCount++;
	}
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
}
