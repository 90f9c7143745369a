package com.dorvofen.location;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Maps Java types to wrapped handlers. The constructor registers the built-in set and then sets
 * initialized.
 */
final class TypeHandlerRegistry extends TypeAdapterMap {

	TypeHandlerRegistry() {
		super();
		VoidHandler voidHandler = new VoidHandler();
		this.put(Void.TYPE, new HandlerWrapper(voidHandler));
		ObjectHandler objectHandler = new ObjectHandler();
		this.put(Object.class, new HandlerWrapper(objectHandler));
		ClassHandler classHandler = new ClassHandler();
		this.put(Class.class, new HandlerWrapper(classHandler));
		// Primitive and boxed Boolean are separate Class keys, so both are registered with the
		// same handler.
		BooleanHandler booleanHandler = new BooleanHandler();
		this.put(Boolean.TYPE, new HandlerWrapper(booleanHandler));
		this.put(Boolean.class, new HandlerWrapper(booleanHandler));
		// One NumberHandler instance serves every numeric key, primitive, boxed and big alike.
		// Each key gets its own wrapper around that shared handler.
		NumberHandler numberHandler = new NumberHandler();
		this.put(Number.class, new HandlerWrapper(numberHandler));
		this.put(Integer.class, new HandlerWrapper(numberHandler));
		this.put(Integer.TYPE, new HandlerWrapper(numberHandler));
		this.put(Long.class, new HandlerWrapper(numberHandler));
		this.put(Long.TYPE, new HandlerWrapper(numberHandler));
		this.put(Double.class, new HandlerWrapper(numberHandler));
		this.put(Double.TYPE, new HandlerWrapper(numberHandler));
		this.put(Float.class, new HandlerWrapper(numberHandler));
		this.put(Float.TYPE, new HandlerWrapper(numberHandler));
		this.put(BigDecimal.class, new HandlerWrapper(numberHandler));
		this.put(BigInteger.class, new HandlerWrapper(numberHandler));
		StringHandler stringHandler = new StringHandler();
		this.put(String.class, new HandlerWrapper(stringHandler));
		CharacterHandler characterHandler = new CharacterHandler();
		this.put(Character.class, new HandlerWrapper(characterHandler));
		this.put(Character.TYPE, new HandlerWrapper(characterHandler));
		DateHandler dateHandler = new DateHandler();
		this.put(Date.class, new HandlerWrapper(dateHandler));
		CalendarHandler calendarHandler = new CalendarHandler();
		this.put(Calendar.class, new HandlerWrapper(calendarHandler));
		EnumHandler enumHandler = new EnumHandler();
		this.put(Enum.class, new HandlerWrapper(enumHandler));
		IterableHandler iterableHandler = new IterableHandler();
		this.put(Iterable.class, new HandlerWrapper(iterableHandler));
		MapHandler mapHandler = new MapHandler();
		this.put(Map.class, new HandlerWrapper(mapHandler));
		ArraysHandler arraysHandler = new ArraysHandler();
		this.put(Arrays.class, new HandlerWrapper(arraysHandler));
		// Registered only when Hibernate is on the classpath
		try  {
			this.put(Class.forName("org.hibernate.proxy.HibernateProxy"), new HandlerWrapper(new HibernateProxyHandler()));
		} catch (ClassNotFoundException ignored) {}
		// Set only after every put, including the optional one, so the flag is never true on a
		// partly filled map.
		this.initialized = true;
	}

}
