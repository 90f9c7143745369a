/*
 * Prints log lines to standard output, each prefixed with the time elapsed since the logger was
 * created. It also offers static reflection helpers that fetch sun.reflect.ReflectionFactory and
 * use it to make serialization constructors. The helpers chain together: the class lookup feeds
 * both the factory instance and the method lookup, and every reflective failure is rethrown as
 * ObjenesisException.
 */
package unnamed;

import org.objenesis.ObjenesisException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

public class SimpleLogger {

  /**
   * Captured once per instance, so elapsed times are measured from this logger's creation.
   */
  private long startTimeMillis = new Date().getTime();

  public final void log(int level, String className, String m, Throwable t) 
  {
    StringBuilder buf = new StringBuilder(256);


    long millis = new Date().getTime() - startTimeMillis;
    // Minutes are not wrapped at 60: with 3725000 ms elapsed, minutes is 62 and secs is 5, which
    // gives "62:05".
    long minutes = ((millis / 60000));
    long secs = ((millis / 1000) % 60);
    if (minutes <= 9) buf.append('0');
    buf.append(minutes);
    buf.append(':');
    if (secs <= 9) buf.append('0');
    buf.append(secs);

    // Levels 1 to 5 add a label; any other value adds no label or separator, so the class name or
    // message follows the time directly.
    switch (level){
      case 1: buf.append(" TRACE: ");
        break;
      case 2: buf.append(" DEBUG: ");
        break;
      case 3:
        buf.append("  INFO: ");
        break;
      case 4: buf.append("  WARN: ");
        break;
      case 5: buf.append(" ERROR: ");
        break;
    }

    // Append the class name if one is given
    if(className !=  null) {
      buf.append('[');
      buf.append(className);
      buf.append("] ");
    }

    // Append the message
    buf.append(m);
    String msg = buf.toString();

    System.out.println(msg);

  }


  /**
   * Builds, through sun.reflect.ReflectionFactory, a constructor for cls that runs
   * constructorToCall instead of cls's own constructors. Fails with ObjenesisException where that
   * class is unavailable.
   */
  public static <T> Constructor<T> newSerializationConstructor (final Class<T> cls, final Constructor<?> constructorToCall)
  {
 	Class<?> refFactoryCls;
 	Method getReflectionFactoryMtd;
 	Object refFactory;
 	
 	refFactoryCls = reflectionFactoryClass();
 	refFactory = reflectionFactory(refFactoryCls);
 	getReflectionFactoryMtd = serializationConstructorMethod(refFactoryCls);

 	try {
 		@SuppressWarnings("unchecked")
		 Constructor<T> result = (Constructor<T>) getReflectionFactoryMtd.invoke(refFactory, cls, constructorToCall);
 		return result;

 	} catch (IllegalArgumentException e) {
		throw new ObjenesisException(e);
	} catch (IllegalAccessException e) {
		throw new ObjenesisException(e);
	} catch (InvocationTargetException e) {
		throw new ObjenesisException(e);
	}
  }
  
  public static Class<?> reflectionFactoryClass()
  {
	  try {
		// The class is found by name at run time; on platforms that lack this internal class, the
		// lookup fails and ObjenesisException is thrown.
		return Class.forName("sun.reflect.ReflectionFactory");
	} catch (ClassNotFoundException e) {
		throw new ObjenesisException(e);
	}
  }
  
  public static Object reflectionFactory(Class<?> cls)
  {
	  try {
		Method getReflectionFactoryMtd = cls.getDeclaredMethod("getReflectionFactory");
		// The static factory method is invoked with a null receiver.
		Object result = getReflectionFactoryMtd.invoke(null);
		return result;

	} catch (NoSuchMethodException e) {
		throw new ObjenesisException(e);
	} catch (IllegalAccessException e) {
		throw new ObjenesisException(e);
	} catch (IllegalArgumentException e) {
			throw new ObjenesisException(e);
	} catch (InvocationTargetException e) {
		throw new ObjenesisException(e);
	}
	  
  }

  public static Method serializationConstructorMethod(Class<?> cls)
  {
	  try {
		 // The method is looked up by its two parameter types, Class and Constructor, which match
		 // the two arguments passed in newSerializationConstructor.
		 Method result = cls.getDeclaredMethod("newConstructorForSerialization", Class.class, Constructor.class);
		return result;
	} catch (NoSuchMethodException e) {
		 throw new ObjenesisException(e);
	}
	  
  }

}
