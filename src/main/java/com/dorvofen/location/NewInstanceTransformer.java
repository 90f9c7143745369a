package com.dorvofen.location;

import flexjson.JSONException;
import flexjson.ObjectBinder;
import flexjson.ObjectFactory;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Creates a new instance of the type and injects the values in the JSON Map into the fields of the
 * object.
 */
public class NewInstanceTransformer implements ObjectFactory {

	public Object instantiate(final ObjectBinder context, Object input, final Type type, Class klass) {
		try {
			Object instance = instantiate(klass);
			// The input must be a Map<String, Object>. Its values are injected into the fresh
			// instance.
			return context.bindIntoObject((Map<String, Object>) input, instance, type);

		} catch (InstantiationException e) {
			throw new JSONException(context.getCurrentPath() + ":There was an exception trying to instantiate an instance of " + klass.getName(), e);
		} catch (IllegalAccessException e) {
			throw new JSONException(context.getCurrentPath() + ":There was an exception trying to instantiate an instance of " + klass.getName(), e);
		} catch (InvocationTargetException e) {
			throw new JSONException(context.getCurrentPath() + ":There was an exception trying to instantiate an instance of " + klass.getName(), e);
		} catch (NoSuchMethodException e) {
			// Raised when klass itself declares no zero-argument constructor. Inherited
			// constructors are not searched.
			throw new JSONException(context.getCurrentPath() + ": " + klass.getName() + " lacks a no argument constructor.  "
					+ "Flexjson will instantiate any protected, private, or public no-arg constructor.", e);
		}
	}

	/**
	 * @param klass The klass that needs to be instantiated.
	 * @return A new instance of the klass, created through its no-arg constructor
	 */
	protected Object instantiate(Class klass) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		// getDeclaredConstructor finds the no-arg constructor whatever its access. setAccessible
		// then allows private or protected ones to run.
		Constructor noarg = klass.getDeclaredConstructor();
		noarg.setAccessible(true);
		return noarg.newInstance();
	}

}
