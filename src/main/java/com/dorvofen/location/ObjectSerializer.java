package com.dorvofen.location;

import flexjson.JSONContext;
import flexjson.OutputHandler;
import flexjson.Path;
import flexjson.PathExpression;
import flexjson.SerializationType;
import flexjson.StringBufferOutputHandler;
import flexjson.StringBuilderOutputHandler;
import flexjson.TransformerUtil;
import flexjson.transformer.Transformer;
import flexjson.transformer.TransformerWrapper;
import flexjson.transformer.TypeTransformerMap;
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
  private TypeTransformerMap config;
  private List<PathExpression> exclusions = new ArrayList();
  private String indent;
  private boolean prettyPrint;
  private Map<Path, Transformer> typeAdapters = new HashMap();

  public ObjectSerializer()
  {
    this.config = new TypeTransformerMap(TransformerUtil.getDefaultTypeTransformers());
  }

  public ObjectSerializer(TypeTransformerMap paramTypeAdapterMap)
  {
    this.config = new TypeTransformerMap(paramTypeAdapterMap);
  }

  protected void addClassExclusion(String paramString)
  {
    this.exclusions.add(new PathExpression(paramString, true));
  }

  public void addClassExclusions(List<String> paramList)
  {
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      this.exclusions.add(new PathExpression(str, true));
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
      PathExpression localExclusion = new PathExpression(paramString.substring(0, i), true);
      if (localExclusion.isWildcard() == false)
        this.exclusions.add(localExclusion);
    }
    this.exclusions.add(new PathExpression(paramString, false));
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

  public List<PathExpression> getClassExclusions()
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = this.exclusions.iterator();
    while (localIterator.hasNext())
    {
      PathExpression localExclusion = (PathExpression)localIterator.next();
      // Returns a new list each time; changing it does not affect this serializer.
      if (localExclusion.isIncluded())
        localArrayList.add(localExclusion);
    }
    return localArrayList;
  }

  public List<PathExpression> getFieldExclusions()
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = this.exclusions.iterator();
    while (localIterator.hasNext())
    {
      PathExpression localExclusion = (PathExpression)localIterator.next();
      if (localExclusion.isIncluded() == false)
        localArrayList.add(localExclusion);
    }
    return localArrayList;
  }

  public ObjectSerializer registerAdapterForNames(Transformer paramTypeAdapter, String... paramArrayOfString)
  {
    // One wrapper instance is shared by all the names given.
    TransformerWrapper localHandlerWrapper = new TransformerWrapper(paramTypeAdapter);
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
        this.typeAdapters.put(new Path(), localHandlerWrapper);
      else
        this.typeAdapters.put(new Path(str.split("\\.")), localHandlerWrapper);
      i += 1;
    }
  }

  public ObjectSerializer registerAdapterForTypes(Transformer paramTypeAdapter, Class... paramArrayOfClass)
  {
    TransformerWrapper localHandlerWrapper = new TransformerWrapper(paramTypeAdapter);
    int j = paramArrayOfClass.length;
    int i = 0;
    while (true)
    {
      if (i >= j)
        return this;
      Class localClass = paramArrayOfClass[i];
      // Type adapters go into this serializer's own TypeTransformerMap, not into the path map.
      this.config.putTransformer(localClass, localHandlerWrapper);
      i += 1;
    }
  }

  public String serialize(Object paramObject)
  {
    // The plain serialize overloads use SHALLOW mode and the serializeDeep overloads use DEEP. The
    // Writer variants return nothing.
    return serializeWith(paramObject, SerializationType.SHALLOW, new StringBuilderOutputHandler(new StringBuilder()));
  }

  public String serialize(Object paramObject, StringBuffer paramStringBuffer)
  {
    return serializeWith(paramObject, SerializationType.SHALLOW, new StringBufferOutputHandler(paramStringBuffer));
  }

  public String serialize(Object paramObject, StringBuilder paramStringBuilder)
  {
    return serializeWith(paramObject, SerializationType.SHALLOW, new StringBuilderOutputHandler(paramStringBuilder));
  }

  public String serialize(Object paramObject, OutputHandler paramTextSink)
  {
    return serializeWith(paramObject, SerializationType.SHALLOW, paramTextSink);
  }

  public void serialize(Object paramObject, Writer paramWriter)
  {
    serializeWith(paramObject, SerializationType.SHALLOW, new WriterSink(paramWriter));
  }

  public String serializeDeep(Object paramObject)
  {
    return serializeWith(paramObject, SerializationType.DEEP, new StringBuilderOutputHandler(new StringBuilder()));
  }

  public String serializeDeep(Object paramObject, StringBuffer paramStringBuffer)
  {
    return serializeWith(paramObject, SerializationType.DEEP, new StringBufferOutputHandler(paramStringBuffer));
  }

  public String serializeDeep(Object paramObject, StringBuilder paramStringBuilder)
  {
    return serializeWith(paramObject, SerializationType.DEEP, new StringBuilderOutputHandler(paramStringBuilder));
  }

  public String serializeDeep(Object paramObject, OutputHandler paramTextSink)
  {
    return serializeWith(paramObject, SerializationType.DEEP, paramTextSink);
  }

  public void serializeDeep(Object paramObject, Writer paramWriter)
  {
    serializeWith(paramObject, SerializationType.DEEP, new WriterSink(paramWriter));
  }

  protected String serializeWith(Object paramObject, SerializationType paramSerializationMode, OutputHandler paramTextSink)
  {
    // Every setting is pushed into the context on each call, so changes made between calls apply
    // to the next serialization.
    JSONContext localObject = JSONContext.get();
    localObject.setPrettyPrint(this.prettyPrint);
    localObject.setOut(paramTextSink);
    localObject.serializationType(paramSerializationMode);
    localObject.setTypeTransformers(this.config);
    localObject.setPathTransformers(this.typeAdapters);
    localObject.setPathExpressions(this.exclusions);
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
      return localObject.getOut().toString();
    }
    finally
    {
      // Cleanup runs even when transform throws.
      JSONContext.cleanup();
    }
  }

  /** Kept, but flexjson's context has no indent setting: pretty print uses its own. */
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
