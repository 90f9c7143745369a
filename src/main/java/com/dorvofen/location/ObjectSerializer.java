package com.dorvofen.location;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builder-style configuration. Class and field exclusions share one list, kept apart by each
 * entry's class flag.
 */
public class ObjectSerializer
{
  public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
  private TypeAdapterMap config;
  private List<Exclusion> exclusions = new ArrayList();
  private String indent;
  private boolean prettyPrint;
  private Map<PropertyPath, TypeAdapter> typeAdapters = new HashMap();

  public ObjectSerializer()
  {
    this.config = new TypeAdapterMap(DefaultTypeAdapters.getDefaults());
  }

  public ObjectSerializer(TypeAdapterMap paramTypeAdapterMap)
  {
    this.config = new TypeAdapterMap(paramTypeAdapterMap);
  }

  protected void addClassExclusion(String paramString)
  {
    this.exclusions.add(new Exclusion(paramString, true));
  }

  public void addClassExclusions(List<String> paramList)
  {
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      this.exclusions.add(new Exclusion(str, true));
    }
  }

  public ObjectSerializer addClassExclusions(String... paramArrayOfString)
  {
    int j = paramArrayOfString.length;
    int i = 0;
    while (i < j)
    {
      addClassExclusion(paramArrayOfString[i]);
      i += 1;
    }
    return this;
  }

  protected void addFieldExclusion(String paramString)
  {
    // The owning path is excluded as a class rule as well, unless it is a wildcard.
    int i = paramString.lastIndexOf('.');
    // "a.b.c" adds class rule "a.b" and field rule "a.b.c". A name with no dot, or with only a
    // leading dot, adds just the field rule.
    if (i > 0)
    {
      Exclusion localExclusion = new Exclusion(paramString.substring(0, i), true);
      if (localExclusion.isWildcard() == false)
        this.exclusions.add(localExclusion);
    }
    this.exclusions.add(new Exclusion(paramString, false));
  }

  public void addFieldExclusions(List<String> paramList)
  {
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      addFieldExclusion(str);
    }
  }

  public ObjectSerializer addFieldExclusions(String... paramArrayOfString)
  {
    int j = paramArrayOfString.length;
    int i = 0;
    while (i < j)
    {
      addFieldExclusion(paramArrayOfString[i]);
      i += 1;
    }
    return this;
  }

  public List<Exclusion> getClassExclusions()
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = this.exclusions.iterator();
    while (localIterator.hasNext())
    {
      Exclusion localExclusion = (Exclusion)localIterator.next();
      // Returns a new list each time; changing it does not affect this serializer.
      if (localExclusion.isClassExclusion())
        localArrayList.add(localExclusion);
    }
    return localArrayList;
  }

  public List<Exclusion> getFieldExclusions()
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = this.exclusions.iterator();
    while (localIterator.hasNext())
    {
      Exclusion localExclusion = (Exclusion)localIterator.next();
      if (localExclusion.isClassExclusion() == false)
        localArrayList.add(localExclusion);
    }
    return localArrayList;
  }

  public ObjectSerializer registerAdapterForNames(TypeAdapter paramTypeAdapter, String... paramArrayOfString)
  {
    // One wrapper instance is shared by all the names given.
    HandlerWrapper localHandlerWrapper = new HandlerWrapper(paramTypeAdapter);
    int j = paramArrayOfString.length;
    int i = 0;
    while (true)
    {
      if (i >= j)
        return this;
      String str = paramArrayOfString[i];
      // An empty name targets the root path. Other names split on dots, so "user.address" becomes
      // ["user", "address"].
      if (str.length() == 0)
        this.typeAdapters.put(new PropertyPath(), localHandlerWrapper);
      else
        this.typeAdapters.put(new PropertyPath(str.split("\\.")), localHandlerWrapper);
      i += 1;
    }
  }

  public ObjectSerializer registerAdapterForTypes(TypeAdapter paramTypeAdapter, Class... paramArrayOfClass)
  {
    HandlerWrapper localHandlerWrapper = new HandlerWrapper(paramTypeAdapter);
    int j = paramArrayOfClass.length;
    int i = 0;
    while (true)
    {
      if (i >= j)
        return this;
      Class localClass = paramArrayOfClass[i];
      // Type adapters go into this serializer's own TypeAdapterMap, not into the path map.
      this.config.register(localClass, localHandlerWrapper);
      i += 1;
    }
  }

  public String serialize(Object paramObject)
  {
    // The plain serialize overloads use SHALLOW mode and the serializeDeep overloads use DEEP. The
    // Writer variants return nothing.
    return serializeWith(paramObject, SerializationMode.SHALLOW, new StringBuilderSink(new StringBuilder()));
  }

  public String serialize(Object paramObject, StringBuffer paramStringBuffer)
  {
    return serializeWith(paramObject, SerializationMode.SHALLOW, new StringBufferSink(paramStringBuffer));
  }

  public String serialize(Object paramObject, StringBuilder paramStringBuilder)
  {
    return serializeWith(paramObject, SerializationMode.SHALLOW, new StringBuilderSink(paramStringBuilder));
  }

  public String serialize(Object paramObject, TextSink paramTextSink)
  {
    return serializeWith(paramObject, SerializationMode.SHALLOW, paramTextSink);
  }

  public void serialize(Object paramObject, Writer paramWriter)
  {
    serializeWith(paramObject, SerializationMode.SHALLOW, new WriterSink(paramWriter));
  }

  public String serializeDeep(Object paramObject)
  {
    return serializeWith(paramObject, SerializationMode.DEEP, new StringBuilderSink(new StringBuilder()));
  }

  public String serializeDeep(Object paramObject, StringBuffer paramStringBuffer)
  {
    return serializeWith(paramObject, SerializationMode.DEEP, new StringBufferSink(paramStringBuffer));
  }

  public String serializeDeep(Object paramObject, StringBuilder paramStringBuilder)
  {
    return serializeWith(paramObject, SerializationMode.DEEP, new StringBuilderSink(paramStringBuilder));
  }

  public String serializeDeep(Object paramObject, TextSink paramTextSink)
  {
    return serializeWith(paramObject, SerializationMode.DEEP, paramTextSink);
  }

  public void serializeDeep(Object paramObject, Writer paramWriter)
  {
    serializeWith(paramObject, SerializationMode.DEEP, new WriterSink(paramWriter));
  }

  protected String serializeWith(Object paramObject, SerializationMode paramSerializationMode, TextSink paramTextSink)
  {
    // Every setting is pushed into the context on each call, so changes made between calls apply
    // to the next serialization.
    SerializationContext localObject = SerializationContext.get();
    localObject.setIndent(this.indent);
    localObject.setPrettyPrint(this.prettyPrint);
    localObject.setOutput(paramTextSink);
    localObject.setMode(paramSerializationMode);
    localObject.setTypeAdapterMap(this.config);
    localObject.setPathAdapters(this.typeAdapters);
    localObject.setExclusions(this.exclusions);
    try
    {
      // The root name comes from the context; this class never sets it.
      String str = localObject.getRootName();
      // A non-blank root name wraps the output in an object under that name.
      if ((str != null) && (str.trim().equals("") == false))
      {
        localObject.writeOpenObject();
        localObject.writeName(str);
        localObject.transform(paramObject);
        localObject.writeCloseObject();
      }
      else
      {
        localObject.transform(paramObject);
      }
      // For a Writer sink the text has already gone to the writer, and the returned string is
      // discarded by the Writer overloads.
      return localObject.getOutput().toString();
    }
    finally
    {
      // Cleanup runs even when transform throws.
      SerializationContext.cleanup();
    }
  }

  public ObjectSerializer setIndent(String paramString)
  {
    this.indent = paramString;
    return this;
  }

  public ObjectSerializer setPrettyPrint(boolean paramBoolean)
  {
    this.prettyPrint = paramBoolean;
    return this;
  }
}
