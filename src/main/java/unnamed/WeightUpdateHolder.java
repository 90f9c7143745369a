package unnamed;

/**
 * Configuration-bound particle weight update wrapper selecting the
 * appropriate weight update approach.
 */
public final class WeightUpdateHolder {
	/**
	 * Weight updater instance for the currently selected type.
	 */
	ParticleWeightUpdate updater;
	
	/**
	 * Currently selected weight update type.
	 */
	private WeightUpdateType currentType;
	
	/**
	 * Network map reference bound to the updaters.
	 */
	private NetworkMap map;
	
	private NavigationSettings config;
	
	/**
	 * Creates a new holder instance.
	 * @param map network map instance bound to the updaters
	 */
	public WeightUpdateHolder(NetworkMap map) {
		config = NavigationSettings.getInstance();
		this.map = map;
		this.currentType = null;
		// currentType is null here, so an updater is always created.
		updateWeightModel(); // sets the current type by force
	}
	
	/**
	 * Update the weight updater based on the currently selected type.
	 */
	void updateWeightModel() {
		// Switch mechanisms if needed
		WeightUpdateType newType = config.stepUpdaterMethod;
		// The updater is recreated only when the configured type changes.
		if (currentType != null && currentType.equals(newType)) { return; }
		
		// Create a new updater for the selected type
		switch (config.stepUpdaterMethod) {
		case HEADING_AND_DISTANCE_DEPENDENT_UPDATE:
			this.updater = new HeadingAndDistanceDependentUpdate(map);
			break;
		case HEADING_DEPENDENT_UPDATE:
			this.updater = new HeadingDependentUpdate(map);
			break;
        case HEADING_DEPENDENT_UPDATE_SOFT_DEAD_END:
            this.updater = new HeadingDependentSoftDeadEndUpdate(map);
            break;
		case IGNORE_HEADING_UPDATE:
			this.updater = new IgnoreHeadingUpdate(map);
			break;
		// Unknown types fall back to the heading and distance update.
		default:
		    // Should not normally happen
			this.updater = new HeadingAndDistanceDependentUpdate(map);
			break;
		}
		
		// Always update the new type information
		currentType = config.stepUpdaterMethod;
	}
}
