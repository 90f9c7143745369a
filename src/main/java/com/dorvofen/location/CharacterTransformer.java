package com.dorvofen.location;

import java.lang.reflect.Type;

/**
 * Creates a Character from the first character of the input.
 * 
 */
public class CharacterTransformer implements ValueTransformer {

	@Override
	public Object transform(DeserializationContext context, Object input,
			Type type, Class targetClass) {
		// Only the first character is kept. Empty input throws StringIndexOutOfBoundsException.
		return input.toString().charAt(0);
	}

}
