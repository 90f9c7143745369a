/*
 * Flexjson factory that produces a BigInteger, taken directly from a parsed JSON number when
 * possible.
 */
package com.dorvofen.location;

import flexjson.JsonNumber;
import flexjson.ObjectBinder;
import flexjson.ObjectFactory;
import java.lang.reflect.Type;
import java.math.BigInteger;

/**
 * Creates a new instance of BigInteger from the input.
 *
 */
public class BigIntegerTransformer implements ObjectFactory {
	public Object instantiate(ObjectBinder context, Object input,
			Type type, Class targetClass) {
		if ( input instanceof JsonNumber ) {
			return ((JsonNumber)input).toBigInteger();
		} else {
			// Other input is parsed from its string form in base 10, so text such as "1.5" or
			// "abc" throws NumberFormatException.
			return new BigInteger(input.toString());
		}
	}
}
