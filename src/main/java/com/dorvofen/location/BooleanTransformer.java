package com.dorvofen.location;

import java.lang.reflect.Type;

/**
 * Converts the input into a boolean.
 * 
 */
public class BooleanTransformer implements ValueTransformer {

	@Override
	public Object transform(DeserializationContext context, Object input,
			Type type, Class targetClass) {
		// The input must already be a Boolean, or the cast throws.
		return (Boolean) input;
	}
	
}
