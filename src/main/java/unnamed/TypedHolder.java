/*
 * Abstract generic holder with no members; its type parameter must extend Entity.
 */
package unnamed;

public abstract class TypedHolder<T extends Entity> {

}
