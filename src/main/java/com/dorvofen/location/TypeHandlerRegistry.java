/*
 * Flexjson type-to-transformer map filled once in its constructor. Each Java type, primitive and
 * boxed alike, is mapped to a flexjson serialization transformer wrapped in its own
 * TransformerWrapper, and one handler instance is shared by related keys. After the last
 * registration the map is marked locked.
 */
package com.dorvofen.location;

import flexjson.transformer.ArrayTransformer;
import flexjson.transformer.BasicDateTransformer;
import flexjson.transformer.BooleanTransformer;
import flexjson.transformer.CharacterTransformer;
import flexjson.transformer.ClassTransformer;
import flexjson.transformer.DefaultCalendarTransformer;
import flexjson.transformer.EnumTransformer;
import flexjson.transformer.HibernateTransformer;
import flexjson.transformer.IterableTransformer;
import flexjson.transformer.MapTransformer;
import flexjson.transformer.NullTransformer;
import flexjson.transformer.NumberTransformer;
import flexjson.transformer.ObjectTransformer;
import flexjson.transformer.StringTransformer;
import flexjson.transformer.TransformerWrapper;
import flexjson.transformer.TypeTransformerMap;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Package-private and final, so only code in this package can create it and nothing can subclass
 * it.
 */
final class TypeHandlerRegistry extends TypeTransformerMap {

	TypeHandlerRegistry() {
		super();
		NullTransformer voidHandler = new NullTransformer();
		// Keyed by the primitive void class, Void.TYPE, not by Void.class.
		this.put(Void.TYPE, new TransformerWrapper(voidHandler));
		ObjectTransformer objectHandler = new ObjectTransformer();
		this.put(Object.class, new TransformerWrapper(objectHandler));
		ClassTransformer classHandler = new ClassTransformer();
		this.put(Class.class, new TransformerWrapper(classHandler));
		BooleanTransformer booleanHandler = new BooleanTransformer();
		// Primitive and boxed booleans share one handler, as characters do below.
		this.put(Boolean.TYPE, new TransformerWrapper(booleanHandler));
		this.put(Boolean.class, new TransformerWrapper(booleanHandler));
		// One NumberTransformer instance serves every numeric key, primitive, boxed and big alike.
		// Each key gets its own wrapper around that shared handler.
		NumberTransformer numberHandler = new NumberTransformer();
		this.put(Number.class, new TransformerWrapper(numberHandler));
		this.put(Integer.class, new TransformerWrapper(numberHandler));
		this.put(Integer.TYPE, new TransformerWrapper(numberHandler));
		this.put(Long.class, new TransformerWrapper(numberHandler));
		this.put(Long.TYPE, new TransformerWrapper(numberHandler));
		this.put(Double.class, new TransformerWrapper(numberHandler));
		this.put(Double.TYPE, new TransformerWrapper(numberHandler));
		this.put(Float.class, new TransformerWrapper(numberHandler));
		this.put(Float.TYPE, new TransformerWrapper(numberHandler));
		this.put(BigDecimal.class, new TransformerWrapper(numberHandler));
		this.put(BigInteger.class, new TransformerWrapper(numberHandler));
		StringTransformer stringHandler = new StringTransformer();
		this.put(String.class, new TransformerWrapper(stringHandler));
		CharacterTransformer characterHandler = new CharacterTransformer();
		this.put(Character.class, new TransformerWrapper(characterHandler));
		this.put(Character.TYPE, new TransformerWrapper(characterHandler));
		BasicDateTransformer dateHandler = new BasicDateTransformer();
		this.put(Date.class, new TransformerWrapper(dateHandler));
		DefaultCalendarTransformer calendarHandler = new DefaultCalendarTransformer();
		this.put(Calendar.class, new TransformerWrapper(calendarHandler));
		EnumTransformer enumHandler = new EnumTransformer();
		// Keys here are supertypes such as Enum, Iterable and Map rather than concrete classes.
		this.put(Enum.class, new TransformerWrapper(enumHandler));
		IterableTransformer iterableHandler = new IterableTransformer();
		this.put(Iterable.class, new TransformerWrapper(iterableHandler));
		MapTransformer mapHandler = new MapTransformer();
		this.put(Map.class, new TransformerWrapper(mapHandler));
		ArrayTransformer arraysHandler = new ArrayTransformer();
		this.put(Arrays.class, new TransformerWrapper(arraysHandler));
		// Registered only when Hibernate is on the classpath
		try  {
			// Loading the proxy class by name means no compile-time reference to that Hibernate
			// type is needed.
			this.put(Class.forName("org.hibernate.proxy.HibernateProxy"), new TransformerWrapper(new HibernateTransformer()));
		} catch (ClassNotFoundException ignored) {}
		// Set only after every put above, as the final step of construction.
		this.locked = true;
	}

}
