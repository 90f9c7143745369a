package com.dorvofen.location;

import java.lang.reflect.Type;

/**
 * Converts the input into a byte.
 * 
 */
public class ByteTransformer implements ValueTransformer 
{
	@Override
	public Object transform(DeserializationContext context, Object input, Type type, Class targetClass) 
	{
		// byteValue narrows to 8 bits, so 300 becomes 44 (300 - 256).
		if (input instanceof Number) { return ((Number) input).byteValue(); }
        else
        {
        	throw context.createException( input, Byte.class );
        }
	}
}
