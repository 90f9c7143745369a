package unnamed;

/**
 * Position smoothing methods; each constant's label equals its name.
 */
public enum FilterType {
	/*
	 * Position smoothing methods that can be applied to the raw location estimates of the navigation filter.
	 */
	NONE("NONE"),
	LAMBDA_FILTER("LAMBDA_FILTER");

	public final String label;

	public static FilterType[] getValues(){
		return FilterType.values();
	}

	/**
	 * Exact, case-sensitive name match; an unknown key throws IllegalArgumentException.
	 */
	public static FilterType parseType(String key) {
		return FilterType.valueOf(FilterType.class, key);
	   }

	private FilterType(String label) {
		this.label = label;
	}

	/**
	 * Case-insensitive label match; throws IllegalArgumentException when nothing matches.
	 */
	public static FilterType fromLabel(String label){
		for(FilterType type : getValues()){
			if(type.label.equalsIgnoreCase(label)){
				return type;
			}
		}
		throw new IllegalArgumentException();
	}
}
