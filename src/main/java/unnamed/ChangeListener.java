/*
 * Callback from ChangeDetector for signed level steps and phase transitions.
 */
package unnamed;

public interface ChangeListener {
	public void onZoneChanged(int zone);

	public void onPhaseChanged(DetectionPhase phase);
}
