/*
 * Flexjson factory that builds a Java array from a JSON list, binding each element in order to the
 * array's component class or, failing that, to the class mapped to the current path.
 */
package com.dorvofen.location;

import flexjson.JSONException;
import flexjson.ObjectBinder;
import flexjson.ObjectFactory;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.List;

public class ArrayTransformer implements ObjectFactory {

	@Override
	public Object instantiate(final ObjectBinder context, Object input, final Type type, Class klass) {
		List<Object> data = (List<Object>) input;
		// The path gains "values" for element lookups and error text; the finally block pops it
		// again even when binding throws.
		context.getCurrentPath().enqueue("values");
		try {
			if ( klass.getComponentType() != null ) {
				klass = klass.getComponentType();
			} else {
				klass = context.findClassAtPath(context.getCurrentPath());
			}
			if ( klass == null ) {
				throw new JSONException("Missing concrete class for array.  You might require a use() method.");
			}

			Object result = Array.newInstance( klass, data.size() );
			for ( int i = 0; i < data.size(); i++ ) {
				Array.set(result, i, context.bind(data.get(i), (Type) klass));
			}
			return result;
		} catch (ClassNotFoundException cnfe ) {
			throw new JSONException( String.format( "%s: Could not find class %s", context.getCurrentPath(), cnfe.getMessage() ), cnfe );
		} finally {
			context.getCurrentPath().pop();
		}
	}

}
