package com.dorvofen.location;

import flexjson.ObjectBinder;
import flexjson.ObjectFactory;
import java.lang.reflect.Type;

/**
 * Converts Strings equal (ignoring case) to the configured true value to true, and anything
 * else to false.
 * 
 */
public class BooleanStringTransformer implements ObjectFactory {
	
	private String trueValue;
	private String falseValue;
	
	public BooleanStringTransformer(String trueValue, String falseValue) {
		this.trueValue = trueValue;
		this.falseValue = falseValue;
	}


	@Override
	public Object instantiate(ObjectBinder context, Object input,
			Type type, Class targetClass) {
		// Only trueValue is compared. With trueValue "yes", "YES" gives TRUE and every other
		// string gives FALSE.
		if ( trueValue.equalsIgnoreCase(input.toString()) )
			return Boolean.TRUE;
		else
			return Boolean.FALSE;
	}

}
