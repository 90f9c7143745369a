/*
 * Flexjson factory that produces a BigDecimal, taken directly from a parsed JSON number when
 * possible.
 */
package com.dorvofen.location;

import flexjson.JsonNumber;
import flexjson.ObjectBinder;
import flexjson.ObjectFactory;
import java.lang.reflect.Type;
import java.math.BigDecimal;

/**
 * Creates a new instance of BigDecimal from the input.
 * 
 */
public class BigDecimalTransformer implements ObjectFactory {

	public Object instantiate(ObjectBinder context, Object input,
			Type type, Class targetClass) {
		if ( input instanceof JsonNumber ) {
			return ((JsonNumber)input).toBigDecimal();
		} else {
			// Other input goes through the string constructor, so "1.50" keeps scale 2 and
			// non-numeric text throws NumberFormatException.
			return new BigDecimal(input.toString());
		}
	}

}
