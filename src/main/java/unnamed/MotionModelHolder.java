package unnamed;

/**
 * Configuration-bound motion model wrapper.
 * 
 * <p>Provides access to a {@link NavigationSettings}-bound {@link MotionModel} instance.
 * Uses {@link NavigationSettings} for selecting a suitable step simulator type dynamically at runtime.
 */
public final class MotionModelHolder {
	/**
	 * Motion model instance for the currently selected type.
	 */
	MotionModel model;
	
	/**
	 * Currently selected motion model type.
	 */
	private MotionModelType currentType;
	
	/**
	 * Network map reference bound to the models.
	 */
	private NetworkMap map;
	
	private NavigationSettings config;
	
	/**
	 * Creates a new holder instance.
	 * @param map network map instance bound to the models
	 */
	public MotionModelHolder(NetworkMap map) {
		config = NavigationSettings.getInstance();
		this.map = map;
		this.currentType = null;
		// currentType is null at this point, so updateModel always builds a model.
		updateModel(); // sets the current type by force
	}
	
	/**
	 * Update the motion model based on the currently selected type.
	 */
	void updateModel() {
		// Switch mechanisms if needed
		MotionModelType newType = config.stepSimulatorMethod;
		// The model is rebuilt only when the configured type changes, so the model keeps its
		// instance while the setting is unchanged.
		if (currentType != null && currentType.equals(newType)) { return; }
		
		// Create a new model for the selected type
		switch (config.stepSimulatorMethod) {
		case HEADING_DEPENDENT_SIM:
			model = new HeadingDependentMotion(map);
			break;
		case HEADING_AND_JUMP_DEPENDENT_SIM:
			model = new HeadingAndJumpMotion(map);
			break;
        case HEADING_AND_JUMP_DEPENDENT_SIM_STICK_TO_DEAD_ENDS:
            model = new StickyHeadingAndJumpMotion(map);
            break;
		// Also covers any constant added to MotionModelType later. A null stepSimulatorMethod
		// throws at the switch instead of reaching this branch.
		default:
		    // Should not normally happen
			model = new HeadingDependentMotion(map);
			break;
		}
		
		// Always update the new type information
		currentType = config.stepSimulatorMethod;
	}
	
	/**
	 * Apply a step model on the set of particles.
	 * @param particles set of particles to process
	 * @param step current step information
	 */
	public final void applyMotion(ParticleSet particles, Step step) {
		// The model is re-checked against the settings before every step, so a change in the
		// settings takes effect on the next step.
		updateModel();
		model.propagate(particles, step);
	}
}
