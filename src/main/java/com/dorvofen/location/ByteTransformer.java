/*
 * Flexjson factory that narrows numeric input to a byte.
 */
package com.dorvofen.location;

import flexjson.ObjectBinder;
import flexjson.ObjectFactory;
import java.lang.reflect.Type;

/**
 * Converts the input into a byte.
 * 
 */
public class ByteTransformer implements ObjectFactory 
{
	@Override
	public Object instantiate(ObjectBinder context, Object input, Type type, Class targetClass) 
	{
		// byteValue keeps only the low 8 bits, so 300 binds as 44; input that is not a number
		// raises the binder's conversion error for Byte.
		if (input instanceof Number) { return ((Number) input).byteValue(); }
        else
        {
        	throw context.cannotConvertValueToTargetType( input, Byte.class );
        }
	}
}
