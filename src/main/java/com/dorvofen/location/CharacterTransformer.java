package com.dorvofen.location;

import flexjson.ObjectBinder;
import flexjson.ObjectFactory;
import java.lang.reflect.Type;

/**
 * Creates a Character from the first character of the input.
 * 
 */
public class CharacterTransformer implements ObjectFactory {

	@Override
	public Object instantiate(ObjectBinder context, Object input,
			Type type, Class targetClass) {
		// Only the first character is kept. Empty input throws StringIndexOutOfBoundsException.
		return input.toString().charAt(0);
	}

}
