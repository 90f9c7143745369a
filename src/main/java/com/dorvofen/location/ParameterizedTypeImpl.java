package com.dorvofen.location;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Builds a generic type at runtime; for example, new ParameterizedTypeImpl(List.class,
 * String.class) stands for List<String>.
 */
public class ParameterizedTypeImpl
  implements ParameterizedType
{
  private Class rawType;
  private Type[] typeArguments;

  public ParameterizedTypeImpl(Class rawType, Type... typeArguments)
  {
    this.rawType = rawType;
    this.typeArguments = typeArguments;
  }

  public Type[] getActualTypeArguments()
  {
    // Returns the caller's array itself, so changes on either side are shared.
    return this.typeArguments;
  }

  public Type getOwnerType()
  {
    // As the JDK's own types: the enclosing class of a member class, null for a top-level one.
    return this.rawType.getDeclaringClass();
  }

  public Type getRawType()
  {
    return this.rawType;
  }
}
