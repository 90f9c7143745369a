/*
 * Configures and runs flexjson serialization. Callers add exclusion path expressions, path-keyed
 * transformers and type transformers, then call a serialize or serializeDeep overload. Each
 * overload picks an output handler and a shallow or deep mode and passes them to serializeWith,
 * which loads this configuration into a JSONContext, writes, and cleans the context up. Settings
 * made through the builder-style methods apply to every later call on the same instance.
 */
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

public class ObjectSerializer
{
  /**
   * Upper-case hex digits indexed by nibble value, e.g. index 10 gives 'A'.
   */
  public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
  /**
   * This serializer's own map, built from the default or given transformers, so
   * registerAdapterForTypes changes this instance only.
   */
  private TypeTransformerMap config;
  /**
   * Holds both kinds of rule in insertion order: entries built with flag true are reported by
   * getClassExclusions, those with false by getFieldExclusions, and the whole list goes to the
   * context.
   */
  private List<PathExpression> exclusions = new ArrayList<>();
  private String indent;
  private boolean prettyPrint;
  /**
   * Filled by registerAdapterForNames, keyed by each name split on dots.
   */
  private Map<Path, Transformer> pathTransformers = new HashMap<>();

  public ObjectSerializer()
  {
    this.config = new TypeTransformerMap(TransformerUtil.getDefaultTypeTransformers());
  }

  public ObjectSerializer(TypeTransformerMap typeTransformers)
  {
    this.config = new TypeTransformerMap(typeTransformers);
  }

  protected void addClassExclusion(String expression)
  {
    this.exclusions.add(new PathExpression(expression, true));
  }

  /**
   * List variants add each string in order and return nothing; the varargs variants return this so
   * calls can chain, and an empty array adds nothing.
   */
  public void addClassExclusions(List<String> expressions)
  {
    Iterator<String> iterator = expressions.iterator();
    while (iterator.hasNext())
    {
      String expression = iterator.next();
      this.exclusions.add(new PathExpression(expression, true));
    }
  }

  public ObjectSerializer addClassExclusions(String... expressions)
  {
    int count = expressions.length;
    int i = 0;
    while (i < count)
    {
      addClassExclusion(expressions[i]);
      i += 1;
    }
    return this;
  }

  protected void addFieldExclusion(String expression)
  {
    // The owning path is excluded as a class rule as well, unless it is a wildcard.
    int lastDot = expression.lastIndexOf('.');
    // For "a.b.c" the owner "a.b" is added with flag true before the field rule "a.b.c" with
    // false; no dot, or a dot at index 0, adds only the field rule.
    if (lastDot > 0)
    {
      PathExpression owner = new PathExpression(expression.substring(0, lastDot), true);
      if (owner.isWildcard() == false)
        this.exclusions.add(owner);
    }
    this.exclusions.add(new PathExpression(expression, false));
  }

  /**
   * Each string goes through addFieldExclusion, so owner rules are added here too, unlike the
   * class variant.
   */
  public void addFieldExclusions(List<String> expressions)
  {
    Iterator<String> iterator = expressions.iterator();
    while (iterator.hasNext())
    {
      String expression = iterator.next();
      addFieldExclusion(expression);
    }
  }

  public ObjectSerializer addFieldExclusions(String... expressions)
  {
    int count = expressions.length;
    int i = 0;
    while (i < count)
    {
      addFieldExclusion(expressions[i]);
      i += 1;
    }
    return this;
  }

  /**
   * Builds a new list each call, so changing the result does not alter this serializer's rules.
   */
  public List<PathExpression> getClassExclusions()
  {
    ArrayList<PathExpression> result = new ArrayList<>();
    Iterator<PathExpression> iterator = this.exclusions.iterator();
    while (iterator.hasNext())
    {
      PathExpression expression = iterator.next();
      if (expression.isIncluded())
        result.add(expression);
    }
    return result;
  }

  public List<PathExpression> getFieldExclusions()
  {
    ArrayList<PathExpression> result = new ArrayList<>();
    Iterator<PathExpression> iterator = this.exclusions.iterator();
    while (iterator.hasNext())
    {
      PathExpression expression = iterator.next();
      if (expression.isIncluded() == false)
        result.add(expression);
    }
    return result;
  }

  public ObjectSerializer registerAdapterForNames(Transformer transformer, String... names)
  {
    // One wrapper is shared by every name registered in this call.
    TransformerWrapper wrapper = new TransformerWrapper(transformer);
    int count = names.length;
    int i = 0;
    while (true)
    {
      if (i >= count)
        return this;
      String name = names[i];
      // An empty name maps to the root Path with no segments; otherwise the escaped regex splits
      // on literal dots, so "a.b" gives segments a and b.
      if (name.length() == 0)
        this.pathTransformers.put(new Path(), wrapper);
      else
        this.pathTransformers.put(new Path(name.split("\\.")), wrapper);
      i += 1;
    }
  }

  public ObjectSerializer registerAdapterForTypes(Transformer transformer, Class... types)
  {
    // As with names, one wrapper serves every type given in this call.
    TransformerWrapper wrapper = new TransformerWrapper(transformer);
    int count = types.length;
    int i = 0;
    while (true)
    {
      if (i >= count)
        return this;
      Class type = types[i];
      // Type adapters go into this serializer's own TypeTransformerMap, not into the path map.
      this.config.putTransformer(type, wrapper);
      i += 1;
    }
  }

  public String serialize(Object object)
  {
    // The serialize overloads all use shallow mode and differ only in where output goes; the
    // String ones return what the context's output handler gives from toString.
    return serializeWith(object, SerializationType.SHALLOW, new StringBuilderOutputHandler(new StringBuilder()));
  }

  public String serialize(Object object, StringBuffer buffer)
  {
    return serializeWith(object, SerializationType.SHALLOW, new StringBufferOutputHandler(buffer));
  }

  public String serialize(Object object, StringBuilder builder)
  {
    return serializeWith(object, SerializationType.SHALLOW, new StringBuilderOutputHandler(builder));
  }

  public String serialize(Object object, OutputHandler out)
  {
    return serializeWith(object, SerializationType.SHALLOW, out);
  }

  public void serialize(Object object, Writer writer)
  {
    serializeWith(object, SerializationType.SHALLOW, new WriterSink(writer));
  }

  /**
   * Same as the serialize overloads, but in deep mode.
   */
  public String serializeDeep(Object object)
  {
    return serializeWith(object, SerializationType.DEEP, new StringBuilderOutputHandler(new StringBuilder()));
  }

  public String serializeDeep(Object object, StringBuffer buffer)
  {
    return serializeWith(object, SerializationType.DEEP, new StringBufferOutputHandler(buffer));
  }

  public String serializeDeep(Object object, StringBuilder builder)
  {
    return serializeWith(object, SerializationType.DEEP, new StringBuilderOutputHandler(builder));
  }

  public String serializeDeep(Object object, OutputHandler out)
  {
    return serializeWith(object, SerializationType.DEEP, out);
  }

  public void serializeDeep(Object object, Writer writer)
  {
    serializeWith(object, SerializationType.DEEP, new WriterSink(writer));
  }

  protected String serializeWith(Object object, SerializationType serializationType, OutputHandler out)
  {
    // All of this instance's configuration is pushed into the context before anything is written.
    JSONContext context = JSONContext.get();
    context.setPrettyPrint(this.prettyPrint);
    context.setOut(out);
    context.serializationType(serializationType);
    context.setTypeTransformers(this.config);
    context.setPathTransformers(this.pathTransformers);
    context.setPathExpressions(this.exclusions);
    try
    {
      // The root name comes from the context, not from this serializer, e.g. a root name "data"
      // gives {"data": value}; null or blank writes the value alone.
      String rootName = context.getRootName();
      // A non-blank root name wraps the output in an object under that name.
      if ((rootName != null) && (rootName.trim().equals("") == false))
      {
        context.writeOpenObject();
        context.writeName(rootName);
        context.transform(object);
        context.writeCloseObject();
      }
      else
      {
        context.transform(object);
      }
      return context.getOut().toString();
    }
    finally
    {
      // In finally, so cleanup also happens when transform throws.
      JSONContext.cleanup();
    }
  }

  /** Kept, but flexjson's context has no indent setting: pretty print uses its own. */
  public ObjectSerializer setIndent(String indent)
  {
    this.indent = indent;
    return this;
  }

  public ObjectSerializer setPrettyPrint(boolean prettyPrint)
  {
    // Read at each serializeWith call, so it affects only later calls.
    this.prettyPrint = prettyPrint;
    return this;
  }
}
