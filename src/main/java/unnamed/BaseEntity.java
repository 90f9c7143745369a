package unnamed;

/**
 * Abstract type that declares no members of its own.
 */
public abstract class BaseEntity {

}
