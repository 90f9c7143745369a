/*
 * Flexjson factory that returns the input cast to Boolean; a null input stays null, and any other
 * non-Boolean throws ClassCastException.
 */
package com.dorvofen.location;

import flexjson.ObjectBinder;
import flexjson.ObjectFactory;
import java.lang.reflect.Type;

/**
 * Converts the input into a boolean.
 * 
 */
public class BooleanTransformer implements ObjectFactory {

	@Override
	public Object instantiate(ObjectBinder context, Object input,
			Type type, Class targetClass) {
		return (Boolean) input;
	}
	
}
